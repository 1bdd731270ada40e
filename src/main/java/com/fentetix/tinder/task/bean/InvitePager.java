/*
 * Plain holder of an invite code, two message strings, two flags, a count and a uid as public
 * mutable fields with no methods, so callers read and write the fields directly.
 */
package com.fentetix.tinder.task.bean;

public class InvitePager {
    /**
     * 我的邀请码
     */
    public String myInviteCode;


    public String nextInviteMes;

    /**
     * 是否有邀请记录
     */
    public boolean hasInvitationRecord;
    
   
    /**
     * 是否已邀请成功
     */
    public boolean isInvitedToMedSuccess;
    
    public String hadInvitedMes;
    
    public int invitedCount;
    
    public String uid;


}

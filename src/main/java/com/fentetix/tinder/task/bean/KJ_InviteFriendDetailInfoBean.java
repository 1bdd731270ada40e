/*
 * Response wrapper whose DetailInfo carries an invite code and count, a companyUnclock string, two
 * message strings and the ryCount and ryUse integers.
 */
package com.fentetix.tinder.task.bean;

public class KJ_InviteFriendDetailInfoBean extends BaseBean
{

    private DetailInfo data;

    public DetailInfo getData()
    {
        return data;
    }

    public void setData(DetailInfo data)
    {
        this.data = data;
    }

    /**
     * Non-static inner class, tied to an enclosing bean instance.
     */
    public class DetailInfo
    {

        private String companyUnclock;
        /**
         * Public and without accessors, unlike the private fields beside it. InvitePager declares
         * fields with the same names, hadInvitedMes and nextInviteMes, but nothing here copies
         * values between them.
         */
        public String hadInvitedMes;
        private String inviteCode;
        private int inviteCount;
        public String nextInviteMes;

        /**
         * Two independent ints; this class keeps no relation between ryCount and ryUse.
         */
        private int ryCount;

        private int ryUse;

        public String getCompanyUnclock()
        {
            return companyUnclock;
        }

        public String getInviteCode()
        {
            return inviteCode;
        }

        public int getInviteCount()
        {
            return inviteCount;
        }

        public int getRyCount()
        {
            return ryCount;
        }

        public int getRyUse()
        {
            return ryUse;
        }

        public void setCompanyUnclock(String companyUnclock)
        {
            this.companyUnclock = companyUnclock;
        }

        public void setInviteCode(String inviteCode)
        {
            this.inviteCode = inviteCode;
        }

        public void setInviteCount(int inviteCount)
        {
            this.inviteCount = inviteCount;
        }

        public void setRyCount(int ryCount)
        {
            this.ryCount = ryCount;
        }

        public void setRyUse(int ryUse)
        {
            this.ryUse = ryUse;
        }
    }

}

/*
 * Response wrapper whose data is a ProfileItme with avatar, corporation, nickname and an integer
 * invite count, all reached through plain accessors.
 */
package com.fentetix.tinder.task.bean;

public class KJ_ProfileBean extends BaseBean
{

    private ProfileItme data;

    public ProfileItme getData()
    {
        return data;
    }

    public void setData(ProfileItme data)
    {
        this.data = data;
    }

    /**
     * Non-static inner class, so each ProfileItme holds a reference to its enclosing
     * KJ_ProfileBean and cannot be created without one.
     */
    public class ProfileItme
    {
        private String avatar;

        private String corporation;

        /**
         * Plain int that reads as 0 when unset; nothing here keeps it non-negative.
         */
        private int inviteCount;

        private String nickName;

        public String getAvatar()
        {
            return avatar;
        }

        public String getCorporation()
        {
            return corporation;
        }

        public int getInviteCount()
        {
            return inviteCount;
        }

        public String getNickName()
        {
            return nickName;
        }

        public void setAvatar(String avatar)
        {
            this.avatar = avatar;
        }

        public void setCorporation(String corporation)
        {
            this.corporation = corporation;
        }

        public void setInviteCount(int inviteCount)
        {
            this.inviteCount = inviteCount;
        }

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }
    }

}

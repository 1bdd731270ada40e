/*
 * Response wrapper for a friend list: data holds an InviteList, whose friends list holds
 * InviteItem entries with avatar, company, user, gender and invideType fields. Both nested types
 * are plain holders with no validation, so an unset reference field stays null and an unset int
 * stays 0.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

public class InviteListBean extends BaseBean
{

    private InviteList data;

    public InviteList getData()
    {
        return data;
    }

    public void setData(InviteList data)
    {
        this.data = data;
    }

    /**
     * Non-static inner class, so an instance needs an enclosing InviteListBean; it only wraps the
     * friends list one level below data.
     */
    public class InviteList
    {
        private ArrayList<InviteItem> friends;

        public ArrayList<InviteItem> getFriends()
        {
            return friends;
        }

        public void setFriends(ArrayList<InviteItem> friends)
        {
            this.friends = friends;
        }

    }

    /**
     * Shares its simple name with KJ_InvitationRecordBean.InviteItem but is a separate type with
     * different fields, so code using both must name the outer class.
     */
    public class InviteItem
    {
        private String avatar;

        private String companyId;

        private String companyName;

        private String userId;

        private String userName;

        /**
         * Stored as a raw int, and this class defines no mapping for its values.
         */
        private int gender;

        private int invideType;

        public String getAvatar()
        {
            return avatar;
        }

        public String getCompanyId()
        {
            return companyId;
        }

        public String getCompanyName()
        {
            return companyName;
        }

        public int getGender()
        {
            return gender;
        }

        public int getInvideType()
        {
            return invideType;
        }

        public String getUserId()
        {
            return userId;
        }

        public String getUserName()
        {
            return userName;
        }

        public void setAvatar(String avatar)
        {
            this.avatar = avatar;
        }

        public void setCompanyId(String companyId)
        {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName)
        {
            this.companyName = companyName;
        }

        public void setGender(int gender)
        {
            this.gender = gender;
        }

        public void setInvideType(int invideType)
        {
            this.invideType = invideType;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

        public void setUserName(String userName)
        {
            this.userName = userName;
        }

    }

}

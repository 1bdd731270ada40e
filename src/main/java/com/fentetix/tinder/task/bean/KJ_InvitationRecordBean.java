/*
 * Response wrapper for a page of invitation records. data holds an InvitationRecordList with the
 * entries and a page number, and each InviteItem describes one invited person by avatar, company,
 * nickname, registration time, user id, gender and status. All of these types are plain holders
 * without checks or conversions.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

public class KJ_InvitationRecordBean extends BaseBean
{

    private InvitationRecordList data;

    public InvitationRecordList getData()
    {
        return data;
    }

    public void setData(InvitationRecordList data)
    {
        this.data = data;
    }

    /**
     * Non-static inner class; each instance needs an enclosing KJ_InvitationRecordBean.
     */
    public class InvitationRecordList
    {
        private ArrayList<InviteItem> list;

        /**
         * The page number travels with the list; this class neither derives nor checks it, so an
         * unset value reads as 0.
         */
        private int pageNo;

        public ArrayList<InviteItem> getList()
        {
            return list;
        }

        public int getPageNo()
        {
            return pageNo;
        }

        public void setList(ArrayList<InviteItem> list)
        {
            this.list = list;
        }

        public void setPageNo(int pageNo)
        {
            this.pageNo = pageNo;
        }

    }

    /**
     * Distinct from InviteListBean.InviteItem despite the same simple name; the two have different
     * fields, so code importing both must qualify them.
     */
    public class InviteItem
    {
        private String avatar;

        private String company;

        private String nickName;

        /**
         * Kept as a string, and no parsing or format check happens here.
         */
        private String registerTime;

        private String userId;

        private int gender;

        /**
         * 0表示未注册用户，1表示已注册用户
         */
        private int status;

        public String getAvatar()
        {
            return avatar;
        }

        public String getCompany()
        {
            return company;
        }

        public int getGender()
        {
            return gender;
        }

        public String getNickName()
        {
            return nickName;
        }

        public String getRegisterTime()
        {
            return registerTime;
        }

        public int getStatus()
        {
            return status;
        }

        public String getUserId()
        {
            return userId;
        }

        public void setAvatar(String avatar)
        {
            this.avatar = avatar;
        }

        public void setCompany(String company)
        {
            this.company = company;
        }

        public void setGender(int gender)
        {
            this.gender = gender;
        }

        public void setNickName(String nickName)
        {
            this.nickName = nickName;
        }

        public void setRegisterTime(String registerTime)
        {
            this.registerTime = registerTime;
        }

        public void setStatus(int status)
        {
            this.status = status;
        }

        public void setUserId(String userId)
        {
            this.userId = userId;
        }

    }

}

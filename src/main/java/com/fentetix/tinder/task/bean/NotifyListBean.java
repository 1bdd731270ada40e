/*
 * Holds a list of notifications placed directly in data, with no wrapper object. Each entry is a
 * NotifyItem naming a company, a user, content, a send time and an operation type with its status.
 * NotifyItem is an inner class, so each instance is tied to an enclosing NotifyListBean.
 */
package com.fentetix.tinder.task.bean;

import java.util.ArrayList;

public class NotifyListBean extends BaseBean {
    private ArrayList<NotifyItem> data;

    /**
     * Returns the stored list itself, or null when no data was set, so callers should check for
     * null before iterating.
     */
    public ArrayList<NotifyItem> getData() {
        return data;
    }

    public void setData(ArrayList<NotifyItem> data) {
        this.data = data;
    }

    public class NotifyItem {
        private String companyId;
        private String companyName;
        private String content;
        private String messageId;
        /**
         * Kept as a String whose meaning depends on operateType. Per the comment on operateType,
         * type 3 uses status values 0 to 5, so callers should read operateType first and then
         * interpret this field.
         */
        private String operateStatus;
        private int operateType;//0-活动中奖通知 1-员工名片未通过 2-企业邮箱未验证
        //3-0补充资料，1员工码过期，2领导审核未通过，3领导审核通过，4用户没有重新录入验证码
        //超过验证码有效期，5redis里面没有找到redis key，验证用户输入的四位数验证码和存储在redis中的是否一致验证通过

        private String realName;
        /**
         * Kept as text, like the other sendTime fields in this package, so any ordering by time
         * needs parsing first.
         */
        private String sendTime;
        private String userId;

        public String getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getContent() {
            return content;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getOperateStatus() {
            return operateStatus;
        }

        public int getOperateType() {
            return operateType;
        }

        public String getRealName() {
            return realName;
        }

        public String getSendTime() {
            return sendTime;
        }

        public String getUserId() {
            return userId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setOperateStatus(String operateStatus) {
            this.operateStatus = operateStatus;
        }

        public void setOperateType(int operateType) {
            this.operateType = operateType;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }


    }
}

/*
 * Carries the answer to a like action: getData() returns a Data record with avatars, nicknames and
 * ids for two users, plus success and failure codes. One set of user fields is plain and the other
 * is prefixed obj. The four public constants give names to the codes 0 to 3, so callers can
 * compare against them instead of bare numbers. Data is a static nested Serializable class, so the
 * result can be passed on without the outer bean.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;

/**
 * Description : 点击like按钮返回的数据类型
 */
public class LikeBean extends BaseBean {
    private Data data;
    //state成功状态码
    public static final int STATE_SUCCESSFULLY = 0;
    //state失败状态码 -- 用户资料不完整
    public static final int STATE_FAILED_TYPE_PROFILE_INCOMPLETE = 1;
    //state失败状态码 -- 用户名片未通过认证
    public static final int STATE_FAILED_TYPE_COMPANY_CARD_NO_PASS = 2;
    //state失败状态码 -- 用户邮箱未认证
    public static final int STATE_FAILED_TYPE_COMPANY_EMAIL_NO_PASS = 3;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;
		/**
		 * A public field with no getter or setter, so it is read and written directly. The STATE_
		 * constants of the outer class use the same numbers 0 to 3 that the failedType comment
		 * lists.
		 */
		public int state;
        private String avatar;
        //0成功(已喜欢对方或对方已喜欢你) 1:资料不完整   2：员工名片未通过员工推荐  3：未通过企业邮箱验证
        private int failedType;
        /**
         * Kept as text, so any arithmetic on days needs parsing first.
         */
        private String likeDays;
        private String nickName;
        private String objAvatar;
        private String objNickName;
        private String objUserId;
        /**
         * A plain int that is only stored and returned; no code here gives its values a meaning.
         */
        private int succType;
        private String userId;

        public String getAvatar() {
            return avatar;
        }

        public int getFailedType() {
            return failedType;
        }

        public String getLikeDays() {
            return likeDays;
        }

        public String getNickName() {
            return nickName;
        }

        public String getObjAvatar() {
            return objAvatar;
        }

        public String getObjNickName() {
            return objNickName;
        }

        public String getObjUserId() {
            return objUserId;
        }

        public int getSuccType() {
            return succType;
        }

        public String getUserId() {
            return userId;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setFailedType(int failedType) {
            this.failedType = failedType;
        }

        public void setLikeDays(String likeDays) {
            this.likeDays = likeDays;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setObjAvatar(String objAvatar) {
            this.objAvatar = objAvatar;
        }

        public void setObjNickName(String objNickName) {
            this.objNickName = objNickName;
        }

        public void setObjUserId(String objUserId) {
            this.objUserId = objUserId;
        }

        public void setSuccType(int succType) {
            this.succType = succType;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}

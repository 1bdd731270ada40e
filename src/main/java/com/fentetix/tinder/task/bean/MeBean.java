/*
 * Holds the current user's summary for display: avatar, its review state, nickname and a VIP flag.
 * These sit inside a static Data class that needs no enclosing bean.
 */
package com.fentetix.tinder.task.bean;

public class MeBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data {

        private String avatar;
        /**
         * 头像审核状态：1-未通过 2-已通过 3-未上传 4-审核中 5-变更审核中
         */
        private int avatarState;
        /**
         * Spelled nickname here, while other beans in this package use nickName.
         */
        private String nickname;
        /**
         * The field is named isVip, but its accessors are isVip() and setVip(), so bean-style
         * tools see a property called vip.
         */
        private boolean isVip;

        public String getAvatar() {
            return avatar;
        }

        public int getAvatarState() {
            return avatarState;
        }

        public String getNickname() {
            return nickname;
        }

        public boolean isVip() {
            return isVip;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setAvatarState(int avatarState) {
            this.avatarState = avatarState;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setVip(boolean vip) {
            isVip = vip;
        }
    }

}

/*
 * Holds a list of system notices: getData() yields a Data wrapper whose list contains NotifyItem
 * rows with text, nickname, send time, an unread flag and a day code. The outer bean, Data and
 * NotifyItem are all Serializable, so a loaded list can be stored or handed on whole. Data and
 * NotifyItem are inner classes, so each carries a hidden reference to its enclosing bean.
 * Serializing one of them also writes that bean out, which works because the outer class is
 * Serializable too.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class KJ_SystemNoticeListBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = -1052111130123470962L;
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Declares no serialVersionUID, so Java derives one from the class shape, and any change to
     * its members alters that id.
     */
    public class Data implements Serializable {
        private ArrayList<NotifyItem> list;

        public ArrayList<NotifyItem> getList() {
            return list;
        }

        public void setList(ArrayList<NotifyItem> list) {
            this.list = list;
        }
    }


    public class NotifyItem implements Serializable {
        private static final long serialVersionUID = 111396302079258945L;
        private String content;
        private int isDay;// 1-1天前 2-2天前 3-补充资料 4-3天前
        /**
         * The count arrives as text here, unlike the int messageCount in MessageInfo, so it must
         * be parsed before any arithmetic.
         */
        private String messageCount;
        private String messageId;
        private String nickName;
        private boolean notRead;
        private String sendTime;

        public String getContent() {
            return content;
        }

        public int getIsDay() {
            return isDay;
        }

        public String getMessageCount() {
            return messageCount;
        }

        public String getMessageId() {
            return messageId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getSendTime() {
            return sendTime;
        }

        public boolean isNotRead() {
            return notRead;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setIsDay(int isDay) {
            this.isDay = isDay;
        }

        public void setMessageCount(String messageCount) {
            this.messageCount = messageCount;
        }

        public void setMessageId(String messageId) {
            this.messageId = messageId;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setNotRead(boolean notRead) {
            this.notRead = notRead;
        }

        public void setSendTime(String sendTime) {
            this.sendTime = sendTime;
        }

    }
}

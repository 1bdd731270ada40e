/*
 * Holds one conversation entry for a message list: the other user's id, avatar, nickname, age and
 * gender, plus the latest content, send time, unread flag, message count, a type and an isDay
 * code. It is Serializable and standalone, so an entry can be stored or passed on by itself.
 */
package com.fentetix.tinder.task.bean;

import java.io.Serializable;

public class MessageInfo implements Serializable {
	private static final long serialVersionUID = 426083093628460815L;
	private String avatar;
    private String objUserId;
    private int type;
    private String sendTime;
    private String nickName;
    private int age;
    private int gender;
    private boolean notRead;
    /**
     * An int here, while the matching field in KJ_SystemNoticeListBean.NotifyItem is a String.
     */
    private int messageCount;

    /**
     * The isDay field these accessors use is declared just below them, which Java allows. Its
     * codes match NotifyItem.isDay in KJ_SystemNoticeListBean.
     */
    public int getIsDay() {
		return isDay;
	}

	public void setIsDay(int isDay) {
		this.isDay = isDay;
	}

	/**
     * 1-1天前 2-2天前 3-补充资料 4-3天前
     */
    private int isDay;
    private String content;


    public String getAvatar() {
        return avatar;
    }

    public String getObjUserId() {
        return objUserId;
    }

    public int getType() {
        return type;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getNickName() {
        return nickName;
    }

    public int getAge() {
        return age;
    }

    public int getGender() {
        return gender;
    }

    public boolean isNotRead() {
        return notRead;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setObjUserId(String objUserId) {
        this.objUserId = objUserId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNotRead(boolean notRead) {
        this.notRead = notRead;
    }

    public int getMessageCount() {
		return messageCount;
	}

	public void setMessageCount(int messageCount) {
		this.messageCount = messageCount;
	}

	public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

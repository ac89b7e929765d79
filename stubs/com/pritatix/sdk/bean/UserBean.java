package com.pritatix.sdk.bean;

/**
 * Part of the stand-in for the sign-in and payment SDK: a signed-in account. channelType 1 is a
 * Google account, 2 Facebook, 4 Twitter; isFast "1" marks a guest.
 */
public class UserBean {
    private final String sid;
    private final String username;
    private String nickName;
    private int channelType;
    private String isFast;

    public UserBean(String sid, String username, String nickName, int channelType, String isFast) {
        this.sid = sid;
        this.username = username;
        this.nickName = nickName;
        this.channelType = channelType;
        this.isFast = isFast;
    }

    public String getSid() {
        return sid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    public String getIsFast() {
        return isFast;
    }

    public void setIsFast(String isFast) {
        this.isFast = isFast;
    }
}

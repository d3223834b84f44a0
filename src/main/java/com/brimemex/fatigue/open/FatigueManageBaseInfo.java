/*
 * Holds one user's anti-addiction state as the server's data object. It is filled by Gson through
 * JsonUtil.fromJson or built by FatigueManageBaseInfoApi. Role checks read status to allow or
 * forbid play. The forbidding path shows breakNotice, or bannedReason when the notice is empty.
 */
package com.brimemex.fatigue.open;

/**
 * 防沉迷基础信息, as the anti-addiction server answers it. Status 1 forbids play.
 */
public class FatigueManageBaseInfo {
    /**
     * Has a setter but no getter; FatigueManageBaseInfoApi sets it from a parsed string.
     */
    private int appId;
    private String userId;
    private int status; // 0 通过，1 拒绝
    private int realUser; // 1 已实名
    private int bannedType;
    /**
     * The m-prefixed fields mirror bannedType, bannedReason and breakNotice, and
     * FatigueManageBaseInfoApi sets each pair to the same value.
     */
    private int mBannedType;
    private String bannedReason;
    private String mBannedReason;
    private String breakNotice;
    private String mBreakNotice;
    private String requestIp;
    /**
     * This field, wmAuthTips and heartbeatInterval have only getters, so their values come from
     * the server's JSON through Gson.
     */
    private int realNameAuthCategory; // 2 官方实名
    private String wmAuthTips;
    /**
     * Gson keeps this default of 5 when the answer has no heartbeatInterval, because it creates
     * the object through the no-arg constructor.
     */
    private int heartbeatInterval = 5; // 心跳间隔，分钟
    /**
     * civicType, age, gender and accountType are stored as the server sends them and are not
     * interpreted in this class.
     */
    private int civicType;
    private int age;
    private int gender;
    private int accountType;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRealUser() {
        return realUser;
    }

    public void setRealUser(int realUser) {
        this.realUser = realUser;
    }

    public int getBannedType() {
        return bannedType;
    }

    public void setBannedType(int bannedType) {
        this.bannedType = bannedType;
    }

    public void setMBannedType(int mBannedType) {
        this.mBannedType = mBannedType;
    }

    public String getBannedReason() {
        return bannedReason;
    }

    public void setBannedReason(String bannedReason) {
        this.bannedReason = bannedReason;
    }

    public void setMBannedReason(String mBannedReason) {
        this.mBannedReason = mBannedReason;
    }

    public String getBreakNotice() {
        return breakNotice;
    }

    public void setBreakNotice(String breakNotice) {
        this.breakNotice = breakNotice;
    }

    public void setMBreakNotice(String mBreakNotice) {
        this.mBreakNotice = mBreakNotice;
    }

    public String getRequestIp() {
        return requestIp;
    }

    public void setRequestIp(String requestIp) {
        this.requestIp = requestIp;
    }

    public int getRealNameAuthCategory() {
        return realNameAuthCategory;
    }

    public String getWmAuthTips() {
        return wmAuthTips;
    }

    public int getHeartbeatInterval() {
        return heartbeatInterval;
    }

    public int getCivicType() {
        return civicType;
    }

    public void setCivicType(int civicType) {
        this.civicType = civicType;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}

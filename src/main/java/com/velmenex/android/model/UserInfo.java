/*
 * Maps the current WtUser onto the fields the older screens read. Each name and phone is taken
 * from the first non-empty of several WtUser values, chosen through firstOf. The no-argument
 * constructor leaves every field at 0 or null, for the setters to fill. Coin, balance, trust and
 * task values stay settable after construction. Many getters are aliases: getId, getHuiyuanId,
 * getMemberId and getCustSid all give userId as text, and getUsername and getUserName, getPhone
 * and getMobile, and getLinkMan and getContactName each share one field.
 */
package com.velmenex.android.model;

import android.text.TextUtils;

import com.velmenex.android.bean.WtUser;

import java.io.Serializable;

/**
 * The older screens' user (App.getUser, getUserInfo, getMember, getProfile). Made from the current
 * app's user (WtUser) or by the older login; the coin, balance and task fields are filled by the
 * handlers that fetch them.
 */
public class UserInfo implements Serializable {

    private int userId;
    private String username;
    private String password;
    private int userType;
    private int autoLogin;
    private int rememberPassword;
    private String realName;
    private String linkMan;
    private String phone;
    private String contactPhone;
    private String custName;
    private String custKind;
    private int memberType;
    private int vipType;
    private int bindState;
    private int trustIndex;
    private int taskStatus;
    private int coins;
    private int bonusCoins;
    private int paidCoins;
    private int presentCoins;
    private float balance;

    public UserInfo() {
    }

    /**
     * Needs a non-null user; autoLogin, rememberPassword, trustIndex, taskStatus and bonusCoins
     * are not read from it and stay 0.
     */
    public UserInfo(WtUser user) {
        userId = user.getUserId();
        username = user.getUserName();
        password = user.getPassword();
        userType = user.getUserType();
        // linkMan prefers getLinkMan, while realName prefers the bound name and then takes
        // lianxiren before linkMan, so the two can differ: with the bind name empty, lianxiren "A"
        // and linkMan "B", linkMan is "B" and realName is "A".
        linkMan = firstOf(user.getLinkMan(), user.getLianxiren());
        realName = firstOf(user.getBindName(), user.getLianxiren(), user.getLinkMan());
        // phone and contactPhone read the same two values in opposite order; each is null only
        // when both are empty.
        phone = firstOf(user.getPhone(), user.getLinkPhone());
        contactPhone = firstOf(user.getLinkPhone(), user.getPhone());
        // Falls back to realName, so realName must be assigned first.
        custName = firstOf(user.getCompany_person_name(), realName);
        custKind = user.userTypeString();
        // Both start equal, but only vipType has a setter, so the two can differ later.
        memberType = vipType = user.getUserVip();
        bindState = user.getIsBind();
        paidCoins = user.getPx();
        presentCoins = user.getPresent_px();
        // The total of paid and present coins, e.g. 30 and 20 give 50; balance then starts as that
        // total, 50.0.
        coins = paidCoins + presentCoins;
        balance = coins;
    }

    /**
     * Checks the arguments in order and returns the first that is neither null nor empty; when all
     * are empty, or none are given, it returns null.
     */
    private static String firstOf(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /** The member id the older requests send as huiyuan_id, cust_sid and memberId. */
    public String getId() {
        return String.valueOf(userId);
    }

    public String getHuiyuanId() {
        return getId();
    }

    public String getMemberId() {
        return getId();
    }

    public String getCustSid() {
        return getId();
    }

    public String getUsername() {
        return username;
    }

    public String getUserName() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getAutoLogin() {
        return autoLogin;
    }

    public void setAutoLogin(int autoLogin) {
        this.autoLogin = autoLogin;
    }

    public int getRememberPassword() {
        return rememberPassword;
    }

    public void setRememberPassword(int rememberPassword) {
        this.rememberPassword = rememberPassword;
    }

    public String getRealName() {
        return realName;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getContactName() {
        return linkMan;
    }

    public String getPhone() {
        return phone;
    }

    public String getMobile() {
        return phone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCustName() {
        return custName;
    }

    public String getCustKind() {
        return custKind;
    }

    public int getMemberType() {
        return memberType;
    }

    public int getVipType() {
        return vipType;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public int getBindState() {
        return bindState;
    }

    public void setBindState(int bindState) {
        this.bindState = bindState;
    }

    public int getTrustIndex() {
        return trustIndex;
    }

    public void setTrustIndex(int trustIndex) {
        this.trustIndex = trustIndex;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getCoins() {
        return coins;
    }

    /**
     * Changes only coins; paidCoins, presentCoins and balance are not recomputed, so the
     * constructor's sum no longer holds afterwards.
     */
    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getBonusCoins() {
        return bonusCoins;
    }

    public void setBonusCoins(int bonusCoins) {
        this.bonusCoins = bonusCoins;
    }

    public int getPaidCoins() {
        return paidCoins;
    }

    public void setPaidCoins(int paidCoins) {
        this.paidCoins = paidCoins;
    }

    public int getPresentCoins() {
        return presentCoins;
    }

    public void setPresentCoins(int presentCoins) {
        this.presentCoins = presentCoins;
    }

    public float getBalance() {
        return balance;
    }

    public void setBalance(float balance) {
        this.balance = balance;
    }
}

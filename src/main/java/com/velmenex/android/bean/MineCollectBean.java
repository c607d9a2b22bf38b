/*
 * Stores counts, VIP details and coupon values as plain fields, with a getter and setter for each.
 * Nothing is computed, and no field is checked against another, so isVip, vipYear, closeVipTime
 * and vipSurplusDays can disagree. Fields that are never set read null for Strings, 0 for ints and
 * false for the boolean.
 */
package com.velmenex.android.bean;

public class MineCollectBean {
	private String infoCount;
	private String collectCount;
	private String scoreAll;

	private String ShimingState;
	private String closeVipTime;
	private String tip;

	/**
	 * The boolean's getter is named isIsVip, not isVip, so callers must use that name.
	 */
	private boolean isVip;
	private int vipYear;
	private int vipSurplusDays;

	private int couponblacklist;

	private int couponNum;

	private String RenzhengType;
	public int getCouponblacklist() {
		return couponblacklist;
	}

	public void setCouponblacklist(int couponblacklist) {
		this.couponblacklist = couponblacklist;
	}

	public String getInfoCount() {
		return infoCount;
	}

	public void setInfoCount(String infoCount) {
		this.infoCount = infoCount;
	}

	public String getCollectCount() {
		return collectCount;
	}

	public void setCollectCount(String collectCount) {
		this.collectCount = collectCount;
	}

	public String getScoreAll() {
		return scoreAll;
	}

	public void setScoreAll(String scoreAll) {
		this.scoreAll = scoreAll;
	}

	public String getShimingState() {
		return ShimingState;
	}

	public void setShimingState(String ShimingState) {
		this.ShimingState = ShimingState;
	}

	public boolean isIsVip() {
		return isVip;
	}

	public void setIsVip(boolean isVip) {
		this.isVip = isVip;
	}

	public int getVipYear() {
		return vipYear;
	}

	public void setVipYear(int vipYear) {
		this.vipYear = vipYear;
	}

	public String getCloseVipTime() {
		return closeVipTime;
	}

	public void setCloseVipTime(String closeVipTime) {
		this.closeVipTime = closeVipTime;
	}

	public int getVipSurplusDays() {
		return vipSurplusDays;
	}

	public void setVipSurplusDays(int vipSurplusDays) {
		this.vipSurplusDays = vipSurplusDays;
	}

	public int getCouponNum() {
		return couponNum;
	}

	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}

	public String getRenzhengType() {
		return RenzhengType;
	}

	public void setRenzhengType(String RenzhengType) {
		this.RenzhengType = RenzhengType;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}

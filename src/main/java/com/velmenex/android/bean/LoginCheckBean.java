/*
 * Carries a login check result: whether the account is registered, an int user type and an error
 * message, which read false, 0 and null until their setters run.
 */
package com.velmenex.android.bean;

public class LoginCheckBean  {

	private boolean hasRegistered;
	private int userType;
	private String errorMsg;
	
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public boolean isHasRegistered() {
		return hasRegistered;
	}
	public void setHasRegistered(boolean hasRegistered) {
		this.hasRegistered = hasRegistered;
	}
	public int getUserType() {
		return userType;
	}
	public void setUserType(int userType) {
		this.userType = userType;
	}
	
}

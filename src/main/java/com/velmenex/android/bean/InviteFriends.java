/*
 * Describes one invite entry as five strings: id, username, time, invite count and score sum.
 * Instances come either from Gson through the @SerializedName keys or from parse, which reads a
 * JSONObject, and the class implements Serializable.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteFriends implements Serializable {
	@SerializedName("id")
	private String id;
	@SerializedName("username")
	private String username;
	@SerializedName("time")
	private String time;
	@SerializedName("InviteCount")
	private String InviteCount;
	@SerializedName("scoreSum")
	private String scoreSum;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getInviteCount() {
		return InviteCount;
	}
	public void setInviteCount(String inviteCount) {
		InviteCount = inviteCount;
	}
	public String getScoreSum() {
		return scoreSum;
	}
	public void setScoreSum(String scoreSum) {
		this.scoreSum = scoreSum;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public InviteFriends(String userName,String time){
		this.username=userName;
		this.time=time;
	}
	
	
	
	/**
	 * Builds the entry through the two-argument constructor and then sets the other three fields.
	 * optString turns a missing key into "" rather than null, so a JSON object with none of these
	 * keys yields five empty strings.
	 */
	public static InviteFriends parse(JSONObject jsonObject) throws JSONException{
		InviteFriends inviteFriends=new InviteFriends(jsonObject.optString("username"),jsonObject.optString("time"));
		inviteFriends.setId(jsonObject.optString("id"));
		inviteFriends.setInviteCount(jsonObject.optString("InviteCount"));
		inviteFriends.setScoreSum(jsonObject.optString("scoreSum"));
		return inviteFriends;
	}
	
	
}

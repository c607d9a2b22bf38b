/*
 * Holds one message's fields: content, title, URL, from and to areas, several ids and a kind. Gson
 * can fill it through the @SerializedName keys, which repeat the field names exactly as written.
 * MyNotificationParse fills the same fields through the setters and uses "" and 0 when a key is
 * missing. The class implements Serializable.
 */
package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 推送消息传递对象
 * 
 */
public class MyNotification implements Serializable{
	@SerializedName("Content")
	private String Content;
	@SerializedName("Type")
	private int Type;
	@SerializedName("Title")
	private String Title;
	@SerializedName("URL")
	private String URL;
	/**
	 * from_area and to_area are Strings here, unlike the int fields of the same names in
	 * OneKeyResult.ListDTO, so values moved between the two need conversion.
	 */
	@SerializedName("from_area")
	private String from_area;
	@SerializedName("to_area")
	private String to_area;
	@SerializedName("CustId")
	private String CustId;
	@SerializedName("goodsId")
	private String goodsId;
	@SerializedName("PassWord")
	private String PassWord;
	@SerializedName("Tuisong_id")
	private int Tuisong_id;
	@SerializedName("Huo_Order_id")
	private int Huo_Order_id;
	@SerializedName("Tui_Kind")
	private String Tui_Kind;
	@SerializedName("Tui_KindID")
	private int Tui_KindID;
	private int  Message_id;
	

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getURL() {
		return URL;
	}

	public void setURL(String uRL) {
		URL = uRL;
	}

	public String getFrom_area() {
		return from_area;
	}

	public void setFrom_area(String from_area) {
		this.from_area = from_area;
	}

	public String getTo_area() {
		return to_area;
	}

	public void setTo_area(String to_area) {
		this.to_area = to_area;
	}

	public String getCustId() {
		return CustId;
	}

	public void setCustId(String custId) {
		CustId = custId;
	}

	public String getPassWord() {
		return PassWord;
	}

	public void setPassWord(String passWord) {
		PassWord = passWord;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public int getTuisong_id() {
		return Tuisong_id;
	}

	public void setTuisong_id(int tuisong_id) {
		Tuisong_id = tuisong_id;
	}

	public int getHuo_Order_id() {
		return Huo_Order_id;
	}

	public void setHuo_Order_id(int huo_Order_id) {
		Huo_Order_id = huo_Order_id;
	}

	public String getTui_Kind() {
		return Tui_Kind;
	}

	public void setTui_Kind(String tui_Kind) {
		Tui_Kind = tui_Kind;
	}

	public int getTui_KindID() {
		return Tui_KindID;
	}

	public void setTui_KindID(int tui_KindID) {
		Tui_KindID = tui_KindID;
	}

	public int getMessage_id() {
		return Message_id;
	}

	public void setMessage_id(int message_id) {
		Message_id = message_id;
	}

	
}

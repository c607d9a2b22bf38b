/*
 * Turns a JSONObject into a MyNotification by setting each of its fourteen fields from the key of
 * the same name.
 */
package com.velmenex.android.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推送消息JSON字符串解析
 * 
 */
public class MyNotificationParse implements Serializable {

	/**
	 * Missing keys fall back to "" or 0. optInt also converts numeric strings, so "Type":"3" gives
	 * 3, while non-numeric text gives 0. A null jo throws NullPointerException at the first read.
	 */
	public static MyNotification parseMyNotification(JSONObject jo) throws Exception {
		MyNotification info = new MyNotification();
		info.setContent(jo.optString("Content",""));
		info.setType(jo.optInt("Type",0));
		info.setTitle(jo.optString("Title",""));
		info.setURL(jo.optString("URL",""));
		info.setFrom_area(jo.optString("from_area", ""));
		info.setTo_area(jo.optString("to_area", ""));
		info.setCustId(jo.optString("CustId",""));
		info.setPassWord(jo.optString("PassWord", ""));
		
		info.setGoodsId(jo.optString("goodsId", ""));
		info.setTuisong_id(jo.optInt("Tuisong_id",0));
		info.setHuo_Order_id(jo.optInt("Huo_Order_id",0));
		info.setTui_Kind(jo.optString("Tui_Kind",""));
		info.setTui_KindID(jo.optInt("Tui_KindID",0));
		info.setMessage_id(jo.optInt("Message_id",0));
		return info;
	}

}

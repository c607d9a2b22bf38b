package com.velmenex.android.bean;

/**
 * One message of the message list (ManageData.ashx type=GetMessage), as NewMessageImpl parses it with
 * Gson.
 */
public class NewMessage {
    private int messageId;
    private String title;
    private String content;
    private String time;
}

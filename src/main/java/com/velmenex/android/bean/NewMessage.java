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

    public int getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }
}

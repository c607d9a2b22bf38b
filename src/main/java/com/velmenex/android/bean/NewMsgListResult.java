package com.velmenex.android.bean;

/**
 * One message of a message-centre list (ManageData.ashx type=GetSysAndGoodsInfo), as NewMsgListFragment
 * parses it (fastjson fills it through the setters). readed is "0" while unread; show is local and tells whether
 * the row is expanded.
 */
public class NewMsgListResult {
    private int messageId;
    private String title;
    private String content;
    private String time;
    private String readed;
    private boolean show;

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public void setTime(String time) {
        this.time = time;
    }

    public String getReaded() {
        return readed;
    }

    public void setReaded(String readed) {
        this.readed = readed;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}

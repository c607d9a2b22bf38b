package com.velmenex.android.bean;

/**
 * One message of a message-centre list (ManageData.ashx type=GetSysAndGoodsInfo), as NewMsgListFragment
 * parses it. readed is "0" while unread; show is local and tells whether the row is expanded.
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

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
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

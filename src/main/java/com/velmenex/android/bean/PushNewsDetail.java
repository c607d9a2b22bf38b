package com.velmenex.android.bean;

/**
 * One pushed message as ManageData.ashx (type=GetOneMessage) returns it, shown by
 * GoodsSourceNewsDetailActivity.
 */
public class PushNewsDetail {
    private String title;
    private String time;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

package com.velmenex.android.bean;

/**
 * One article of the logistics news list (NewsHandler.ashx type=NewsList), as ZiXunFragment parses it
 * with Gson and WtInformationAdapter shows it.
 */
public class informationBean {
    private String title;
    private String litpic;
    private String senddate;
    private String source;
    private int click;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getSenddate() {
        return senddate;
    }

    public String getSource() {
        return source;
    }

    public int getClick() {
        return click;
    }

    public String getUrl() {
        return url;
    }
}

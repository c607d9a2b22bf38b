/*
 * Read-only model of one news item: title, source, click count, send date, picture and link, each
 * exposed through a getter.
 */
package com.velmenex.android.bean;

/**
 * One news item of the information tab (Gson).
 */
public class informationBean implements java.io.Serializable {

    private String title;
    private String source;
    private int click;
    /**
     * The send date stays the string the reply holds; nothing here parses it.
     */
    private String senddate;
    private String litpic;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public int getClick() {
        return click;
    }

    public String getSenddate() {
        return senddate;
    }

    public String getLitpic() {
        return litpic;
    }

    public String getUrl() {
        return url;
    }
}

package com.velmenex.android.bean;

/**
<<<<<<< HEAD
 * One article of the logistics news list (NewsHandler.ashx type=NewsList), as ZiXunFragment parses it
 * with Gson and WtInformationAdapter shows it.
 */
public class informationBean {
    private String title;
    private String litpic;
    private String senddate;
    private String source;
    private int click;
=======
 * One news item of the information tab (Gson).
 */
public class informationBean implements java.io.Serializable {

    private String title;
    private String source;
    private int click;
    private String senddate;
    private String litpic;
>>>>>>> 49482d0e79765714a4f8b012160a914453e76c9a
    private String url;

    public String getTitle() {
        return title;
    }

<<<<<<< HEAD
    public String getLitpic() {
        return litpic;
    }

    public String getSenddate() {
        return senddate;
    }

=======
>>>>>>> 49482d0e79765714a4f8b012160a914453e76c9a
    public String getSource() {
        return source;
    }

    public int getClick() {
        return click;
    }

<<<<<<< HEAD
=======
    public String getSenddate() {
        return senddate;
    }

    public String getLitpic() {
        return litpic;
    }

>>>>>>> 49482d0e79765714a4f8b012160a914453e76c9a
    public String getUrl() {
        return url;
    }
}

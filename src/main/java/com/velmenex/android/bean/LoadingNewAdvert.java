package com.velmenex.android.bean;

/**
 * The start-up advert (update.ashx, remindType=getImg; a JSON array, first entry used). Shown
 * between startTime and endTime ("yyyy/MM/dd HH:mm:ss"). urllist names one picture per screen
 * width (see ImageUtils.getRightGif), suffix its type (jpg/png/gif). A tap opens linkurl, else
 * route; issignin 1 means the target needs login.
 */
public class LoadingNewAdvert {

    private String startTime;
    private String endTime;
    private String urllist;
    private String suffix;
    private String linkurl;
    private String route;
    private int issignin;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUrllist() {
        return urllist;
    }

    public void setUrllist(String urllist) {
        this.urllist = urllist;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public int getIssignin() {
        return issignin;
    }

    public void setIssignin(int issignin) {
        this.issignin = issignin;
    }
}

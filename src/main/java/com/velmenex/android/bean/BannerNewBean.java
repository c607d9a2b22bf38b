package com.velmenex.android.bean;

/**
 * One banner of the home screen (ManageData.ashx type=BannerList, Gson): its picture and the page a tap opens.
 */
public class BannerNewBean implements java.io.Serializable {

    private String imageUrl;
    private String pageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}

package com.velmenex.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * What a drivers' circle page asks to share (Gson): the page address and, under "res", the text and
 * pictures.
 */
public class ShareBean implements Serializable {

    private String url;
    @SerializedName("res")
    private ResBean mRes;

    public String getUrl() {
        return url;
    }

    public ResBean getmRes() {
        return mRes;
    }

    public static class ResBean implements Serializable {

        private String content;
        private List<String> images;

        public String getContent() {
            return content;
        }

        public List<String> getImages() {
            return images;
        }
    }
}

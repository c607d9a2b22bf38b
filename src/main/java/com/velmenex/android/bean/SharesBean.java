package com.velmenex.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What a drivers' circle post page asks to share (Gson): the page address and, under res.post, the
 * post's text and pictures.
 */
public class SharesBean implements Serializable {

    private String url;
    private ResBean res;

    public String getUrl() {
        return url;
    }

    public ResBean getRes() {
        return res;
    }

    public static class ResBean implements Serializable {

        private PostBean post;

        public PostBean getPost() {
            return post;
        }
    }

    public static class PostBean implements Serializable {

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

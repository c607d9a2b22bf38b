package com.velmenex.android.model;

import java.io.Serializable;

/** A notification whose page the older web screen (activity.EasyNavigateActivity) opens: its title and link. */
public class Notification implements Serializable {

    private final String title;
    private final String url;

    public Notification(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

package com.velmenex.android.bean;

import android.graphics.drawable.Drawable;

/**
 * One photo chosen for upload: its local file path, the picture name given to the upload, the
 * title and type the user picked for it, and, for the "add a photo" slot, the drawable it shows.
 */
public class UpdatePhoto {

    private String path;
    private String picname;
    private String name;
    private String type;
    private Drawable imgDrawble;

    public UpdatePhoto() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImgDrawble(Drawable imgDrawble) {
        this.imgDrawble = imgDrawble;
    }
}

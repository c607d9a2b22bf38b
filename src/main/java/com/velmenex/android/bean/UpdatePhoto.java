package com.velmenex.android.bean;

import android.graphics.drawable.Drawable;

/**
 * A photo chosen for upload to the company images: its local path and file name, the name and
 * type it is uploaded under, or, for the "add a photo" cell, only the drawable shown there.
 */
public class UpdatePhoto {
    private String name;
    private String type;
    private String path;
    private String picname;
    private Drawable imgDrawble;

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

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public Drawable getImgDrawble() {
        return imgDrawble;
    }

    public void setImgDrawble(Drawable imgDrawble) {
        this.imgDrawble = imgDrawble;
    }
}

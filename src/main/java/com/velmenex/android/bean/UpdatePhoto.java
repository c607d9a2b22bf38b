package com.velmenex.android.bean;

/**
 * A picture chosen for upload: local path, name, type and file name; the add button of a picture grid carries only a drawable.
 */
public class UpdatePhoto implements java.io.Serializable {

    private String path;
    private String name;
    private String type;
    private String picname;
    private transient android.graphics.drawable.Drawable imgDrawble;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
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

    public String getPicname() {
        return picname;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public android.graphics.drawable.Drawable getImgDrawble() {
        return imgDrawble;
    }

    public void setImgDrawble(android.graphics.drawable.Drawable imgDrawble) {
        this.imgDrawble = imgDrawble;
    }
}

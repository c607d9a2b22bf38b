package com.velmenex.android.bean;

/**
 * A province tab over a company's branches: its name and how many branches it has.
 */
public class MoreWdTitleResult implements java.io.Serializable {

    private String title;
    private int num;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

package com.velmenex.android.bean;

/**
 * An agreement linked on the login page: its title and address.
 */
public class RegisterProtocol {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

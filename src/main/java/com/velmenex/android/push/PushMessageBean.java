package com.velmenex.android.push;

import java.util.List;

/**
 * A pushed goods message (Gson): {"type":2,"title":"...","msg":"...","data":[{"id":123}]}, where
 * id is the goods id opened when the notification is tapped.
 */
public class PushMessageBean {

    private int type;
    private String title;
    private String msg;
    private List<DataBean> data;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}

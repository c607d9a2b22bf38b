package com.velmenex.android.bean;

import java.util.List;

/**
 * The departure or arrival areas of a vehicle source, sent as Gson JSON:
 * {"list":[{"id":"<area id>","kind":"<area kind>"}, ...]}.
 */
public class PublishCarSourceBean {
    private List<AreaInfo> list;

    public List<AreaInfo> getList() {
        return list;
    }

    public void setList(List<AreaInfo> list) {
        this.list = list;
    }

    public static class AreaInfo {
        private String id;
        private String kind;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getKind() {
            return kind;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }
    }
}

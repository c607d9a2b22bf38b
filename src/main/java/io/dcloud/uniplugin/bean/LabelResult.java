/*
 * Holds the label list parsed from the server answer.
 */
package io.dcloud.uniplugin.bean;

import java.util.List;

/**
 * The labels a video can be given (Const.URL_VIDEO_LABEL).
 */
public class LabelResult {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    public void setList(List<ListDTO> list) {
        this.list = list;
    }

    /**
     * Serializable because labels travel inside VideoListResult.ItemsDTO in intent extras.
     * MyRlLabelAdapter tracks which labels are selected by their id.
     */
    public static class ListDTO implements java.io.Serializable {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}

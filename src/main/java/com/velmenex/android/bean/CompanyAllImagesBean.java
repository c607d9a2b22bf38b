/*
 * Gson fills this bean, whose data wraps two lists that share one item type.
 */
package com.velmenex.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The company's pictures (ManageData.ashx type=displayImages, Gson): the ones shown on its page
 * (displayImgs, in order) and the others (otherImgs).
 */
public class CompanyAllImagesBean implements Serializable {

    /**
     * null when the response has no data object.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * A list is null, not empty, when its key is absent from the response.
         */
        private List<DisplayImgsBean> displayImgs;
        private List<DisplayImgsBean> otherImgs;

        public List<DisplayImgsBean> getDisplayImgs() {
            return displayImgs;
        }

        public List<DisplayImgsBean> getOtherImgs() {
            return otherImgs;
        }

        public static class DisplayImgsBean implements Serializable {

            private int id;
            private String imgName;
            private String imgUrl;
            private String imgType;
            /**
             * Marked transient, so both Gson parsing and Java serialization skip it. It starts
             * false on every parsed or deserialized item and changes only through setSelected.
             */
            private transient boolean selected;

            public int getId() {
                return id;
            }

            public String getImgName() {
                return imgName;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getImgType() {
                return imgType;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}

package com.velmenex.android.bean;

import java.util.List;

/**
 * The company images of ManageData.ashx type=displayImages: the images shown in the company's
 * carousel (displayImgs, in their order) and its other images (otherImgs, one page of them).
 */
public class CompanyAllImagesBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DisplayImgsBean> displayImgs;
        private List<DisplayImgsBean> otherImgs;

        public List<DisplayImgsBean> getDisplayImgs() {
            return displayImgs;
        }

        public List<DisplayImgsBean> getOtherImgs() {
            return otherImgs;
        }

        /**
         * One image: its id, name, address and type ("公司照片", "荣誉证书", ...). selected is the
         * edit screen's own mark, not sent by the server.
         */
        public static class DisplayImgsBean {
            private int id;
            private String imgName;
            private String imgUrl;
            private String imgType;
            private boolean selected;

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

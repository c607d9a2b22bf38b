/*
 * Plain holder: img lists ImageFile entries, each with three String fields and a getter and setter
 * per field. Nothing here checks the list's size, duplicates or contents.
 */
package com.velmenex.android.bean;

import java.util.List;

/**
 * The pictures of a complaint: each with a file name, its content and a type.
 */
public class SaveCustomerRQ {

    /**
     * Null until setImg runs, so a caller reading getImg() on a new object must expect null.
     */
    private List<ImageFile> img;

    public List<ImageFile> getImg() {
        return img;
    }

    public void setImg(List<ImageFile> img) {
        this.img = img;
    }

    public static class ImageFile {
        private String filename;
        private String basecode;
        private String type;

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        public String getBasecode() {
            return basecode;
        }

        public void setBasecode(String basecode) {
            this.basecode = basecode;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

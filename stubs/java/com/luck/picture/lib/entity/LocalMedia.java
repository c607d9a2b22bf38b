// Stand-in for PictureSelector 2.x (com.luck.picture.lib.entity.LocalMedia): one picked file. path is what
// the picker returned (a content: or file: URI as text); realPath is a readable file holding it.
package com.luck.picture.lib.entity;

public class LocalMedia {
    private final String path;
    private final String realPath;

    public LocalMedia(String path, String realPath) {
        this.path = path;
        this.realPath = realPath;
    }

    public String getPath() {
        return path;
    }

    public String getRealPath() {
        return realPath;
    }
}

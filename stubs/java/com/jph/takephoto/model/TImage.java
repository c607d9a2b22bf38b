// Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: one picked picture.
package com.jph.takephoto.model;

public class TImage {
    private final String originalPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String path) {
        return new TImage(path);
    }

    /** The local file of the picture. */
    public String getOriginalPath() {
        return originalPath;
    }
}

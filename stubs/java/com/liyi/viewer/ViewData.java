// Stand-in for the image viewer com.liyi.viewer, which no registry here serves: see widget/ImageViewer.
package com.liyi.viewer;

/** Where a picture sits on screen before the viewer opens it (x, y, width, height in pixels). */
public class ViewData {
    private float targetX;
    private float targetY;
    private float targetWidth;
    private float targetHeight;

    public void setTargetX(float targetX) {
        this.targetX = targetX;
    }

    public void setTargetY(float targetY) {
        this.targetY = targetY;
    }

    public void setTargetWidth(float targetWidth) {
        this.targetWidth = targetWidth;
    }

    public void setTargetHeight(float targetHeight) {
        this.targetHeight = targetHeight;
    }

    public float getTargetX() {
        return targetX;
    }

    public float getTargetY() {
        return targetY;
    }

    public float getTargetWidth() {
        return targetWidth;
    }

    public float getTargetHeight() {
        return targetHeight;
    }
}

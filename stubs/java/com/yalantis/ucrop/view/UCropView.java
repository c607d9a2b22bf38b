// Stand-in for uCrop (com.yalantis.ucrop.view.UCropView), whose API version the app uses is not served by
// any registry: a FrameLayout (usable in layouts) stacking a GestureCropImageView under an OverlayView,
// the two sharing the crop frame.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {

    private GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        overlayView = new OverlayView(context);
        addView(overlayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addCropImageView();
    }

    private void addCropImageView() {
        cropImageView = new GestureCropImageView(getContext());
        addView(cropImageView, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cropImageView.setAspectRatioListener(overlayView::setTargetAspectRatio);
        overlayView.setCropRectListener(cropImageView::setCropRect);
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    /** Replaces the image view with a fresh one (no picture, no rotation). */
    public void resetCropImageView() {
        removeView(cropImageView);
        addCropImageView();
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }
}

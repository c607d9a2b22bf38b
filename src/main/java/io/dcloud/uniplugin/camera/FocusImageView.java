package io.dcloud.uniplugin.camera;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The focus mark: shown where the screen was touched while the camera focuses, hidden once it has.
 */
public class FocusImageView extends AppCompatImageView {

    public FocusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    public void startFocus(Point point) {
        setX(point.x - getWidth() / 2f);
        setY(point.y - getHeight() / 2f);
        setVisibility(View.VISIBLE);
    }

    public void onFocusSuccess() {
        setVisibility(View.GONE);
    }

    public void onFocusFailed() {
        setVisibility(View.GONE);
    }
}

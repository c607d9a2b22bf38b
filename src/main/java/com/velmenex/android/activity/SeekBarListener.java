/*
 * Handles both of HuoPan's setting bars by id. The speed bar sets scrollSpeed and the other bar
 * sets the text size; each value is echoed into its label and committed to preferences on every
 * change.
 */
package com.velmenex.android.activity;

import android.widget.SeekBar;

import com.velmenex.android.R;

/** HuoPan's settings: the scrolling speed (0-100) and the text size (10 + the bar, sp), both kept for next time. */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final HuoPanActivity screen;

    SeekBarListener(HuoPanActivity screen) {
        this.screen = screen;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        // Any bar other than sb_scrollspeed is treated as the text-size bar.
        if (bar.getId() == R.id.sb_scrollspeed) {
            // ScrollRunnable reads this on each step, clamps it to 0-100 and waits 110 minus it in
            // ms; for example, 60 gives 50 ms between steps.
            screen.scrollSpeed = progress;
            screen.scrollSpeedText.setText(String.valueOf(progress));
            screen.prefsEditor.putInt("HuopanScrollSpeed", progress).commit();
        } else {
            // Offset by 10 so the smallest size is 10 sp; for example, progress 8 gives 18.
            screen.textSize = progress + 10;
            screen.textSizeText.setText(String.valueOf(screen.textSize));
            screen.prefsEditor.putInt("HuopanTextSize", screen.textSize).commit();
            // Only a size change redraws the rows; a new speed applies at the next scroll step.
            screen.huopanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}

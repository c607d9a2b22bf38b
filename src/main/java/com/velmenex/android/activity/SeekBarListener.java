package com.velmenex.android.activity;

import android.widget.SeekBar;

import com.velmenex.android.R;

/** HuoPan's settings: the scrolling speed (0-100) and the text size (10 + the bar, sp), both kept for next time. */
class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final HuoPanActivity a;

    SeekBarListener(HuoPanActivity screen) {
        a = screen;
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (bar.getId() == R.id.sb_scrollspeed) {
            a.scrollSpeed = progress;
            a.scrollSpeedText.setText(String.valueOf(progress));
            a.prefsEditor.putInt("HuopanScrollSpeed", progress).commit();
        } else {
            a.textSize = progress + 10;
            a.textSizeText.setText(String.valueOf(a.textSize));
            a.prefsEditor.putInt("HuopanTextSize", a.textSize).commit();
            a.huopanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}

package com.velmenex.android.activity;

import android.os.Message;

import java.util.HashMap;
import java.util.Map;

/**
 * One step of HuoPan's board: while it scrolls, the board moves down a pixel, sooner the faster the speed set
 * (speed 0-100: a step every 110-10 ms); at the bottom it asks for the next goods after the last one shown (what
 * 111 with lastTime and the last search), which start again from the top.
 */
class ScrollRunnable implements Runnable {
    private final HuoPanActivity screen;

    ScrollRunnable(HuoPanActivity screen) {
        this.screen = screen;
    }

    @Override
    public void run() {
        if (!screen.isScrolling) {
            return;
        }
        int bottom = Math.max(0, screen.scrollLayout.getHeight() - screen.scrollView.getHeight());
        if (screen.scrollOffset >= bottom) {
            screen.isScrolling = false;
            Map<String, Object> next = new HashMap<>();
            if (screen.previousSearchType == 1 && screen.lastFromAreaInfo != null && screen.lastToAreaInfo != null) {
                next.put("From_Area", screen.lastFromAreaInfo.getId());
                next.put("To_Area", screen.lastToAreaInfo.getId());
            } else {
                next.put("AreaID", screen.lastAreaInfo == null ? "0" : String.valueOf(screen.lastAreaInfo.getId()));
            }
            next.put("lastTime", screen.lastTime);
            Message m = Message.obtain();
            m.what = 111;
            m.obj = next;
            screen.dataHandler.sendMessage(m);
            return;
        }
        screen.scrollOffset++;
        screen.scrollView.scrollTo(0, screen.scrollOffset);
        screen.scrollHandler.postDelayed(this, 110 - Math.min(100, Math.max(0, screen.scrollSpeed)));
    }
}

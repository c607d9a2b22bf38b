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
    private final HuoPanActivity a;

    ScrollRunnable(HuoPanActivity screen) {
        a = screen;
    }

    @Override
    public void run() {
        if (!a.isScrolling) {
            return;
        }
        int bottom = Math.max(0, a.scrollLayout.getHeight() - a.scrollView.getHeight());
        if (a.scrollOffset >= bottom) {
            a.isScrolling = false;
            Map<String, Object> next = new HashMap<>();
            if (a.previousSearchType == 1 && a.lastFromAreaInfo != null && a.lastToAreaInfo != null) {
                next.put("From_Area", a.lastFromAreaInfo.getId());
                next.put("To_Area", a.lastToAreaInfo.getId());
            } else {
                next.put("AreaID", a.lastAreaInfo == null ? "0" : String.valueOf(a.lastAreaInfo.getId()));
            }
            next.put("lastTime", a.lastTime);
            Message m = Message.obtain();
            m.what = 111;
            m.obj = next;
            a.dataHandler.sendMessage(m);
            return;
        }
        a.scrollOffset++;
        a.scrollView.scrollTo(0, a.scrollOffset);
        a.scrollHandler.postDelayed(this, 110 - Math.min(100, Math.max(0, a.scrollSpeed)));
    }
}

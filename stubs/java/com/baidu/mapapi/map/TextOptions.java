// Stand-in for the Baidu Map SDK (com.baidu.mapapi.map.TextOptions): a text label to put on the map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private LatLng position;
    private String text;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions bgColor(int color) {
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions align(int alignX, int alignY) {
        return this;
    }

    @Override
    Overlay createOverlay() {
        // Keeps no text, position or style; the SDK builds a Text overlay from them.
        return new Overlay() {
        };
    }
}

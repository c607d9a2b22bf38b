// Stand-in for the Fujitsu LPK130 printer SDK (com.fujitsu.LPK130SDK), which no registry serves: the printer is a
// device, so this is a plain stand-in with only the members the app calls. Opening a device "connects" and tells
// the app's handler so (message 1, state 3); a printed page is kept (pages()) instead of going to paper.
package com.fujitsu.LPK130SDK;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class OperateInterface {
    private static final List<Bitmap> PRINTED = new ArrayList<>();

    private final Handler handler;
    private boolean connected;
    private Bitmap page;

    public OperateInterface(Context context, Handler handler) {
        this.handler = handler;
    }

    /** The pages printed so far in this process, oldest first. */
    public static synchronized List<Bitmap> pages() {
        return new ArrayList<>(PRINTED);
    }

    public boolean isDeviceConnected() {
        return connected;
    }

    public void openDeivce(BluetoothDevice device) {
        connected = device != null;
        if (connected && handler != null) {
            handler.obtainMessage(1, 3, -1).sendToTarget();
        }
    }

    public void resumeService() {
    }

    public void closeDeivce() {
        connected = false;
    }

    public void CreatePage(int width, int height) {
        page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
    }

    public void Page_DrawPicture(int x, int y, Bitmap bitmap, int rotate) {
        if (page != null && bitmap != null) {
            new Canvas(page).drawBitmap(bitmap, x, y, null);
        }
    }

    /** Prints the page when a device is connected. */
    public void PrintPage(int rotate, int skip) {
        if (connected && page != null) {
            synchronized (OperateInterface.class) {
                PRINTED.add(page);
            }
        }
        page = null;
    }
}

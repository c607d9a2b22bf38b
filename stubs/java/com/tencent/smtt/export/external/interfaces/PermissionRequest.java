// Stand-in for the Tencent X5 browser SDK (com.tencent.smtt.export.external.interfaces.PermissionRequest):
// a page asking for camera/microphone access.
package com.tencent.smtt.export.external.interfaces;

import android.net.Uri;

public interface PermissionRequest {
    Uri getOrigin();

    String[] getResources();

    void grant(String[] resources);

    void deny();
}

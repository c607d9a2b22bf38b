// Stand-in for TakePhoto (com.jph.takephoto), which no registry here serves: picks pictures from the system
// picker and hands their local paths to the caller (see TakePhotoImpl).
package com.jph.takephoto.app;

import android.content.Intent;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Lets the user pick up to limit pictures; the result comes to the TakeResultListener. */
    void onPickMultiple(int limit);

    void onSaveInstanceState(Bundle outState);

    /** Must be handed every activity result of the screen; the picker's own is taken here. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}

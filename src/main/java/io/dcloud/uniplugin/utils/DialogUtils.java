package io.dcloud.uniplugin.utils;

import android.app.Activity;

/**
 * The video pages' two-button question: the app's dialog; the first button answers true.
 */
public class DialogUtils {

    /**
     * type is the look of the app's dialogs; the app's question dialog has one look, so it is not used.
     */
    public static void showDialog(Activity activity, String title, String msg, String okText, String cancelText,
                                  boolean cancelable, int type, CallBack callBack) {
        com.velmenex.android.utils.DialogUtils.showDialog(activity, title, msg, okText, cancelText, cancelable,
                callBack::onClickListener);
    }

    public interface CallBack {
        void onClickListener(boolean isSubmit);
    }
}

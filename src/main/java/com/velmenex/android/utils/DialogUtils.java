package com.velmenex.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.velmenex.android.view.SampleDialog;
import com.velmenex.android.view.SampleNewDialog;

/**
 * Two-button prompts built on SampleDialog. A button whose text is empty is not shown, and a tap
 * on either button closes the prompt before the callback runs.
 */
public class DialogUtils {

    /**
     * okText is the left button and answers true, cancelText the right one and answers false.
     */
    public static void showDialog(Activity activity, String title, String msg, String okText, String cancelText,
                                  boolean cancelable, final CallBack callBack) {
        final SampleDialog dialog = new SampleDialog(activity, title, msg, TextUtils.isEmpty(title) ? 0 : 1);
        dialog.setCancelable(cancelable);
        dialog.setOnClickListener(new SampleDialog.OnClickListener() {
            @Override
            public void onPositive() {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onClickListener(false);
                }
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onClickListener(true);
                }
            }
        });
        show(activity, dialog, okText, cancelText);
    }

    /**
     * leftText answers false and rightText true; type is the SampleDialog type.
     */
    public static void showDialog(Activity activity, String title, String msg, String leftText, String rightText,
                                  int type, final CallBack callBack) {
        final SampleDialog dialog = new SampleDialog(activity, title, msg, type);
        dialog.setOnClickListener(new SampleDialog.OnClickListener() {
            @Override
            public void onPositive() {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onClickListener(true);
                }
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
                if (callBack != null) {
                    callBack.onClickListener(false);
                }
            }
        });
        show(activity, dialog, leftText, rightText);
    }

    /**
     * The update prompt: the right button answers true, the left false. Without a left button
     * (forced update) it cannot be dismissed otherwise.
     */
    public static void showDialogUpdate(Activity activity, String title, String content, String leftText, String rightText,
                                        int type, final OnDialogShowListener2 listener) {
        final SampleDialog dialog = new SampleDialog(activity, title, content, type);
        dialog.setCancelable(!TextUtils.isEmpty(leftText));
        dialog.setOnClickListener(new SampleDialog.OnClickListener() {
            @Override
            public void onPositive() {
                dialog.dismiss();
                if (listener != null) {
                    listener.ok(true);
                }
            }

            @Override
            public void onNegative() {
                dialog.dismiss();
                if (listener != null) {
                    listener.ok(false);
                }
            }
        });
        show(activity, dialog, leftText, rightText);
    }

    /**
     * Tells the user the phone number belongs to another version of the app.
     */
    public static void showOtherApp(Activity activity, String content, String otherAppText, final SampleNewDialog.OnClickListener listener) {
        final SampleNewDialog dialog = new SampleNewDialog(activity, content, otherAppText);
        dialog.setCancelable(false);
        dialog.setOnClickListener(new SampleNewDialog.OnClickListener() {
            @Override
            public void toLogin() {
                dialog.dismiss();
                listener.toLogin();
            }

            @Override
            public void onChange() {
                dialog.dismiss();
                listener.onChange();
            }
        });
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private static void show(Activity activity, SampleDialog dialog, String leftText, String rightText) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog.show();
        dialog.setButtonText(leftText, rightText);
    }

    public interface CallBack {
        void onClickListener(boolean isAccept);
    }

    public interface OnDialogShowListener2 {
        void ok(boolean isDialogShow);
    }
}

/*
 * Centered progress box with a message, a bar and a percentage text, kept as one static instance.
 * create(activity) builds a window that outside touches do not close, show posts it, and setMsg or
 * setProgress may then be called from worker threads, each handing its view change to the
 * activity's UI thread. Dismissing clears the shared instance.
 */
package io.dcloud.uniplugin.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmenex.android.R;

/**
 * Progress of a long video step (processing, uploading): a message and a percentage. It can be
 * updated from any thread.
 */
public class PopupProgress extends BasePopup {
    private static PopupProgress instance;
    private TextView tv_msg;
    private TextView tv_progress;
    private ProgressBar pb_progress;

    public static PopupProgress getInstance() {
        if (instance == null) {
            instance = new PopupProgress();
        }
        return instance;
    }

    public PopupProgress create(Activity mContext) {
        // Detaches the old window's listener before dismissing it, so replacing the window here
        // does not null the instance being rebuilt.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(null);
        }
        dismiss();
        this.mContext = mContext;
        @SuppressLint("InflateParams") View view = View.inflate(mContext, R.layout.v_pop_progress, null);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_progress = view.findViewById(R.id.tv_progress);
        pb_progress = view.findViewById(R.id.pb_progress);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.setOnDismissListener(() -> {
            if (instance == this) {
                instance = null;
            }
        });
        return this;
    }

    public PopupProgress setMsg(String msg) {
        runOnUi(() -> tv_msg.setText(msg));
        return this;
    }

    public void setProgress(int progress) {
        runOnUi(() -> {
            pb_progress.setProgress(progress);
            // Example: 42 sets the bar to 42 and the text to "42%"; the value is passed through
            // unscaled.
            tv_progress.setText(progress + "%");
        });
    }

    @Override
    public void show() {
        showAt(Gravity.CENTER);
    }

    private void runOnUi(Runnable r) {
        // Does nothing until create has set mContext and the views; changes asked for before that
        // are dropped, not queued.
        if (mContext != null && tv_msg != null) {
            mContext.runOnUiThread(r);
        }
    }
}

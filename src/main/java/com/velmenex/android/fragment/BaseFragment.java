/*
 * Gives fragments shared helpers for lifecycle state, messages, dialogs and overlay views. After
 * the activity is recreated, it restores whether the fragment was hidden or shown. Toast and
 * progress-dialog helpers pass work to ToastUtils and the host BaseActivity, and only run once
 * onCreate has stored mActivity. One dialog slot is shared by showDialog, showSingleButtonDialog,
 * dismissDialog and onPause. Error, no-data and progress overlays are inflated into a FrameLayout
 * the caller supplies: the first call adds the view, and later calls only make it visible again.
 */
package com.velmenex.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.CarSourcePublishNewActivity;
import com.velmenex.android.fragment.goods.EtDialog;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.SampleDialog;
import com.velmenex.android.view.SampleSingleButtonDialog;

/**
 * Subclasses supply initView and initData; neither is invoked inside this class.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set once in onCreate; until then the toast and progress helpers do nothing.
     */
    protected Activity    mActivity;
    /**
     * Bundle key shared by onSaveInstanceState, which writes the hidden flag, and onCreate, which
     * reads it back.
     */
    private   static final String STATE_SAVE_IS_HIDDEN = "STATE_SAVE_IS_HIDDEN";
    /**
     * Holds at most one dialog; each show method replaces it, and onPause and dismissDialog close
     * whatever it holds.
     */
    private Dialog                  sampleDialog;
    /**
     * The three overlays stay null until their first show call, after which the same view is
     * reused and only its visibility changes.
     */
    protected View internetErrView  = null;
    protected View noDataHintView   = null;
    protected View progressView     = null;
    /**
     * After showSingleButtonDialog it is the same object as sampleDialog, kept with its own type
     * so setButtonText can take a single label.
     */
    SampleSingleButtonDialog   sampleSingleDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Only on recreation: a fresh transaction reapplies the saved flag, so a fragment saved as
        // hidden (true) is hidden again instead of reappearing.
        if (savedInstanceState != null) {
            boolean isSupportHidden = savedInstanceState.getBoolean(STATE_SAVE_IS_HIDDEN);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            if (isSupportHidden) {
                ft.hide(this);
            } else {
                ft.show(this);
            }
            ft.commit();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // super is deliberately not called here
        outState.putBoolean(STATE_SAVE_IS_HIDDEN, isHidden());

    }

    protected abstract void initView();

    protected void showShortToast(String msg) {
        if (mActivity != null) {
            ToastUtils.showToast(msg);
        }
    }

    protected void showLongToast(String msg) {
        if (mActivity != null) {
            ToastUtils.showToast(msg);
        }
    }

    protected abstract void initData();

    /**
     * Unchecked cast: asking for the wrong T fails with ClassCastException where the result is
     * assigned, and a missing id yields null.
     */
    public <T extends View> T getChildView(View v, int id) {
        return (T) v.findViewById(id);
    }

    public void showProgressDialog() {
        // The instanceof test is false for null, so hosts that are not a BaseActivity get no
        // spinner and no error.
        if (mActivity != null && mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (mActivity != null && mActivity instanceof BaseActivity) {
            ((BaseActivity) mActivity).dismissProgressDialog();
        }
    }

    public void showShortString(String content) {
        if (mActivity != null) {
            ToastUtils.showToast(content);
        }
    }

    public void showLongString(String content) {
        if (mActivity != null) {
            ToastUtils.showToast(content);
        }
    }

    /**
     * Any earlier dialog is closed first. Any exception is printed and swallowed, so sampleDialog
     * may point at a dialog that never appeared.
     */
    public void showDialog(String title, String msg, int type, String positive, String negative, SampleDialog.OnClickListener listener) {
        try {
            if (sampleDialog != null) sampleDialog.dismiss();
            // Type 2 builds its own content into an EtDialog after show(); title, buttons and
            // listener are ignored for it.
            if (type == 2)// type 2: plain text hint without buttons
            {
                sampleDialog = new EtDialog(mActivity, R.style.DialogTransparentStyle);
                sampleDialog.show();
                LinearLayout linearLayout = new LinearLayout(mActivity);
                linearLayout.setBackgroundResource(R.drawable.shape_semicircle_hint);
                TextView textView = new TextView(mActivity);
                textView.setText(msg);
                textView.setTextSize(20);
                textView.setTextColor(Color.WHITE);
                // Raw pixels: 60 left and right, 20 top and bottom.
                int dp10 = 20;
                textView.setPadding(dp10 * 3, dp10, dp10 * 3, dp10);
                linearLayout.addView(textView);
                sampleDialog.setContentView(linearLayout);
                return;
            }
			SampleDialog temp = new SampleDialog(mActivity, title, msg, type);
			sampleDialog = temp;
			temp.setOnClickListener(listener);
			sampleDialog.show();
			// Labels are applied after show(), once the dialog's views exist.
			temp.setButtonText(positive, negative);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSingleButtonDialog(String titles, String content, String btnTetx, SampleSingleButtonDialog.OnClickListener listener) {
        // A new dialog each call, so each call's title and content are shown.
        if (this.getActivity() != null) {
            // Unlike showDialog, a dialog that is held but not showing is left undismissed.
            if (sampleDialog != null && sampleDialog.isShowing()) sampleDialog.dismiss();
            sampleSingleDialog = new SampleSingleButtonDialog(this.getActivity(), titles, content);
            sampleSingleDialog.setOnClickListener(listener);
            // Storing it in sampleDialog lets dismissDialog and onPause close it.
            sampleDialog = sampleSingleDialog;
            try {
                // A failed show is only logged; the button label below is still set.
                sampleDialog.show();
            } catch (RuntimeException e) {
                Log.d("debug_msg", "Dialog没有有效的引用");
            }
            sampleSingleDialog.setButtonText(btnTetx);
        }
    }


    /**
     * The reference is kept after dismissing, so repeated calls dismiss the same dialog again.
     */
    public void dismissDialog() {
        if (sampleDialog != null) {
            try {
                sampleDialog.dismiss();
            } catch (RuntimeException e) {
                Log.d("debug_msg", "Dialog没有有效的引用");
            }
        }

    }

    /**
     * Only the first call wires the reload button, so on later calls both the listener and fl_root
     * are ignored and the first listener stays active.
     */
    public void showInternetErr(final FrameLayout fl_root, final OnInternetErrClickListener onInternetErrClickListener) {
        Button btn;
        if (internetErrView == null) {
            internetErrView = View.inflate(getContext(), R.layout.dialog_internet_err, null);
            fl_root.addView(internetErrView);
            btn = internetErrView.findViewById(R.id.btn_reload);
        } else {
            btn = null;
            internetErrView.setVisibility(View.VISIBLE);
        }
        if (btn != null) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // reload runs before the overlay hides, so a reload that calls showInternetErr
                    // again has its result hidden right away.
                    onInternetErrClickListener.reload();
                    internetErrView.setVisibility(View.GONE);
                }
            });
        }
        // Moves the overlay above children added to fl_root after it.
        internetErrView.bringToFront();
    }


    /**
     * Unlike showInternetErr, text, style and click handler are set again on every call, so the
     * latest listener wins.
     */
    public void showNoDataHint(final FrameLayout fl_root, String hint, String btnText, final OnInternetErrClickListener onInternetErrClickListener) {
        boolean isHomeHuoDan = false;
        // Only this exact hint text switches to the special mode, which changes the label, colours
        // and click action.
        if ("暂时没有货单信息，\n添加订阅线路可以获得更多货源推送哦~".equals(hint)) {
            isHomeHuoDan = true;
        }
        if (noDataHintView == null) {
            noDataHintView = View.inflate(mActivity, R.layout.dialog_no_data_hint, null);
            fl_root.addView(noDataHintView);
        } else {
            noDataHintView.setVisibility(View.VISIBLE);
        }
        Button btn = (Button) noDataHintView.findViewById(R.id.btn_reload);
        TextView tv = (TextView) noDataHintView.findViewById(R.id.tv_hint);
        tv.setText(hint);
        btn.setText(btnText);
        // With an empty btnText the button is hidden, except in the special mode, which always
        // shows it labelled with its own fixed text.
        if (TextUtils.isEmpty(btnText) && !isHomeHuoDan) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setVisibility(View.VISIBLE);
            if (isHomeHuoDan) {
                tv.setTextColor(Color.parseColor("#A1A1A1"));
                btn.setText("立即添加");
                btn.setBackgroundResource(R.drawable.shape_blue_0d79ff_round);
            } else {
                tv.setTextColor(getResources().getColor(R.color.color_gray));
                btn.setBackgroundResource(R.drawable.shape_blue_button);
            }
        }
        final boolean finalIsHomeHuoDan = isHomeHuoDan;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalIsHomeHuoDan) {
                    // In the special mode a click opens CarSourcePublishNewActivity, does not call
                    // reload and leaves the hint visible.
                    startActivity(new Intent(getActivity(), CarSourcePublishNewActivity.class));
                } else {
                    onInternetErrClickListener.reload();
                    noDataHintView.setVisibility(View.GONE);
                }

            }
        });
        noDataHintView.bringToFront();
    }

    public void dismissNoDataHint() {
        if (noDataHintView != null) noDataHintView.setVisibility(View.GONE);
    }


    /**
     * Follows the same pattern: the first call adds the view to fl_root and later calls only make
     * it visible.
     */
    public void showProgress(final FrameLayout fl_root) {//加载数据进度条
        if (progressView == null) {
            progressView = View.inflate(getContext(), R.layout.dialog_progress, null);
            fl_root.addView(progressView);
        } else {
            progressView.setVisibility(View.VISIBLE);
        }
        progressView.bringToFront();
    }

    public void dismissProgress() {//加载数据进度条
        if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
            progressView.setVisibility(View.GONE);
        }
    }


    /**
     * Closes the host's progress dialog and the held dialog so neither stays open while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissProgressDialog();
        dismissDialog();

    }

    /**
     * Called by the reload buttons on the error and no-data overlays.
     */
    public interface OnInternetErrClickListener {
        public void reload();
    }

    /**
     * True when every requested permission was granted (also for an empty result).
     */
    public boolean hasAllPermissionGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}

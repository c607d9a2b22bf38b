/*
 * Dialog that lets the user pick a refresh count (5–30) and an interval (10–60 minutes). Each set
 * of checkboxes behaves as a single-choice group. OK checks that both values are set and passes
 * them as strings to IRefreshTypeView; Cancel notifies it and closes. A summary line appears only
 * once each group has been tapped at least once.
 */
package com.velmenex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.aboutcar.view.IRefreshTypeView;
import com.velmenex.android.utils.ToastUtils;

/**
 * 刷新时间间隔
 */
public class SelectRefreshTypeDialog extends Dialog implements View.OnClickListener {
    private TextView tvShowSelectItem;
    private Button btnCancel, btnOk;
    private CheckBox cbTimes5, cbTimes10, cbTimes15, cbTimes20, cbTimes30;
    private CheckBox cbInterval10, cbInterval20, cbInterval30, cbInterval40, cbInterval50, cbInterval60;
    /**
     * 0 means nothing picked yet; the OK branch uses this to refuse incomplete input.
     */
    private int Times, Intervals;
    private Context context;
    private IRefreshTypeView iRefreshTypeView;
    /**
     * Set to true by the group-clearing helpers and never reset, so after the first tap in a group
     * the summary logic treats that group as chosen.
     */
    private boolean hasTimes = false;
    private boolean hasIntervals = false;

    public SelectRefreshTypeDialog(Context context, IRefreshTypeView iRefreshTypeView) {
        super(context);
        this.context = context;
        this.iRefreshTypeView = iRefreshTypeView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_car_source_refresh_type);
        // Views must be found before initListener attaches listeners to them.
        initView();
        initDate();
        initListener();
    }

    private void initView() {
        tvShowSelectItem = findViewById(R.id.tv_show_select_item);

        btnCancel = findViewById(R.id.btn_cancel);
        btnOk = findViewById(R.id.btn_ok);

        cbTimes5 = findViewById(R.id.cb_times_5);
        cbTimes10 = findViewById(R.id.cb_times_10);
        cbTimes15 = findViewById(R.id.cb_times_15);
        cbTimes20 = findViewById(R.id.cb_times_20);
        cbTimes30 = findViewById(R.id.cb_times_30);

        cbInterval10 = findViewById(R.id.cb_interval_10);
        cbInterval20 = findViewById(R.id.cb_interval_20);
        cbInterval30 = findViewById(R.id.cb_interval_30);
        cbInterval40 = findViewById(R.id.cb_interval_40);
        cbInterval50 = findViewById(R.id.cb_interval_50);
        cbInterval60 = findViewById(R.id.cb_interval_60);
    }

    private void initListener() {
        // This dialog is the single listener for every button and box, and onClick tells them
        // apart by view id.
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        cbTimes5.setOnClickListener(this);
        cbTimes10.setOnClickListener(this);
        cbTimes15.setOnClickListener(this);
        cbTimes20.setOnClickListener(this);
        cbTimes30.setOnClickListener(this);

        cbInterval10.setOnClickListener(this);
        cbInterval20.setOnClickListener(this);
        cbInterval30.setOnClickListener(this);
        cbInterval40.setOnClickListener(this);
        cbInterval50.setOnClickListener(this);
        cbInterval60.setOnClickListener(this);
    }

    private void initDate() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // The callback runs before dismiss, so the view can react while the dialog is
                // still attached.
                iRefreshTypeView.onCancelListener();
                dismiss();
                break;
            case R.id.btn_ok:
                // Times is checked first: with no count picked, only the count toast shows, even
                // if the interval is also missing. With Times=10 and Intervals=0, the interval
                // toast shows and the dialog stays open.
                if (Times == 0) {
                    ToastUtils.showToast("请选择刷新次数");
                } else if (Intervals == 0) {
                    ToastUtils.showToast("请选择间隔时间");
                } else {
                    // Values are sent as decimal strings, for example "10" and "30".
                    iRefreshTypeView.onGetRefreshListener(String.valueOf(Times), String.valueOf(Intervals));
                    dismiss();
                }
                break;
            case R.id.cb_interval_10:
                // Clears the whole group and then checks the tapped box. A box that was already
                // checked, which a click would toggle off, therefore ends up checked again.
                setCheckedFalse2();
                cbInterval10.setChecked(true);
                Intervals = 10;
                showBlueTip();
                break;
            case R.id.cb_interval_20:
                setCheckedFalse2();
                cbInterval20.setChecked(true);
                Intervals = 20;
                showBlueTip();
                break;
            case R.id.cb_interval_30:
                setCheckedFalse2();
                cbInterval30.setChecked(true);
                Intervals = 30;
                showBlueTip();
                break;
            case R.id.cb_interval_40:
                setCheckedFalse2();
                cbInterval40.setChecked(true);
                Intervals = 40;
                showBlueTip();
                break;
            case R.id.cb_interval_50:
                setCheckedFalse2();
                cbInterval50.setChecked(true);
                Intervals = 50;
                showBlueTip();
                break;
            case R.id.cb_interval_60:
                setCheckedFalse2();
                cbInterval60.setChecked(true);
                Intervals = 60;
                showBlueTip();
                break;
            case R.id.cb_times_10:
                // Same clear-then-check pattern for the count group, through its own helper.
                SetCheckedFalse();
                cbTimes10.setChecked(true);
                Times = 10;
                showBlueTip();
                break;
            case R.id.cb_times_15:
                SetCheckedFalse();
                cbTimes15.setChecked(true);
                Times = 15;
                showBlueTip();
                break;
            case R.id.cb_times_20:
                SetCheckedFalse();
                cbTimes20.setChecked(true);
                Times = 20;
                showBlueTip();
                break;
            case R.id.cb_times_30:
                SetCheckedFalse();
                cbTimes30.setChecked(true);
                Times = 30;
                showBlueTip();
                break;
            case R.id.cb_times_5:
                SetCheckedFalse();
                cbTimes5.setChecked(true);
                Times = 5;
                showBlueTip();
                break;
        }
    }

    private void showBlueTip() {
        // With Intervals=30 and Times=10, the text reads "每隔30分钟刷新一次,共刷新10次". INVISIBLE keeps the
        // line's space, so the layout does not jump.
        if (hasTimes && hasIntervals) {
            tvShowSelectItem.setVisibility(View.VISIBLE);
            tvShowSelectItem.setText("每隔" + Intervals + "分钟刷新一次,共刷新" + Times + "次");

        } else {
            tvShowSelectItem.setVisibility(View.INVISIBLE);
        }
    }

    private void setCheckedFalse2() {
        // Marks the interval group as chosen before unchecking all six interval boxes.
        hasIntervals = true;
        cbInterval10.setChecked(false);
        cbInterval20.setChecked(false);
        cbInterval30.setChecked(false);
        cbInterval40.setChecked(false);
        cbInterval50.setChecked(false);
        cbInterval60.setChecked(false);
    }

    private void SetCheckedFalse() {
        // Marks the count group as chosen before unchecking all five count boxes.
        hasTimes = true;
        cbTimes5.setChecked(false);
        cbTimes10.setChecked(false);
        cbTimes15.setChecked(false);
        cbTimes20.setChecked(false);
        cbTimes30.setChecked(false);
    }
}

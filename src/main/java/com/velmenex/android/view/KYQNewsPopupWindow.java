/*
 * Wraps a notice layout in a focusable popup that closes on outside touches and sizes itself to
 * its content. The text is set through setTvNotice. A tap anywhere on the notice row is passed to
 * the onShowText callback's toPersonal method.
 */
package com.velmenex.android.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmenex.android.R;

public class KYQNewsPopupWindow extends PopupWindow {
    private View contentView;
    private onShowText showTextListener;
    private RelativeLayout llNotice;
    private TextView tvNotice;

    public KYQNewsPopupWindow(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.popupwindow_kyq_new, null, false);
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.white_alpha));
        bindView(contentView);
    }

    private void bindView(View view) {
        llNotice = view.findViewById(R.id.ll_index_notice);
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback must be set with setOnClickListener before the row is tapped,
                // because it is called here without a check.
                showTextListener.toPersonal();
            }
        });
        tvNotice = view.findViewById(R.id.index_notice);
    }

    public void setTvNotice(String text) {
        tvNotice.setText(text);
    }

    /**
     * Despite its name, this takes the notice-row callback, not a View listener.
     */
    public void setOnClickListener(onShowText listener) {
        this.showTextListener = listener;
    }

    public interface onShowText {
        void toPersonal();
    }
}

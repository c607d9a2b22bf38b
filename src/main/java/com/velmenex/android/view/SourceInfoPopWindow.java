/*
 * Shows a full-screen popup for picking length and type options from string-array resources, each
 * shown in a four-column selector grid. Confirm reads the selected strings from both adapters,
 * saves them in chechang and chexing, hands them to OnFilterListener and closes. Reset clears both
 * grids and leaves the popup open. show() restores the last confirmed selection each time the
 * popup reopens. dismiss() notifies onClickListener and then closes the window, and the window's
 * own dismiss listener calls dismiss() as well.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.adapter.RVSelectorAdapter;
import com.velmenex.android.adapter.RVSelectorMoreAdapter;

public class SourceInfoPopWindow {
    private SFPopupWindow mPopupWindow;

    private RVSelectorAdapter sourceAdapter;
    private RVSelectorAdapter lengthAdapter;

    private Activity mContext;
    private OnFilterListener mOnClickListener;
    private onClickListener onClickListener;
    /**
     * These are the last confirmed selections as returned by getSelectedStrings. They change only
     * on confirm, so a reset that is not confirmed is undone the next time show() runs.
     */
    private String chechang;
    private String chexing;
    private TextView tv_select;

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        mOnClickListener = onFilterListener;
    }

    public SourceInfoPopWindow(Activity mContext) {
        this.mContext = mContext;
        initPopUpWindow();
    }

    private void initPopUpWindow() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.window_source_info, null);

        // The length grid uses RVSelectorMoreAdapter with a second array. It is stored under the
        // base type, so the dismiss listener casts it back to call switchData.
        lengthAdapter = initRV(contentView.findViewById(R.id.rv_source_select_length), new RVSelectorMoreAdapter(mContext,
                mContext.getResources().getStringArray(R.array.new_car_length),
                mContext.getResources().getStringArray(R.array.new_car_length_more)));
        // For the type grid, the third argument is the full length of the same array, and true is
        // passed as given.
        sourceAdapter = initRV(contentView.findViewById(R.id.rv_source_select_type), new RVSelectorAdapter(mContext,
                mContext.getResources().getStringArray(R.array.new_car_type),
                mContext.getResources().getStringArray(R.array.new_car_type).length, true));
        contentView.findViewById(R.id.btn_source_select_reset)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        lengthAdapter.resetSelected();
                        sourceAdapter.resetSelected();
                    }
                });
        contentView.findViewById(R.id.btn_source_select_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The selection is read and saved only when a filter listener is set.
                        // Without one, confirm just closes and the earlier chechang and chexing
                        // stay.
                        if (mOnClickListener != null) {
                            chechang = lengthAdapter.getSelectedStrings();
                            chexing = sourceAdapter.getSelectedStrings();
                            mOnClickListener.onFiltered(chechang, chexing);
                        }
                        dismiss();
                    }
                });

        // Builds the styled part of the length label from the escaped text noted beside it.
        // 0xff999999 is an opaque grey in ARGB, and RelativeSizeSpan .8f draws at 80% of the
        // label's text size.
        SpannableString spannableString = new SpannableString("(\u5355\u4f4d");//(单位
        spannableString.setSpan(new ForegroundColorSpan(0xff999999),
                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new RelativeSizeSpan(.8f),
                0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        TextView tvLength = contentView.findViewById(R.id.tv_source_select_length);
        tvLength.append(spannableString);
        tvLength.append("\u7c73)");//米)

        // MATCH_PARENT in both directions covers the screen. The black_alpha background fills the
        // area around the content.
        mPopupWindow = new SFPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setBackgroundDrawable(ContextCompat.getDrawable(mContext, R.color.black_alpha));
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((RVSelectorMoreAdapter) lengthAdapter).switchData(false);
                dismiss();
            }
        });
        tv_select = contentView.findViewById(R.id.tv_select);
        sourceAdapter.setOnItemSelectedTextListener(new RVSelectorAdapter.OnItemSelectedTextListener() {
            @Override
            public void onItemSelected(String name) {
                // An empty selection shows the placeholder hint in grey, and any selected names
                // show in blue. show() applies the same rule to the saved chexing.
                tv_select.setText(TextUtils.isEmpty(name) ? "支持多选" : name);
                tv_select.setTextColor(mContext.getResources().getColor(TextUtils.isEmpty(name) ? R.color.gray7e7e88 : R.color.blue0D79FF));
            }
        });


    }

    /**
     * Casts the found view to a RecyclerView and lays it out as a 4-column grid. The item animator
     * is turned off, so selection changes redraw without animation. It returns the same adapter so
     * the caller can store it in one statement.
     */
    private RVSelectorAdapter initRV(View view, RVSelectorAdapter adapter) {
        RecyclerView rv = (RecyclerView) view;
        rv.setLayoutManager(new GridLayoutManager(mContext, 4));
        rv.setHasFixedSize(true);
        rv.setItemAnimator(null);
        rv.setAdapter(adapter);
        return adapter;
    }

    public void show(View view) {
        // Runs only when the window exists and is not already showing, so repeated calls while it
        // is open do nothing.
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            if (TextUtils.isEmpty(chechang)){
                chechang = "";
            }
            // With no saved type, the type grid is cleared. Otherwise resetSelectedAll runs and
            // setSelectedItems below re-applies the saved string. The length grid is always
            // cleared first, then re-applied.
            if (TextUtils.isEmpty(chexing)){
                chexing = "";
                sourceAdapter.resetSelected();
            }else{
                sourceAdapter.resetSelectedAll();
            }

            lengthAdapter.resetSelected();
            lengthAdapter.setSelectedItems(chechang);
            sourceAdapter.setSelectedItems(chexing);
            tv_select.setText(TextUtils.isEmpty(chexing) ? "支持多选" : chexing);
            tv_select.setTextColor(mContext.getResources().getColor(TextUtils.isEmpty(chexing) ? R.color.gray7e7e88 : R.color.blue0D79FF));
            // Anchors the popup below the given view.
            mPopupWindow.showAsDropDown(view);
        }
    }

    public void dismiss() {
        // The listener runs before the close. When confirm calls this, closing the window fires
        // the dismiss listener, which calls this method again, so disMiss runs twice. The second
        // pass skips the close because the window is no longer showing.
        if (onClickListener != null){
            onClickListener.disMiss();
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public interface OnFilterListener {
        void onFiltered(String chechang, String chexing);
    }

    public void setOnClickListener(onClickListener on){
        this.onClickListener = on;
    }

    public interface onClickListener{
        void disMiss();
    }
}

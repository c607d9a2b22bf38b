/*
 * Shows MoreWdResult rows collapsed to the first five, with a separate TextView that toggles
 * between the full list and the first five. setNewData keeps the full list in oldData, truncates
 * what is displayed and sets whether the toggle is visible. showAll pushes the full list through
 * the superclass, skipping the truncation. convert fills each row, masks phone numbers through
 * Tools.getStarPhone, hides missing or duplicate numbers and registers child views for item-child
 * clicks.
 */
package com.velmenex.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.MoreWdResult;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.SpanUtils;
import com.velmenex.android.utils.Tools;

import java.util.List;

public class MyDetailWdAdapter extends BaseQuickAdapter<MoreWdResult, BaseViewHolder> {
    private final View viewShow;

    public MyDetailWdAdapter(TextView view) {
        super(R.layout.item_rl_detail_wd);
        this.viewShow = view;
        viewShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text itself holds the toggle state. Collapsing goes through this
                // class's setNewData, so the list is cut back to five rows again and the toggle's
                // visibility is recomputed.
                if ("查看更多".equals(view.getText().toString())) {
                    view.setText("点击收起");
                    showAll();
                } else {
                    view.setText("查看更多");
                    setNewData(oldData);
                }
            }
        });

    }

    @Override
    protected void convert(BaseViewHolder helper, MoreWdResult item) {
        try {
            // The title is the resetShi result with "网点" appended.
            helper.setText(R.id.tv_wdname, AreaUtils.resetShi(item.getShi())+"网点")
                    .setText(R.id.tv_lxr, item.getLianxiren())
                    .setText(R.id.tv_wdtag, item.getKind())
                    .setText(R.id.tv_dianhua, Tools.getStarPhone(item.getShouji()))
                    .setText(R.id.tv_dianhua2, Tools.getStarPhone(item.getDianhua()))
                    .setText(R.id.tv_address, SpanUtils.changeTextNav(mContext, item.getDizhi()))
                    .addOnClickListener(new int[]{R.id.iv_phone, R.id.tv_address, R.id.tv_dianhua, R.id.tv_dianhua2})
                    .setVisible(R.id.tv_wdtag, !TextUtils.isEmpty(item.getKind()));
            // The mobile number shows whenever it is present. The second number shows only if it
            // is non-empty and differs from the mobile, so two equal numbers appear once.
            if (!TextUtils.isEmpty(item.getShouji())) {
                helper.getView(R.id.tv_dianhua).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_dianhua2).setVisibility(TextUtils.equals(item.getShouji(), item.getDianhua()) || TextUtils.isEmpty(item.getDianhua()) ? View.GONE : View.VISIBLE);
            } else {
                helper.getView(R.id.tv_dianhua).setVisibility(View.GONE);
                helper.getView(R.id.tv_dianhua2).setVisibility(TextUtils.isEmpty(item.getDianhua()) ? View.GONE : View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full list, kept so it can be shown after truncation; it is null before the first
     * setNewData.
     */
    private List<MoreWdResult> oldData;//源数据

    @Override
    public void setNewData(List<MoreWdResult> data) {
        this.oldData = data;
        // With 8 items, rows 0 to 4 are displayed and the toggle is shown. With 5 or fewer items,
        // or null, everything is displayed and the toggle is hidden. subList returns a view backed
        // by data, not a copy.
        if (data != null && data.size() > 5) {
            viewShow.setVisibility(View.VISIBLE);
            super.setNewData(data.subList(0, 5));
        } else {
            viewShow.setVisibility(View.GONE);
            super.setNewData(data);
        }
    }

    /**
     * Calls super to skip the five-row cut, and leaves oldData and the toggle's visibility
     * unchanged.
     */
    public void showAll() {
        super.setNewData(oldData);
    }
}

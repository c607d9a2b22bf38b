/*
 * Binds one PublishGoodLibraryData item to each item_publish_library row through the list adapter
 * base class: it styles the row by whether the entry has been viewed, then fills in the company
 * name, the address and the contact.
 */
package com.velmenex.android.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.adapter.MyBaseEmptyAdapter;
import com.velmenex.android.bean.PublishGoodLibraryData;

public class MyRlPubAdapter extends MyBaseEmptyAdapter<PublishGoodLibraryData> {

    public MyRlPubAdapter() {
        super(R.layout.item_publish_library, true);
    }

    @Override
    protected void convert(BaseViewHolder helper, PublishGoodLibraryData item) {
        try {
            // isCheck 0 means not viewed, with full colors and normal icons; any other value uses
            // the same colors with alpha 0x80, about half opacity, and gray icons.
            if (item.getIsCheck() == 0) {
                helper
                        .setTextColor(R.id.tv_library_company_name, Color.parseColor("#333848"))
                        .setTextColor(R.id.tv_library_linkman, Color.parseColor("#7e7e88"))
                        .setTextColor(R.id.tv_library_location, Color.parseColor("#7e7e88"))
                        .setTextColor(R.id.tv_link, Color.parseColor("#7e7e88"))
                        .setImageResource(R.id.img_library_linkman, R.drawable.icon_library_linkman)
                        .setImageResource(R.id.img_library_lication, R.drawable.icon_library_location);
            } else {
                helper
                        .setTextColor(R.id.tv_library_company_name, Color.parseColor("#80333848"))
                        .setTextColor(R.id.tv_library_linkman, Color.parseColor("#807e7e88"))
                        .setTextColor(R.id.tv_library_location, Color.parseColor("#807e7e88"))
                        .setTextColor(R.id.tv_link, Color.parseColor("#807e7e88"))
                        .setImageResource(R.id.img_library_linkman, R.drawable.icon_library_linkman_gray)
                        .setImageResource(R.id.img_library_lication, R.drawable.icon_library_location_gray);
            }

            String sheng = item.getSheng();
            String shi = item.getShi();
            // Province and city text is stripped from the detail address so it is not shown twice,
            // e.g. sheng "A", shi "B", dizhi "AB Road 5" gives "AB" + " Road 5" = "AB Road 5"; an
            // empty detail gives just "AB".
            String address = sheng + shi + (TextUtils.isEmpty(item.getDizhi()) ? "" :
                    item.getDizhi().replace(sheng, "")
                            .replace(shi, ""));

            helper
                    .setText(R.id.tv_library_company_name, item.getMingcheng())
                    .setText(R.id.tv_library_location, address)
                    .setText(R.id.tv_library_linkman, (TextUtils.isEmpty(item.getLianxiren()) ? "" : item.getLianxiren()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Binds one goods call-record entry into item_rl_goods_call_record: a route line, the last contact
 * time, a company or card name, vehicle needs, a goods summary, publisher badges and an avatar. An
 * entry whose state is 1 is dimmed to half opacity, loses its bottom bar and tv_jiedan button, and
 * shows iv_fachu instead. Taps on tv_jiedan go to the adapter's item child click listener. Any
 * exception during binding is printed and ends the bind, and views not yet reached keep what an
 * earlier bind set.
 */
package com.velmenex.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsCallRecordResult;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.Tools;

public class MyGoodsCallRecordAdapter extends MyBaseEmptyAdapter<GoodsCallRecordResult.ListDTO> {


    public MyGoodsCallRecordAdapter() {
        super(R.layout.item_rl_goods_call_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsCallRecordResult.ListDTO item) {
        try {

            // The true and false calls to AreaUtils give the text on each side of the arrow, each
            // separated by spaces; the company name falls back to the card name when it is empty.
            helper.setText(R.id.tv_address, AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", true) + " → " + AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", false))
                    .setText(R.id.tv_time, "最近联系时间 " + item.getLastContactTime())
                    .setText(R.id.tv_com_name, TextUtils.isEmpty(item.getCompany_name()) ? item.getCard_Name() : item.getCompany_name())
                    .addOnClickListener(R.id.tv_jiedan);


            helper.getView(R.id.ll_all).setAlpha(item.getState() == 1 ? 0.5f : 1.0f);
            helper.getView(R.id.ll_bottom).setVisibility(item.getState() == 1 ? View.GONE : View.VISIBLE);
            helper.getView(R.id.tv_jiedan).setVisibility(item.getState() == 1 ? View.GONE : View.VISIBLE);
            helper.getView(R.id.iv_fachu).setVisibility(item.getState() == 1 ? View.VISIBLE : View.GONE);

            LinearLayout ll_cd_lx = helper.getView(R.id.ll_cd_lx);
            TextView tv_cd_lx = helper.getView(R.id.tv_cd_lx);
            TextView tv_goods_info = helper.getView(R.id.tv_goods_info);
            TextView tv_kind = helper.getView(R.id.tv_kind);
            TextView tv_rz = helper.getView(R.id.tv_rz);
            TextView tv_year = helper.getView(R.id.tv_year);
            ImageView headImageView = helper.getView(R.id.iv_head);
            TextView comName = helper.getView(R.id.tv_com_name);
            LinearLayout llVip = helper.getView(R.id.ll_vip);

            // The vehicle line is hidden only when length is empty or "0" and type is empty;
            // otherwise length 9.6 with type 高栏,平板 gives 9.6米  高栏/平板, and either part alone is
            // shown by itself.
            if ((TextUtils.isEmpty(item.getCarLength()) || "0".equals(item.getCarLength())) && TextUtils.isEmpty(item.getCarType())) {
                ll_cd_lx.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(item.getCarLength()) || "0".equals(item.getCarLength())) {
                    tv_cd_lx.setText(item.getCarType().replace(",", "/"));
                } else if (TextUtils.isEmpty(item.getCarType())) {
                    tv_cd_lx.setText(item.getCarLength() + "米");
                } else {
                    tv_cd_lx.setText(item.getCarLength() + "米  " + item.getCarType().replace(",", "/"));
                }
                ll_cd_lx.setVisibility(View.VISIBLE);
            }
            // 载重 方数件数
            String zaiZhong = StringUtils.getWeightStrs(item.getZaizhong(), String.valueOf(item.getHuounit()));
            // A volume or piece count that is empty or "0" becomes an empty string before joining,
            // while 20 and 5 become 20方 and 5件.
            String fangShu = TextUtils.isEmpty(item.getTiji()) || "0".equals(item.getTiji()) ? "" : item.getTiji() + "方";
            String jianShu = TextUtils.isEmpty(item.getShuliang()) || "0".equals(item.getShuliang()) ? "" : item.getShuliang() + "件";
            String s = Tools.joinString(" | ", item.getGoods_name(), zaiZhong, fangShu, item.getPacking(), jianShu);
            tv_goods_info.setText(Tools.formatShu(mContext, s));
            if ("物流公司".equals(item.getCustKind()) || "配货信息部".equals(item.getCustKind())) {
                tv_kind.setText(item.getCustKind());
                tv_kind.setVisibility(View.VISIBLE);
            } else {
                tv_kind.setVisibility(View.GONE);
            }

            boolean isHYVip = item.getVip() == 1;
            if (isHYVip) {
                llVip.setVisibility(View.VISIBLE);
                // A VIP with a wxtYear of 0 is shown as 1年 rather than 0年.
                tv_year.setText((item.getWxtYear() == 0 ? "1" : String.valueOf(item.getWxtYear())) + "年");
            } else {
                llVip.setVisibility(View.GONE);
            }

            tv_rz.setVisibility(("货源提供商".equals(item.getCustKind()) && item.getIs_identify() == 1) ? View.VISIBLE : View.GONE);

            // The company name is capped at 90dp when the VIP badge shows, otherwise 150dp with
            // the kind tag, 160dp with the verified tag, and 180dp with none; the checks run in
            // that order, so the first visible badge decides the width.
            comName.setMaxWidth(DensityUtil.dp2px(llVip.getVisibility() == View.VISIBLE ? 90 : tv_kind.getVisibility() == View.VISIBLE ? 150 : tv_rz.getVisibility() == View.VISIBLE ? 160 : 180));

            String headUrl = item.getHeadpic();
            if (!TextUtils.isEmpty(headUrl)) {
                ImgUtils.loadGlidePlace(headUrl, headImageView, R.mipmap.img_user);
            } else {
                headImageView.setImageResource(R.mipmap.img_user);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

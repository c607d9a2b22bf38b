/*
 * Binds one goods order into item_rl_goods_order, and the state given to the constructor decides
 * which controls every row shows. State 1 shows the freight block, state 2 swaps the call icon for
 * the tv_jiedan button, and state 3 shows the post date. Vehicle, goods, badge and avatar
 * rendering follow the same rules in every state. When state is 3 and the SpUtils flag is set,
 * binding the first row also opens a PopupLianXi anchored on its call icon. Exceptions during
 * binding are printed and stop the rest of that bind.
 */
package com.velmenex.android.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsOrderResult;
import com.velmenex.android.popup.PopupLianXi;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.SpUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.Tools;

public class MyGoodsOrderAdapter extends MyBaseEmptyAdapter<GoodsOrderResult.ListDTO> {

    /**
     * Fixed for the adapter's lifetime, so every row is laid out for this one state.
     */
    private final int state;

    public MyGoodsOrderAdapter(int state) {
        super(R.layout.item_rl_goods_order);
        this.state = state;
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsOrderResult.ListDTO item) {
        try {

            // tv_time keeps only the text before the first space of data_time; a freight value of
            // 面议 is shown as it is, while 3500 becomes 3500元.
            helper.setText(R.id.tv_address, AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", true) + " → " + AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", false))
                    .setText(R.id.tv_time, item.getData_time().split(" ")[0])
                    .setText(R.id.tv_com_name, TextUtils.isEmpty(item.getCompany_name()) ? item.getCard_Name() : item.getCompany_name())
                    .setText(R.id.tv_yunfei, "面议".equals(item.getBaoJia_JieDan())?"面议":item.getBaoJia_JieDan() + "元")
                    .setVisible(R.id.tv_time, state == 3)
                    .addOnClickListener(R.id.iv_call, R.id.tv_jiedan);

            // Other states hide ll_yunfei, and the call icon is hidden only in state 2, where
            // tv_jiedan takes its place.
            helper.getView(R.id.ll_yunfei).setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            helper.getView(R.id.iv_call).setVisibility(state == 2 ? View.GONE : View.VISIBLE);
            helper.getView(R.id.tv_jiedan).setVisibility(state == 2 ? View.VISIBLE : View.GONE);

            LinearLayout ll_cd_lx = helper.getView(R.id.ll_cd_lx);
            TextView tv_cd_lx = helper.getView(R.id.tv_cd_lx);
            TextView tv_goods_info = helper.getView(R.id.tv_goods_info);
            TextView tv_kind = helper.getView(R.id.tv_kind);
            TextView tv_rz = helper.getView(R.id.tv_rz);
            TextView tv_year = helper.getView(R.id.tv_year);
            ImageView ivRenZhen = helper.getView(R.id.iv_cjhy);
            ImageView headImageView = helper.getView(R.id.iv_head);
            TextView comName = helper.getView(R.id.tv_com_name);
            LinearLayout llVip = helper.getView(R.id.ll_vip);

            // A vehicle line is hidden when length is empty or "0" and type is empty; otherwise
            // commas in the type become slashes, so 平板,高栏 shows as 平板/高栏.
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
                tv_year.setText((item.getWxtYear() == 0 ? "1" : String.valueOf(item.getWxtYear())) + "年");
            } else {
                llVip.setVisibility(View.GONE);
            }

            //是否实名认证
            tv_rz.setVisibility(("货源提供商".equals(item.getCustKind()) && item.getIs_identify() == 1) ? View.VISIBLE : View.GONE);

            //货源提供商，且实名检验通过时，未认证个人才显示认证标识
            ivRenZhen.setVisibility("货源提供商".equals(item.getCustKind())
                    && item.getShimingState() == 2
                    && item.getRenzhengType() == 0
                    ? View.VISIBLE : View.GONE);

            // The name width shrinks to 90, 150 or 160dp for the first badge found among VIP, kind
            // and verified, and is 180dp when none of them shows.
            comName.setMaxWidth(DensityUtil.dp2px(llVip.getVisibility() == View.VISIBLE ? 90 : tv_kind.getVisibility() == View.VISIBLE ? 150 : tv_rz.getVisibility() == View.VISIBLE ? 160 : 180));

            String headUrl = item.getHeadpic();
            if (!TextUtils.isEmpty(headUrl)) {
                ImgUtils.loadGlidePlace(headUrl, headImageView, R.mipmap.img_user);
            } else {
                headImageView.setImageResource(R.mipmap.img_user);
            }

            // The position check means the popup opens on every bind of the top row for as long as
            // SpUtils reports the flag as set.
            if (state == 3 && SpUtils.isLianXiHuoDanDialog() && helper.getAdapterPosition() == 0) {
                PopupLianXi.getInstance().create(mContext).show(helper.getView(R.id.iv_call));
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

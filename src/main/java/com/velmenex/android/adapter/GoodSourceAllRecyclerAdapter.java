/*
 * Binds a list of goods-source offers: each row shows the route, time, poster avatar, vehicle
 * needs, goods summary, poster name and several status badges. onBindViewHolder fills a
 * GoodSourceHolder from one GoodsNewSource.ListDTO and sets the visibility of each badge from
 * string codes on the item. It then narrows the name field according to which badges ended up
 * visible. Row and call-button taps first pass through PhxxbMainViewActivity.goLogin, and unless
 * that stops them, go on to the optional OnGoodSourceItemClickListener. A null list shows no rows,
 * and setGoodsSourceArrayList does not rebind, so callers notify the adapter after replacing the
 * list.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.Tools;
import com.velmenex.android.view.ImageSpanCenter;

import java.util.List;

public class GoodSourceAllRecyclerAdapter extends RecyclerView.Adapter<GoodSourceAllRecyclerAdapter.GoodSourceHolder> {

    private Context context;

    /**
     * Null until set through the two-argument constructor or setGoodsSourceArrayList; getItemCount
     * treats null as zero rows.
     */
    private List<GoodsNewSource.ListDTO> goodsSourceArrayList;

    public GoodSourceAllRecyclerAdapter(Context context) {
        this.context = context;
    }

    public GoodSourceAllRecyclerAdapter(Context context, List<GoodsNewSource.ListDTO> mlist) {
        this.context = context;
        this.goodsSourceArrayList = mlist;
    }

    public void setGoodsSourceArrayList(List<GoodsNewSource.ListDTO> goodsSourceArrayList) {
        this.goodsSourceArrayList = goodsSourceArrayList;
    }

    @Override
    public int getItemCount() {
        return goodsSourceArrayList == null ? 0 : goodsSourceArrayList.size();
    }

    @Override
    public GoodSourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodSourceHolder(LayoutInflater.from(context).inflate(R.layout.item_home_recommend_goods_new, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodSourceHolder holder, int position) {

        GoodsNewSource.ListDTO item = goodsSourceArrayList.get(position);

        // The recommend marker shows only when the item's state is exactly "4".
        holder.iv_tuijian.setVisibility("4".equals(item.getState()) ? View.VISIBLE : View.GONE);

        // 区域
        ImageSpanCenter imageSpanLeft = new ImageSpanCenter(context, R.mipmap.icon_adress_arrow, DynamicDrawableSpan.ALIGN_CENTER);
        // Joins two calls to the same area formatter, with true and then false, on either side of
        // a placeholder token. The token is later covered by an arrow image span, so the icon
        // appears between the two area texts instead of the token characters.
        String address = AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", true) + " " + "[箭头]" + " " + AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", false);
        SpannableString spannableString = new SpannableString(address);
        // indexOf finds the first occurrence of the token, and end adds its full length, so the
        // span covers exactly those characters.
        int start = address.indexOf("[箭头]");
        int end = start + "[箭头]".length();
        spannableString.setSpan(imageSpanLeft, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_address.setText(spannableString);

        holder.tv_time.setText(item.getData_time());

        String userPic = item.getHeadpic();
        // An empty or null avatar URL shows the default user image instead of starting a load.
        if (!TextUtils.isEmpty(userPic)) {
            ImgUtils.loadGlidePlace(userPic, holder.iv_head, R.mipmap.img_user);
        } else {
            holder.iv_head.setImageResource(R.mipmap.img_user);
        }

        // 车长车型
        if ((!TextUtils.isEmpty(item.getCarLength()) && !"0".equals(item.getCarLength())) || !TextUtils.isEmpty(item.getCarType())) {

            if (!TextUtils.isEmpty(item.getCarLength()) && !"0".equals(item.getCarLength())) {
                if (TextUtils.isEmpty(item.getCarType())) {
                    holder.tv_cd_lx.setText(item.getCarLength() + "米");
                } else {
                    holder.tv_cd_lx.setText(item.getCarLength() + "米  " + item.getCarType().replace(",", "/"));
                }
            } else {
                holder.tv_cd_lx.setText(item.getCarType().replace(",", "/"));
            }
            holder.ll_cd_lx.setVisibility(View.VISIBLE);
        } else {
            holder.ll_cd_lx.setVisibility(View.GONE);
        }

        // 货物详情
        String goodsWeight = StringUtils.getWeightStr(item);
        String goodsVolume = StringUtils.volumeConvertation(item);
        String count = "";
        // Quantity is added only when present and not "0", as the number followed by the unit text
        // from Tools.getString. Otherwise count stays empty before it is joined with name, weight,
        // volume and packing using " | ".
        if ((!TextUtils.isEmpty(item.getShuliang()) && !"0".equals(item.getShuliang()))) {
            count = item.getShuliang() + Tools.getString(item.getDanwei(), "件");
        }
        // （货|包|方）
        holder.tv_goods_info.setText(Tools.formatShu(context, Tools.joinString(" | ", item.getGoods_name(), goodsWeight, goodsVolume, item.getPacking(), count)));

        // 名称
        holder.tv_com_name.setText(TextUtils.isEmpty(item.getCompany_name()) ? item.getCard_Name() : item.getCompany_name());

        // 物流公司
        if ("物流公司".equals(item.getCustKind()) || "配货信息部".equals(item.getCustKind())) {
            // The kind label is shown only for these two customer kinds; any other kind hides it.
            holder.tv_kind.setText(item.getCustKind());
            holder.tv_kind.setVisibility(View.VISIBLE);
        } else {
            holder.tv_kind.setVisibility(View.GONE);
        }

        // VIP
        if ("1".equals(item.getVip())) {
            holder.ll_vip.setVisibility(View.VISIBLE);
            // A missing or "0" year is shown as "1年", so a visible VIP badge always carries at
            // least one year.
            holder.tv_year.setText((TextUtils.isEmpty(item.getYear()) || "0".equals(item.getYear()) ? "1" : item.getYear()) + "年");
        } else {
            holder.ll_vip.setVisibility(View.GONE);
        }
        // 认证
        holder.tv_rz.setVisibility(("货源提供商".equals(item.getCustKind()) && "1".equals(item.getIs_identify())) ? View.VISIBLE : View.GONE);

        // 显示常接货源图标
        holder.iv_cjhy.setVisibility("货源提供商".equals(item.getCustKind()) && "2".equals(item.getShimingState()) && "0".equals(item.getRenzhengType()) ? View.VISIBLE : View.GONE);

        // The anonymous listener captures this row's item. A true result from goLogin ends the
        // tap, and with no registered listener the tap does nothing. Call receives the company
        // phone alongside the item.
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 用户未登录，跳转到登录页面

                if (PhxxbMainViewActivity.goLogin(context))
                    return;

                if (onGoodSourceItemClickListener != null) {
                    onGoodSourceItemClickListener.Call(item, item.getCompany_phone());
                }
            }
        });

        // Same login gate as the call button, but reports the whole row through Click.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {// 用户未登录，跳转到登录页面

                if (PhxxbMainViewActivity.goLogin(context))
                    return;

                if (onGoodSourceItemClickListener != null) {
                    onGoodSourceItemClickListener.Click(item);
                }
            }
        });

        // 根据展示标签的不同，设置名称的宽度
        int nameMaxWidth = 200;
        // Must run after the badge steps above, since it reads their visibility. The first visible
        // badge, checked in the order VIP, kind, certification, sets the width. For example, VIP
        // and kind both shown gives 110, and no badge gives 200, which is then passed to
        // DensityUtil.dp2px.
        if (holder.ll_vip.getVisibility() == View.VISIBLE){
            nameMaxWidth = 110;
        }else if (holder.tv_kind.getVisibility() == View.VISIBLE){
            nameMaxWidth = 165;
        }else if (holder.tv_rz.getVisibility() == View.VISIBLE){
            nameMaxWidth = 180;
        }
        holder.tv_com_name.setMaxWidth(DensityUtil.dp2px(nameMaxWidth));

    }

    /**
     * Holds the views looked up once when a row layout is inflated, so binding does not search the
     * view tree again.
     */
    class GoodSourceHolder extends RecyclerView.ViewHolder {

        ImageView iv_tuijian;
        TextView tv_address;
        TextView tv_time;
        RoundedImageView iv_head;

        TextView tv_cd_lx;
        LinearLayout ll_cd_lx;
        TextView tv_goods_info;
        TextView tv_com_name;
        TextView tv_kind;
        LinearLayout ll_vip;
        TextView tv_year;
        TextView tv_rz;
        ImageView iv_call;
        ImageView iv_cjhy;

        LinearLayout ll_all;

        public GoodSourceHolder(View itemView) {
            super(itemView);
            iv_tuijian =  itemView.findViewById(R.id.iv_tuijian);
            tv_address =  itemView.findViewById(R.id.tv_address);
            tv_time =  itemView.findViewById(R.id.tv_time);
            iv_head = itemView.findViewById(R.id.iv_head);

            tv_cd_lx =  itemView.findViewById(R.id.tv_cd_lx);
            ll_cd_lx =  itemView.findViewById(R.id.ll_cd_lx);
            tv_goods_info =  itemView.findViewById(R.id.tv_goods_info);
            tv_com_name =  itemView.findViewById(R.id.tv_com_name);
            tv_kind =  itemView.findViewById(R.id.tv_kind);
            ll_vip =  itemView.findViewById(R.id.ll_vip);
            tv_year =  itemView.findViewById(R.id.tv_year);
            tv_rz =  itemView.findViewById(R.id.tv_rz);
            iv_call = itemView.findViewById(R.id.iv_call);
            iv_cjhy = itemView.findViewById(R.id.iv_cjhy);
            ll_all =  itemView.findViewById(R.id.ll_all);

        }
    }

    /**
     * Call is used by the phone button and receives the company phone number; Click is used by the
     * whole row.
     */
    public interface OnGoodSourceItemClickListener {
        void Call(GoodsNewSource.ListDTO item, String phoneNumber);
        void Click(GoodsNewSource.ListDTO item);
    }

    private OnGoodSourceItemClickListener onGoodSourceItemClickListener;

    public void setOnGoodSourceItemClickListener(OnGoodSourceItemClickListener onGoodSourceItemClickListener) {
        this.onGoodSourceItemClickListener = onGoodSourceItemClickListener;
    }

}

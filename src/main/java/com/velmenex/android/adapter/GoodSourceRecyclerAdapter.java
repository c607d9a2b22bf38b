/*
 * Turns a list of GoodsNewSource.ListDTO goods entries into rows of a RecyclerView. getItemCount
 * reports zero rows for a null list. onCreateViewHolder inflates a row and GoodSourceHolder looks
 * up its views. onBindViewHolder fills in the route, vehicle, goods summary and badges, and sets
 * the tap handlers. The isNeedLogin flag, set through the two-argument listener setter, decides
 * whether taps go through PhxxbMainViewActivity.goLogin before the listener sees them. The phone
 * number passed to Call comes from getCompany_phone.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

/**
 * Uses the same row layout and rules as DingYueGoodSourceRecyclerAdapter, but for
 * GoodsNewSource.ListDTO. Here vip, year, identify and the state flags are strings compared by
 * text, so a null value simply fails the match.
 */
public class GoodSourceRecyclerAdapter extends RecyclerView.Adapter<GoodSourceRecyclerAdapter.GoodSourceHolder> {
    private List<GoodsNewSource.ListDTO> goodsSourceArrayList;
    private Context context;
    /**
     * Defaults to true, so taps check login unless the two-argument setter passes false.
     */
    private boolean isNeedLogin=true;
    private OnGoodSourceItemClickListener onGoodSourceItemClickListener;

    public GoodSourceRecyclerAdapter(Context context) {
        this.context = context;
    }

    public GoodSourceRecyclerAdapter(Context context, List<GoodsNewSource.ListDTO> goodsSourceArrayList) {
        this.context = context;
        this.goodsSourceArrayList = goodsSourceArrayList;
    }

    /**
     * Sets the listener and the login requirement together. The one-argument form below keeps
     * whatever isNeedLogin already holds.
     */
    public void setOnGoodSourceItemClickListener(boolean isNeedLogin,OnGoodSourceItemClickListener onGoodSourceItemClickListener) {
        this.onGoodSourceItemClickListener = onGoodSourceItemClickListener;
        this.isNeedLogin=isNeedLogin;
    }

    public void setOnGoodSourceItemClickListener(OnGoodSourceItemClickListener onGoodSourceItemClickListener) {
        this.onGoodSourceItemClickListener = onGoodSourceItemClickListener;
    }

    /**
     * Call gets the item and its company phone; Click is called when the user taps anywhere on the
     * row.
     */
    public interface OnGoodSourceItemClickListener {
        void Call(GoodsNewSource.ListDTO item,String phone);

        void Click(GoodsNewSource.ListDTO item);
    }

    /**
     * Only replaces the reference. The rows change on screen once the adapter is notified.
     */
    public void setGoodsSourceArrayList(List<GoodsNewSource.ListDTO> goodsSourceArrayList) {
        this.goodsSourceArrayList = goodsSourceArrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return goodsSourceArrayList == null ? 0 : goodsSourceArrayList.size();
    }

    @Override
    public GoodSourceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself while parent still
        // supplies the layout params.
        return new GoodSourceHolder(LayoutInflater.from
                (context).inflate(R.layout.item_home_recommend_goods_new, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodSourceRecyclerAdapter.GoodSourceHolder holder, final int position) {
        // The list is not null here because getItemCount returns zero for a null list.
        final GoodsNewSource.ListDTO item = goodsSourceArrayList.get(position);
        // Set in both branches because holders are recycled. Only the string "4" shows iv_tuijian.
        holder.iv_tuijian.setVisibility("4".equals(item.getState())?View.VISIBLE:View.GONE);
        ImageSpanCenter imageSpanCenter = new ImageSpanCenter(context, R.mipmap.icon_adress_arrow, ImageSpanCenter.CENTRE);
        // Start-side area (true), the "[箭头]" marker, then the end-side area (false).
        String addressStr = AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", true)
                + " [箭头] " + AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", false);
        SpannableString addressSpan = new SpannableString(addressStr);
        int startIndex = addressStr.indexOf("[箭头]");
        //包含[]在内的高度代替
        addressSpan.setSpan(imageSpanCenter, startIndex, startIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_address.setText(addressSpan);
        holder.tv_time.setText(item.getData_time());
        String headimageurl=item.getHeadpic();
        //头像
        if (!TextUtils.isEmpty(headimageurl)) {
            ImgUtils.loadGlidePlace(headimageurl, holder.iv_head, R.mipmap.img_user);
        } else {
            holder.iv_head.setImageResource(R.mipmap.img_user);
        }
        //车型
        if ((TextUtils.isEmpty(item.getCarLength())||"0".equals(item.getCarLength()))
                &&TextUtils.isEmpty(item.getCarType())){
            holder.ll_cd_lx.setVisibility(View.GONE);
        }else {
            if (TextUtils.isEmpty(item.getCarLength())||"0".equals(item.getCarLength())){
                holder.tv_cd_lx.setText(item.getCarType().replace(",","/"));
            }else{
                if (TextUtils.isEmpty(item.getCarType())){
                    holder.tv_cd_lx.setText(item.getCarLength()+"米");
                }else {
                    // Length "9.6" with type "A,B" shows "9.6米  A/B"; a type alone would show
                    // "A/B".
                    holder.tv_cd_lx.setText(item.getCarLength()+"米"+"  "+item.getCarType().replace(",","/"));
                }
            }
            holder.ll_cd_lx.setVisibility(View.VISIBLE);
        }


        // Weight and volume text are built by StringUtils from the whole item.
        String weightStr = StringUtils.getWeightStr(item);
        String volumeStr = StringUtils.volumeConvertation(item);
        // A count of "30" is followed by the unit from Tools.getString(getDanwei(), "件"). An empty
        // or "0" count gives an empty string.
        String packNumStr = !TextUtils.isEmpty(item.getShuliang()) && !"0".equals(item.getShuliang()) ?
                item.getShuliang() + Tools.getString(item.getDanwei(), "件") : "";
        // Name, weight, volume, packing and count are joined with " | " and then passed through
        // Tools.formatShu.
        holder.tv_goods_info.setText(Tools.formatShu(context,
                Tools.joinString(" | "
                        , item.getGoods_name(), weightStr, volumeStr, item.getPacking(), packNumStr)));
        // Uses the card name when the company name is empty or null.
        holder.tv_com_name.setText(TextUtils.isEmpty(item.getCompany_name())?
                item.getCard_Name():item.getCompany_name());



        // Only these two kinds show as a tag; every other kind hides tv_kind.
        if ("物流公司".equals(item.getCustKind())||"配货信息部".equals(item.getCustKind())){
            holder.tv_kind.setText(item.getCustKind());
            holder.tv_kind.setVisibility(View.VISIBLE);
        }else {
            holder.tv_kind.setVisibility(View.GONE);
        }
        // Only the string "1" counts as VIP. A year that is empty or "0" shows "1年", while "5"
        // shows "5年".
        if ("1".equals(item.getVip())){
            holder.ll_vip.setVisibility(View.VISIBLE);
            holder.tv_year.setText(((TextUtils.isEmpty(item.getYear())||"0".equals(item.getYear()))?"1"
                    :item.getYear())+"年");
        }else {
            holder.ll_vip.setVisibility(View.GONE);
        }
        // Both badges need the "货源提供商" kind. tv_rz needs is_identify "1"; iv_cjhy needs shiming
        // state "2" and renzheng type "0".
        holder.tv_rz.setVisibility("货源提供商".equals(item.getCustKind())&&"1".equals(item.getIs_identify())
                ?View.VISIBLE:View.GONE);
        holder.iv_cjhy.setVisibility("货源提供商".equals(item.getCustKind())&&"2".equals(item.getShimingState())
                     &&"0".equals(item.getRenzhengType())?View.VISIBLE:View.GONE);
        // Set again on each bind so the handler holds this row's item. With isNeedLogin false, the
        // goLogin check is skipped and the listener is called directly.
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedLogin){
                    if (PhxxbMainViewActivity.goLogin(context))return;
                }
                if (onGoodSourceItemClickListener!=null)
                    onGoodSourceItemClickListener.Call(item,item.getCompany_phone());
            }
        });
        // Taps on the whole row follow the same login rule and then pass the item to Click.
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNeedLogin){
                    if (PhxxbMainViewActivity.goLogin(context))return;
                }
                if (onGoodSourceItemClickListener!=null)
                    onGoodSourceItemClickListener.Click(item);
            }
        });

        // Runs after all visibilities are set: ll_vip gives 110, tv_kind 165, tv_rz 180, otherwise
        // 200 dp, checked in that order.
        holder.tv_com_name.setMaxWidth(DensityUtil.dp2px(new float[]{
                holder.ll_vip.getVisibility()==View.VISIBLE?110:
                holder.tv_kind.getVisibility()==View.VISIBLE?165:
                holder.tv_rz.getVisibility()==View.VISIBLE?180:200}[0]));
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets values and listeners.
     */
    class GoodSourceHolder extends RecyclerView.ViewHolder {
        ImageView iv_tuijian;
        TextView tv_address,tv_time;
        RoundedImageView iv_head;
        TextView tv_cd_lx;
        LinearLayout ll_cd_lx;
        TextView tv_goods_info;
        TextView tv_com_name,tv_kind;
        LinearLayout ll_vip;
        TextView tv_year,tv_rz;
        ImageView iv_call,iv_cjhy;
        LinearLayout ll_all;

        public GoodSourceHolder(View itemView) {
            super(itemView);
            iv_tuijian=itemView.findViewById(R.id.iv_tuijian);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_head=itemView.findViewById(R.id.iv_head);
            tv_cd_lx=itemView.findViewById(R.id.tv_cd_lx);
            ll_cd_lx=itemView.findViewById(R.id.ll_cd_lx);
            tv_goods_info = itemView.findViewById(R.id.tv_goods_info);
            tv_com_name = itemView.findViewById(R.id.tv_com_name);
            tv_kind=itemView.findViewById(R.id.tv_kind);
            ll_vip=itemView.findViewById(R.id.ll_vip);
            tv_year=itemView.findViewById(R.id.tv_year);
            tv_rz=itemView.findViewById(R.id.tv_rz);
            iv_call = itemView.findViewById(R.id.iv_call);
            ll_all = itemView.findViewById(R.id.ll_all);
            iv_cjhy=itemView.findViewById(R.id.iv_cjhy);
        }
    }
}

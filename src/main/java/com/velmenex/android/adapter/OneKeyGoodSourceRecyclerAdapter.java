/*
 * Binds OneKeyResult.ListDTO results to the same card layout the home recommendation list uses,
 * filling in route, time, avatar, vehicle needs, goods summary, poster name and badges. Here VIP
 * and year are numbers, the identity fields go through String.valueOf, and weight comes from
 * getZaizhong and getHuounit. The list arrives through a constructor or setGoodsSourceArrayList,
 * and neither redraws, so callers must notify after a change. A tap first goes through
 * PhxxbMainViewActivity.goLogin. It reaches the listener only when that returns false and a
 * listener is set, and it carries the bound item.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.velmenex.android.R;
import com.velmenex.android.bean.OneKeyResult;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.Tools;
import com.velmenex.android.view.ImageSpanCenter;

import java.util.List;

/**
 * 一键配货货源adapter
 */
public class OneKeyGoodSourceRecyclerAdapter extends RecyclerView.Adapter<OneKeyGoodSourceRecyclerAdapter.GoodSourceHolder> {

    private Context context;
    /**
     * Holds the caller's list object; null means no rows.
     */
    private List<OneKeyResult.ListDTO> goodsSourceArrayList;
    private OnGoodSourceItemClickListener onGoodSourceItemClickListener;

    public void setOnGoodSourceItemClickListener(OnGoodSourceItemClickListener onGoodSourceItemClickListener) {
        this.onGoodSourceItemClickListener = onGoodSourceItemClickListener;
    }

    public OneKeyGoodSourceRecyclerAdapter(Context context) {
        this.context = context;
    }

    public OneKeyGoodSourceRecyclerAdapter(Context context, List<OneKeyResult.ListDTO> goodsSourceArrayList) {
        this.context = context;
        this.goodsSourceArrayList = goodsSourceArrayList;
    }

    /**
     * Stores the list without calling notifyDataSetChanged, so the caller must trigger a redraw.
     */
    public void setGoodsSourceArrayList(List<OneKeyResult.ListDTO> goodsSourceArrayList) {
        this.goodsSourceArrayList = goodsSourceArrayList;
    }

    @Override
    public int getItemCount() {
        if (goodsSourceArrayList == null){
            return 0;
        }
        return goodsSourceArrayList.size();
    }

    @NonNull
    @Override
    public GoodSourceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same layout as the home recommendation adapter, so the holder finds the
        // same view IDs.
        return new GoodSourceHolder(LayoutInflater.from(context).inflate(R.layout.item_home_recommend_goods_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodSourceHolder holder, final int position) {
        // item is captured by both click listeners below, so a tap reports the object that was
        // last bound to this holder.
        OneKeyResult.ListDTO item = goodsSourceArrayList.get(position);
        // State "4" alone shows the iv_tuijian mark.
        holder.iv_tuijian.setVisibility("4".equals(item.getState()) ? View.VISIBLE : View.GONE);
        ImageSpanCenter imageSpan = new ImageSpanCenter(context, R.mipmap.icon_adress_arrow, ImageSpanCenter.CENTRE);
        String fromArea = AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", true);
        String toArea = AreaUtils.formatAreaSpaceMaybeNoPro(item, " ", false);
        // Both ends come from the same AreaUtils call and differ only in the boolean argument.
        String address = fromArea + " " + "[箭头]" + " " + toArea;
        SpannableString addressSpan = new SpannableString(address);
        int targetIndex = address.indexOf("[箭头]");
        // The placeholder is exactly 4 chars, so this span covers it. With fromArea "A B" the
        // address is "A B [箭头] C", the index is 4 and the span runs from 4 to 8.
        addressSpan.setSpan(imageSpan,targetIndex, targetIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_address.setText(addressSpan);
        holder.tv_time.setText(item.getData_time());
        String headpic = item.getHeadpic();
        // An empty picture URL sets the default user image directly, so a reused card does not
        // keep another poster's avatar.
        if (!TextUtils.isEmpty(headpic)){
            ImgUtils.loadGlidePlace(headpic,holder.iv_head, R.mipmap.img_user);
        }else {
            holder.iv_head.setImageResource(R.mipmap.img_user);
        }

        // A length of "0" counts as missing. Length "13" with type "高栏" gives "13米  高栏". Type
        // "高栏,平板" alone gives "高栏/平板". With neither, the block is hidden.
        if ((!TextUtils.isEmpty(item.getCarLength()) && !"0".equals(item.getCarLength())) || !TextUtils.isEmpty(item.getCarType())) {
            if (!TextUtils.isEmpty(item.getCarLength()) && !"0".equals(item.getCarLength())) {
                if (TextUtils.isEmpty(item.getCarType())) {
                    holder.tv_cd_lx.setText(item.getCarLength()+"米");
                } else {
                    holder.tv_cd_lx.setText(item.getCarLength()+"米"+"  "+item.getCarType().replace(",", "/"));
                }
            }else {
                holder.tv_cd_lx.setText(item.getCarType().replace(",","/"));
            }
            holder.ll_cd_lx.setVisibility(View.VISIBLE);
        } else {
            holder.ll_cd_lx.setVisibility(View.GONE);
        }
        // huounit is turned into text with String.valueOf before it is passed along with the load
        // weight.
        String weightStrs = StringUtils.getWeightStrs(item.getZaizhong(), String.valueOf(item.getHuounit()));
        String volume = StringUtils.volumeConvertation(item);
        String finalShuliang = "";
        // A quantity appears only when it is non-empty and not "0". It then carries the unit text
        // that Tools.getString gives for getDanwei and "件".
        if (!TextUtils.isEmpty(item.getShuliang()) && !"0".equals(item.getShuliang())){
            finalShuliang = item.getShuliang() + Tools.getString(item.getDanwei(),"件");
        }
        holder.tv_goods_info.setText(Tools.formatShu(context, Tools.joinString(" | ", item.getGoods_name(),weightStrs,volume, item.getPacking(), finalShuliang)));
        // An empty company name falls back to the card name.
        holder.tv_com_name.setText(TextUtils.isEmpty(item.getCompany_name())? item.getCard_Name() : item.getCompany_name());
        // Only these two customer kinds show the kind label.
        if("物流公司".equals(item.getCustKind()) || "配货信息部".equals(item.getCustKind())){
            holder.tv_kind.setText(item.getCustKind());
            holder.tv_kind.setVisibility(View.VISIBLE);
        }else {
            holder.tv_kind.setVisibility(View.GONE);
        }

        // Here VIP and year are numbers. vip 1 shows the block, year 0 shows as "1年" and year 5
        // shows "5年".
        boolean vipValue = item.getVip() == 1;
        if (vipValue){
            holder.ll_vip.setVisibility(View.VISIBLE);
            holder.tv_year.setText((item.getYear() == 0 ? 1 : item.getYear()) + "年");
        }else {
            holder.ll_vip.setVisibility(View.GONE);
        }

        // String.valueOf lets the identity fields be matched against the text values "1", "2" and
        // "0". Both badges also require the 货源提供商 customer kind.
        holder.tv_rz.setVisibility(("货源提供商".equals(item.getCustKind()) && "1".equals(String.valueOf(item.getIs_identify()))) ? View.VISIBLE : View.GONE);
        holder.iv_cjhy.setVisibility(("货源提供商".equals(item.getCustKind()) && "2".equals(String.valueOf(item.getShimingState())) && "0".equals(String.valueOf(item.getRenzhengType()))) ? View.VISIBLE : View.GONE);


        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When goLogin returns true, the tap stops here.
                if (PhxxbMainViewActivity.goLogin(context)){
                    return;
                }
                // The listener is optional; with none set, the tap does nothing more.
                if (onGoodSourceItemClickListener != null){
                    // Passes the bound item and its company phone.
                    onGoodSourceItemClickListener.Call(item, item.getCompany_phone());
                }
            }
        });
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhxxbMainViewActivity.goLogin(context)){
                    return;
                }
                if (onGoodSourceItemClickListener != null){
                    onGoodSourceItemClickListener.Click(item);
                }
            }
        });

        // The width limit follows the first visible badge in the order VIP, kind, tv_rz: 110dp,
        // 165dp or 180dp, and 200dp when none shows. It depends on the visibilities set above, so
        // it must run last.
        holder.tv_com_name.setMaxWidth(DensityUtil.dp2px(holder.ll_vip.getVisibility() == View.VISIBLE? 110.0F : holder.tv_kind.getVisibility() == View.VISIBLE ? 165.0F : holder.tv_rz.getVisibility() == View.VISIBLE ? 180.0F : 200.0F));
    }

    class GoodSourceHolder extends RecyclerView.ViewHolder{


        ImageView
                iv_tuijian;
        TextView
                tv_address,
                tv_time;
        RoundedImageView
                iv_head;
        TextView
                tv_cd_lx,
                tv_goods_info,
                tv_com_name,
                tv_kind,
                tv_year, tv_rz;
        LinearLayout
                ll_cd_lx,
                ll_vip,
                ll_all;
        ImageView
                iv_call,
                iv_cjhy;

        /**
         * Finds each child view once when the card is inflated, so binding only updates values.
         */
        public GoodSourceHolder(@NonNull View itemView) {
            super(itemView);
            iv_tuijian = itemView.findViewById(R.id.iv_tuijian);
            tv_address = itemView.findViewById(R.id.tv_address);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_head = itemView.findViewById(R.id.iv_head);
            tv_cd_lx = itemView.findViewById(R.id.tv_cd_lx);
            ll_cd_lx = itemView.findViewById(R.id.ll_cd_lx);
            tv_goods_info = itemView.findViewById(R.id.tv_goods_info);
            tv_com_name = itemView.findViewById(R.id.tv_com_name);
            tv_kind = itemView.findViewById(R.id.tv_kind);
            ll_vip = itemView.findViewById(R.id.ll_vip);
            tv_year = itemView.findViewById(R.id.tv_year);
            tv_rz = itemView.findViewById(R.id.tv_rz);
            iv_call = itemView.findViewById(R.id.iv_call);
            iv_cjhy = itemView.findViewById(R.id.iv_cjhy);
            ll_all = itemView.findViewById(R.id.ll_all);
        }
    }

    /**
     * Call gets the item and its phone number; Click gets just the item.
     */
    public interface OnGoodSourceItemClickListener{
        void Call(OneKeyResult.ListDTO bean, String phone);
        void Click(OneKeyResult.ListDTO bean);
    }
}

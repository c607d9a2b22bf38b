/*
 * Binds GoodsNewSource.ListDTO entries to home recommendation cards. Each card shows a route line
 * with an arrow image between origin and destination, the post time, an avatar, vehicle needs, a
 * joined goods summary, the poster's name and several status badges. setList stores the caller's
 * list and redraws all rows, and getList hands back that same reference. Taps on the call icon and
 * on the whole card are passed as the bound position to ClickListener, which must be set through
 * setListener before the user can tap. The company-name width is fixed last, after every badge's
 * visibility has been decided.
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
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.Tools;
import com.velmenex.android.view.ImageSpanCenter;

import java.util.List;

public class HomeRecommendGoodsAdapter extends RecyclerView.Adapter<HomeRecommendGoodsAdapter.RecommendHolder> {

    private List<GoodsNewSource.ListDTO> list;
    private Context mContext;
    private ClickListener listener;


    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public List<GoodsNewSource.ListDTO> getList() {
        return list;
    }

    public HomeRecommendGoodsAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setList(List<GoodsNewSource.ListDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_goods_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendHolder holder, final int position) {
        GoodsNewSource.ListDTO dto = list.get(position);
        // State "4" is the only value that shows the iv_tuijian mark.
        holder.iv_tuijian.setVisibility("4".equals(dto.getState()) ? View.VISIBLE : View.GONE);
        ImageSpanCenter imageSpan = new ImageSpanCenter(mContext, R.mipmap.icon_adress_arrow, ImageSpanCenter.CENTRE);
        String fromStr = AreaUtils.formatAreaSpaceMaybeNoPro(dto, " ", true);
        String toStr = AreaUtils.formatAreaSpaceMaybeNoPro(dto, " ", false);
        // The four-character placeholder is swapped for the arrow image by the span below. With
        // fromStr "Beijing", the placeholder starts at index 8 and the span covers 8 to 12.
        String address = fromStr + " " + "[箭头]" + " " + toStr;
        SpannableString spaceansAddress = new SpannableString(address);
        int targetIndex = address.indexOf("[箭头]");
        spaceansAddress.setSpan(imageSpan,targetIndex, targetIndex + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tv_address.setText(spaceansAddress);
        holder.tv_time.setText(dto.getData_time());
        String headpic = dto.getHeadpic();
        // An empty URL falls back to the default user image, so a recycled card never keeps the
        // previous poster's avatar.
        if (!TextUtils.isEmpty(headpic)){
            ImgUtils.loadGlidePlace(headpic,holder.iv_head, R.mipmap.img_user);
        }else {
            holder.iv_head.setImageResource(R.mipmap.img_user);
        }

        // A length of "0" counts as no length. Length "9.6" with type "厢式,平板" reads "9.6米  厢式/平板".
        // An empty length with that type reads "厢式/平板". With neither, the whole block is hidden.
        if ((!TextUtils.isEmpty(dto.getCarLength()) && !"0".equals(dto.getCarLength())) || !TextUtils.isEmpty(dto.getCarType())) {
            if (!TextUtils.isEmpty(dto.getCarLength()) && !"0".equals(dto.getCarLength())) {
                if (TextUtils.isEmpty(dto.getCarType())) {
                    holder.tv_cd_lx.setText(dto.getCarLength()+"米");
                } else {
                    holder.tv_cd_lx.setText(dto.getCarLength()+"米"+"  "+dto.getCarType().replace(",", "/"));
                }
            }else {
                holder.tv_cd_lx.setText(dto.getCarType().replace(",","/"));
            }
            holder.ll_cd_lx.setVisibility(View.VISIBLE);
        } else {
            holder.ll_cd_lx.setVisibility(View.GONE);
        }
        String weight = StringUtils.getWeightStr(dto);
        String voulme = StringUtils.volumeConvertation(dto);
        String shuliang = "";
        // A quantity is shown only when it is non-empty and not "0". It is then joined to the unit
        // text that Tools.getString builds from getDanwei and "件".
        if (!TextUtils.isEmpty(dto.getShuliang()) && !"0".equals(dto.getShuliang())){
            shuliang = dto.getShuliang() + Tools.getString(dto.getDanwei(),"件");
        }
        holder.tv_goods_info.setText(Tools.formatShu(mContext, Tools.joinString(" | ", dto.getGoods_name(), weight, voulme, dto.getPacking(), shuliang)));
        // Falls back to the card name when the company name is empty.
        holder.tv_com_name.setText(TextUtils.isEmpty(dto.getCompany_name()) ? dto.getCard_Name() : dto.getCompany_name());
        // Only these two customer kinds get the kind label.
        if("物流公司".equals(dto.getCustKind()) || "配货信息部".equals(dto.getCustKind()) ){
            holder.tv_kind.setText(dto.getCustKind());
            holder.tv_kind.setVisibility(View.VISIBLE);
        }else {
            holder.tv_kind.setVisibility(View.GONE);
        }

        // The empty check on year keeps getYear().equals below from running on null or "". VIP
        // here is the string "1", not an int as in OneKeyGoodSourceRecyclerAdapter.
        boolean vipValue = !TextUtils.isEmpty(dto.getYear()) && "1".equals(dto.getVip());
        if (vipValue){
            holder.ll_vip.setVisibility(View.VISIBLE);
            // A year of "0" is shown as one year: "0" gives "1年" and "3" gives "3年".
            holder.tv_year.setText((dto.getYear().equals("0") ? "1" : dto.getYear()) + "年");
        }else {
            holder.ll_vip.setVisibility(View.GONE);
        }

        // The 货源提供商 kind drives both badges. tv_rz also needs is_identify "1", and iv_cjhy needs
        // shimingState "2" together with renzhengType "0".
        holder.tv_rz.setVisibility(("货源提供商".equals(dto.getCustKind()) && "1".equals(dto.getIs_identify())) ? View.VISIBLE : View.GONE);
        holder.iv_cjhy.setVisibility(("货源提供商".equals(dto.getCustKind()) && "2".equals(dto.getShimingState()) && "0".equals(dto.getRenzhengType())) ? View.VISIBLE : View.GONE);


        // Uses the position captured at bind time, and listener is called with no null check.
        holder.iv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.callClick(position);
            }
        });
        holder.ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemClick(position);
            }
        });

        // The first visible badge, in the order VIP, kind, tv_rz, picks the limit. VIP gives 110dp
        // even when other badges show, kind without VIP gives 165dp, tv_rz alone gives 180dp, and
        // no badge gives 200dp. It reads the visibilities set above, so it must stay after them.
        holder.tv_com_name.setMaxWidth(DensityUtil.dp2px(holder.ll_vip.getVisibility() == View.VISIBLE? 110.0F : holder.tv_kind.getVisibility() == View.VISIBLE ? 165.0F : holder.tv_rz.getVisibility() == View.VISIBLE ? 180.0F : 200.0F));
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each child view once per inflated card, so binding only sets values.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder{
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
                tv_year
                , tv_rz;
        LinearLayout
                ll_cd_lx,
                ll_vip,
                ll_all;
        ImageView
                iv_call,
                iv_cjhy;
        public RecommendHolder(@NonNull View itemView) {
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
     * Both callbacks get the adapter position captured when the card was bound.
     */
    public interface  ClickListener {

        void callClick(int pos);

        void itemClick(int pos);
    }
}

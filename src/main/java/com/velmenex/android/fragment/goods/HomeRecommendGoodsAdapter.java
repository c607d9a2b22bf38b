/*
 * Binds recommended goods to RecyclerView rows, each showing a route between two areas, the post
 * time, an avatar, a one-line goods summary and the poster's name with real-name and VIP-year
 * marks. Rows are inflated in onCreateViewHolder and their views cached by RecommendHolder.
 * onBindViewHolder fills them from the list given to setList, using one AreaImpl lookup kept for
 * the adapter's lifetime. Taps on the call icon or the whole card go, with the row position, to
 * the ClickListener from setListener.
 */
package com.velmenex.android.fragment.goods;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.velmenex.android.R;
import com.velmenex.android.bean.RecommendGoodsBean;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.CircleTransform;
import com.velmenex.android.utils.StringUtils;

import java.util.List;

public class HomeRecommendGoodsAdapter extends RecyclerView.Adapter<HomeRecommendGoodsAdapter.RecommendHolder> {

    private Context mContext;
    /**
     * Held by reference and null until setList runs; getItemCount treats null as an empty list.
     */
    private List<RecommendGoodsBean> list;
    /**
     * Created once in the constructor and reused on every bind to turn the from and to area ids
     * into Area records.
     */
    private final AreaImpl mAreaImpl;
    /**
     * The click handlers call this directly, so it has to be set before rows can be tapped.
     */
    private ClickListener listener;

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    public List<RecommendGoodsBean> getList() {
        return list;
    }

    public HomeRecommendGoodsAdapter(Context context) {
        mContext = context;
        mAreaImpl = new AreaImpl();
    }

    /**
     * Replaces the whole list and redraws every row, because notifyDataSetChanged says nothing
     * about which items changed.
     */
    public void setList(List<RecommendGoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public HomeRecommendGoodsAdapter.RecommendHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recommend_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HomeRecommendGoodsAdapter.RecommendHolder holder, int position) {
        // The position read here is also captured by both click listeners below.
        RecommendGoodsBean recommendGoodsBean = list.get(position);
        // The from-area id arrives as a string and is parsed to an int, while the to-area id is
        // passed as the bean returns it.
        Area fromArea = mAreaImpl.getAreaById(Integer.parseInt(recommendGoodsBean.getFrom_area()));
        Area toArea = mAreaImpl.getAreaById(recommendGoodsBean.getTo_area());
        holder.tvAreaFrom.setText(AreaUtils.formatAreaInfoNoXian(fromArea));
        // The route reads from-area, a spaced dash, then to-area, built by setText followed by two
        // appends.
        holder.tvAreaFrom.append(" — ");
        holder.tvAreaFrom.append(AreaUtils.formatAreaInfoNoXian(toArea));
        // Bold is set on the TextView's own paint, so it covers all of the route text in this
        // row's view.
        TextPaint tp = holder.tvAreaFrom.getPaint();
        tp.setFakeBoldText(true);
        holder.tvTime.setText(recommendGoodsBean.getData_time());
        String img = recommendGoodsBean.getHeadpic();
        if (!TextUtils.isEmpty(img)) {
            // The circle crop is applied to the request built below, together with its options.
            RequestOptions circleOptions = RequestOptions.bitmapTransform(new CircleTransform(mContext));
            // The signature is the current time, so each bind gets a new cache key and the avatar
            // is fetched again rather than taken from Glide's cache; the placeholder shows until
            // it loads.
            RequestOptions requestOptions = RequestOptions.placeholderOf(R.drawable.icon_defaut_head)
                    .signature(new ObjectKey(System.currentTimeMillis()))
                    .priority(Priority.IMMEDIATE);
            Glide.with(mContext).load(img).apply(circleOptions).apply(requestOptions).into(holder.ivHead);
        } else {
            holder.ivHead.setImageResource(R.drawable.icon_defaut_head);
        }
        // The weight text is built from the load value and its unit, then passed with volume,
        // goods name, vehicle type and length to getGoodsInfo.
        String goodsInfo = getGoodsInfo(StringUtils.getWeightStr(recommendGoodsBean.getZaizhong(), recommendGoodsBean.getHuounit()),
                recommendGoodsBean.getTiji(), recommendGoodsBean.getGoods_name(), recommendGoodsBean.getCarType(), recommendGoodsBean.getCarLength());
        holder.tvGoodsInfo.setText(goodsInfo);
        String name = recommendGoodsBean.getCompany_name();
        String custKind = recommendGoodsBean.getCustKind();
        String browse_count = recommendGoodsBean.getYear();
        String isvip = recommendGoodsBean.getIsvip();
        // A non-empty customer kind is wrapped in parentheses after the name, so name N and kind K
        // give N(K); an empty kind adds nothing.
        if (!TextUtils.isEmpty(custKind)) {
            custKind = "(" + custKind + ")";
        } else {
            custKind = "";
        }
        holder.tvPersonInfo.setText(new StringBuilder(name).append(custKind));
        holder.tvPersonInfoNo.setText(new StringBuilder(name).append(custKind));
        // The VIP layout with the year count is chosen only when the year value is non-empty, not
        // "0", and isvip is "1"; every other case shows the plain person layout.
        boolean isHaveVipYear = !TextUtils.isEmpty(browse_count) && !browse_count.equals("0") && isvip.equals("1");
        if (isHaveVipYear) {
            holder.llInfoPersonHave.setVisibility(View.VISIBLE);
            holder.llInfoPersonNo.setVisibility(View.GONE);
            holder.llisVip.setVisibility(View.VISIBLE);
            holder.tvYearCount.setText(browse_count);
        } else {
            holder.llInfoPersonNo.setVisibility(View.VISIBLE);
            holder.llInfoPersonHave.setVisibility(View.GONE);
        }
        // The real-name mark appears in both layouts only when the state is "2", so whichever
        // layout is visible carries it.
        holder.tvRealNameNo.setVisibility(recommendGoodsBean.getShimingState().equals("2") ? View.VISIBLE : View.GONE);
        holder.tvRealName.setVisibility(recommendGoodsBean.getShimingState().equals("2") ? View.VISIBLE : View.GONE);

        // A new listener is set on every bind, replacing the one from the row's previous item, so
        // a recycled row reports its current position.
        holder.ivCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.callClick(position);
            }
        });

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.itemClick(position);
            }
        });
    }

    /**
     * Joins weight, volume, goods name, a slash, length and vehicle type, skipping empty parts and
     * a volume or length of "0". For weight W, volume "0", name G, length "0" and an empty type it
     * builds "W,G/", then cuts the slash to give "W,G".
     */
    private String getGoodsInfo(String spliceZaizhong, String spliceTiji, String goodsName, String spliceCarType, String spliceCarLength) {
        String zaizhong ="";
        if (!TextUtils.isEmpty(spliceZaizhong)){
            zaizhong = spliceZaizhong + ",";
        }
        // Starting from the weight prefix keeps the weight even when the volume is skipped.
        String tiji = zaizhong;
        if (!TextUtils.isEmpty(spliceTiji) && !spliceTiji.equals("0")){
            tiji = zaizhong + spliceTiji + "方,";
        }
        String carLength = "";
        if (!TextUtils.isEmpty(spliceCarLength) && !spliceCarLength.equals("0")){
            carLength = spliceCarLength + "米，";
        }
        String info = new StringBuilder(tiji).append(goodsName).append("/").append(carLength).append(spliceCarType).toString();
        // Cuts at most one trailing comma or slash, such as the slash left when length and vehicle
        // type are both empty.
        if (info.endsWith(",") || info.endsWith("/")){
            return info.substring(0, info.length() - 1);
        }
        return info;
    }

    @Override
    public int getItemCount() {
        // Returning 0 for a null list keeps onBindViewHolder from running before setList supplies
        // data.
        return list == null ? 0 : list.size();
    }

    /**
     * Looks up each row view once when the row is inflated, so binding only sets values on the
     * cached references.
     */
    public class RecommendHolder extends RecyclerView.ViewHolder {

        protected TextView tvAreaFrom;
        protected TextView tvTime;
        protected ImageView ivHead;
        protected TextView tvGoodsInfo;
        protected ImageView ivCall;
        protected TextView tvPersonInfo;
        protected TextView tvRealName;
        protected TextView tvYearCount;
        protected LinearLayout llSearchSpeline;
        protected LinearLayout llisVip;
        protected ConstraintLayout constraintLayout;
        protected LinearLayout llInfoPersonHave;
        protected TextView tvPersonInfoNo;
        protected TextView tvRealNameNo;
        protected LinearLayout llInfoPersonNo;

        public RecommendHolder(@NonNull View itemView) {
            super(itemView);
            tvAreaFrom = itemView.findViewById(R.id.tv_area_from);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivHead = itemView.findViewById(R.id.iv_head);
            tvGoodsInfo = itemView.findViewById(R.id.tv_goods_info);
            ivCall = itemView.findViewById(R.id.iv_call);
            tvPersonInfo = itemView.findViewById(R.id.tv_person_info);
            tvRealName = itemView.findViewById(R.id.tv_real_name);
            tvYearCount = itemView.findViewById(R.id.tv_year_count);
            llSearchSpeline = itemView.findViewById(R.id.ll_search_speline);
            llisVip = itemView.findViewById(R.id.ll_vip);
            constraintLayout = itemView.findViewById(R.id.const_recommend);
            llInfoPersonHave = itemView.findViewById(R.id.ll_info_person_have);
            tvPersonInfoNo = itemView.findViewById(R.id.tv_person_info_no);
            tvRealNameNo = itemView.findViewById(R.id.tv_real_name_no);
            llInfoPersonNo = itemView.findViewById(R.id.ll_info_person_no);
        }
    }

    /**
     * Both methods receive the adapter position captured when the row was bound.
     */
    public interface ClickListener {
        void callClick(int position);
        void itemClick(int position);
    }
}

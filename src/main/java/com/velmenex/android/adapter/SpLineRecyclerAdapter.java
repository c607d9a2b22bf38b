/*
 * Lists SpeLine route records in a RecyclerView, one item_speline_list row each.
 * onCreateViewHolder finds each child view once and stores it in MyHolder. onBindViewHolder parses
 * the record's company JSON into a Picking, then fills route, prices, duration, badges, company
 * name and frequency from the SpeLine and the Picking. The company name's length limit depends on
 * which badges are shown, so the real-name and badge checks run before the final name is set. Row
 * taps report the layout position to an optional OnItemClickListener, and the publish button only
 * shows a toast.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.Picking;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SpLineRecyclerAdapter extends RecyclerView.Adapter{

    private Context context;
    private List<SpeLine> speLineList;
    /**
     * Public, and also settable through setOnItemClickListener. Null is allowed and makes row taps
     * do nothing.
     */
    public OnItemClickListener onItemClickListener;
    /**
     * The list is kept as passed and may be null, which getItemCount treats as empty. After
     * changing its contents the caller must notify the adapter.
     */
    public SpLineRecyclerAdapter(Context context, List<SpeLine> speLineList) {
        this.context = context;
        this.speLineList = speLineList;
    }

    public SpLineRecyclerAdapter(Context context, List<SpeLine> speLineList, int type) {
        this.context = context;
        this.speLineList = speLineList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets RecyclerView add the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(context).inflate(R.layout.item_speline_list, parent, false);
        // All view lookups happen here, once per holder rather than on each bind. MyHolder's
        // constructor sets none of them.
        final MyHolder holder = new MyHolder(view);
        holder.tvForm = view.findViewById(R.id.tv_item_speline_form);
        holder.tvTo = view.findViewById(R.id.tv_item_speline_to);
        holder.tvWeihtUnit = view.findViewById(R.id.tv_item_speline_unit);
        holder.tvLightUnit = view.findViewById(R.id.tv_item_speline_light_unit);
        holder.tvWeightPrice = view.findViewById(R.id.tv_price_of_weight);
        holder.tvLightPrice = view.findViewById(R.id.tv_price_of_light);
        holder.tvTime = view.findViewById(R.id.tv_item_spline_time);
        holder.tvLowPrice = view.findViewById(R.id.tv_item_spline_low_price);
        holder.tvCompayName = view.findViewById(R.id.tv_item_spine_company_name);
        holder.tvCompanyAddress = view.findViewById(R.id.tv_item_spline_address);
        holder.tvWuxintong = view.findViewById(R.id.tv_itme_spline_wuxintong);
        holder.btPublish = view.findViewById(R.id.bt_spline_publish);
        holder.imRecommend = view.findViewById(R.id.imv_search_SpeLine_recommend);
        holder.mLinearLayout = view.findViewById(R.id.ll_search_speline);

        holder.tvTimeUnit = view.findViewById(R.id.tv_time_unit);
        holder.tvYearUnit = view.findViewById(R.id.tv_info_year_unit);
        holder.ivVip = view.findViewById(R.id.iv_info_vip);
        holder.ivRealName = view.findViewById(R.id.iv_real_name);

        holder.tvLabelFrequency = view.findViewById(R.id.tv_label_frequency);

        holder.tvFrequency = view.findViewById(R.id.tv_frequency);

        holder.tvLowPriceUnit = view.findViewById(R.id.tv_low_price_unit);

        holder.tvType = view.findViewById(R.id.tv_type);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder1, int position) {
        final MyHolder holder= (MyHolder) holder1;
        SpeLine speLine = speLineList.get(position);

        try {
            // If the company string is not valid JSON, the rest of this block is skipped, the row's
            // fields are cleared and the click listeners below are bound.
            Picking picking = Picking.parsePicking(new JSONObject(speLine.getCompany()));

            //最低起点价
            if (!TextUtils.isEmpty(speLine.getPriceMore())&&!"".equals(speLine.getPriceMore())){
                // A minimum price that is neither null nor empty is shown with the 元 suffix.
                // Anything else shows 面议.
                holder.tvLowPrice.setText(speLine.getPriceMore()+"元");
            }else {
                holder.tvLowPrice.setText("面议");
            }
            //出发地
            if (!TextUtils.isEmpty(speLine.getFrom_sheng())&&!TextUtils.isEmpty(speLine.getFrom_shi())){
                // The origin needs both a province and a city. The county is appended after two
                // spaces without a check of its own.
                holder.tvForm.setText(AreaUtils.formatAreaInfo(speLine.getFrom_sheng()+" "+speLine.getFrom_shi() + "  "+ speLine.getFrom_xian()));
            }else {
                holder.tvForm.setText("");
            }
            //目的地
            if (!TextUtils.isEmpty(speLine.getTo_sheng())&&!TextUtils.isEmpty(speLine.getTo_shi())){
                // The county decides the formatting. A county longer than two characters goes
                // through AreaUtils.formatAreaInfo; otherwise the three parts are shown joined as
                // they are. getTo_xian() must be non-null here because length() is called on it.
                if(speLine.getTo_xian().length() > 2){
                    holder.tvTo.setText(AreaUtils.formatAreaInfo(speLine.getTo_sheng()+" "+speLine.getTo_shi() + "  "+ speLine.getTo_xian()));
                }else{
                    holder.tvTo.setText(speLine.getTo_sheng()+" "+speLine.getTo_shi() + "  "+ speLine.getTo_xian());
                }
            }else {
                holder.tvTo.setText("");
            }
            //公司名

            if (!TextUtils.isEmpty(picking.getPickingName())){
                // This name is overwritten further down by the possibly shortened version, once
                // the badge checks have set maxNameLength.
                holder.tvCompayName.setText(picking.getPickingName());

            }else {
                holder.tvCompayName.setText("");
            }
            //时长
            if (!TextUtils.isEmpty(speLine.getSpeline_time())&&!TextUtils.isEmpty(speLine.getSpeline_timetype())){
                // The duration and its unit label are both shown only when the time and the time
                // type are non-empty. Type "0" appends 小时 and any other type appends 天, so time 3
                // with type 1 gives 3天.
                holder.tvTimeUnit.setVisibility(View.VISIBLE);
                holder.tvTime.setVisibility(View.VISIBLE);
                if ("0".equals(speLine.getSpeline_timetype())){
                    holder.tvTime.setText(speLine.getSpeline_time()+"小时");
                }else {
                    holder.tvTime.setText(speLine.getSpeline_time()+"天");
                }
            }else {
                holder.tvTime.setVisibility(View.GONE);
                holder.tvTimeUnit.setVisibility(View.GONE);
            }
            //公司地址
            if (!TextUtils.isEmpty(picking.getAddress())){
                holder.tvCompanyAddress.setText(picking.getAddress());
            }else {
                holder.tvCompanyAddress.setText("");
            }

            // Unit "0" is per kilogram and "1" is per ton. Other values clear the label.
            if ("0".equals(speLine.getYjdanwei())){
                holder.tvWeihtUnit.setText("元/公斤");
            }else if ("1".equals(speLine.getYjdanwei())){
                holder.tvWeihtUnit.setText("元/吨");
            }else {
                holder.tvWeihtUnit.setText("");
            }

            // A null, empty or exactly "0.00" heavy price shows 面议 and hides the unit with
            // INVISIBLE, which keeps the column's width. Other strings, such as "0" or "0.0", are
            // shown as prices.
            if (speLine.getZhyuanjia()!= null){
                if ("".equals(speLine.getZhyuanjia())||"0.00".equals(speLine.getZhyuanjia())){
                    holder.tvWeightPrice.setText("面议");
                    holder.tvWeihtUnit.setVisibility(View.INVISIBLE);
                }else {
                    String price = speLine.getZhyuanjia();
                    holder.tvWeightPrice.setText(price);
                    holder.tvWeihtUnit.setVisibility(View.VISIBLE);
                }
            }else {
                holder.tvWeightPrice.setText("面议");
                holder.tvWeihtUnit.setVisibility(View.INVISIBLE);
            }
            // Character budget for the company name: 19 by default, 15 when the real-name icon is
            // shown, and 6 fewer again when the badge row is shown. For example, a verified VIP
            // with a non-empty year gets 15 − 6 = 9, so a 12-character name becomes its first 9
            // characters plus "...".
            int maxNameLength = 19;
            if (speLine.getShimingState() != null){
                if (speLine.getShimingState().equals("2")){
                    holder.ivRealName.setVisibility(View.VISIBLE);
                    maxNameLength = 15;
                }else {
                    holder.ivRealName.setVisibility(View.GONE);
                }
            }else {
                holder.ivRealName.setVisibility(View.GONE);
            }

                // The badge row needs both a non-empty year text and isvip equal to exactly 1.
                // Other non-zero isvip values hide this row even though the VIP icon below is
                // shown.
                if (!TextUtils.isEmpty(speLine.getWxtYear())&&speLine.getIsvip() == 1) {
                    holder.mLinearLayout.setVisibility(View.VISIBLE);
                    holder.tvWuxintong.setText(speLine.getWxtYear());
                    maxNameLength = maxNameLength - 6;
                }else{
                    holder.mLinearLayout.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(picking.getPickingName())) {
                    String pickingName = picking.getPickingName();
                    // Names at or under the budget are shown whole. A cut name is three characters
                    // longer than the budget because of the ellipsis.
                    if (picking.getPickingName().length() > maxNameLength){
                        pickingName = picking.getPickingName().substring(0, maxNameLength) + "...";
                    }
                    holder.tvCompayName.setText(pickingName);
                }

                // A kind containing 配货信息部 is shown as the fixed label (整车配货). Any other non-empty
                // kind is shown in parentheses as given.
                if (!TextUtilWT.isEmpty(picking.getPickingKind())) {
                    if (picking.getPickingKind().contains("配货信息部")) {
                        holder.tvType.setText("(整车配货)");
                    } else {
                        holder.tvType.setText("(" + picking.getPickingKind() + ")");
                    }

                }

            // Any non-zero isvip shows the VIP icon. This test is looser than the isvip == 1 test
            // used for the badge row.
            if (speLine.getIsvip() == 0) {
                holder.ivVip.setVisibility(View.INVISIBLE);
            } else {
                holder.ivVip.setVisibility(View.VISIBLE);
            }

            // An empty or exactly "0.00" light price shows 面议 with its unit hidden. A null value
            // leaves both views as they were.
            if (speLine.getQhyuanjia()!= null){
                if ("".equals(speLine.getQhyuanjia())||"0.00".equals(speLine.getQhyuanjia())){
                    holder.tvLightPrice.setText("面议");
                    holder.tvLightUnit.setVisibility(View.INVISIBLE);
                }else {
                    String price = speLine.getQhyuanjia();
                    holder.tvLightPrice.setText(price);
                    holder.tvLightUnit.setVisibility(View.VISIBLE);
                }
            }


            // The essence icon is used when jingPin is "1". Otherwise, whether jingPin is empty or
            // not, the recommend icon needs a non-empty year and state 3; failing that, the slot
            // is set INVISIBLE.
            if (!TextUtils.isEmpty(speLine.getJingPin())){
                if (speLine.getJingPin().equals("1")){
                    holder.imRecommend.setVisibility(View.VISIBLE);
                    holder.imRecommend.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_essence));
                }else {
                    if (!TextUtils.isEmpty(speLine.getWxtYear()) &&speLine.getState() == 3){
                        holder.imRecommend.setVisibility(View.VISIBLE);
                        holder.imRecommend.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_recommend));
                    }else {
                        holder.imRecommend.setVisibility(View.INVISIBLE);
                    }
                }
            }else {
                if (!TextUtils.isEmpty(speLine.getWxtYear()) &&speLine.getState() == 3){
                    holder.imRecommend.setVisibility(View.VISIBLE);
                    holder.imRecommend.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_recommend));
                }else {
                    holder.imRecommend.setVisibility(View.INVISIBLE);
                }
            }

                // Sets the badge row again with the same test as above. This pass does not change
                // maxNameLength.
                if (!TextUtils.isEmpty(speLine.getWxtYear())&&speLine.getIsvip() == 1) {
                    holder.mLinearLayout.setVisibility(View.VISIBLE);
                    holder.tvWuxintong.setText(speLine.getWxtYear());
                }else{
                    holder.mLinearLayout.setVisibility(View.GONE);
                }

                // The frequency appears only when frequency_times and fachepinlv are both
                // non-empty and not "0". For example, fachepinlv "3" and times "2" give 3天2次. In
                // every other case the text is cleared as well as hidden.
                if (!TextUtils.isEmpty(speLine.getFrequency_times())&&
                        ((!"0".equals(speLine.getFrequency_times())&&
                        (!TextUtils.isEmpty(speLine.getFachepinlv())&&
                                !"0".equals(speLine.getFachepinlv()))))){
                    holder.tvFrequency.setVisibility(View.VISIBLE);
                    holder.tvLabelFrequency.setVisibility(View.VISIBLE);
                    holder.tvFrequency.setText(speLine.getFachepinlv()+"天"+speLine.getFrequency_times()+"次");

                }else {
                    holder.tvFrequency.setVisibility(View.GONE);
                    holder.tvFrequency.setText("");
                    holder.tvLabelFrequency.setVisibility(View.GONE);
                }



        } catch (JSONException e) {
            // Clears the texts and resets the icons so that a recycled holder does not show the
            // previous record's values.
            holder.tvForm.setText("");
            holder.tvTo.setText("");
            holder.tvLowPrice.setText("");
            holder.tvWeightPrice.setText("");
            holder.tvLightPrice.setText("");
            holder.tvTime.setText("");
            holder.tvCompayName.setText("");
            holder.tvCompanyAddress.setText("");
            holder.tvType.setText("");
            holder.tvFrequency.setText("");
            holder.ivVip.setVisibility(View.INVISIBLE);
            holder.ivRealName.setVisibility(View.GONE);
            holder.imRecommend.setVisibility(View.INVISIBLE);
            holder.mLinearLayout.setVisibility(View.GONE);
        }

        // getLayoutPosition is read at click time rather than captured at bind, so a row that has
        // moved since its last bind reports where it now sits. A null listener makes the tap do
        // nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!= null){
                    onItemClickListener.onItemClick(v,holder.getLayoutPosition());
                }
            }
        });
        // The publish button only shows a fixed toast and never reaches onItemClickListener.
        holder.btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("spelinerecycleradapter调发货");
            }
        });

    }

    /**
     * Replaces the list without notifying the adapter, so the caller must call a notify method
     * afterwards.
     */
    public void setSpeLineList(List<SpeLine> speLineList){
        this.speLineList = speLineList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return speLineList==null? 0:speLineList.size();
    }
    public interface OnItemClickListener{
        void onItemClick(View view,int position);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Holds view references only. onCreateViewHolder fills them after construction, so a MyHolder
     * built any other way has all of its fields null.
     */
    static class MyHolder extends RecyclerView.ViewHolder {

        TextView tvForm;
        TextView tvTo;
        TextView tvWeihtUnit;
        TextView tvLightUnit;
        TextView tvWeightPrice;
        TextView tvLightPrice;
        TextView tvTime;
        TextView tvLowPrice;
        TextView tvCompayName;
        TextView tvCompanyAddress;
        TextView tvWuxintong;
        TextView tvYearUnit;
        Button btPublish;
        ImageView imRecommend;
        LinearLayout mLinearLayout;
        TextView tvVipF;
        TextView tvTimeUnit;
        ImageView ivVip;
        ImageView ivRealName;
        TextView tvLowPriceUnit;

        TextView tvFrequency;
        TextView tvLabelFrequency;

        TextView tvType;

        public MyHolder(View itemView) {
            super(itemView);
        }



    }
}

/*
 * Binds a list of GoodsSource orders to card rows in a RecyclerView. Each row shows route, prices,
 * freight, weight, volume, mileage, order number, car type, trade state, evaluation and notes.
 * Layout switches between a same-city block and a from/to route block, chosen by the order's
 * trans_mode. The trade-state text depends on chengYunType and on the type of the user held by
 * WTUserManager. Taps on the print button and on the row body go to listeners that the host sets.
 */
package com.velmenex.android.fragment.goods;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.REUtils;

import java.util.List;

public class DoneGoodsOrderAdapter extends RecyclerView.Adapter {


    protected Context context;
    protected LayoutInflater inflater;
    protected List<GoodsSource> dataList;
    protected int pagePosition;
    protected OnItemClickListener onItemClickListener;
    /**
     * Package-private and may stay null, in which case print taps do nothing.
     */
    OnPrintClickListener onPrintClickListener;

    public void setOnPrintClickListener(OnPrintClickListener onPrintClickListener) {
        this.onPrintClickListener = onPrintClickListener;
    }


    /**
     * Receives the row position read at tap time, along with the bound GoodsSource and its holder.
     */
    public interface OnItemClickListener{//点击RecycleView条目时回调位置
        void onClick(int position, GoodsSource goodsSource, RecyclerView.ViewHolder holder);
    }

    public interface OnPrintClickListener {
        void onPrint(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The list is kept by reference and read on every count and bind, so changes to it show only
     * after the usual RecyclerView notify calls.
     */
    public DoneGoodsOrderAdapter(Context context, List<GoodsSource> dataList, int pagePosition){
        this.context = context;
        this.dataList = dataList;
        this.pagePosition = pagePosition;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_recycle_goods_done, parent, false);
        DoneGoodsOrderPageHolder holder = new DoneGoodsOrderPageHolder(view);
        // Every child view is looked up once per holder here, so binding only sets values and
        // never searches the layout.
        holder.tvCharge = (TextView) view.findViewById(R.id.tv_charge);
        holder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        holder.tvGoodsWeight = (TextView) view.findViewById(R.id.tv_goods_weight);
        holder.tvGoodsOrderFrom = (TextView)view.findViewById(R.id.tv_goods_order_from);
        holder.tvGoodsOrderTo = (TextView)view.findViewById(R.id.tv_goods_order_to);
        holder.tvGoodsMileage = (TextView)view.findViewById(R.id.tv_goods_mileage);
        holder.tvGoodsOrderNum = (TextView) view.findViewById(R.id.tv_goods_order_num);
        holder.tvGoodsTradeState = (TextView)view.findViewById(R.id.tv_goods_trade_state);
        holder.tvGoodsOrderMoney = (TextView)view.findViewById(R.id.tv_goods_order_money);
        holder.tvGoodsOrderPrint = (TextView)view.findViewById(R.id.tv_goods_order_print);
        holder.tvGoodsWeightUnit = (TextView) view.findViewById(R.id.tv_goods_weight_unit);
        holder.tvGoodsBulk = (TextView) view.findViewById(R.id.tv_goods_bulk);
        holder.llDoneGoodsContent = (LinearLayout) view.findViewById(R.id.ll_done_goods_content);

        holder.linearEvaluate = (LinearLayout) view.findViewById(R.id.linear_evaluate);
        holder.tvEvaluate = (TextView) view.findViewById(R.id.tv_evaluate);
        holder.tv_from_detail_address = view.findViewById(R.id.tv_from_detail_address);
        holder.tv_to_detail_address = view.findViewById(R.id.tv_to_detail_address);
        holder.tv_shuoming = view.findViewById(R.id.tv_shuoming);
        holder.tv_need_car_type = view.findViewById(R.id.tv_need_car_type);
        holder.tv_distance = view.findViewById(R.id.tv_distance);
        holder.ll_unlocal = view.findViewById(R.id.ll_unlocal);
        holder.ll_local = view.findViewById(R.id.ll_local);
        holder.ll_shuming = view.findViewById(R.id.ll_shuming);
        holder.iv_jian = view.findViewById(R.id.iv_jian);
        // Despite its name, this field is bound to the tv_LocalTransport view, while
        // tvGoodsOrderTo is bound to the tv_goods_order_to id.
        holder.tv_goods_order_to = view.findViewById(R.id.tv_LocalTransport);
        return holder;
    }




    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read directly.
        return dataList.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final DoneGoodsOrderPageHolder mHolder = (DoneGoodsOrderPageHolder) holder;
        final GoodsSource data = dataList.get(position);
        // from and to stay empty for same-city rows, so their detail addresses later appear
        // without a region prefix.
        String from = "";
        String to = "";
        //判断是否同城接送 显示布局
        if ("同城接送".equals(data.getTrans_mode())) {
            mHolder.ll_unlocal.setVisibility(View.GONE);
            mHolder.ll_local.setVisibility(View.VISIBLE);
            mHolder.iv_jian.setVisibility(View.GONE);
            mHolder.tv_goods_order_to.setVisibility(View.VISIBLE);
            mHolder.tvGoodsOrderTo.setVisibility(View.GONE);
            // In same-city mode the from view is reused to show the order number label.
            mHolder.tvGoodsOrderFrom.setText("订单号："+data.getDdNumber());
            mHolder.tvGoodsOrderTo.setVisibility(View.GONE);
        }else{
            mHolder.ll_unlocal.setVisibility(View.VISIBLE);
            mHolder.ll_local.setVisibility(View.GONE);
            mHolder.iv_jian.setVisibility(View.VISIBLE);
            mHolder.tv_goods_order_to.setVisibility(View.GONE);
            mHolder.tvGoodsOrderTo.setVisibility(View.VISIBLE);
            // Cleared first because holders are recycled, and an earlier row's route would
            // otherwise remain when from_sheng is empty.
            mHolder.tvGoodsOrderFrom.setText("");
            if(!TextUtils.isEmpty(data.getFrom_sheng())){
                // Province and city are joined with two spaces before formatting, e.g. "A" and "B"
                // give "A  B". The destination adds the county as a third part.
                from = data.getFrom_sheng()+"  "+data.getFrom_shi();
                from = AreaUtils.formatAreaInfo(from);
                mHolder.tvGoodsOrderFrom.setText(from);
            }
            if(!TextUtils.isEmpty(data.getTo_sheng())){
                to = data.getTo_sheng()+"  "+data.getTo_shi()+"  "+data.getTo_xian();
                to = AreaUtils.formatAreaInfo(to);
                mHolder.tvGoodsOrderTo.setText(to);
            }
        }
        if (!TextUtils.isEmpty(data.getYunJia())) {
            // A price of "0" shows "面议". Any other value gets "元" appended, so "150" shows "150元".
            if (data.getYunJia().equals("0")) {
                mHolder.tvGoodsOrderMoney.setText("面议");
            } else {
                mHolder.tvGoodsOrderMoney.setText(new StringBuilder(data.getYunJia()).append("元"));
            }
        }

        //是否是同城接送
        if (!TextUtils.isEmpty(data.getTrans_mode())) {
            if (data.getTrans_mode() != null && !"".equals(data.getTrans_mode())) {
                if ("同城接送".equals(data.getTrans_mode())) {
                    mHolder.ll_unlocal.setVisibility(View.GONE);
                    mHolder.ll_local.setVisibility(View.VISIBLE);
                    mHolder.iv_jian.setVisibility(View.GONE);
                    mHolder.tv_goods_order_to.setVisibility(View.VISIBLE);
                    mHolder.tvGoodsOrderTo.setVisibility(View.GONE);
                    // sfJia overrides the yunJia text set above, using the same rule: "0" shows
                    // "面议", anything else gets "元".
                    if (!TextUtils.isEmpty(data.getSfJia())){
                        if (data.getSfJia().equals("0")) {
                            mHolder.tvGoodsOrderMoney.setText("面议");
                        } else {
                            mHolder.tvGoodsOrderMoney.setText(new StringBuilder(data.getSfJia()).append("元"));
                        }
                    }
                }
            }
        }else{
            mHolder.ll_unlocal.setVisibility(View.VISIBLE);
            mHolder.ll_local.setVisibility(View.GONE);
            mHolder.iv_jian.setVisibility(View.VISIBLE);
            mHolder.tv_goods_order_to.setVisibility(View.GONE);
            mHolder.tvGoodsOrderTo.setVisibility(View.VISIBLE);
        }



        //显示运费
        if (!TextUtils.isEmpty(data.getHuo_freight_rates())) {
            // "0" and "面议" are shown as they are, and any other freight value gets "元" appended.
            if (data.getHuo_freight_rates().equals("") || data.getHuo_freight_rates().equals("0")
                    || data.getHuo_freight_rates().equals("面议")) {
                mHolder.tvCharge.setText(data.getHuo_freight_rates());
            } else {
                mHolder.tvCharge.setText(data.getHuo_freight_rates() + "元");
            }
        }
        //显示货物名称
        if (!TextUtils.isEmpty(data.getGoods_name())) {
            mHolder.tvGoodsName.setText(data.getGoods_name());
        }

        //显示重量和单位
        if ("0".equals(data.getHuounit()) || "公斤".equals(data.getHuounit())) {
            mHolder.tvGoodsWeightUnit.setText(REUtils.subZeroAndDot(data.getZaizhong()) +"公斤");
        } else if ("1".equals(data.getHuounit()) || "吨".equals(data.getHuounit())) {
            mHolder.tvGoodsWeightUnit.setText(REUtils.subZeroAndDot(data.getZaizhong()) +"吨");
        }else {
            if (!TextUtils.isEmpty(data.getZaizhong())) {
                mHolder.tvGoodsWeight.setText(data.getZaizhong());
            }
        }

        //显示体积
        if (!TextUtils.isEmpty(data.getTiji())) {
            mHolder.tvGoodsBulk.setText(data.getTiji());
        }

        //显示运货里程
        if (!TextUtils.isEmpty(data.getLiCheng())) {
            mHolder.tvGoodsMileage.setText(data.getLiCheng());
        }

        //显示订单号

        if (!TextUtils.isEmpty(data.getDdNumber())) {
            mHolder.tvGoodsOrderNum.setText(data.getDdNumber());
        }

        if (!TextUtils.isEmpty(data.getFrom_detail_address())) {
            // Prefixes the region string built above, e.g. "A  B" plus the detail address.
            // Same-city rows get only the detail.
            mHolder.tv_from_detail_address.setText(from+data.getFrom_detail_address());
        }
        if (!TextUtils.isEmpty(data.getTo_detail_address())) {
            mHolder.tv_to_detail_address.setText(to+data.getTo_detail_address());
        }

        if(!TextUtils.isEmpty(data.getCarType())){
            mHolder.tv_need_car_type.setText("需"+data.getCarType());
        }

        // Distance shows only when liCheng is non-empty and not "0", e.g. "12" shows "里程12公里".
        // Otherwise the view is removed from the layout.
        if(!TextUtils.isEmpty(data.getLiCheng())&&!"0".equals(data.getLiCheng())){
            mHolder.tv_distance.setVisibility(View.VISIBLE);
            mHolder.tv_distance.setText("里程"+data.getLiCheng()+"公里");

        }else {
            mHolder.tv_distance.setVisibility(View.GONE);
        }

        //打印订单按钮点击
        mHolder.tvGoodsOrderPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPrintClickListener != null) {
                    onPrintClickListener.onPrint(position);
                }
            }
        });


        mHolder.llDoneGoodsContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time from the holder, so it follows moves made after
                // binding.
                onItemClickListener.onClick(mHolder.getLayoutPosition(), data, mHolder);
            }
        });

        //承运类型不为空时显示交易状态
        mHolder.tvGoodsTradeState.setText("");

        // Everything from here to the end, including evaluation, repeated address lines and notes,
        // runs only when chengYunType is non-empty.
        if(data.getChengYunType() != null && !"".equals(data.getChengYunType())){
            // Trade state is filled only while a current user exists.
            if(WTUserManager.INSTANCE.getCurrentUser() != null){
                // User type 3 with chengYunType equal to the literal on the next line reads
                // hz_state codes -2 and 0 to 4. All other cases read ddState codes -2, 2 and 3.
                if(WTUserManager.INSTANCE.getCurrentUser().getUserType() == 3) {
                    if ("物通合作".equals(data.getChengYunType())) {

                        if (data.getHz_state() != null && !"".equals(data.getHz_state())) {
                            if ("-2".equals(data.getHz_state())) {
                                mHolder.tvGoodsTradeState.setText("客服介入");
                            } else if ("0".equals(data.getHz_state())) {
                                mHolder.tvGoodsTradeState.setText("车主承运中");
                            } else if ("1".equals(data.getHz_state())) {
                                mHolder.tvGoodsTradeState.setText("车主货已送达");
                            } else if ("2".equals(data.getHz_state())) {
                                mHolder.tvGoodsTradeState.setText("物流公司已确认收货");
                            } else if ("3".equals(data.getHz_state())) {
                                mHolder.tvGoodsTradeState.setText("物流公司货已送达");
                            } else if ("4".equals(data.getHz_state())) {
                                mHolder.tvGoodsTradeState.setText("交易完成");
                            }
                        }
                    }else {
                        // The literal text "null" is treated like a missing or empty ddState.
                        if(data.getDdState() != null && !data.getDdState().equals("null")
                                && !"".equals(data.getDdState())){
                            if("-2".equals(data.getDdState())){
                                //客服介入
                                mHolder.tvGoodsTradeState.setText("客服介入，交易终止");
                            }else if ("2".equals(data.getDdState())){
                                //已承运
                                mHolder.tvGoodsTradeState.setText("已承运");
                                mHolder.tvGoodsTradeState.setVisibility(View.VISIBLE);
                            }else if("3".equals(data.getDdState())){
                                //交易成功
                                mHolder.tvGoodsTradeState.setText("交易成功");
                            }
                        }
                    }
                }else {
                    if(data.getDdState() != null && !data.getDdState().equals("null")
                            && !"".equals(data.getDdState())){
                        if("-2".equals(data.getDdState())){
                            //客服介入
                            mHolder.tvGoodsTradeState.setText("客服介入，交易终止");
                        }else if ("2".equals(data.getDdState())){
                            //已承运
                            mHolder.tvGoodsTradeState.setText("已承运");
                            mHolder.tvGoodsTradeState.setVisibility(View.VISIBLE);
                        }else if("3".equals(data.getDdState())){
                            //交易成功
                            mHolder.tvGoodsTradeState.setText("交易成功");
                        }
                    }
                }
            }

            //评价隐藏和显示
            mHolder.linearEvaluate.setVisibility(View.GONE);
            // The evaluation block is hidden by default and shown only when isPingJia is 1 and
            // pingYu is non-empty.
            if (data.getIsPingJia() == 1){
                if (!TextUtils.isEmpty(data.getPingYu())){
                    mHolder.linearEvaluate.setVisibility(View.VISIBLE);
                    mHolder.tvEvaluate.setText(data.getPingYu());
                }
            }

            /**
             * 地址显示
             */
            if (!TextUtils.isEmpty(data.getFrom_detail_address())) {
                mHolder.tv_from_detail_address.setText(from+data.getFrom_detail_address());
            }
            if (!TextUtils.isEmpty(data.getTo_detail_address())) {
                mHolder.tv_to_detail_address.setText(to+data.getTo_detail_address());
            }

            if(!TextUtils.isEmpty(data.getCarType())){
                mHolder.tv_need_car_type.setText("需"+data.getCarType());
            }

            if(!TextUtils.isEmpty(data.getLiCheng())&&!"0".equals(data.getLiCheng())){
                mHolder.tv_distance.setVisibility(View.VISIBLE);
                mHolder.tv_distance.setText("里程"+data.getLiCheng()+"公里");

            }else {
                mHolder.tv_distance.setVisibility(View.GONE);
            }

            //说明和服务类型
            String shuoming = "";
            if(!TextUtils.isEmpty(data.getShuo_ming())){
                shuoming = data.getShuo_ming();
            }

            if(!TextUtils.isEmpty(data.getFuWuType())){
                shuoming = shuoming +" "+ data.getFuWuType();
            }

            mHolder.tv_shuoming.setText(shuoming);
            // Shown first, then hidden when both parts are empty or the joined text holds only
            // spaces, such as a shuo_ming of "  ".
            mHolder.ll_shuming.setVisibility(View.VISIBLE);
            if(TextUtils.isEmpty(data.getShuo_ming()) && TextUtils.isEmpty(data.getFuWuType())){
                mHolder.ll_shuming.setVisibility(View.GONE);
            }


            if("".equals(shuoming.replace(" ",""))){
                mHolder.ll_shuming.setVisibility(View.GONE);
            }


        }
    }

    /**
     * Plain field holder. onCreateViewHolder fills every field, and binding reads them without
     * further lookups.
     */
    static class DoneGoodsOrderPageHolder extends RecyclerView.ViewHolder{
        TextView tvCharge;
        TextView tvGoodsName;
        TextView tvGoodsWeight;
        TextView tvGoodsMileage;
        TextView tvGoodsOrderFrom;
        TextView tvGoodsOrderTo;
        TextView tvGoodsOrderNum;
        TextView tvGoodsTradeState;
        TextView tvGoodsOrderMoney;
        TextView tvGoodsOrderPrint;
        TextView tvGoodsWeightUnit;
        TextView tvGoodsBulk;
        TextView tv_from_detail_address;
        LinearLayout llDoneGoodsContent;
        LinearLayout linearEvaluate;
        TextView tvEvaluate;
        TextView tv_to_detail_address;
        TextView tv_shuoming;
        TextView tv_need_car_type;
        TextView tv_distance;
        LinearLayout ll_unlocal;
        LinearLayout ll_local;
        LinearLayout ll_shuming;
        ImageView iv_jian;
        TextView tv_goods_order_to;






        public DoneGoodsOrderPageHolder(View itemView) {
            super(itemView);
        }
    }
}

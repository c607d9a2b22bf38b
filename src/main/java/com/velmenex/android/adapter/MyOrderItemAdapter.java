/*
 * Shows a list of Receipt orders as cards with the order number, origin, destination, a goods
 * summary, a note and a time. The numeric status decides the state label, its color and whether
 * the confirm or evaluate button is visible. setDataList supplies the rows and refreshes the whole
 * list, and pageType only changes the label for status 4. Card, contact, evaluate and confirm taps
 * are passed through three listener interfaces, mostly as the bound adapter position.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.bean.Receipt;
import com.velmenex.android.utils.AreaUtils;

import java.util.List;

public class MyOrderItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setDataList is called, and getItemCount reports zero rows while it is null.
     */
    private List<Receipt> dataList;
    private Context context;
    /**
     * Read only for status 4, where 1 selects the unevaluated label and any other value selects
     * the signed label.
     */
    private int pageType;

    public MyOrderItemAdapter(Context context, int pageType) {
        this.context = context;
        this.pageType = pageType;
    }

    /**
     * Stores the caller's list reference and calls notifyDataSetChanged, so every visible row is
     * rebound against it.
     */
    public void setDataList(List<Receipt> dataList) {
        this.dataList = dataList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the RecyclerView's layout params
        // apply but the RecyclerView adds the view itself.
        return new OrderItemView(LayoutInflater.from(context).inflate(R.layout.item_recycler_evaluation, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Receipt receipt = dataList.get(position);
        OrderItemView view = (OrderItemView) holder;

        view.tvOrderNumber.setText(receipt.getOrderNumber());
        // Origin and destination are each built from three parts (from_sheng/from_shi/from_xian
        // and to_sheng/to_shi/to_xian) joined by AreaUtils with a space separator.
        view.tvFrom.setText(AreaUtils.formatAreaSpace(receipt.getFrom_sheng(), receipt.getFrom_shi(), receipt.getFrom_xian(), " "));
        view.tvTo.setText(AreaUtils.formatAreaSpace(receipt.getTo_sheng(), receipt.getTo_shi(), receipt.getTo_xian(), " "));

        // The price suffix is empty when the price equals the literal 面议, otherwise a full-width
        // comma plus the price. For example, goods type A, 10, 20 and price 500 give
        // "A，10吨，20立方米，500", while 面议 gives "A，10吨，20立方米".
        String prize = receipt.getPrize();
        String str ;
        if (prize.equals("面议")){
            str = "";
        }else{
            str = "，" + receipt.getPrize();
        }
        view.tvGoodsInfo.setText(receipt.getHuoLei() +"，"+ receipt.getZhongLiang() + "吨，" + receipt.getTiJi() + "立方米" + str);

        view.tvExplain.setText(receipt.getShuoMing());
        view.tvTime.setText(receipt.getAddTime());
        // Each handled state sets the label, its color and both button visibilities, because a
        // recycled holder keeps what an earlier binding set. Only state 3 shows the confirm button
        // and only state 4 shows evaluate. A value outside 1 to 5 changes none of these four
        // views.
        int state = receipt.getZhuangTai();
        if (state == 1) { //货已发出
            view.tvState.setText("货已发出");
            view.tvState.setTextColor(ContextCompat.getColor(context, R.color.bx_bg_gray));
            view.tvConfirm.setVisibility(View.GONE);
            view.tvEvaluate.setVisibility(View.GONE);

        } else if (state == 2) { //运输中
            view.tvState.setText("运输中");
            view.tvState.setTextColor(ContextCompat.getColor(context, R.color.bx_bg_gray));
            view.tvConfirm.setVisibility(View.GONE);
            view.tvEvaluate.setVisibility(View.GONE);

        } else if (state == 3) { //货已到达
            view.tvState.setText("货已到达");
            view.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_title_bg)); //颜色改变
            view.tvConfirm.setVisibility(View.VISIBLE);
            view.tvEvaluate.setVisibility(View.GONE);

        } else if (state == 4) { //已签收
            // With pageType 1 the label differs, but the color and the evaluate button are the
            // same as on other pages.
            if (pageType == 1)
                view.tvState.setText("未评价");
            else
                view.tvState.setText("已签收");
            view.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_title_bg)); //颜色改变
            view.tvConfirm.setVisibility(View.GONE);
            view.tvEvaluate.setVisibility(View.VISIBLE);

        } else if (state == 5) { //已评价
            view.tvState.setText("已评价");
            view.tvState.setTextColor(ContextCompat.getColor(context, R.color.color_title_bg)); //颜色改变
            view.tvConfirm.setVisibility(View.GONE);
            view.tvEvaluate.setVisibility(View.GONE);
        }

        // The click listeners are replaced on every bind, and each captures the position and
        // receipt of this bind.
        view.mainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onItemClickListener.onItemClickListener(position);
            }
        });

        view.tvContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Appending "" turns the shipper phone value into a String, and the whole receipt
                // is passed as well.
                onItemClickListener.onCall(receipt.getFaHuoRenShouJi()+"", receipt);
            }
        });

        view.tvEvaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEvaluateClickListener.onEvaluateClickListener(position);
            }
        });

        view.tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onConfirmClickListener.onConfirmClickListener(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before data arrives.
        if (dataList == null) {
            return 0;
        } else {
            return dataList.size();
        }
    }

    /**
     * Looks up the child views once per inflated layout so binding does not search the view tree
     * again.
     */
    class OrderItemView extends RecyclerView.ViewHolder {
        private View mainView;
        private TextView tvOrderNumber, tvFrom, tvTo, tvGoodsInfo, tvExplain, tvContact, tvState, tvTime, tvConfirm, tvEvaluate;

        public OrderItemView(View itemView) {
            super(itemView);
            mainView = itemView.findViewById(R.id.main_view);
            tvOrderNumber = (TextView) itemView.findViewById(R.id.tv_order_number);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_from);
            tvTo = (TextView) itemView.findViewById(R.id.tv_to);
            tvGoodsInfo = (TextView) itemView.findViewById(R.id.tv_goods_info);
            tvExplain = (TextView) itemView.findViewById(R.id.tv_explain);
            tvContact = (TextView) itemView.findViewById(R.id.tv_contact);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            tvConfirm = (TextView) itemView.findViewById(R.id.tv_confirm);
            tvEvaluate = (TextView) itemView.findViewById(R.id.tv_evaluate);
        }
    }

    //设置点击事件
    private OnEvaluateClickListener onEvaluateClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnEvaluateClickListener(OnEvaluateClickListener onEvaluateClickListener) {
        this.onEvaluateClickListener = onEvaluateClickListener;
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    private OnConfirmClickListener onConfirmClickListener;

    private OnItemClickListener onItemClickListener;


    /**
     * onItemClickListener is for a tap on the card, and onCall is for a tap on the contact view
     * with the phone string and its receipt.
     */
    public interface OnItemClickListener{
        void onItemClickListener(int position);

        void onCall(String tel, Receipt receipt);
    }

    public interface OnEvaluateClickListener{
        void onEvaluateClickListener(int position);
    }

    public interface OnConfirmClickListener{
        void onConfirmClickListener(int position);
    }
}

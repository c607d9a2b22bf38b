/*
 * Shows goods-source records as plate rows in a RecyclerView: origin and destination, goods name
 * with weight and volume, contact, time range and remark. The host supplies the list with
 * setGoodsSourceArrayList, a base text size with setTextSize and a tap callback with
 * setOnPlateItemClickListener. onBindViewHolder reads all three each time a row binds. A tap on a
 * row's root layout passes that row's GoodsSource to the callback.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.utils.AreaUtils;

import java.util.ArrayList;

public class PlateRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as passed and read directly by getItemCount and onBindViewHolder, so it must be set
     * before the RecyclerView asks for a count. The caller must notify the adapter after replacing
     * it.
     */
    private ArrayList<GoodsSource> goodsSourceArrayList;
    private Context context;
    /**
     * Base size in sp. Every bound text field is drawn at this value plus 8, so the default 0
     * gives 8sp and a value of 4 gives 12sp.
     */
    private int textSize;
    private PlateRecyclerAdapter.OnPlateItemClickListener onPlateItemClickListener;

    public void setOnPlateItemClickListener(PlateRecyclerAdapter.OnPlateItemClickListener onPlateItemClickListener) {
        this.onPlateItemClickListener = onPlateItemClickListener;
    }

    public void setOnLastOneShowedListener(OnLastOneShowedListener listener) {
    }

    public interface OnPlateItemClickListener {
        void onItemClick(GoodsSource goodsSource);
    }

    public interface OnLastOneShowedListener {
        void onLastOneShowed();
    }

    public PlateRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void setGoodsSourceArrayList(ArrayList<GoodsSource> goodsSourceArrayList) {
        this.goodsSourceArrayList = goodsSourceArrayList;
    }

    @Override
    public int getItemCount() {
        return goodsSourceArrayList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlateHolder(LayoutInflater.from(context).inflate(R.layout.item_recycler_good_source_plate, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        PlateHolder plateHolder = (PlateHolder) holder;
        GoodsSource goodsSource = goodsSourceArrayList.get(position);
        // A new listener is made on each bind and captures this row's GoodsSource, so a recycled
        // row reports the record it now shows. A callback must be set before any row is tapped.
        plateHolder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlateItemClickListener.onItemClick(goodsSource);
            }
        });
        // The real-name icon appears only for state "2". Null and every other value use GONE,
        // which also frees the icon's space.
        if (goodsSource.getShimingState() != null){
            if (goodsSource.getShimingState().equals("2")){
                plateHolder.imgRealName.setVisibility(View.VISIBLE);
            }else {
                plateHolder.imgRealName.setVisibility(View.GONE);
            }
        }else {
            plateHolder.imgRealName.setVisibility(View.GONE);
        }

        // Province, city and county are joined with single spaces before AreaUtils.formatAreaInfo
        // handles them. A null part is concatenated as the text null.
        plateHolder.tvFrom.setText(AreaUtils.formatAreaInfo(goodsSource.getFrom_sheng() + " " + goodsSource.getFrom_shi() + " " + goodsSource.getFrom_xian()));
        plateHolder.tvTo.setText(AreaUtils.formatAreaInfo(goodsSource.getTo_sheng() + " " + goodsSource.getTo_shi() + " " + goodsSource.getTo_xian()));
        // A vip value of 0 uses INVISIBLE rather than GONE, so the icon's space is kept and the
        // row does not shift. Any non-zero value shows it.
        if (goodsSource.getVip() == 0) {
            plateHolder.imgWxt.setVisibility(View.INVISIBLE);
        } else {
            plateHolder.imgWxt.setVisibility(View.VISIBLE);
        }

        plateHolder.tvGoodName.setText(goodsSource.getGoods_name() + " " + StringUtils.getWeightStr(goodsSource) + " " + StringUtils.volumeConvertation(goodsSource));
        plateHolder.tvPersonName.setText(goodsSource.getHuo_contact() + "\t" + goodsSource.getHuo_phone());  //联系人和手机号设置
        plateHolder.tvTime.setText(goodsSource.getData_time());   //时间范围

        plateHolder.tvRemark.setText(goodsSource.getShuo_ming()); //说明

        /*设置字体大小*/
        plateHolder.tvGoodName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 8);  //货名，重量，体积
        plateHolder.tvPersonName.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 8); //联系人，手机号
        plateHolder.tvTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 8);   //时间
        plateHolder.tvRemark.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize + 8);  //说明

    }

    /**
     * Only rows bound afterwards pick up the new size. Rows already on screen change only after
     * the adapter is notified.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Looks up each child view once per holder so that binds only set values. The ids must exist
     * in item_recycler_good_source_plate with matching view types, or the casts fail.
     */
    class PlateHolder extends RecyclerView.ViewHolder {
        TextView tvFrom;
        TextView tvTo;
        ImageView imgWxt;
        ImageView imgRealName;
        TextView tvGoodName;
        TextView tvPersonName;
        TextView tvTime;
        TextView tvRemark;
        LinearLayout llRoot;

        public PlateHolder(View itemView) {
            super(itemView);
            tvFrom = (TextView) itemView.findViewById(R.id.tv_item_plate_from);
            tvTo = (TextView) itemView.findViewById(R.id.tv_item_plate_to);
            imgWxt = (ImageView) itemView.findViewById(R.id.img_item_plate_wxt);
            imgRealName = (ImageView) itemView.findViewById(R.id.iv_real_name1);
            tvGoodName = (TextView) itemView.findViewById(R.id.tv_item_plate_good_name);
            tvPersonName = (TextView) itemView.findViewById(R.id.tv_item_plate_person_name);

            tvTime = (TextView) itemView.findViewById(R.id.tv_item_plate_time);
            tvRemark = (TextView) itemView.findViewById(R.id.tv_item_plate_remark);
            llRoot = (LinearLayout) itemView.findViewById(R.id.ll_item_plate_root);
        }
    }
}

/*
 * Binds GoodsSource records to RecyclerView rows, choosing per record between a same-city layout
 * and a regular freight layout. Each row then gets one of three status icons, picked from the page
 * position and the record's order state. Taps on the content block go straight to the check
 * listener. Taps on the item and on the check frame reach the item listener only for verified or
 * VIP users; other users get a shared tips dialog that can open CompletepersonalInfo. That user
 * check runs once in the constructor, so a current user must already be set.
 */
package com.velmenex.android.fragment.goods;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.view.InfoTipsDialog;

import java.util.List;

public class GoodsOrderPageAdapter extends RecyclerView.Adapter {
    /**
     * Gets taps on the whole item and on the check frame, but only while userState is true.
     */
    protected  OnItemClickListener onItemClickListener;
    /**
     * Gets taps on the content block whatever userState is.
     */
    protected   OnItemClickListener onCheckClickListener;
    /**
     * Page index that ShowOrderState switches on to pick each row's status icon.
     */
    protected int pagePosition;
    protected LayoutInflater inflater;
    protected Context context;
    protected List<GoodsSource> dataList;
    /**
     * One dialog is shared by every row, and each blocked tap shows it again and replaces its sure
     * listener.
     */
    private InfoTipsDialog dialog;
    /**
     * True when the user's state is "5" or the VIP flag is 1. It is fixed at construction, so a
     * later change to the user is not seen until a new adapter is built.
     */
    private boolean userState = false;

    /**
     * The context must be an Activity because it is cast to one for the dialog. A current user
     * must exist, since its state is read without a null check.
     */
    public GoodsOrderPageAdapter(Context context, List<GoodsSource> dataList, int pagePosition) {
        this.context = context;
        this.dataList = dataList;
        this.pagePosition = pagePosition;
        dialog = new InfoTipsDialog((Activity) context);
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        if ((!TextUtilWT.isEmpty(currentUser.getState()) && currentUser.getState().equals("5")) || currentUser.getUserVip() == 1) {
            userState = true;
        } else {
            userState = false;
        }
    }

    public void setOnCheckClickListener(OnItemClickListener listener) {
        this.onCheckClickListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is fetched again for every new holder. The view lookups below run once per
        // holder, not on every bind.
        inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_recycle_goods_order, parent, false);
        final GoodsOrderPageHolder holder = new GoodsOrderPageHolder(view);
        holder.ivOrderCheck = (ImageView) view.findViewById(R.id.iv_order_check);
        holder.tvCharge = (TextView) view.findViewById(R.id.tv_charge);
        holder.tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        holder.tvHuoDanTime = (TextView) view.findViewById(R.id.tv_huo_dan_time);
        holder.tvGoodsName = (TextView) view.findViewById(R.id.tv_goods_name);
        holder.tvGoodsWeight = (TextView) view.findViewById(R.id.tv_goods_weight);
        holder.tvFrom = (TextView) view.findViewById(R.id.tv_goods_order_from);
        holder.tvTo = (TextView) view.findViewById(R.id.tv_goods_order_to);
        holder.tvGoodsBulk = (TextView) view.findViewById(R.id.tv_goods_bulk);
        holder.tvGoodsWeightUnit = (TextView) view.findViewById(R.id.tv_goods_weight_unit);
        holder.llGoodsOrderContent = (LinearLayout) view
                .findViewById(R.id.ll_goods_order_content);
        holder.ivGrabAble = (ImageView) view.findViewById(R.id.iv_order_grab_able);
        holder.ivGrabUnable = (ImageView) view.findViewById(R.id.iv_order_grab_unable);
        holder.tvRemark = (TextView) view.findViewById(R.id.tv_adapter_remark);
        holder.fl_iv_check = (FrameLayout) view.findViewById(R.id.fl_iv_check);
        holder.llGoodsItem = view.findViewById(R.id.ll_goods_item);

        // These are two alternative row bodies: ll_item1 for regular freight and ll_item2 for
        // same-city delivery. onBindViewHolder shows one of them and hides the other.
        holder.llNomal = view.findViewById(R.id.ll_item1);
        holder.llLocalCar = view.findViewById(R.id.ll_item2);

        holder.ivTo = view.findViewById(R.id.imageView6);

        holder.tvFromDetail = view.findViewById(R.id.tv_from_detail);
        holder.tvToDetail = view.findViewById(R.id.tv_to_detail);
        holder.tvCarType = view.findViewById(R.id.tv_need_car_type);
        holder.tvDistance = view.findViewById(R.id.tv_distance);
        holder.tvAboutCharge = view.findViewById(R.id.tv_about_charge);
        holder.tvGoodsType = view.findViewById(R.id.tv_good_type);
        holder.tvGoodWeight = view.findViewById(R.id.tv_good_height);
        holder.tvGoodVolume = view.findViewById(R.id.tv_good_volume);
        holder.tvRemarks = view.findViewById(R.id.tv_remarks);
        holder.tvTimes = view.findViewById(R.id.tv_time);
        holder.tv = view.findViewById(R.id.tv_LocalTransport);
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final GoodsOrderPageHolder mHolder = (GoodsOrderPageHolder) holder;
        //设置数据
        final GoodsSource data = dataList.get(position);
        //设置发货地
        if (! TextUtils.isEmpty(data.getFrom_sheng())) {
            String from = AreaUtils.formatAreaInfo(data.getFrom_sheng() + "  " + data.getFrom_shi());
            mHolder.tvFrom.setText(from);
        } else {
            mHolder.tvFrom.setText("");
        }
        // getTrans_mode, getCarType, getLiCheng, getSfJia and getTiji are compared with equals
        // directly, so none may return null. Empty or "0" values hide their view; for example,
        // LiCheng "12" shows 里程12公里, while "0" hides the distance.
        if (data.getTrans_mode().equals("同城接送")) {
            mHolder.tvFromDetail.setText(data.getFrom_detail_address());
            mHolder.tvToDetail.setText(data.getTo_detail_address());
            if (!data.getCarType().equals("")) {
                mHolder.tvCarType.setText("需" + data.getCarType());
                mHolder.tvCarType.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvCarType.setVisibility(View.GONE);
            }
            if (!data.getLiCheng().equals("") && !data.getLiCheng().equals("0")) {
                mHolder.tvDistance.setText("里程" + data.getLiCheng() + "公里");
                mHolder.tvDistance.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvDistance.setVisibility(View.GONE);
            }
            if (!data.getSfJia().equals("0") && !data.getSfJia().equals("")) {
                mHolder.tvAboutCharge.setText("运费约" + data.getSfJia() + "元");
                mHolder.tvAboutCharge.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvAboutCharge.setVisibility(View.GONE);
            }
            mHolder.tvGoodsType.setText(data.getGoods_name());
            if (!data.getTiji().equals("") && !data.getTiji().equals("0")) {
                mHolder.tvGoodVolume.setText(data.getTiji() + "立方米");
                mHolder.tvGoodVolume.setVisibility(View.VISIBLE);
            } else {
                mHolder.tvGoodVolume.setVisibility(View.GONE);
            }
            mHolder.tvRemarks.setText(data.getFuWuType());
            // An empty or zero weight clears the weight text. Otherwise the text is built from the
            // raw value and the unit code below.
            if (REUtils.isZeroData(data.getZaizhong()) || REUtils.isEmptyData(data.getZaizhong())) {
                mHolder.tvGoodWeight.setText("");
                mHolder.tvGoodsWeightUnit.setText("");
            } else {
                String weightText = "";
                // Only unit codes "0"/"公斤" or "1"/"吨" produce text. Any other unit leaves weightText empty.
                // Doubles print with a decimal, so "2" in tons shows "2.0吨".
                if (! data.getZaizhong().equals("") && ! data.getZaizhong().equals("0") && data.getHuounit() != null) {
                    if ("0".equals(data.getHuounit()) || "公斤".equals(data.getHuounit())) {
                        weightText = Double.valueOf(data.getZaizhong()).doubleValue() + "公斤";
                    }
                    if ("1".equals(data.getHuounit()) || "吨".equals(data.getHuounit())) {
                        weightText = Double.valueOf(data.getZaizhong()) + "吨";
                    }
                    mHolder.tvGoodWeight.setText(weightText);
                } else {
                    mHolder.tvGoodWeight.setText("");
                }
            }
            if (!TextUtils.isEmpty(data.getData_time())) {
                String time = changeDataType(data.getData_time());
                mHolder.tvTimes.setText(time);
            } else {
                mHolder.tvTimes.setText("");
            }
            // The ivTo arrow is hidden in the same-city layout and shown in the regular one.
            mHolder.ivTo.setVisibility(View.GONE);
            mHolder.llNomal.setVisibility(View.GONE);
            mHolder.llLocalCar.setVisibility(View.VISIBLE);
            mHolder.tv.setVisibility((View.VISIBLE));
        } else {
            mHolder.tv.setVisibility((View.GONE));
            mHolder.llNomal.setVisibility(View.VISIBLE);
            mHolder.llLocalCar.setVisibility(View.GONE);
            mHolder.ivTo.setVisibility(View.VISIBLE);
            //设置运费
            String hfr = data.getHuo_freight_rates();
            // A rate of "300" shows as 300元. An empty or zero rate, or the text 面议, shows 面议.
            if (!REUtils.isEmptyData(hfr) && !REUtils.isZeroData(hfr) && !hfr.equals("面议")) {
                mHolder.tvCharge.setText(new StringBuilder(data.getHuo_freight_rates()).append("元"));
            } else {
                mHolder.tvCharge.setText("面议");
            }
            //设置货物名称
            if (! TextUtils.isEmpty(data.getGoods_name())) {
                mHolder.tvGoodsName.setText(data.getGoods_name());
            } else {
                mHolder.tvGoodsName.setText("");
            }
            //设置载重
            if (REUtils.isZeroData(data.getZaizhong()) || REUtils.isEmptyData(data.getZaizhong())) {
                mHolder.tvGoodsWeight.setText("");
                mHolder.tvGoodsWeightUnit.setText("");
            } else {
                // The raw weight is shown first. For ton units it is then replaced with the output
                // of REUtils.subZeroAndDot, while kilogram units keep the raw text.
                mHolder.tvGoodsWeight.setText(data.getZaizhong());
                if (! TextUtils.isEmpty(data.getHuounit())) {
                    if ("0".equals(data.getHuounit()) || "公斤".equals(data.getHuounit())) {
                        mHolder.tvGoodsWeightUnit.setText("公斤");
                    }
                    if ("1".equals(data.getHuounit()) || "吨".equals(data.getHuounit())) {
                        mHolder.tvGoodsWeightUnit.setText("吨");
                        mHolder.tvGoodsWeight.setText(REUtils.subZeroAndDot(data.getZaizhong()));
                    }
                } else {
                    mHolder.tvGoodsWeightUnit.setText("");
                }
            }
            //设置货单时间
            if (! TextUtils.isEmpty(data.getData_time())) {
                // changeDataType turns dashes into slashes, and a time with no dash is shown as
                // empty.
                String time = changeDataType(data.getData_time());
                mHolder.tvHuoDanTime.setText(time);
            } else {
                mHolder.tvHuoDanTime.setText("");
            }
            //设置用户名
            if (! TextUtils.isEmpty(data.getCompany_name())) {
                mHolder.tvUserName.setText(data.getCompany_name());
            } else {
                mHolder.tvUserName.setText("");
            }
            //设置体积
            if (REUtils.isEmptyData(data.getTiji()) || REUtils.isZeroData(data.getTiji())) {
                mHolder.tvGoodsBulk.setText("");
            } else {
                mHolder.tvGoodsBulk.setText(data.getTiji() + "立方米");
            }

            //设置发货地
            if (! TextUtils.isEmpty(data.getFrom_sheng())) {
                String from = AreaUtils.formatAreaInfo(data.getFrom_sheng() + "  " + data.getFrom_shi());
                mHolder.tvFrom.setText(from);
            } else {
                mHolder.tvFrom.setText("");
            }
            //设置到达地
            if (! TextUtils.isEmpty(data.getTo_sheng())) {
                // The destination adds the county to the province and city, with two spaces
                // between parts, before AreaUtils.formatAreaInfo. The origin uses only province
                // and city.
                String to = AreaUtils.formatAreaInfo(data.getTo_sheng() + "  " + data.getTo_shi() + "  " + data.getTo_xian());
                mHolder.tvTo.setText(to);
            } else {
                mHolder.tvTo.setText("");
            }
            //设置说明
            if (! TextUtils.isEmpty(data.getShuo_ming())) {
                mHolder.tvRemark.setText(data.getShuo_ming());
            } else {
                mHolder.tvRemark.setText("");
            }
        }
        mHolder.llGoodsOrderContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCheckClickListener != null) {
                    // getLayoutPosition is read at tap time, so the listener gets the row's
                    // current place rather than the position captured when the row was bound.
                    onCheckClickListener.onClick(mHolder.getLayoutPosition(), data, mHolder);
                }

            }
        });

        mHolder.llGoodsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verified users reach the listener. Others see the tips dialog, whose confirm
                // button opens CompletepersonalInfo and dismisses the dialog.
                if (userState) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(mHolder.getLayoutPosition(), data, mHolder);
                    }
                } else {
                    dialog.show();
                    dialog.setBtnText("认证通过后，即可联系货主", "立即完善");
                    dialog.setOnSureListener(new InfoTipsDialog.onSureListener() {
                        @Override
                        public void onSureListener() {
                            context.startActivity(new Intent().setClass(context, CompletepersonalInfo.class));
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        mHolder.fl_iv_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same gate as the item tap, so the check frame and the whole item
                // respond the same way.
                if (userState) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onClick(mHolder.getLayoutPosition(), data, mHolder);
                    }
                } else {
                    dialog.show();
                    dialog.setBtnText("认证通过后，即可联系货主", "立即完善");
                    dialog.setOnSureListener(new InfoTipsDialog.onSureListener() {
                        @Override
                        public void onSureListener() {
                            context.startActivity(new Intent().setClass(context, CompletepersonalInfo.class));
                            dialog.dismiss();
                        }
                    });
                }
            }
        });
        // Runs after the layout is chosen and decides which of the three status icons is visible.
        ShowOrderState(pagePosition, mHolder, data);
    }

    /**
     * Joins the dash-separated pieces with slashes, so "a-b-c" gives "a/b/c". Java's split drops
     * trailing empty pieces, so "a-b-" gives "a/b", but a leading dash keeps an empty first piece,
     * so "-a" gives "/a". Input without a dash returns an empty string.
     */
    private String changeDataType(String data) {
        StringBuilder newData = new StringBuilder("");
        if (data.contains("-")) {
            String[] s = data.split("-");

            for (int i = 0; i < s.length; i++) {
                newData.append(s[i]);
                if (i != s.length - 1) {
                    newData.append("/");
                }
            }
        } else {
            return "";
        }
        return newData.toString();
    }

    /**
     * 根据页面位置和订单状态显示对应的图标
     */
    private void ShowOrderState(int position, GoodsOrderPageHolder mHolder, GoodsSource data) {
        // A missing, empty or "null" order state returns before any icon is touched, leaving the
        // icons as they were.
        if (data.getDdState() == null || data.getDdState().equals("null") || "".equals(data.getDdState())) {
            return;
        }
        // On page 0, states -1 and 0 show the grab-able icon and 1 shows the check icon. States 2
        // and 3 show the check icon only when the carrier id equals the current user's id, and the
        // unable icon otherwise. Page 1 always shows the check icon. On page 3, states -1, 0 and 1
        // show the check icon, and 2, 3 and -2 show the unable icon. Pages 2 and 4, any other page
        // and any unlisted state change nothing.
        switch (position) {
            case 0:
                switch (data.getDdState()) {
                    case "-1":
                    case "0":
                        showGrabAble(mHolder);
                        break;
                    case "1":
                        showOrderCheck(mHolder);
                        break;
                    case "2":
                    case "3":
                        // 承运人是当前用户时可查看订单
                        if (data.getChengyunren_custid() == WTUserManager.INSTANCE.getCurrentUser().getUserId()) {
                            showOrderCheck(mHolder);
                        } else {
                            showGrabUnable(mHolder);
                        }
                        break;
                }
                break;
            case 1:
                showOrderCheck(mHolder);
                break;
            case 2:
                break;
            case 3:
                switch (data.getDdState()) {
                    case "-1":
                    case "0":
                    case "1":
                        showOrderCheck(mHolder);
                        break;
                    case "2":
                    case "3":
                    case "-2":
                        showGrabUnable(mHolder);
                        break;
                }
                break;
            case 4:
                break;
            default:
                break;
        }
    }



    /**
     * Each of the three show helpers makes one of ivGrabUnable, ivGrabAble and ivOrderCheck
     * visible and sets the other two to GONE. A view is only touched when its visibility differs
     * from the target.
     */
    private void showGrabUnable(GoodsOrderPageHolder mHolder) {
        if (mHolder.ivGrabUnable.getVisibility() != View.VISIBLE) {
            mHolder.ivGrabUnable.setVisibility(View.VISIBLE);
        }
        if (mHolder.ivGrabAble.getVisibility() != View.GONE) {
            mHolder.ivGrabAble.setVisibility(View.GONE);
        }
        if (mHolder.ivOrderCheck.getVisibility() != View.GONE) {
            mHolder.ivOrderCheck.setVisibility(View.GONE);

        }
    }

    /**
     * Leaves only the grab-able icon showing.
     */
    private void showGrabAble(GoodsOrderPageHolder mHolder) {
        if (mHolder.ivGrabUnable.getVisibility() != View.GONE) {
            mHolder.ivGrabUnable.setVisibility(View.GONE);
        }
        if (mHolder.ivGrabAble.getVisibility() != View.VISIBLE) {
            mHolder.ivGrabAble.setVisibility(View.VISIBLE);
        }
        if (mHolder.ivOrderCheck.getVisibility() != View.GONE) {
            mHolder.ivOrderCheck.setVisibility(View.GONE);
        }

    }

    /**
     * Leaves only the check icon showing.
     */
    private void showOrderCheck(GoodsOrderPageHolder mHolder) {
        if (mHolder.ivGrabUnable.getVisibility() != View.GONE) {
            mHolder.ivGrabUnable.setVisibility(View.GONE);
        }
        if (mHolder.ivGrabAble.getVisibility() != View.GONE) {
            mHolder.ivGrabAble.setVisibility(View.GONE);
        }
        if (mHolder.ivOrderCheck.getVisibility() != View.VISIBLE) {
            mHolder.ivOrderCheck.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, so the caller's edits to that list are
        // reflected after a notify call.
        return dataList.size();
    }

    /**
     * Has the same signature as OnItemClickListener, but both listener setters in this class take
     * OnItemClickListener.
     */
    public interface OnCheckClickListener {
        void onClick(int position, GoodsSource data, RecyclerView.ViewHolder holder);
    }

    public interface OnItemClickListener {
        void onClick(int position, GoodsSource data, RecyclerView.ViewHolder holder);
    }

    /**
     * A plain view cache filled once in onCreateViewHolder. Its package-private fields are
     * assigned directly, not through the constructor.
     */
    static class GoodsOrderPageHolder extends RecyclerView.ViewHolder {
        ImageView ivOrderCheck;
        TextView tvCharge;
        TextView tvUserName;
        TextView tvHuoDanTime;
        TextView tvGoodsName;
        TextView tvGoodsWeight;
        TextView tvFrom;
        TextView tvTo;
        TextView tvGoodsBulk;
        TextView tvGoodsWeightUnit;
        LinearLayout llGoodsOrderContent;
        ImageView ivGrabUnable;
        ImageView ivGrabAble;
        TextView tvRemark;
        FrameLayout fl_iv_check;
        LinearLayout llGoodsItem;

        LinearLayout llNomal;
        LinearLayout llLocalCar;
        ImageView ivTo;

        TextView tvFromDetail;
        TextView tvToDetail;
        TextView tvCarType;
        TextView tvDistance;
        TextView tvAboutCharge;
        TextView tvGoodsType;
        TextView tvGoodWeight;
        TextView tvGoodVolume;
        TextView tvRemarks;

        TextView tvTimes;
        TextView tv;

        public GoodsOrderPageHolder(View itemView) {
            super(itemView);
        }
    }



}

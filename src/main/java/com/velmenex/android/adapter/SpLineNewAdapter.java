/*
 * Renders line search results as company cards in a RecyclerView, with an optional footer row at
 * the end. setList replaces the backing list. showAll appends an empty SeachLineResponse and sets
 * toBottom, which makes getItemViewType report type 1 for the last position, so onCreateViewHolder
 * inflates the load-all layout there; hideAll removes that element again. onBindViewHolder fills
 * only MyHolder rows: it builds the rate text, badge styling, visibility and margins, and routes
 * row and phone taps to the onClickListener registered through setOnClickListener. setMyId
 * supplies the id compared against each company's CustID to flag the user's own lines.
 */
package com.velmenex.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velmenex.android.R;
import com.velmenex.android.bean.SeachLineResponse;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.Tools;

import java.util.ArrayList;
import java.util.List;

public class SpLineNewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * setList stores the caller's list by reference, so the element showAll adds and hideAll
     * removes also appears in and disappears from that caller-held list.
     */
    private List<SeachLineResponse> lineResponses = new ArrayList<>();
    private Context mContext;
    private onClickListener onClickListener;
    /**
     * Set only by setMyId and compared with companyDTO.getCustID() during binding; it stays 0
     * until setMyId is called.
     */
    private int userId;
    /**
     * True while the placeholder appended by showAll is meant to be the last element;
     * getItemViewType and hideAll both depend on it.
     */
    private boolean toBottom = false;

    public SpLineNewAdapter(Context context) {
        mContext = context;
    }

    /**
     * The flag is reset without inspecting the new list, so a footer appears only after a later
     * showAll call.
     */
    public void setList(List<SeachLineResponse> list) {
        lineResponses = list;
        toBottom = false;
        notifyDataSetChanged();
    }

    /**
     * The toBottom check stops repeated calls from adding a second placeholder.
     */
    public void showAll() {
        if (!toBottom) {
            lineResponses.add(new SeachLineResponse());
        }
        toBottom = true;
        notifyDataSetChanged();

    }

    /**
     * The last element is removed only when toBottom is set and that element's company is null,
     * which is how the placeholder is recognised; the flag is then cleared either way.
     */
    public void hideAll() {
        if (toBottom) {
            if (lineResponses.get(lineResponses.size() - 1).getCompany() == null) {
                lineResponses.remove(lineResponses.size() - 1);
            }
        }
        toBottom = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: after showAll on four results, size is 5, so position 4 returns 1 (the footer)
        // and positions 0 to 3 return 0.
        if (toBottom && position == lineResponses.size() - 1) {
            return 1;
        }
        return 0;
    }

    public List<SeachLineResponse> getLineResponses() {
        return lineResponses;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 gets the card layout and MyHolder; any other type gets the load-all layout and
        // BottomHolder, which binds no data.
        if (i == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_speline_list_new, viewGroup, false);
            return new MyHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_load_all, viewGroup, false);
            return new BottomHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // BottomHolder rows skip all binding, because the footer shows static content only.
        if (viewHolder instanceof MyHolder) {
            final MyHolder myHolder = (MyHolder) viewHolder;
            final SeachLineResponse seachLineResponse = lineResponses.get(i);
            // the placeholder row added by showAll() has no line id
            if (seachLineResponse.getLineID() != 0) {
                final SeachLineResponse.CompanyDTO companyDTO = seachLineResponse.getCompany();
                // head and name stay empty when there is no company, so the name view is cleared
                // instead of keeping a recycled row's text.
                String head = "";
                String name = "";
                if (seachLineResponse.getCompany() != null) {
                    head = seachLineResponse.getCompany().getCompanyPic();
                    name = seachLineResponse.getCompany().getCompanyName();
                }
                myHolder.tvComName.setText(TextUtilWT.isEmpty(name) ? "" : name);
                // Both branches set the avatar frame and VIP block visibility, so a recycled
                // holder never keeps the previous row's VIP state.
                if (null != companyDTO && seachLineResponse.getCompany().isIsVip()) {
                    myHolder.fl_head.setVisibility(View.VISIBLE);
                    myHolder.ll_vip.setVisibility(View.VISIBLE);
                    if (!TextUtilWT.isEmpty(head)) {
                        Glide.with(mContext).load(head).placeholder(R.drawable.icon_line_head).error(R.drawable.icon_line_head).into(myHolder.imgHead);
                    } else {
                        Glide.with(mContext).load(R.drawable.icon_line_head).into(myHolder.imgHead);
                    }
                } else {
                    myHolder.fl_head.setVisibility(View.GONE);
                    myHolder.ll_vip.setVisibility(View.GONE);
                }
                // The own-line marker shows when userId equals the company's CustID; before
                // setMyId is called, it matches companies whose CustID is 0.
                myHolder.img_my_line.setVisibility(null != companyDTO && userId == companyDTO.getCustID() ? View.VISIBLE : View.GONE);
                String userType = TextUtilWT.getStringEmpty(seachLineResponse.getBadges());
                // The badge string picks the name colour and type icon. The first and third cases
                // share the same icon but use different name colours, and any unmatched badge
                // hides the icon and uses the default colour.
                switch (userType) {
                    case "\u7cbe\u54c1": {
                        myHolder.tvComName.setTextColor(Color.parseColor("#FF8400"));
                        myHolder.imgType.setVisibility(View.VISIBLE);
                        myHolder.imgType.setImageResource(R.mipmap.list_icon_high_quality);
                        break;
                    }
                    case "\u63a8\u8350": {
                        myHolder.tvComName.setTextColor(Color.parseColor("#333848"));
                        myHolder.imgType.setVisibility(View.VISIBLE);
                        myHolder.imgType.setImageResource(R.mipmap.list_icon_recommend);
                        break;
                    }
                    case "\u7f6e\u9876": {

                        myHolder.tvComName.setTextColor(Color.parseColor("#333848"));
                        myHolder.imgType.setVisibility(View.VISIBLE);
                        myHolder.imgType.setImageResource(R.mipmap.list_icon_high_quality);
                        break;
                    }
                    default: {
                        myHolder.tvComName.setTextColor(Color.parseColor("#333848"));
                        myHolder.imgType.setVisibility(View.GONE);
                        break;
                    }
                }
                String companyTypeStr = seachLineResponse.getCompany() != null ? TextUtilsWT.getStringEmpty(seachLineResponse.getCompany().getCustKind()) : "";
                // One specific CustKind value is swapped for a fixed label; every other kind, or
                // an empty string when there is no company, is shown as is.
                String companyTypeStrTo = null != companyDTO && "\u914d\u8d27\u4fe1\u606f\u90e8".equals(seachLineResponse.getCompany().getCustKind()) ? "\u6574\u8f66\u914d\u8d27" : companyTypeStr;
                myHolder.tvComType.setText(companyTypeStrTo);
                // tvIsVip is written only for VIP companies; for the others, the VIP block holding
                // it was hidden above.
                if (null != companyDTO && companyDTO.isIsVip()) {
                    myHolder.tvIsVip.setText(companyDTO.getVipYear() + "\u5e74");
                }
                // Super-VIP companies get a distinct phone icon; all other rows, including those
                // with no company, get the list phone icon.
                if (null != companyDTO && seachLineResponse.getCompany().isSuperVip()) {
                    myHolder.imgPhone.setImageResource(R.drawable.icon_line_supervip_phone);
                } else {
                    myHolder.imgPhone.setImageResource(R.mipmap.list_icon_tel);
                }

                // 重货
                String heavyGoodsRate = seachLineResponse.getFreightRate().getHeavyGoodsRate() + "";//重货运价
                String heavyGoodsUnit = seachLineResponse.getFreightRate().getHeavyGoodsUnit();//重货运价单位
                boolean isEmptyHeavyGoodsRate = TextUtilWT.isEmpty(heavyGoodsRate);
                // 轻货
                String lightGoodsRate = seachLineResponse.getFreightRate().getLightGoodsRate() + "";//轻货运价
                String lightGoodsUnit = seachLineResponse.getFreightRate().getLightGoodsUnit();//轻货运价单位
                boolean isEmptyLightGoodsRate = TextUtilWT.isEmpty(lightGoodsRate);
                // 时效
                String time = seachLineResponse.getFreightRate().getTime();//时效
                boolean isEmptyTime = TextUtilWT.isEmpty(time);

                final String str;
                String yunjia = "";
                if (!isEmptyHeavyGoodsRate) {
                    // A trailing run of zeros after the dot is stripped, so "12.0" or "12.00"
                    // becomes "12", while "12.50" is kept; a fixed suffix, "/" and the unit
                    // follow.
                    yunjia = heavyGoodsRate.replaceAll("\\.0+$", "") + "\u5143/" + heavyGoodsUnit;
                }
                if (!isEmptyLightGoodsRate) {
                    // The light rate is appended after two spaces, so when the heavy rate is empty
                    // yunjia begins with two spaces.
                    yunjia = yunjia + "  " + lightGoodsRate.replaceAll("\\.0+$", "") + "\u5143/" + lightGoodsUnit;
                }
                if (isEmptyHeavyGoodsRate && isEmptyLightGoodsRate) {
                    // With neither rate present, a fixed fallback text replaces the whole rate
                    // string.
                    yunjia = "\u9762\u8bae";

                }
                // A non-empty time appends a label, the time and a unit. The unit is a fixed
                // default when getTimeUnit() is empty; otherwise it is the unit with every
                // occurrence of one specific character removed.
                str = !isEmptyTime ? yunjia + "  \u65f6\u6548:" + time + (TextUtils.isEmpty(seachLineResponse.getFreightRate().getTimeUnit()) ? "\u5929" : seachLineResponse.getFreightRate().getTimeUnit().replace("\u591a", "")) : yunjia;
                // This listener is attached on every bind, in both login branches below, so a tap
                // on the rate text always opens the login screen.
                myHolder.tvYunJia.setOnClickListener(v -> ActivityUtils.gotoLoginActivity(mContext));
                // When noUserLogin() is true, the rate text becomes a fixed prompt and both truck
                // rows are hidden. Otherwise the truck rows show only when getOchechang() > 0.
                if (ActivityUtils.noUserLogin()) {
                    myHolder.tvYunJia.setText("\u767b\u5f55\u540e\u53ef\u67e5\u770b\u8fd0\u4ef7");
                    myHolder.tvYunJia.setTextColor(mContext.getResources().getColor(R.color.home_33848));
                    myHolder.ll_zhengche.setVisibility(View.GONE);
                    myHolder.tv_pinche.setVisibility(View.GONE);
                } else {
                    // When str contains the fallback text, one of two fixed texts replaces it,
                    // chosen by whether getOchechang() is positive; otherwise str is shown
                    // unchanged.
                    myHolder.tvYunJia.setText(!TextUtils.isEmpty(str) && str.contains("\u9762\u8bae") ? (seachLineResponse.getFreightRate().getOchechang() > 0 ? "\u9762\u8bae" : "\u8fd0\u4ef7\uff1a\u9762\u8bae") : str);
                    myHolder.ll_zhengche.setVisibility(seachLineResponse.getFreightRate().getOchechang() > 0 ? View.VISIBLE : View.GONE);
                    myHolder.tv_pinche.setVisibility(seachLineResponse.getFreightRate().getOchechang() > 0 ? View.VISIBLE : View.GONE);
                }
                // With no company, tvAddress and tv_diqu text are cleared. tv_diqu visibility is
                // still reset below.
                if (null != companyDTO) {
                    myHolder.tvAddress.setText(seachLineResponse.getCompany().getAddress());
                    myHolder.tv_diqu.setText(seachLineResponse.getAreatag());
                } else {
                    myHolder.tvAddress.setText("");
                    myHolder.tv_diqu.setText("");
                }
                // The truck row text is set even when the rows are hidden, using the Tools helpers
                // on getOchechang() and getOzhengcheprice().
                myHolder.tv_zhengche.setText(Tools.replaceLingTwo(seachLineResponse.getFreightRate().getOchechang()) + "\u7c73 " + Tools.replaceXiaoShu(seachLineResponse.getFreightRate().getOzhengcheprice()) + "\u5143/\u8d9f");
                // A positive getAdd_chechangnum() yields a text containing that count; zero or
                // less yields a fixed text.
                myHolder.tv_ccnum.setText(seachLineResponse.getFreightRate().getAdd_chechangnum() > 0 ? "\u5171" + seachLineResponse.getFreightRate().getAdd_chechangnum() + "\u4e2a\u8f66\u957f>" : "\u67e5\u770b\u66f4\u591a>");
                if (!TextUtils.isEmpty(seachLineResponse.getAreatag())) {
                    myHolder.tv_diqu.setVisibility(View.VISIBLE);
                } else {
                    myHolder.tv_diqu.setVisibility(View.GONE);
                }
                // The listeners capture this bind's final locals, so rebinding replaces them. Rows
                // without a company ignore taps, and setOnClickListener must have been called
                // before any tap reaches onClickListener.
                myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != companyDTO) {
                            // Every id and coordinate is passed as a string built by
                            // concatenation; px is converted with String.valueOf.
                            onClickListener.onClick(seachLineResponse.getLineID() + "", seachLineResponse.getCompany().getCustID() + "", seachLineResponse.getCompany().getCustKind() + "", seachLineResponse.getCompany().getLat() + "", seachLineResponse.getCompany().getLng() + "", seachLineResponse.getBadges(), String.valueOf(seachLineResponse.getPx()), seachLineResponse.isClickCutPayment());
                        }
                    }
                });
                myHolder.imgPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != companyDTO) {
                            // The cellphone number is used when non-empty, otherwise the telephone
                            // number; a row without a company shows a toast instead.
                            onClickListener.callPhone(TextUtils.isEmpty(seachLineResponse.getCompany().getCellphoneNum()) ? seachLineResponse.getCompany().getTelephoneNum() : seachLineResponse.getCompany().getCellphoneNum(), seachLineResponse.getCompany().getCustID() + "", seachLineResponse.getLineID() + "", seachLineResponse.getCompany().getCustKind(), seachLineResponse.getBadges(), String.valueOf(seachLineResponse.getPx()), seachLineResponse.isClickCutPayment());
                        } else {
                            ToastUtils.showToast("\u6682\u65e0\u8054\u7cfb\u65b9\u5f0f");
                        }
                    }
                });
                // pincheFlag is true exactly when the truck rows were made visible above (logged
                // in and getOchechang() > 0). In that case the four views below get tighter top
                // margins: 3, 2, 3 and 3 dp instead of 7.5, 5, 7.5 and 7.5 dp.
                boolean pincheFlag = !ActivityUtils.noUserLogin() && (seachLineResponse.getFreightRate().getOchechang() > 0);
                // These casts require each view's parent in item_speline_list_new to be a
                // LinearLayout.
                LinearLayout.LayoutParams ll_pinche_params = (LinearLayout.LayoutParams) myHolder.ll_pinche.getLayoutParams();
                ll_pinche_params.topMargin = pincheFlag ? DensityUtil.dp2px(3) : DensityUtil.dp2px(7.5f);
                myHolder.ll_pinche.setLayoutParams(ll_pinche_params);

                LinearLayout.LayoutParams ll_zhengche_params = (LinearLayout.LayoutParams) myHolder.ll_zhengche.getLayoutParams();
                ll_zhengche_params.topMargin = pincheFlag ? DensityUtil.dp2px(2) : DensityUtil.dp2px(5);
                myHolder.ll_zhengche.setLayoutParams(ll_zhengche_params);


                LinearLayout.LayoutParams ll_address_params = (LinearLayout.LayoutParams) myHolder.tvAddress.getLayoutParams();
                ll_address_params.topMargin = pincheFlag ? DensityUtil.dp2px(3) : DensityUtil.dp2px(7.5f);
                myHolder.tvAddress.setLayoutParams(ll_address_params);

                LinearLayout.LayoutParams ll_vip_layoutParams = (LinearLayout.LayoutParams) myHolder.ll_vip.getLayoutParams();
                ll_vip_layoutParams.topMargin = !pincheFlag ? DensityUtil.dp2px(7.5f) : DensityUtil.dp2px(3);
                myHolder.ll_vip.setLayoutParams(ll_vip_layoutParams);

                ViewGroup.LayoutParams params = myHolder.imgHead.getLayoutParams();
                // The avatar height is the smaller of ll_msg's height minus 1 dp and 80 dp. For
                // example, if getViewHeight returns 150 px, dp2px(1) is 2 and dp2px(80) is 160,
                // the height becomes min(148, 160) = 148 px.
                int viewHeight = DensityUtil.getViewHeight(myHolder.ll_msg);
                int dp2px = DensityUtil.dp2px(80);
                params.height = Math.min(viewHeight - DensityUtil.dp2px(1), dp2px);
                myHolder.imgHead.setLayoutParams(params);
            }
        }
    }

    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of failing.
        if (null != lineResponses) {
            return lineResponses.size();
        } else {
            return 0;
        }

    }

    /**
     * Callback for taps on a company card or its phone icon; both methods receive the badge, px as
     * a string and the clickCutPayment flag of the tapped row.
     */
    public interface onClickListener {
        void callPhone(String phone, String id, String lineId, String kind, String badges, String px, boolean clickCutPayment);

        void onClick(String lineID, String custID, String custKind, String lat, String lng, String badges, String px, boolean clickCutPayment);
    }

    /**
     * Holder for the load-all footer; it keeps no view references because nothing is bound into
     * it.
     */
    static class BottomHolder extends RecyclerView.ViewHolder {

        public BottomHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up every card view once per inflated item so binding does no repeated findViewById
     * calls.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        private TextView tvComName;
        private TextView tvComType;
        private TextView tvYunJia;
        private TextView tvAddress;
        private TextView tvIsVip;
        private ImageView imgHead;
        private ImageView imgType;
        private ImageView imgPhone;
        private TextView tv_pinche;
        private TextView tv_zhengche;
        private TextView img_my_line;
        private TextView tv_ccnum;
        private LinearLayout ll_pinche;
        private LinearLayout ll_zhengche;
        private LinearLayout ll_vip;
        private LinearLayout ll_msg;
        private FrameLayout fl_head;
        private TextView tv_diqu;

        public MyHolder(View itemView) {
            super(itemView);
            fl_head = itemView.findViewById(R.id.fl_head);
            tv_diqu = itemView.findViewById(R.id.tv_diqu);
            ll_vip = itemView.findViewById(R.id.ll_vip);
            ll_msg = itemView.findViewById(R.id.ll_msg);
            ll_zhengche = itemView.findViewById(R.id.ll_zhengche);
            ll_pinche = itemView.findViewById(R.id.ll_pinche);
            imgType = itemView.findViewById(R.id.img_line_type);
            imgHead = itemView.findViewById(R.id.img_head);
            imgPhone = itemView.findViewById(R.id.img_phone);
            img_my_line = itemView.findViewById(R.id.img_my_line);
            tvComName = itemView.findViewById(R.id.tv_com_name);
            tvComType = itemView.findViewById(R.id.tv_com_type);
            tvIsVip = itemView.findViewById(R.id.tv_isvip);
            tvYunJia = itemView.findViewById(R.id.tv_yunjia);
            tvAddress = itemView.findViewById(R.id.tv_address);
            tv_pinche = itemView.findViewById(R.id.tv_pinche);
            tv_zhengche = itemView.findViewById(R.id.tv_zhengche);
            tv_ccnum = itemView.findViewById(R.id.tv_ccnum);
        }
    }

    /**
     * Must be called before rows are bound for the own-line marker to reflect the current user.
     */
    public void setMyId(int id) {
        userId = id;
    }
}

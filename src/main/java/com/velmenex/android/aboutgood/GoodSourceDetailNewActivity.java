/*
 * Shows one goods-source listing to a carrier and lets them call the publisher, take or cancel the
 * order, bookmark it, file a complaint or open a route map. onCreate binds the views, then
 * initData reads the listing and the permission extras from the launching Intent and fills the
 * screen, then postScanInfo reports the view to the server. mGoodsSource is the shared state: the
 * click handlers, the EventBus handler and the network callbacks all read or change it, and
 * flushJieDanButton redraws the order button and freight rows from it. The order button's text
 * doubles as state, because the call and dial paths check whether it reads the cancel-order label.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmenex.android.GetUserLocation;
import com.google.gson.Gson;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutmine.BaseMeActivity;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.ui.ComplaintActivity;
import com.velmenex.android.ui.SearchBlacklistActivity;
import com.velmenex.android.ui.SearchMileageActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 货源详情
 */
public class GoodSourceDetailNewActivity extends BaseMeActivity {

    /**
     * Read from the "showPhone" extra and false when absent; when false, calling and taking an
     * order open the prompt built from strState and strMsg instead of dialling.
     */
    private boolean showPhone;//是否显示号码
    /**
     * Compared with "1" in showDialog to pick the profile-completion prompt; any other value, null
     * included, gives the membership prompt.
     */
    private String strState;//提示状态
    private String strMsg;//提示信息

    /**
     * Time in milliseconds of the last call record sent by callRecord; starting at 0 lets the
     * first call through.
     */
    private long firstTime = 0;
    /**
     * Null until initData runs, also null when no usable extra was passed, and set back to null
     * after a successful cancellation.
     */
    private GoodsNewSource.ListDTO mGoodsSource;

    private View v_from_space;
    private View v_to_space;

    private TextView tv_jiedan;//立即接单、取消订单
    private ImageView img_collect;//收藏
    private LinearLayout ll_info_che;
    private LinearLayout ll_info_time;
    private LinearLayout ll_qw_yf;//期望运费
    private LinearLayout ll_yf;//运费
    private LinearLayout ll_distance1;//距您当前位置距离
    private LinearLayout ll_distance2;//距您当前位置距离
    private FrameLayout fl_tips;

    private RoutePlanSearch disStart, disAll;


    private RoundedImageView iv_head;//头像
    private ImageView iv_cjhy;//成交会员
    private TextView tv_send_time;//信息提供时间
    private TextView tv_from;//提货
    private TextView tv_from_detail;
    private TextView tv_to;
    private TextView tv_to_detail;
    private TextView tv_look_line;//查看路线
    private TextView tv_go_start;//距您当前位置
    private TextView tv_look_map;//查看地图
    private WebView web;//公司认证信息
    private TextView tv_fa_name;//发布人
    private TextView tv_info_msg;//货物、重量、体积、包装、数量
    private TextView tv_info_che;//车型
    private TextView tv_info_time;//装货时间
    private TextView tv_info_qw_yf;//期望运费
    private TextView tv_info_yf;//运费
    private TextView tv_info_remark;//备注


    /**
     * Only two event strings are acted on and any other string is ignored. On success the order is
     * marked taken by the current user, so flushJieDanButton picks its cancel branch. On failure
     * only the state becomes 1 and the carrier id is kept. That gives the cancel branch only if
     * the stored carrier is already this user. Otherwise the hidden-button branch runs, because
     * the take-order branch needs state 0.
     */
    @Subscribe
    public void event(String item) {
        if ("EVENT_FLAG_FLUSH_GOODS_ORDER_SUCCESS".equals(item)) {
            if (mGoodsSource != null) {
                mGoodsSource.setOrderState(1);
                mGoodsSource.setCyCustId(WTUserManager.INSTANCE.getCurrentUser().getUserId());
                flushJieDanButton();
            }
        } else if ("EVENT_FLAG_FLUSH_GOODS_ORDER_FAIL".equals(item)) {
            if (mGoodsSource != null) {
                mGoodsSource.setOrderState(1);
                flushJieDanButton();
            }
        }
    }


    /**
     * Unregisters so the bus no longer holds this finished activity or delivers events to its dead
     * views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Registration comes first so order events are received while the screen is set up. init must
     * run before initData, which writes into the views it finds. postScanInfo comes last because
     * it needs the listing initData loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_good_source_detail_new);
        init();
        initClick();
        initData();
        postScanInfo();
    }

    /**
     * Records a browse of the listing and does nothing when there is no listing or the viewer's id
     * equals the publisher's cust_id. A successful reply is ignored, and errors only show a toast.
     */
    private void postScanInfo() {
        if (mGoodsSource == null || WTUserManager.INSTANCE.getCurrentUser().getUserId() == Integer.parseInt(mGoodsSource.getCust_id())) {
            return;
        }
        String resourceID = mGoodsSource.getGoodsId();
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("type", "AddBrowseRecord");//方法类型
        hashMap.put("huo_cust_id", mGoodsSource.getCust_id());//商家id
        hashMap.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));//用户id
        hashMap.put("UserType", "1");
        hashMap.put("huo_id", StringUtils.StringDeal("" + resourceID));//货源Id
        HttpRequest.instance().sendPost("https://android.cargoapp.example/AddData.ashx", hashMap, this, new StringCallBack() {
            @Override
            public void onResponse(String response) {
            }

            @Override
            public void onError(int errorRet, final String errorMsg) {
                ToastUtils.showMainToast(errorMsg);
            }

            @Override
            public void onNetError(Exception ex) {
                ToastUtils.showMainToast("网络暂时不可用");
            }
        });
    }

    private void initData() {
        // The three extras steer the call and order buttons in onClick; a missing strState or
        // strMsg is null.
        showPhone = getIntent().getBooleanExtra("showPhone", false);
        strState = getIntent().getStringExtra("strState");
        strMsg = getIntent().getStringExtra("strMsg");
        // The older lists hand the goods on as its JSON text, ActivityUtils as the object.
        Object goodSource = getIntent().getSerializableExtra("good_source");
        // Any other extra type, or a missing one, fails the cast or yields null, and a null
        // listing leaves every view at its layout default.
        mGoodsSource = goodSource instanceof String ? new Gson().fromJson((String) goodSource, GoodsNewSource.ListDTO.class)
                : (GoodsNewSource.ListDTO) goodSource;
        if (mGoodsSource == null) {
            return;
        }
        // Everything below shares one catch, so the first failing step stops the rest. For
        // example, a non-numeric to_area, or an area lookup that returns null, leaves the web
        // header unloaded.
        try {
            flushJieDanButton();
            img_collect.setImageResource("1".equals(mGoodsSource.getCollectionState()) ? R.drawable.icon_star_white : R.drawable.icon_star_transport);
            tv_send_time.setText(mGoodsSource.getData_time() + " 发布");
            tv_from.setText(AreaUtils.formatAreaSpace(mGoodsSource, " ", true));
            tv_to.setText(AreaUtils.formatAreaSpace(mGoodsSource, " ", false));
            tv_from_detail.setText(mGoodsSource.getInformationfrom());//详细地点
            tv_to_detail.setText(mGoodsSource.getInformationto());//详细地点
            String hz = StringUtils.getWeightStr(mGoodsSource);
            String tj = StringUtils.volumeConvertation(mGoodsSource);
            // An empty or "0" quantity is dropped. Otherwise the quantity is followed by the unit
            // from getDanwei, with 件 passed as the fallback argument to Tools.getString.
            String sl = TextUtils.isEmpty(mGoodsSource.getShuliang()) || "0".equals(mGoodsSource.getShuliang()) ? "" : mGoodsSource.getShuliang() + Tools.getString(mGoodsSource.getDanwei(), "件");
            // Joins goods name, weight, volume, packing and quantity with full-width commas; the
            // weight and volume strings come from StringUtils helpers.
            tv_info_msg.setText(Tools.joinString("，", mGoodsSource.getGoods_name(), hz, tj, mGoodsSource.getPacking(), sl));
            // An empty or "0" length is dropped, and "13" becomes "13米". Commas in the vehicle
            // types become slashes, so "A,B" reads "A/B".
            String size = TextUtils.isEmpty(mGoodsSource.getCarLength()) || "0".equals(mGoodsSource.getCarLength()) ? "" : mGoodsSource.getCarLength() + "米";
            String type = TextUtils.isEmpty(mGoodsSource.getCarType()) ? "" : mGoodsSource.getCarType().replace(",", "/");
            tv_info_che.setText(Tools.joinString("，", size, type));
            tv_info_time.setText(Tools.getString(mGoodsSource.getLoadingtime(), "暂无"));
            tv_info_remark.setText(TextUtils.isEmpty(mGoodsSource.getShuo_ming()) ? "暂无备注" : mGoodsSource.getShuo_ming());
            // Vehicle and loading-time rows appear only for the full-truckload transport mode.
            ll_info_che.setVisibility("整车配货".equals(mGoodsSource.getTrans_mode()) ? View.VISIBLE : View.GONE);
            ll_info_time.setVisibility("整车配货".equals(mGoodsSource.getTrans_mode()) ? View.VISIBLE : View.GONE);
            String name_web;
            // Chooses the header name and the publisher line by customer kind. A supplier with
            // real-name state "2" and certification type "0" shows the company in the header and
            // the contact (or card name) below. Other suppliers show contact, then company, then
            // card name in the header and hide the line below. Every other kind shows the company
            // in the header and the contact or card name below.
            if ("货源提供商".equals(mGoodsSource.getCustKind())) {
                if ("2".equals(mGoodsSource.getShimingState()) && "0".equals(mGoodsSource.getRenzhengType())) {
                    name_web = mGoodsSource.getCompany_name();
                    String hou = !TextUtils.isEmpty(mGoodsSource.getHuo_contact()) ? mGoodsSource.getHuo_contact() : mGoodsSource.getCard_Name();
                    tv_fa_name.setText(hou);
                    tv_fa_name.setVisibility(View.VISIBLE);
                } else {
                    name_web = !TextUtils.isEmpty(mGoodsSource.getHuo_contact()) ? mGoodsSource.getHuo_contact() : !TextUtils.isEmpty(mGoodsSource.getCompany_name()) ? mGoodsSource.getCompany_name() : mGoodsSource.getCard_Name();
                    tv_fa_name.setVisibility(View.GONE);
                }
            } else {
                name_web = mGoodsSource.getCompany_name();
                String hou = TextUtils.isEmpty(mGoodsSource.getHuo_contact()) ? mGoodsSource.getCard_Name() : mGoodsSource.getHuo_contact();
                tv_fa_name.setText(hou);
                tv_fa_name.setVisibility(View.VISIBLE);
            }
            // Hides the publisher line whenever its text is empty, even in branches that just made
            // it visible.
            if (TextUtils.isEmpty(tv_fa_name.getText().toString())) {
                tv_fa_name.setVisibility(View.GONE);
            }
            // Logistics companies and information departments get a blue badge showing their kind.
            boolean is_ditch = "物流公司".equals(mGoodsSource.getCustKind()) || "配货信息部".equals(mGoodsSource.getCustKind());
            // Supplier listings with identify flag "1" get the verified badge in the header; the
            // separate iv_cjhy icon instead uses the real-name and certification-type test.
            boolean is_cjhy = "货源提供商".equals(mGoodsSource.getCustKind()) && "1".equals(mGoodsSource.getIs_identify());
            iv_cjhy.setVisibility("货源提供商".equals(mGoodsSource.getCustKind()) && "2".equals(mGoodsSource.getShimingState()) && "0".equals(mGoodsSource.getRenzhengType()) ? View.VISIBLE : View.GONE);
            // A VIP flag of "1" adds the icon and the year label to the header.
            boolean is_wxt = "1".equals(mGoodsSource.getVip());
            // An empty or "0" year shows as one year, so "0" gives "1年" and "3" gives "3年".
            String year = TextUtils.isEmpty(mGoodsSource.getYear()) || "0".equals(mGoodsSource.getYear()) ? "1" : mGoodsSource.getYear();
            year = year + "年";

            String imgUrl = mGoodsSource.getHeadpic();
            // An empty head-picture URL shows the default user image directly; otherwise Glide
            // loads the URL with that image as placeholder.
            if (!TextUtils.isEmpty(imgUrl)) {
                ImgUtils.loadGlidePlace(imgUrl, iv_head, R.mipmap.img_user);
            } else {
                iv_head.setImageResource(R.mipmap.img_user);
            }
            //收货地址经纬度判断
            Area area = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(mGoodsSource.getTo_area()));
            // When Tools.checkLatLng returns true for the destination coordinates against the
            // area's own coordinates, the detail line and its spacer are hidden. Otherwise they
            // are shown only if destination detail text exists.
            if (Tools.checkLatLng(mGoodsSource.getTo_lat(), mGoodsSource.getTo_lng(), area.getLat(), area.getLng())) {
                tv_to_detail.setVisibility(View.GONE);
                v_to_space.setVisibility(View.GONE);
            } else {
                tv_to_detail.setVisibility(TextUtils.isEmpty(mGoodsSource.getInformationto()) ? View.GONE : View.VISIBLE);
                v_to_space.setVisibility(TextUtils.isEmpty(mGoodsSource.getInformationto()) ? View.GONE : View.VISIBLE);
            }
            web.loadDataWithBaseURL("file:///android_res/", "<body style=\"width: 100%; margin: 0; padding: 0;\">" +
                    "<div>" +
                    "<span style=\"color: #333848; font-size: 14px; \">" +
                    TextUtils.htmlEncode(String.valueOf(name_web)) +
                    "</span>" +
                    (is_cjhy ? "<span style=\"display: inline-block; color: #FF8400; font-size: 11px; background-color: #FCF2E9; border-radius: 2px; margin-left: 5px; padding: 2px;\">" +
                            "已认证</span>" : "") +
                    (is_ditch ? "<span style=\"display: inline-block; color: #0D79FF; font-size: 11px; background-color: #D9E4F2; border-radius: 2px; margin-left: 5px; padding: 2px;\">" +
                            mGoodsSource.getCustKind() + "</span>" : "") +
                    (is_wxt ? "<div style=\"display: inline-block;\">" +
                            "<img src=\"file:///android_res/mipmap/icon_list_wuxintong.png\" style=\"margin-left: 5px; width: 50px; height:15px; vertical-align: middle;\"/>" +
                            "<span style=\"color: #FF8400; font-size: 12px; margin-left: 2px;\">" + TextUtils.htmlEncode(year) + "</span></div>" : "") +
                    "</div>" +
                    "</body>", "text/html", "utf-8", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must be called only with a non-null listing, since every branch reads it. The first branch
     * runs when this user holds the order: it offers cancellation and shows agreed freight. The
     * second runs for an untaken supplier listing and offers to take it. The third hides the
     * button. Only the first branch shows ll_yf, which decides the freight text below.
     */
    private void flushJieDanButton() {
        if (mGoodsSource.getOrderState() == 1 && mGoodsSource.getCyCustId() == WTUserManager.INSTANCE.getCurrentUser().getUserId()) {
            tv_jiedan.setText("取消订单");
            tv_jiedan.setBackgroundResource(R.drawable.shape_orange_5dp);
            tv_jiedan.setTextColor(getResources().getColor(R.color.white));
            tv_jiedan.setVisibility(View.VISIBLE);
            ll_yf.setVisibility(View.VISIBLE);//运费
            ll_qw_yf.setVisibility(View.GONE);//期望运费
            img_collect.setVisibility(View.GONE);//收藏
            fl_tips.setVisibility(View.GONE);
        } else if ("货源提供商".equals(mGoodsSource.getCustKind()) && mGoodsSource.getOrderState() == 0) {
            tv_jiedan.setText("立即接单");
            tv_jiedan.setBackgroundResource(R.drawable.shape_c3c4c6_5dp_x);
            tv_jiedan.setTextColor(getResources().getColor(R.color.blue0d79ff));
            tv_jiedan.setVisibility(View.VISIBLE);
            ll_yf.setVisibility(View.GONE);//运费
            ll_qw_yf.setVisibility(View.VISIBLE);//期望运费
            img_collect.setVisibility(View.VISIBLE);//收藏
            fl_tips.setVisibility(View.VISIBLE);
        } else {
            tv_jiedan.setVisibility(View.GONE);
            ll_yf.setVisibility(View.GONE);//运费
            ll_qw_yf.setVisibility(View.VISIBLE);//期望运费
            img_collect.setVisibility(View.VISIBLE);//收藏
            fl_tips.setVisibility(View.VISIBLE);
        }
        // Agreed freight of 0 shows as negotiable; 800 becomes "800元".
        if (ll_yf.getVisibility() == View.VISIBLE) {
            String bj_jd = mGoodsSource.getBaoJia_JieDan() != 0 ? mGoodsSource.getBaoJia_JieDan() + "元" : "面议";
            tv_info_yf.setText(bj_jd);//运费
        } else {
            // Expected freight that is empty or already the negotiable word shows as negotiable;
            // "1200" becomes "1200元".
            String qw = mGoodsSource.getHuo_freight_rates();
            qw = TextUtils.isEmpty(qw) || qw.equals("面议") ? "面议" : qw + "元";
            tv_info_qw_yf.setText(qw);//期望运费
        }

    }

    /**
     * Binds each view once; the layout must contain every id, or later calls on the field fail.
     */
    private void init() {
        v_from_space = findViewById(R.id.v_from_space);
        v_to_space = findViewById(R.id.v_to_space);
        tv_jiedan = findViewById(R.id.tv_jiedan);
        img_collect = findViewById(R.id.img_collect);
        ll_info_che = findViewById(R.id.ll_info_che);
        ll_info_time = findViewById(R.id.ll_info_time);
        ll_qw_yf = findViewById(R.id.ll_qw_yf);
        ll_yf = findViewById(R.id.ll_yf);
        ll_distance1 = findViewById(R.id.ll_distance1);
        ll_distance2 = findViewById(R.id.ll_distance2);
        fl_tips = findViewById(R.id.fl_tips);
        iv_head = findViewById(R.id.iv_head);
        iv_cjhy = findViewById(R.id.iv_cjhy);
        tv_send_time = findViewById(R.id.tv_send_time);
        tv_from = findViewById(R.id.tv_from);
        tv_from_detail = findViewById(R.id.tv_from_detail);
        tv_to = findViewById(R.id.tv_to);
        tv_to_detail = findViewById(R.id.tv_to_detail);
        tv_look_line = findViewById(R.id.tv_look_line);
        tv_go_start = findViewById(R.id.tv_go_start);
        tv_look_map = findViewById(R.id.tv_look_map);
        web = findViewById(R.id.web_com_name);
        tv_fa_name = findViewById(R.id.tv_fa_name);
        tv_info_msg = findViewById(R.id.tv_info_msg);
        tv_info_che = findViewById(R.id.tv_info_che);
        tv_info_time = findViewById(R.id.tv_info_time);
        tv_info_qw_yf = findViewById(R.id.tv_info_qw_yf);
        tv_info_yf = findViewById(R.id.tv_info_yf);
        tv_info_remark = findViewById(R.id.tv_info_remark);
    }


    private void initClick() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.img_collect://收藏按钮
                // Each guarded action runs only when ActivityUtils.gotoLoginActivity returns
                // false.
                if (!ActivityUtils.gotoLoginActivity(GoodSourceDetailNewActivity.this)) {
                    collectionOperate();
                }
                break;
            case R.id.img_complait://投诉按钮
                if (!ActivityUtils.gotoLoginActivity(GoodSourceDetailNewActivity.this)) {
                    // The complaint screen gets the goods id as lineId and the publisher id as
                    // userId, with type "huoyuan".
                    Intent intent = new Intent(GoodSourceDetailNewActivity.this, ComplaintActivity.class);
                    intent.putExtra("type", "huoyuan");
                    intent.putExtra("lineId", "" + mGoodsSource.getGoodsId());
                    intent.putExtra("userId", "" + mGoodsSource.getCust_id());
                    startActivity(intent);
                }
                break;
            case R.id.ll_look_line:
            case R.id.tv_look_map:
                // Route from the listing's pickup area to its destination; the area id is checked
                // against the local area database first.
                String fromId = mGoodsSource.getFrom_area();
                try {
                    // If the area can't be found by id, this falls back to the city's 市辖区 entry.
                    // Exceptions are swallowed and fromId keeps its original value; if
                    // goToSearchMap cannot parse it, the map is not opened.
                    Area areaById = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(fromId));
                    if (areaById == null || areaById.getId() == 0) {
                        areaById = AreaDbUtils.newInstance().queryAreaByName(mGoodsSource.getFrom().getProvince(), mGoodsSource.getFrom().getCity(), "市辖区");
                        fromId = String.valueOf(areaById.getId());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // All five values are parsed inside goToSearchMap, so a non-numeric coordinate
                    // ends here as a NumberFormatException and no map opens.
                    goToSearchMap(fromId, mGoodsSource.getFrom_lat(), mGoodsSource.getFrom_lng(), mGoodsSource.getTo_lat(), mGoodsSource.getTo_lng());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ll_go_start:
                // Route from the device's current area and position to the pickup point.
                Area areaAndLatLng = new GetUserLocation().getLocationAreaAndLatLng();
                goToSearchMap(String.valueOf(areaAndLatLng.getId()), areaAndLatLng.getLat(), areaAndLatLng.getLng(), mGoodsSource.getFrom_lat(), mGoodsSource.getFrom_lng());
                break;
            case R.id.rl_hs://黑榜
                startActivity(new Intent(GoodSourceDetailNewActivity.this, SearchBlacklistActivity.class));
                break;
            case R.id.tv_call://电话按钮
                if (!ActivityUtils.gotoLoginActivity(GoodSourceDetailNewActivity.this)) {
                    // Dialling is allowed when the launching screen permitted phones or when the
                    // button reads cancel-order, which only happens when this user holds the
                    // order.
                    if (showPhone || "取消订单".equals(tv_jiedan.getText().toString())) {
                        doCall();
                    } else {
                        showDialog(strState, strMsg);
                    }
                }
                break;
            case R.id.tv_jiedan:
                // The cancel dialog runs quxiaoOrder on its non-confirm branch, the branch paired
                // with the first button label.
                if ("取消订单".equals(tv_jiedan.getText().toString())) {
                    DialogUtils.showDialog(GoodSourceDetailNewActivity.this, "", "确定要取消订单吗？", "取消", "不取消", 4, new DialogUtils.CallBack() {
                        @Override
                        public void onClickListener(boolean confirm) {
                            if (!confirm) {
                                quxiaoOrder();
                            }
                        }
                    });
                } else {
                    // Asks the server whether this user may take the order; a missing "callstatus"
                    // key counts as false. On false, users without phone permission get the prompt
                    // and the rest get the dial screen.
                    showProgressDialog();
                    HashMap<String, String> map = new HashMap<>();
                    map.put("huoid", "" + mGoodsSource.getGoodsId());
                    map.put("cust_id", "" + WTUserManager.INSTANCE.getCurrentUser().getUserId());
                    HttpUtils.loadUrlNew("https://webapi.cargoapp.example/203/api/Carrier/CheckCallStatus", map, new HttpUtils.CallBack2() {
                        @Override
                        public void success(String result) throws Exception {
                            dismissProgressDialog();
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.optBoolean("callstatus", false)) {
                                ActivityUtils.showJieDan(GoodSourceDetailNewActivity.this, mGoodsSource, true, true, true, PhoneUtils.getPhone(mGoodsSource, ""));
                            } else {
                                if (!showPhone) {
                                    showDialog(strState, strMsg);
                                } else {
                                    ActivityUtils.showCallTel(GoodSourceDetailNewActivity.this, mGoodsSource, true, true, true, true, PhoneUtils.getPhone(mGoodsSource, ""));
                                }
                            }
                        }

                        @Override
                        public void fail() {
                            // A failed check only closes the progress dialog, with no message.
                            dismissProgressDialog();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    /**
     * State "1" offers profile completion, which opens CompletepersonalInfo with a carInfo extra.
     * Any other state offers the membership introduction page, with the current user id in its
     * query string. Nothing happens unless the user confirms.
     */
    public void showDialog(final String state, String strMsg) {
        if ("1".equals(state)) {
            DialogUtils.showDialog(this, "", strMsg, "", "去完善资料", 1, new DialogUtils.CallBack() {
                @Override
                public void onClickListener(boolean confirm) {
                    if (confirm) {
                        startActivity(new Intent(GoodSourceDetailNewActivity.this, CompletepersonalInfo.class).putExtra("carInfo", "carInfo"));
                    }
                }
            });
        } else {
            DialogUtils.showDialog(this, "", strMsg, "", "了解物信通", 1, new DialogUtils.CallBack() {
                @Override
                public void onClickListener(boolean confirm) {
                    if (confirm) {
                        String strStr = "http://m.cargoapp.example/LunBo/VipIntroduce?custID=" + WTUserManager.INSTANCE.getCurrentUser().getUserId();
                        startActivity(new Intent(GoodSourceDetailNewActivity.this, WebActivity.class).putExtra("linkUrl", strStr));
                    }
                }
            });
        }
    }

    /**
     * 拨打电话
     */
    private void doCall() {
        // Listing state "4" first triggers ActivityUtils.payWuLiuBi with the goods id. The call
        // record and the dial then follow in that order.
        if (mGoodsSource != null) {
            if ("4".equals(mGoodsSource.getState())) {
                ActivityUtils.payWuLiuBi(String.valueOf(mGoodsSource.getGoodsId()));
            }
            callRecord();
            // The fourth argument is false only while this user holds the order, judged again from
            // the button text.
            PhoneUtils.callPhone(this, mGoodsSource, false, !"取消订单".equals(tv_jiedan.getText().toString()), true, false, true, "");
        }
    }

    /**
     * 打电话记录
     */
    private void callRecord() {
        long curTime = System.currentTimeMillis();
        if (curTime - firstTime > 2 * 1000) {
            firstTime = curTime;
            HashMap<String, String> map = new HashMap<>();
            int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
            map.put("phone", "" + mGoodsSource.getHuo_phone());
            map.put("resourceID", "" + mGoodsSource.getGoodsId());
            map.put("custID", "" + mGoodsSource.getCust_id());
            map.put("interviewee", "" + userId);
            map.put("resourceType", "1");
            map.put("type", "dataRecords");
            map.put("source", "Android");
            // No listener is passed, so the result of the record request is not observed.
            new CollectionImpl().getCall(map, (ICollectionModule.OnOperateCollectionListener) null);
        }
    }

    /**
     * On success the listing is cleared, the lists are told to refresh and the screen closes. On
     * failure only the progress dialog is dismissed and the screen stays as it was.
     */
    private void quxiaoOrder() {
        showProgressDialog();
        HashMap<String, String> map = new HashMap<>();
        map.put("huoid", "" + mGoodsSource.getGoodsId());
        map.put("source", "android");
        HttpUtils.loadUrlNew("https://webapi.cargoapp.example/203/api/Carrier/CancelOrder", map, new HttpUtils.CallBack2() {
            @Override
            public void success(String result) throws Exception {
                dismissProgressDialog();
                ToastUtils.showToast("取消成功");
                mGoodsSource = null;
                EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER");
                finish();
            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 收藏按钮点击事件
     */
    private void collectionOperate() {
        // The refresh event is posted before the request starts, so it goes out whether or not the
        // change succeeds.
        EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_COLLECT");
        // Collection state "1" means bookmarked and sends a removal; any other value sends an add.
        if ("1".equals(mGoodsSource.getCollectionState())) {
            showProgressDialog();
            new CollectionImpl().cancelCollectionGoodSource(mGoodsSource.getGoodsId() + "", new ICollectionModule.OnOperateCollectionListener() {
                @Override
                public void Success() {
                    // The state is updated before the icon so a quick second tap sends the
                    // opposite request. The main-thread helpers and runOnUiThread let these
                    // callbacks touch the UI from whatever thread they run on.
                    mGoodsSource.setCollectionState("0");
                    dismissProgressDialogInMainThead();
                    ToastUtils.showMainToast("取消收藏成功");
                    runOnUiThread(() -> {
                        img_collect.setImageResource(R.drawable.icon_star_transport);
                    });
                }

                @Override
                public void Failed() {
                    dismissProgressDialogInMainThead();
                    ToastUtils.showMainToast("取消收藏失败");
                }

            });

        } else {
            showProgressDialog();
            new CollectionImpl().confirmCollectionGoodSource(mGoodsSource.getGoodsId() + "", new ICollectionModule.OnOperateCollectionListener() {
                @Override
                public void Success() {
                    mGoodsSource.setCollectionState("1");
                    dismissProgressDialogInMainThead();
                    ToastUtils.showMainToast("收藏成功");
                    runOnUiThread(() -> {
                        img_collect.setImageResource(R.drawable.icon_star_white);
                    });
                }

                @Override
                public void Failed() {
                    dismissProgressDialogInMainThead();
                    ToastUtils.showMainToast("收藏失败");
                }

            });

        }
    }

    /**
     * 跳转到查询里程的地图页面
     *
     * @param fromId 出发地ID
     */
    private void goToSearchMap(String fromId, String fromlat, String fromlng, String tolat, String tolng) {
        // The id is parsed as an int and the four coordinates as doubles before
        // SearchMileageActivity starts. Any non-numeric value throws NumberFormatException out to
        // the caller, and the map is not opened.
        Intent intent = new Intent(getBaseContext(), SearchMileageActivity.class);
        intent.putExtra("fromID", Integer.parseInt(fromId));
        intent.putExtra("fromlat", Double.parseDouble(fromlat));
        intent.putExtra("fromlng", Double.parseDouble(fromlng));
        intent.putExtra("tolat", Double.parseDouble(tolat));
        intent.putExtra("tolng", Double.parseDouble(tolng));
        startActivity(intent);
    }
}

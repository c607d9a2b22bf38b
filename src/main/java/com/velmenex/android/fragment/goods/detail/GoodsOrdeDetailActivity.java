/*
 * Shows one freight goods source in detail and lets a driver take it, quote or change a price,
 * throw it back with a reason, confirm a deal by code, or phone the contacts. onCreate binds the
 * views and sets userState from the current user, then either resolves a goods id in checkOrigin
 * and has the presenter fetch the source, or parses a "data" JSON extra in initLocalData. The
 * presenters call back into initData, initviews, robFailed, showRobOrderSuccess and the other view
 * methods to fill the screen. goodsSource is the shared record that every action reads, so actions
 * assume it is already set. Calls that need CALL_PHONE store callType, phoneNum or dataCall first,
 * so onRequestPermissionsResult can replay the same call once permission is granted.
 */
package com.velmenex.android.fragment.goods.detail;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutgood.SearchGoodSourceActivity;
import com.velmenex.android.adapter.GoodsEmptyAdapter;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.fragment.goods.EtDialog;
import com.velmenex.android.fragment.goods.GoodsOrderModleImpl;
import com.velmenex.android.fragment.goods.IGoodsOrderModle;
import com.velmenex.android.fragment.goods.IGoodsOrderView;
import com.velmenex.android.fragment.goods.presenter.NewsGoodsOrderPresenter;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.push.PushUtils;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.InfoTipsDialog;
import com.velmenex.android.view.InfoTipsHighDialog;
import com.velmenex.android.view.showAlterPriceDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener, as the view for GoodsOrdeDetailPresenter (GoodsOrderDetailView)
 * and as the view for NewsGoodsOrderPresenter (IGoodsOrderView). Both presenters are handed this
 * instance and drive the screen through the overridden callbacks further down.
 */
public class GoodsOrdeDetailActivity extends BaseActivity implements View.OnClickListener, GoodsOrderDetailView, IGoodsOrderView {
    /**
     * Request code used by every CALL_PHONE permission prompt on this screen.
     * onRequestPermissionsResult acts only on this code.
     */
    private final static int REQUEST_CALL_PERMISSION = 0;
    private static final String ORIGIN_PUSH_SERIVER = "origin_push_seriver";
    TextView tvTitle;
    IGoodsOrderModle goodsOrderModle;
    Button btnRob;
    private ImageView ivOrderDetailCall;
    Button btnConfimOrder;
    TextView tvBaoJiaJieDan;
    TextView tvOrderDetailContact;
    TextView tvOrderDetailPhone;
    TextView txtFromArea1;
    TextView txtToArea1;
    TextView tvOrderDetailGoodsName;
    TextView tvOrderDetailPrice;
    TextView tvOrderDetailWeight;
    TextView tvOrderDetailBulk;
    TextView tvOrderDetailGoodsType;
    TextView tvOrderDetailTransType;
    TextView tvOrderDetailAttention;
    TextView tvOrderDetailRemark;
    TextView tvOrderDetailValidityTime;
    TextView tvOrderCallTime;
    Button btnConfirmOrder;
    Button btnThrowOrder;
    ImageButton imBack;
    Button btnAlterPrice;
    LinearLayout llBaoJia;
    ImageView imageView1;
    ImageView imageView2;
    LinearLayout ll_layout;
    /**
     * Replaced several times: in onCreate, again in initLocalData with the current goodsSource,
     * and again on each throw confirmation. Every later call reaches whichever instance was built
     * last.
     */
    private GoodsOrdeDetailPresenter goodsOrdeDetailPresenter;
    /**
     * Inflated by initThrowDialog and reused by each showThrowOrderDialog call, so the radio
     * selection persists between openings until initThrowDialog runs again.
     */
    private View throwDoalogView;
    private AlertDialog throwReasonDialog;
    private EtDialog quoteDialog;
    private TextView txtFromArea;
    private TextView txtToArea;
    private TextView tvGoodsName;
    private TextView tvGoodsWeight;
    private TextView tvGoodsWeightUnit;
    private TextView tvGoodsBulk;
    private TextView tvCharge;
    private TextView tvGoodsRemark;
    private Button btnDialogOfferSure;
    private Button btnDialogOfferCancel;
    private EditText etDialogOrderOffer;
    //密码对话框
    private EtDialog confirmOrderDialog;
    private EditText etDialogCode;
    private AlertDialog callDialog;
    /**
     * Content view of the quote dialog, inflated by initDialogView. It is detached from its parent
     * on dismiss so that the next quote dialog can attach it again, because a view may have only
     * one parent.
     */
    private View rowQuoteView;
    //抢单成功
    private View robOrderSuccessView;
    private Button btnShowOrderDetail;
    private LinearLayout llCXBJ;
    /**
     * The last offer typed into the quote dialog. It is read from the EditText when the sure
     * button is pressed.
     */
    private String text;
    /**
     * List presenter. This screen uses it for the empty-state list of other sources and to submit
     * a quote through quoteAnalyze.
     */
    private NewsGoodsOrderPresenter goodsOrderPresenter;
    private LinearLayout ll1, ll2;
    /**
     * The "button" extra. Only the value "two" selects the ll_bottom_1 bar in onCreate.
     */
    private String buttonShow;

    /**
     * 从电话
     */
    private TextView tvFromAddress;
    private TextView tvFromName;
    private TextView tvFromPhone;
    /**
     * 到电话
     */
    private TextView tvToAddress;
    private TextView tvToName;
    private TextView tvToPhone;
    /**
     * 车型等
     */
    private TextView tvCarNeed;
    private TextView tvCarUseTime;
    private TextView tvGoodsInfo;
    private TextView tvExtraNeed;
    private TextView tvRemard;
    private TextView tvCostDetails;
    private TextView tvPayWay;
    private RadioGroup rgDialogOrderThrow;
    private RadioButton rbDialogThrowReason1;
    private RadioButton rbDialogThrowReason2;
    private RadioButton rbDialogThrowReason3;
    private RadioButton rbDialogThrowReason4;
    private RadioButton rbDialogThrowReason5;
    /**
     * Built while the five fields are still null, so the array holds nulls until initThrowDialog
     * fills it. Index i matches throw reason type i + 1, and checkedReason must not run before the
     * array is filled.
     */
    RadioButton[] radioButtons = {
            rbDialogThrowReason1, rbDialogThrowReason2, rbDialogThrowReason3, rbDialogThrowReason4, rbDialogThrowReason5
    };
    private ImageView ivFromCall;
    private ImageView ivToCall;
    /**
     * Right-hand compound drawables that checkedReason places on the selected radio button and on
     * the unselected ones. They are loaded in initThrowDialog.
     */
    private Drawable singleChecked;
    private Drawable singleNormal;
    private LinearLayout llContent1;
    private LinearLayout llContent2;
    private HttpRequest httpRequest;
    //初始报价
    private String price = "";
    private GoodsSource goodsSource;
    private GoodsSource realData;
    /**
     * The price-change dialog most recently created by showAlterPriceDialog. The listener's
     * callbacks dismiss it through this field.
     */
    private Dialog alterPriceDialog2;
    /**
     * JSON form of a GoodsSource taken from the "data" extra. It is present when the screen is
     * reopened from the take-order success dialog.
     */
    private String data;
    /**
     * Selected throw reason, from 1 to 5. initThrowDialog resets it to 1, and the radio group
     * listener updates it.
     */
    private int throwReasonType;
    private Dialog robSuccessDialog;
    private RecyclerView recEmpty;
    private LinearLayout linearLayout, llEmpty;
    private GoodsEmptyAdapter goodsEmptyAdapter;
    private TextView tvFindGoods;
    private ScrollView scrollView;
    private GoodCompletePopWindow goodCompletePopWindow;
    private LinearLayout llBottom;
    /**
     * Vertical bubble offset in dp below llBottom. It is 30 by default and 18 on screens shorter
     * than 1920 px.
     */
    private int marginTop = 30;
    Handler handler;
    private String phoneNum = "";
    /**
     * Which call to replay after a permission grant. -1 means none, 1 the shipper via
     * call(goodsSource), 2 the sender via callFrom, 3 the receiver via callTo, and 4
     * callOut(dataCall) from the success dialog.
     */
    private int callType = -1;
    /**
     * Extras of the intent being handled. checkOrigin reads "data" from it, so it is assigned in
     * onCreate and onNewIntent before checkOrigin runs.
     */
    private Bundle extras;
    private InfoTipsHighDialog dialog;
    /**
     * True when the user's state is "5" or the user's VIP flag is 1. It gates calling the shipper,
     * taking an order, masking the phone number and showing the guide bubble.
     */
    private boolean userState = false;
    /**
     * Source passed to the success dialog. It is kept so that a call postponed by the permission
     * prompt can still reach callOut.
     */
    private GoodsSource dataCall;
    /**
     * Read in onCreate with a default of false, but initData and checkOrigin read it again with a
     * default of true. A missing extra therefore counts differently depending on which method
     * reads it last.
     */
    private boolean isPush;
    /**
     * Set when a source is picked from the empty-state list. showRobOrderQuoteDialog consumes it
     * once and then shows a ton weight unscaled instead of divided by 1000.
     */
    private boolean hasDeal = false;
    private int pagePosition;
    private Map<String, String> params;
    private GoodsOrderModleImpl GoodsOrderModleImpl;
    private showAlterPriceDialog alterPriceDialog;
    private int color_blue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("activityl", "onCreate");
        setContentView(R.layout.activity_goods_order_detail);
        // The scroll view holds the normal detail, ll_goods_nom holds the bottom actions, and
        // ll_empty with rec_empty_goods holds the list shown when the source is gone.
        scrollView = findViewById(R.id.scroll);
        linearLayout = findViewById(R.id.ll_goods_nom);
        llEmpty = findViewById(R.id.ll_empty);
        tvFindGoods = findViewById(R.id.tv_find_goods);

        // Opens the source search screen marked as a push entry and closes this one, so back from
        // the search does not return here.
        tvFindGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(v.getContext(), SearchGoodSourceActivity.class);
                intent.putExtra("isPush", true);
                startActivity(intent);
                finish();
            }
        });
        recEmpty = findViewById(R.id.rec_empty_goods);
        // One tips dialog instance is shared by every prompt that sends an unverified user to
        // complete their profile. Each click sets its text and listener again.
        dialog = new InfoTipsHighDialog(this, R.style.base_dialog);
        goodCompletePopWindow = new GoodCompletePopWindow(this);

        // Must run before any code below touches btnRob, ll1, llBottom or ivOrderDetailCall.
        initView();
        // 添加权限判断等级
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        // A non-empty state of "5" grants access whatever the VIP flag is. Otherwise access
        // depends only on getUserVip() == 1. For example, state "3" with VIP 0 gives false.
        if (!TextUtilWT.isEmpty(currentUser.getState()) && currentUser.getState().equals("5")) {
            userState = true;
        } else {
            userState = currentUser.getUserVip() == 1;
        }
        buttonShow = getIntent().getStringExtra("button");
        //判断是否从推送页面跳转过来
        isPush = getIntent().getBooleanExtra("isPush", false);

        // "two" shows ll_bottom_1 and hides ll_bottom_2. Any other value, or no extra at all, does
        // the opposite.
        if (null != buttonShow && buttonShow.equals("two")) {
            linearLayout.setVisibility(View.VISIBLE);
            ll1.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_bottom_2).setVisibility(View.GONE);
        } else {
            ll1.setVisibility(View.GONE);
            findViewById(R.id.ll_bottom_2).setVisibility(View.VISIBLE);
        }
        //根据不同的手机屏幕高度设置，气泡显示的上margin,最下方的margin
        if (getResources().getDisplayMetrics().heightPixels < 1920) {
            marginTop = 18;
        }
        // Both branches give btnRob the primary colour and show the call icon. Only an unverified
        // user also gets the guide bubble and a forced-visible ll_bottom_2.
        if (isPush) {
            Log.e("", "");
            if (userState) {
                btnRob.setBackgroundResource(R.color.primary);
                ivOrderDetailCall.setVisibility(View.VISIBLE);
            } else {
                // The listener removes itself, so the bubble is shown only on the first layout pass
                // of llBottom.
                llBottom.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        llBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        LogUtils.LogIInfo("zhefu_margintop", "marginTop = " + marginTop);
                        goodCompletePopWindow.showAsDropDown(llBottom, 0, DensityUtil.dp2px(getApplicationContext(), marginTop),
                                1);
                    }
                });
                btnRob.setBackgroundResource(R.color.primary);
                findViewById(R.id.ll_bottom_2).setVisibility(View.VISIBLE);
                ivOrderDetailCall.setVisibility(View.VISIBLE);
            }
        }
        // Created with this screen as its view. initLocalData replaces it later.
        goodsOrdeDetailPresenter = new GoodsOrdeDetailPresenter(this);
        // The same activity serves as both the context and the IGoodsOrderView of the list
        // presenter.
        goodsOrderPresenter = new NewsGoodsOrderPresenter(this, this);
        // HttpRequest.instance() supplies the client that the price-change request posts through.
        if (httpRequest == null) {
            httpRequest = HttpRequest.instance();
        }
        // 抢单成功后跳转回来时会带有 data，此时直接使用传入的数据
        if (getIntent().getStringExtra("data") == null) {
            // This branch runs only when the screen is not reopened with "data". extras must be
            // assigned before checkOrigin, which reads "data" from it.
            goodsOrdeDetailPresenter.initialize();
            extras = getIntent().getExtras();
            checkOrigin(getIntent());
            // initLocalData below calls initThrowDialog again, so the throw dialog and
            // radioButtons are rebuilt, and the last build is the one that gets shown.
            initThrowDialog();
        }
        // Inflates the views that showRobOrderQuoteDialog and showRobOrderSuccess fill later.
        initDialogView();
        // Runs on every create. It replaces the presenter with one built from goodsSource as it
        // stands now: parsed from "data", set synchronously by checkOrigin, or still null.
        initLocalData();
    }


    /**
     * Binds the layout views through getView and routes the clicks on the rob, price-change, back,
     * throw, confirm and three call buttons to onClick.
     */
    private void initView() {
        btnRob = (Button) getView(R.id.btn_goods_rob);
        btnRob.setOnClickListener(this);
        ivOrderDetailCall = (ImageView) getView(R.id.iv_order_detail_call);
        btnConfimOrder = (Button) getView(R.id.btn_confirm_order);
        tvBaoJiaJieDan = (TextView) getView(R.id.tv_order_detail_baojia);
        tvOrderDetailContact = (TextView) getView(R.id.tv_order_detail_contact);
        tvOrderDetailPhone = (TextView) getView(R.id.tv_order_detail_phone);
        txtFromArea1 = (TextView) getView(R.id.txt_from_area);
        txtToArea1 = (TextView) getView(R.id.txt_to_area);
        tvOrderDetailGoodsName = (TextView) getView(R.id.tv_order_detail_goods_name);
        tvOrderDetailPrice = (TextView) getView(R.id.tv_order_detail_price);
        tvOrderDetailWeight = (TextView) getView(R.id.tv_order_detail_weight);
        tvOrderDetailBulk = (TextView) getView(R.id.tv_order_detail_bulk);
        tvOrderDetailGoodsType = (TextView) getView(R.id.tv_order_detail_goods_type);
        tvOrderDetailTransType = (TextView) getView(R.id.tv_order_detail_trans_type);
        tvOrderDetailAttention = (TextView) getView(R.id.tv_order_detail_attention);
        tvOrderDetailRemark = (TextView) getView(R.id.tv_order_detail_remark);
        tvOrderDetailValidityTime = (TextView) getView(R.id.tv_order_detail_validity_time);
        tvOrderCallTime = (TextView) getView(R.id.tv_order_call_time);
        btnConfimOrder = (Button) getView(R.id.btn_confirm_order);
        btnThrowOrder = (Button) getView(R.id.btn_throw_order);
        imBack = (ImageButton) getView(R.id.im_back);
        btnAlterPrice = (Button) getView(R.id.btn_order_detail_re_price);
        btnAlterPrice.setOnClickListener(this);
        imBack.setOnClickListener(this);
        btnThrowOrder.setOnClickListener(this);
        btnConfimOrder.setOnClickListener(this);
        ivOrderDetailCall.setOnClickListener(this);

        // ll_layout and llContent1 are the same ll_content_1 view. ll_layout serves as the bubble
        // anchor in initviews.
        ll_layout = (LinearLayout) getView(R.id.ll_content_1);
        llBottom = (LinearLayout) getView(R.id.ll_bottom);
        llContent1 = (LinearLayout) getView(R.id.ll_content_1);
        llContent2 = (LinearLayout) getView(R.id.ll_content_2);
        ivFromCall = (ImageView) getView(R.id.iv_from_call);
        ivToCall = (ImageView) getView(R.id.iv_to_call);
        tvFromAddress = (TextView) getView(R.id.tv_from_address);
        tvFromName = (TextView) getView(R.id.tv_from_name);
        tvFromPhone = (TextView) getView(R.id.tv_from_phone);
        tvToAddress = (TextView) getView(R.id.tv_to_address);
        tvToName = (TextView) getView(R.id.tv_to_name);
        tvToPhone = (TextView) getView(R.id.tv_to_phone);
        tvCarNeed = (TextView) getView(R.id.tv_car_need);
        tvCarUseTime = (TextView) getView(R.id.tv_car_use_time);
        tvGoodsInfo = (TextView) getView(R.id.tv_goods_info);
        tvExtraNeed = (TextView) getView(R.id.tv_extra_need);
        tvRemard = (TextView) getView(R.id.tv_remark);
        tvCostDetails = (TextView) getView(R.id.tv_cost_details);
        tvPayWay = (TextView) getView(R.id.tv_pay_way);
        // Only ll1 is bound here. ll2 is assigned only by setLocalTransport and setNomalData, so
        // it stays null until one of them runs.
        ll1 = (LinearLayout) findViewById(R.id.ll_bottom_1);
        llCXBJ = (LinearLayout) getView(R.id.ll_bao_jia);
        ivFromCall.setOnClickListener(this);
        ivToCall.setOnClickListener(this);
    }

    /**
     * Reads the quote, the serialized "dataClass" source and the "data" JSON from the intent. When
     * "data" is non-empty it fills one of the two content layouts, then rebuilds the presenter and
     * the throw dialog.
     */
    private void initLocalData() {
        price = getIntent().getStringExtra("quotePrice");
        realData = (GoodsSource) getIntent().getSerializableExtra("dataClass");
        HttpRequest.instance();
        data = getIntent().getStringExtra("data");
        if (null != data && !"".equals(data)) {
            goodsSource = new Gson().fromJson(data, GoodsSource.class);
            // "同城接送" sources use the second layout (llContent2) with sender and receiver rows.
            // Every other mode uses the first layout.
            if (goodsSource.getTrans_mode().equals("同城接送")) {
                llContent1.setVisibility(View.GONE);
                llContent2.setVisibility(View.VISIBLE);
                setLocalTransport(goodsSource);
            } else {
                setNomalLocalData(goodsSource);
                llContent1.setVisibility(View.VISIBLE);
                llContent2.setVisibility(View.GONE);
                // ll2 may still be null here, because setNomalLocalData does not bind it. In that
                // case the bottom bars are left as they are.
                if (null != ll1 && null != ll2) {
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                }
            }
        }

        // Rebuilt with the parsed source, or with null when no "data" was given and checkOrigin
        // did not set one.
        goodsOrdeDetailPresenter = new GoodsOrdeDetailPresenter(this, goodsSource);
        goodsOrdeDetailPresenter.initialize();
        initThrowDialog();
    }

    /**
     * Fills the first layout for a source parsed from the "data" extra. A non-empty "quotePrice"
     * extra overrides the source's BaoJia_JieDan before anything is shown.
     */
    private void setNomalLocalData(GoodsSource goodsSource) {
        if (null != price && !price.equals("")) {
            goodsSource.setBaoJia_JieDan(price);
        }

        if (null != goodsSource.getHuo_contact()) {
            tvOrderDetailContact.setText(goodsSource.getHuo_contact());
        }
        if (null != goodsSource.getHuo_phone()) {
            tvOrderDetailPhone.setText(goodsSource.getHuo_phone());
        }
        // An area is shown only when province, city and county are all non-null. The three parts
        // are joined by the space_1 string.
        if (null != goodsSource.getFrom_sheng() && null != goodsSource.getFrom_shi() && null != goodsSource.getFrom_xian()) {
            txtFromArea1.setText(goodsSource.getFrom_sheng() + getResources().getString(R.string.space_1) + goodsSource.getFrom_shi() + getResources().getString(R.string.space_1) + goodsSource.getFrom_xian());
        }
        if (null != goodsSource.getTo_sheng() && null != goodsSource.getTo_shi() && null != goodsSource.getTo_xian()) {
            txtToArea1.setText(goodsSource.getTo_sheng() + getResources().getString(R.string.space_1) + goodsSource.getTo_shi() + getResources().getString(R.string.space_1) + goodsSource.getTo_xian());
        }
        // A freight price that is null, empty or "0" shows "面议". Otherwise the unit is appended,
        // so "800" shows "800元".
        if (goodsSource.getYunJia() != null && !TextUtils.isEmpty(goodsSource.getYunJia()) && !goodsSource.getYunJia().equals("0")) {
            tvOrderDetailPrice.setText(goodsSource.getYunJia() + "元");
        } else {
            tvOrderDetailPrice.setText("面议");
        }

        // Unit "0" writes a kilogram weight and then overwrites it with "不详", so only the unit
        // "公斤" actually shows kilograms. Units "1" and "吨" show the weight in tons without
        // scaling, unlike setNomalData.
        if (null != goodsSource.getHuounit()) {
            if ("0".equals(goodsSource.getHuounit()) || "公斤".equals(goodsSource.getHuounit())) {
                tvOrderDetailWeight.setText(REUtils.subZeroAndDot(goodsSource.getZaizhong()) + "公斤");
                if ("0".equals(goodsSource.getHuounit())) {
                    tvOrderDetailWeight.setText("不详");
                }
            }
            if ("1".equals(goodsSource.getHuounit()) || "吨".equals(goodsSource.getHuounit())) {
                tvOrderDetailWeight.setText(REUtils.subZeroAndDot(goodsSource.getZaizhong()) + "吨");
            }
        }
        // A null volume or "0" shows "不详". Otherwise trailing zeros are trimmed by
        // REUtils.subZeroAndDot before "立方米" is appended.
        if (null != goodsSource.getTiji() && !goodsSource.getTiji().equals("0")) {
            tvOrderDetailBulk.setText(REUtils.subZeroAndDot(goodsSource.getTiji()) + "立方米");
            Log.e("subZeroAndDot", "" + REUtils.subZeroAndDot(goodsSource.getTiji()));
        } else {
            tvOrderDetailBulk.setText("不详");
        }
        String daoqi_time = goodsSource.getDaoqi_time();
        // The literal text "null" is treated as a missing expiry time, the same as a null value.
        if (null != daoqi_time && !daoqi_time.equals("null")) {
            tvOrderDetailValidityTime.setText(daoqi_time);
        }
        if (null != goodsSource.getTrans_mode_str()) {
            tvOrderDetailTransType.setText(goodsSource.getTrans_mode_str());
        }
        if (null != goodsSource.getGoods_type_str()) {
            tvOrderDetailGoodsType.setText(goodsSource.getGoods_type_str());
        }
        if (null != goodsSource.getGoods_name()) {
            tvOrderDetailGoodsName.setText(goodsSource.getGoods_name());
        }
        // Flags 1 to 3 each add their label plus "、". Flag 4 adds its label with no separator;
        // without flag 4 the trailing "、" is cut. Flags 1 and 3 give "label1、label3". The flags
        // must be non-null, because equals is called on them.
        String attention = "";
        if (goodsSource.getItslong1().equals("1")) {
            attention += getResources().getString(R.string.islong1) + "、";
        }
        if (goodsSource.getItslong2().equals("1")) {
            attention += getResources().getString(R.string.islong2) + "、";
        }
        if (goodsSource.getItslong3().equals("1")) {
            attention += getResources().getString(R.string.islong3) + "、";
        }
        if (goodsSource.getItslong4().equals("1")) {
            attention += getResources().getString(R.string.islong4);
        } else if (attention.length() > 0) {
            attention = attention.substring(0, attention.length() - 1);
        }
        tvOrderDetailAttention.setText(attention);
        if (null != goodsSource.getShuo_ming()) {
            tvOrderDetailRemark.setText(goodsSource.getShuo_ming());
        }
        String ddState = goodsSource.getDdState();

        // Amounts to: unless "success" equals "success", order states "0", "-1", "2" and "3"
        // disable throwing and hide the price-change button.
        if ((getIntent().getStringExtra("success") == null) || (getIntent().getStringExtra("success") != null && !getIntent().getStringExtra("success").equals("success"))) {
            if ("0".equals(ddState) || "-1".equals(ddState) || "2".equals(ddState) || "3".equals(ddState)) {
                btnThrowOrder.setEnabled(false);
                btnAlterPrice.setVisibility(View.GONE);
            }
        }
        // Checks the label's current text, not the source. Only a label already showing something
        // other than empty or "0" is replaced with BaoJia_JieDan plus "元".
        if (!tvBaoJiaJieDan.getText().toString().isEmpty() && !tvBaoJiaJieDan.getText().toString().equals("") && !tvBaoJiaJieDan.getText().toString().equals("0")) {
            tvBaoJiaJieDan.setText(goodsSource.getBaoJia_JieDan() + "元");
        }
    }

    /**
     * Puts the checked drawable on radioButtons[checkPosition] and the normal drawable on the
     * other four. A position outside 0 to 4 leaves all five normal.
     */
    public void checkedReason(int checkPosition) {
        for (int i = 0; i < radioButtons.length; i++) {
            if (checkPosition == i) {
                radioButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, null, singleChecked, null);
            } else {
                radioButtons[i].setCompoundDrawablesWithIntrinsicBounds(null, null, singleNormal, null);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_to_call://到拨打电话
                // The receiver's number is read from the text view at click time and trimmed. It
                // is kept in phoneNum for a replay after the permission grant.
                callType = 3;
                phoneNum = tvToPhone.getText().toString().trim();
                if (PhoneUtils.checkPermissionCall(this)) {
                    goodsOrdeDetailPresenter.callTo(phoneNum);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                }
                break;
            case R.id.iv_from_call://从拨打电话
                // Same as the receiver path, but uses the sender's number and callFrom.
                callType = 2;
                phoneNum = tvFromPhone.getText().toString().trim();
                if (PhoneUtils.checkPermissionCall(this)) {
                    goodsOrdeDetailPresenter.callFrom(phoneNum);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);

                }
                break;
            case R.id.im_back://返回
                iFinish();
                break;
            case R.id.btn_goods_rob://点击抢单
                goRob();
                break;
            case R.id.btn_throw_order://抛单
                showThrowOrderDialog();
                break;
            case R.id.btn_confirm_order://确认成交
                showDialogConfirmOrder();
                break;
            // The push and non-push branches differ only in the statistics event sent first. Both
            // require userState before calling the shipper.
            case R.id.iv_order_detail_call://联系货主
                if (isPush) {
                    // Counted through StatService only when the screen was opened as a push entry.
                    StatService.onEvent(this, "goods_detail_call", "货源详情拨打电话", 1);
                    if (userState) {
                        callType = 1;
                        if (PhoneUtils.checkPermissionCall(this)) {
                            goodsOrdeDetailPresenter.call(goodsSource);
                        } else {
                            ActivityCompat.requestPermissions(GoodsOrdeDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                        }
                    } else {
                        dialog.show();
                        dialog.setBtnText("认证通过后，即可联系货主", "去完善资料");
                        dialog.setOnSureListener(new InfoTipsDialog.onSureListener() {
                            @Override
                            public void onSureListener() {
                                dialog.dismiss();
                                startActivity(new Intent().setClass(GoodsOrdeDetailActivity.this, CompletepersonalInfo.class));
                            }
                        });
                    }
                } else {
                    if (userState) {
                        callType = 1;
                        if (PhoneUtils.checkPermissionCall(this)) {
                            goodsOrdeDetailPresenter.call(goodsSource);
                        } else {
                            ActivityCompat.requestPermissions(GoodsOrdeDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                        }
                    } else {
                        dialog.show();
                        dialog.setBtnText("认证通过后，即可联系货主", "去完善资料");
                        dialog.setOnSureListener(new InfoTipsDialog.onSureListener() {
                            @Override
                            public void onSureListener() {
                                dialog.dismiss();
                                startActivity(new Intent().setClass(GoodsOrdeDetailActivity.this, CompletepersonalInfo.class));
                            }
                        });
                    }
                }
                break;
            case R.id.btn_order_detail_re_price:
                // The progress dialog is raised before the price dialog opens. Each exit path
                // below dismisses it, except the "0" path, which keeps both dialogs open.
                showProgressDialog();
                // Built once per click and captured by the listener. BaoJia_JieDan and operation
                // are added only when a price is confirmed.
                Map<String, String> params = new HashMap<>();
                params.put("type", "qiangDan");
                params.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                params.put("goodsId", String.valueOf(goodsSource.getGoodsId()));
                GoodsOrderModleImpl = new GoodsOrderModleImpl();
                showAlterPriceDialog(0, "取消", "确定", new showAlterPriceDialog.OnClickListener() {

                    @Override
                    public void onPositive(final String price) {
                        // An empty entry closes the dialog without sending anything. "0" is
                        // refused with a toast and the dialog stays open. Any other text, such as
                        // "00", is sent as typed.
                        if (price.isEmpty() || price.equals("")) {
                            dismissProgressDialog();
                            alterPriceDialog2.dismiss();
                            return;
                        } else if (price.equals("0")) {
                            ToastUtils.showToast("报价不能为0");
                            return;
                        }
                        params.put("BaoJia_JieDan", price);
                        params.put("operation", "1");
                        showProgressDialog();
                        // Posts type qiangDan, the user id, the goods id, the new price and
                        // operation "1" as form parameters.
                        httpRequest.sendPost("https://android.freight-app.example/OrderForm.ashx", params, "TAG", new StringCallBack() {
                            @Override
                            public void onError(int errorEvent, String message) {
                                dismissProgressDialog();
                                // The toast is posted to the main looper, the thread Android
                                // requires for UI work.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("报价失败");
                                    }
                                });
                            }

                            @Override
                            public void onNetError(Exception e) {
                                dismissProgressDialog();
                                // A network failure closes this screen entirely instead of keeping
                                // the price dialog open.
                                finish();
                            }

                            @Override
                            public void onResponse(String response) {
                                // On a response, the dialogs are closed and the label shows the
                                // typed price, for example "1200元". The response body itself is
                                // not examined.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissProgressDialog();
                                        alterPriceDialog2.dismiss();
                                        tvBaoJiaJieDan.setText(price + "元");
                                    }
                                });
                            }
                        });

                    }

                    @Override
                    public void onNegative() {
                        dismissProgressDialog();
                        alterPriceDialog2.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    //抢单的触发效果
    private void goRob() {
        // The push and non-push branches differ only by the statistics event. An unverified user
        // is sent to the profile prompt and nothing is taken.
        if (isPush) {
            StatService.onEvent(this, "goods_detail_take", "货源详情接单", 1);
            //未认证的用户提示去完善资料
            if (!userState) {
                dialog.show();
                dialog.setBtnText("认证通过后，即可联系货主", "去完善资料");
                dialog.setOnSureListener(new InfoTipsDialog.onSureListener() {
                    @Override
                    public void onSureListener() {
                        dialog.dismiss();
                        startActivity(new Intent().setClass(GoodsOrdeDetailActivity.this, CompletepersonalInfo.class));
                    }
                });
                return;
            }
            // Whole-truck sources ("整车配货") need an offer, so the quote dialog opens first. Other
            // modes are taken directly, and showRobOrderSuccess later dismisses the progress
            // dialog.
            if (goodsSource.getTrans_mode().equals("整车配货")) {
                showRobOrderQuoteDialog(goodsSource);
            } else {
                showProgressDialog();
                goodsOrdeDetailPresenter.robOrder(goodsSource);
            }
        } else {
            if (!userState) {
                dialog.show();
                dialog.setBtnText("认证通过后，即可联系货主", "去完善资料");
                dialog.setOnSureListener(new InfoTipsDialog.onSureListener() {
                    @Override
                    public void onSureListener() {
                        dialog.dismiss();
                        startActivity(new Intent().setClass(GoodsOrdeDetailActivity.this, CompletepersonalInfo.class));
                    }
                });
                return;
            }

            if (goodsSource.getTrans_mode().equals("整车配货")) {
                showRobOrderQuoteDialog(goodsSource);
            } else {
                showProgressDialog();
                goodsOrdeDetailPresenter.robOrder(goodsSource);
            }
        }
    }


    /**
     * Creates a new price dialog in mode i on every call and stores it in alterPriceDialog2. A
     * RuntimeException from show, for example when the window is no longer valid, is only logged.
     * The button texts are set after show.
     */
    public void showAlterPriceDialog(int i, String cancelButtonName, String confirmButtonName, showAlterPriceDialog.OnClickListener onClickListener) {
        alterPriceDialog2 = new showAlterPriceDialog(this, i);
        ((showAlterPriceDialog) alterPriceDialog2).setOnClickListener(onClickListener);
        try {
            alterPriceDialog2.show();
        } catch (RuntimeException e) {
            Log.d("debug_msg", "Dialog没有有效的引用");
        }
        ((showAlterPriceDialog) alterPriceDialog2).setButtonText(cancelButtonName, confirmButtonName);
    }

    /**
     * Builds a fresh trade-code dialog on every click. The code is passed to the presenter's
     * confirmOrder, and closing the dialog clears the field.
     */
    private void showDialogConfirmOrder() {
        confirmOrderDialog = new EtDialog(this);
        View inflate = View.inflate(this, R.layout.dialog_order_confirm, null);
        Button btnDialogCancelCode = (Button) inflate.findViewById(R.id.btn_dialog_cancel_code);
        Button btnDialogConfirmCode = (Button) inflate.findViewById(R.id.btn_dialog_confirm_code);
        etDialogCode = (EditText) inflate.findViewById(R.id.et_dialog_code);
        btnDialogCancelCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirmOrderDialog.dismiss();
            }
        });
        btnDialogConfirmCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = etDialogCode.getText().toString().trim();
                // The code is trimmed first, so input made only of spaces counts as empty. The
                // dialog then stays open after the toast.
                if (code == null || "".equals(code)) {
                    ToastUtils.showToast("交易码为空");
                } else {
                    goodsOrdeDetailPresenter.confirmOrder(code);
                    confirmOrderDialog.dismiss();
                }
            }
        });
        confirmOrderDialog.show();
        // The content view is set after show so that it replaces the dialog's default content.
        confirmOrderDialog.setContentView(inflate);
        confirmOrderDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                etDialogCode.setText("");
            }
        });
    }

    /**
     * Loads the check drawables, inflates the throw dialog and fills radioButtons. It then resets
     * the selection to reason 1, so every rebuild starts from the first reason.
     */
    private void initThrowDialog() {
        singleChecked = getResources().getDrawable(R.drawable.icon_single_checked);
        singleNormal = getResources().getDrawable(R.drawable.icon_single_normal);
        throwReasonDialog = new AlertDialog.Builder(this).create();
        throwDoalogView = View.inflate(this, R.layout.dialog_order_throw, null);
        Button btnDialogWaitCall = (Button) throwDoalogView.findViewById(R.id.btn_dialog_wait_call);
        Button btnDialogThrowSure = (Button) throwDoalogView.findViewById(R.id.btn_dialog_throw_sure);
        radioButtons[0] = (RadioButton) throwDoalogView.findViewById(R.id.rb_dialog_throw_reason_1);
        radioButtons[1] = (RadioButton) throwDoalogView.findViewById(R.id.rb_dialog_throw_reason_2);
        radioButtons[2] = (RadioButton) throwDoalogView.findViewById(R.id.rb_dialog_throw_reason_3);
        radioButtons[3] = (RadioButton) throwDoalogView.findViewById(R.id.rb_dialog_throw_reason_4);
        radioButtons[4] = (RadioButton) throwDoalogView.findViewById(R.id.rb_dialog_throw_reason_5);
        radioButtons[0].setChecked(true);
        checkedReason(0);
        throwReasonType = 1;
        // This local variable hides the field of the same name, so the field itself is never set.
        RadioGroup rgDialogOrderThrow = (RadioGroup) throwDoalogView.findViewById(R.id.rg_dialog_order_throw);
        rgDialogOrderThrow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio id maps to throwReasonType i + 1 and radioButtons[i]. checkedReason
                // then moves the check drawable to match.
                switch (checkedId) {
                    case R.id.rb_dialog_throw_reason_1:
                        throwReasonType = 1;
                        radioButtons[0].setChecked(true);
                        checkedReason(0);
                        break;
                    case R.id.rb_dialog_throw_reason_2:
                        throwReasonType = 2;
                        radioButtons[1].setChecked(true);
                        checkedReason(1);
                        break;
                    case R.id.rb_dialog_throw_reason_3:
                        throwReasonType = 3;
                        radioButtons[2].setChecked(true);
                        checkedReason(2);
                        break;
                    case R.id.rb_dialog_throw_reason_4:
                        throwReasonType = 4;
                        radioButtons[3].setChecked(true);
                        checkedReason(3);
                        break;
                    case R.id.rb_dialog_throw_reason_5:
                        throwReasonType = 5;
                        radioButtons[4].setChecked(true);
                        checkedReason(4);
                        break;
                    default:
                        break;
                }
            }
        });
        btnDialogWaitCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                throwReasonDialog.dismiss();
            }
        });
        btnDialogThrowSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A fresh presenter is built from the current goodsSource before throwing, so the
                // throw uses the source shown now, including one picked from the empty-state list.
                goodsOrdeDetailPresenter = new GoodsOrdeDetailPresenter(GoodsOrdeDetailActivity.this, goodsSource);
                goodsOrdeDetailPresenter.initialize();
                goodsOrdeDetailPresenter.throwOrder(throwReasonType);
                throwReasonDialog.dismiss();

            }

        });
    }


    public void showThrowOrderDialog() {
        // show comes before setContentView so that throwDoalogView replaces the AlertDialog's own
        // layout.
        throwReasonDialog.show();
        throwReasonDialog.setContentView(throwDoalogView);
    }

    /**
     * Shows the user's own link phone. The free-call button places the shipper call, or asks for
     * permission first, and then shows the "answer your phone" hint.
     */
    private void showDialogCall() {
        callDialog = new AlertDialog.Builder(this).create();
        View inflate = View.inflate(this, R.layout.dialog_order_detail_call, null);
        Button btnDialogWaitCall = (Button) inflate.findViewById(R.id.btn_dialog_wait_call);
        Button btnDialogFreeCall = (Button) inflate.findViewById(R.id.btn_dialog_free_call);
        TextView tvOwnPhone = (TextView) inflate.findViewById(R.id.tv_own_phone);
        WtUser user = WTUserManager.INSTANCE.getCurrentUser();
        tvOwnPhone.setText(user.getLinkPhone());
        btnDialogWaitCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callDialog.dismiss();
            }
        });
        btnDialogFreeCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callType = 1;
                if (PhoneUtils.checkPermissionCall(GoodsOrdeDetailActivity.this)) {
                    goodsOrdeDetailPresenter.call(goodsSource);
                } else {
                    ActivityCompat.requestPermissions(GoodsOrdeDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                }
                callDialog.dismiss();
                showDialogHint();
            }
        });
        callDialog.show();
        callDialog.setContentView(inflate);
    }

    private void showDialogHint() {
        // Transparent dialog holding one white 20sp label on a semicircle background. Its padding
        // is given in pixels.
        Dialog dialog = new EtDialog(this, R.style.DialogTransparentStyle);
        dialog.show();
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setBackgroundResource(R.drawable.shape_semicircle_hint);
        TextView textView = new TextView(this);
        textView.setText("请注意接听");
        textView.setTextSize(20);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(60, 20, 60, 20);
        linearLayout.addView(textView);
        dialog.setContentView(linearLayout);
    }

    @Override
    public void setOrderCallTimeText(String newText) {
        tvOrderCallTime.setText(newText);
    }

    @Override
    public void setOrderCallTimeShow(boolean isShow) {
        // INVISIBLE rather than GONE, so the call time keeps its space in the layout while hidden.
        if (isShow) {
            tvOrderCallTime.setVisibility(View.VISIBLE);
        } else {
            tvOrderCallTime.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showProgressDialog() {
        super.showProgressDialog();
    }

    @Override
    public void dismissProgressDialog() {
        super.dismissProgressDialog();
    }

    @Override
    public void initData(GoodsSource goodsSource) {
        this.goodsSource = goodsSource;
        goodsOrdeDetailPresenter.setGoodsSource(goodsSource);
        httpRequest = HttpRequest.instance();
        if (this.goodsSource.getTrans_mode().equals("同城接送")) {
            llContent1.setVisibility(View.GONE);
            llContent2.setVisibility(View.VISIBLE);
            setLocalTransport(goodsSource);
        } else {
            setNomalData(goodsSource);
            llContent1.setVisibility(View.VISIBLE);
            llContent2.setVisibility(View.GONE);
        }
        // Defaults to true here, so an intent without "isPush" is treated as a push entry from
        // this point on.
        isPush = getIntent().getBooleanExtra("isPush", true);

        if (isPush) {
            if (!userState) {
                // 设置联系方式部分数据
                if (!TextUtils.isEmpty(goodsSource.getHuo_phone()) && goodsSource.getHuo_phone().length() > 6) {
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < goodsSource.getHuo_phone().length(); i++) {
                        char c = goodsSource.getHuo_phone().charAt(i);
                        if (i >= 3 && i <= 6) {
                            sb.append('*');
                        } else {
                            sb.append(c);
                        }
                    }

                    tvOrderDetailPhone.setText(sb.toString());
                }
            }
        }
    }

    @Override
    public void initviews(String state) {
        if (state.equals("-1")) {
            goodCompletePopWindow.dismiss();
            scrollView.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
            goodsEmptyAdapter = new GoodsEmptyAdapter(this);
            goodsEmptyAdapter.setOnClickListener(new GoodsEmptyAdapter.onClickListener() {
                @Override
                public void onClick(GoodsSource source) {
                    // The picked source becomes the screen's source. hasDeal makes the quote
                    // dialog show its ton weight unscaled, and initDialogView gives the quote
                    // dialog fresh views.
                    goodsSource = source;
                    hasDeal = true;
                    initDialogView();
                    goRob();
                }
            });
            recEmpty.setLayoutManager(new LinearLayoutManager(this));
            recEmpty.setAdapter(goodsEmptyAdapter);
            // The presenter is initialised before the data request. Its results arrive through
            // setAdapter.
            goodsOrderPresenter.initialize();
            goodsOrderPresenter.getDataEmpty();
            scrollView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
        } else {
            // 未认证用户显示引导气泡
            if (!userState) {
                // The bubble is anchored to the first content block, 20 dp below it, once the
                // first layout pass has given that block its position.
                ll_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ll_layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        goodCompletePopWindow.showAsDropDown(ll_layout, 0, DensityUtil.dp2px(getApplicationContext(), 20.0F), 1);
                    }
                });
            }
            llEmpty.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the second layout used by local pickup sources. It binds both bottom bars and sets
     * throwing, the contact rows, the goods line and the cost line.
     */
    private void setLocalTransport(GoodsSource goodsSource) {
        ll1 = (LinearLayout) findViewById(R.id.ll_bottom_1);
        ll2 = (LinearLayout) findViewById(R.id.ll_bottom_2);
        // A push entry shows ll_bottom_2. Otherwise ll_bottom_1 is shown.
        if (isPush) {

            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
        } else {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
        }
        // ddState "1", or a "success" extra of "success", leaves the throw button enabled. Every
        // other case ends with it disabled.
        if (goodsSource.getDdState().equals("1")) {
            btnThrowOrder.setEnabled(true);
        } else {
            btnThrowOrder.setEnabled(false);
            if (getIntent() != null && getIntent().getStringExtra("success") != null) {
                if (getIntent().getStringExtra("success").equals("success")) {
                    btnThrowOrder.setEnabled(true);
                }
            }
        }
        tvFromAddress.setText(goodsSource.getFrom_detail_address());
        tvFromName.setText(goodsSource.getHuo_contact());
        // An empty phone hides the call icon. If the contact name is also empty the whole row is
        // hidden. These getters must be non-null, because equals is called on them.
        if (goodsSource.getHuo_phone().equals("")) {
            ivFromCall.setVisibility(View.GONE);
            if (goodsSource.getHuo_contact().equals("")) {
                findViewById(R.id.ll_from_info).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_from_info).setVisibility(View.VISIBLE);
            }
        } else {
            ivFromCall.setVisibility(View.VISIBLE);
        }

        if (goodsSource.getDaoHuo_phone().equals("")) {
            ivToCall.setVisibility(View.GONE);
            if (goodsSource.getDaoHuo_contact().equals("")) {
                findViewById(R.id.ll_to_info).setVisibility(View.GONE);
            } else {
                findViewById(R.id.ll_to_info).setVisibility(View.VISIBLE);
            }
        } else {
            ivToCall.setVisibility(View.VISIBLE);
        }

        tvFromPhone.setText(goodsSource.getHuo_phone());
        tvToAddress.setText(goodsSource.getTo_detail_address());
        tvToName.setText(goodsSource.getDaoHuo_contact());
        tvToPhone.setText(goodsSource.getDaoHuo_phone());
        tvCarNeed.setText(goodsSource.getCarType());
        tvCarUseTime.setText(goodsSource.getOrderCarTime());

        String weitghtStr = "";
        // An empty or "0" weight gives "不详". Otherwise Double.valueOf formats it, so "2" in tons
        // shows "2.0吨". An unknown unit leaves the weight text empty.
        if (goodsSource.getZaizhong().equals("") || goodsSource.getZaizhong().equals("0")) {
            weitghtStr = "不详";
        } else {

            if (goodsSource.getHuounit() != null) {
                if ("0".equals(goodsSource.getHuounit()) || "公斤".equals(goodsSource.getHuounit())) {
                    weitghtStr = Double.valueOf(goodsSource.getZaizhong()) + "公斤";
                }
                if ("1".equals(goodsSource.getHuounit()) || "吨".equals(goodsSource.getHuounit())) {
                    weitghtStr = Double.valueOf(goodsSource.getZaizhong()) + "吨";
                }
            }
        }
        String bulkStr = "";
        if (goodsSource.getTiji().equals("") || goodsSource.getTiji().equals("0")) {
            bulkStr = "不详";
        } else {
            bulkStr = goodsSource.getTiji() + "立方米";
            Log.e("立方米", "" + goodsSource.getTiji());
        }
        // Joins the name, weight and volume with single spaces, for example "钢材 2.0吨 不详".
        String info = goodsSource.getGoods_name() + " " + weitghtStr + " " + bulkStr;
        if (!info.equals("")) {
            tvGoodsInfo.setText(info);
        } else {
            findViewById(R.id.ll_goods_info).setVisibility(View.GONE);
        }

        tvExtraNeed.setText(goodsSource.getFuWuType());
        tvRemard.setText(goodsSource.getShuo_ming());
        // With LiCheng "12" and SfJia "45" this shows "里程12公里,运费约45元".
        tvCostDetails.setText("里程" + goodsSource.getLiCheng() + "公里,运费约" + goodsSource.getSfJia() + "元");
        tvPayWay.setText(goodsSource.getZfType());
    }


    /**
     * Fills the first layout for a fetched source. It reads both the parameter and the field;
     * initData sets the field to the same object before calling, so both name one source on that
     * path.
     */
    private void setNomalData(GoodsSource goodsSource) {
        if (null != this.goodsSource) {
            if (null != this.goodsSource.getHuo_contact()) {
                tvOrderDetailContact.setText(this.goodsSource.getHuo_contact());
            }
            if (null != this.goodsSource.getHuo_phone()) {
                tvOrderDetailPhone.setText(this.goodsSource.getHuo_phone());
            }

            if (null != goodsSource.getFrom_sheng() && null != goodsSource.getFrom_shi() && null != goodsSource.getFrom_xian()) {
                txtFromArea1.setText(goodsSource.getFrom_sheng() + getResources().getString(R.string.space_1) + goodsSource.getFrom_shi() + getResources().getString(R.string.space_1) + goodsSource.getFrom_xian());
            }
            if (null != goodsSource.getTo_sheng() && null != goodsSource.getTo_shi() && null != goodsSource.getTo_xian()) {
                txtToArea1.setText(goodsSource.getTo_sheng() + getResources().getString(R.string.space_1) + goodsSource.getTo_shi() + getResources().getString(R.string.space_1) + goodsSource.getTo_xian());
            }
            // The freight rate "面议" is shown as it is. Any other non-empty rate gets "元", and an
            // empty or null rate clears the label.
            if (null != this.goodsSource.getHuo_freight_rates() && !TextUtils.isEmpty(this.goodsSource.getHuo_freight_rates())) {
                if (this.goodsSource.getHuo_freight_rates().equals("面议")) {
                    tvOrderDetailPrice.setText(this.goodsSource.getHuo_freight_rates());
                } else {
                    tvOrderDetailPrice.setText(this.goodsSource.getHuo_freight_rates() + "元");
                }
            } else {
                tvOrderDetailPrice.setText("");
            }
            llCXBJ = (LinearLayout) getView(R.id.ll_bao_jia);
            // The quote row is visible only when a quote exists. It is hidden again below for any
            // mode other than "整车配货".
            if (TextUtils.isEmpty(goodsSource.getBaoJia_JieDan())) {
                tvBaoJiaJieDan.setText("");
                llCXBJ.setVisibility(View.GONE);
            } else {
                tvBaoJiaJieDan.setText(goodsSource.getBaoJia_JieDan() + "元");
                llCXBJ.setVisibility(View.VISIBLE);
            }
            // Both bars are bound here, and ll_bottom_2 is always the one shown for this layout.
            ll1 = (LinearLayout) findViewById(R.id.ll_bottom_1);
            ll2 = (LinearLayout) findViewById(R.id.ll_bottom_2);
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
            if (!goodsSource.getTrans_mode().equals("整车配货")) {
                llCXBJ.setVisibility(View.GONE);
            }
            if (null != goodsSource.getHuounit()) {
                // Kilogram weights show the value as sent, with trailing zeros trimmed and no
                // scaling.
                if ("0".equals(goodsSource.getHuounit()) || "公斤".equals(goodsSource.getHuounit())) {
                    Log.e("公斤公斤", "" + goodsSource.getZaizhong());
                    tvOrderDetailWeight.setText(REUtils.subZeroAndDot(goodsSource.getZaizhong()) + "公斤");
                }
                if ("1".equals(goodsSource.getHuounit()) || "吨".equals(goodsSource.getHuounit())) {
                    Log.e("吨吨吨", "" + goodsSource.getZaizhong());
                    // For the ton unit the weight is divided by 1000 and truncated: "2500"
                    // shows "2吨" and "500" shows "0吨". A decimal string such as "2500.5" is
                    // parsed as a number too, and "0" ends as "不详".
                    int i = (int) (Double.valueOf(goodsSource.getZaizhong()) / 1000);
                    tvOrderDetailWeight.setText(REUtils.subZeroAndDot(String.valueOf(i)) + "吨");
                    if (goodsSource.getZaizhong().equals("0")) {
                        Log.e("1111", "" + goodsSource.getZaizhong());
                        tvOrderDetailWeight.setText("不详");
                    }
                }
            }
            // A null volume or "0" shows "不详". Otherwise trailing zeros are trimmed before "立方米"
            // is appended.
            if (null != goodsSource.getTiji() && !goodsSource.getTiji().equals("0")) {
                tvOrderDetailBulk.setText(REUtils.subZeroAndDot(goodsSource.getTiji()) + "立方米");
            } else {
                tvOrderDetailBulk.setText("不详");
            }
            String daoqi_time = goodsSource.getDaoqi_time();
            // The literal text "null" is treated as a missing expiry time, the same as a null
            // value.
            if (null != daoqi_time && !daoqi_time.equals("null")) {
                tvOrderDetailValidityTime.setText(daoqi_time);
            }
            if (null != this.goodsSource.getGoods_type()) {
                tvOrderDetailGoodsType.setText(this.goodsSource.getGoods_type());
            }
            if (null != this.goodsSource.getTrans_mode()) {
                tvOrderDetailTransType.setText(this.goodsSource.getTrans_mode());
            }
            if (null != this.goodsSource.getGoods_name()) {
                tvOrderDetailGoodsName.setText(this.goodsSource.getGoods_name());
            }
            // Same joining rule as setNomalLocalData: flags 1 to 3 add their label plus "、", and
            // flag 4 adds its label with no separator.
            String attention = "";
            if (this.goodsSource.getItslong1().equals("1")) {
                attention += getResources().getString(R.string.islong1) + "、";
            }
            if (this.goodsSource.getItslong2().equals("1")) {
                attention += getResources().getString(R.string.islong2) + "、";
            }
            if (this.goodsSource.getItslong3().equals("1")) {
                attention += getResources().getString(R.string.islong3) + "、";
            }
            if (this.goodsSource.getItslong4().equals("1")) {
                attention += getResources().getString(R.string.islong4);
            } else if (attention.length() > 0) {
                attention = attention.substring(0, attention.length() - 1);
            }
            tvOrderDetailAttention.setText(attention);

            if (null != this.goodsSource.getShuo_ming()) {
                tvOrderDetailRemark.setText(this.goodsSource.getShuo_ming());
            }
            // State "0" disables throwing, and state "2" disables confirming the deal. Other
            // states leave both buttons as they were.
            String ddState = this.goodsSource.getDdState();
            if ("0".equals(ddState)) {
                btnThrowOrder.setEnabled(false);
            } else if ("2".equals(ddState)) {
                btnConfimOrder.setEnabled(false);
            }
        }
    }

    /**
     * Resolves the goods id from the "idd" extra, or from the "id" query parameter of the intent's
     * URI. idd, isPush and the URI are all read from the intent passed in.
     */
    private void checkOrigin(Intent intent) {
        //从推送进入时从网络获取货源，否则使用传入的数据
        String idd = intent.getStringExtra("idd");
        //没有 idd 时从链接参数中读取 id
        if (TextUtils.isEmpty(idd)) {
            Uri data = intent.getData();
            if (data != null) {
                idd = data.getQueryParameter("id");
            }
        }

        Log.e("zhefu_idd00000", "" + idd);
        LogUtils.LogEInfo("zhefu_idd00000", "" + idd);

        // Without an id nothing is loaded and the screen stays as laid out.
        if (!TextUtils.isEmpty(idd)) {
            // Defaults to true. The source is fetched from the server for a push entry, or for any
            // entry that came in through a link.
            isPush = intent.getBooleanExtra("isPush", true);
            if (isPush || null != intent.getData()) {
                btnRob.setVisibility(View.VISIBLE);
                // The progress dialog stays up until a presenter callback such as
                // showRobOrderSuccess or initData dismisses it.
                showProgressDialog();
                ivOrderDetailCall.setImageResource(R.drawable.icon_call_circle_green);
                ivOrderDetailCall.setEnabled(true);
                LogUtils.LogEInfo("zhefu_idd11111", "" + idd);
                goodsOrdeDetailPresenter.getNewGoodFromServiceAccordId(idd + "");
                // Passes the resolved id to PushUtils.tj along with the fixed arguments "1" and
                // "3".
                PushUtils.tj("1", "3", idd);
            } else {
                LogUtils.LogEInfo("zhefu_idd22222", "" + idd);
                // A non-push entry with an id must carry the source as JSON under "data" in
                // extras. It is then shown read-only: the rob button is hidden and the call icon
                // is greyed out and disabled.
                String strSouceData = extras.getString("data");
                goodsSource = new Gson().fromJson(strSouceData, GoodsSource.class);
                goodsOrdeDetailPresenter.setGoodsSource(goodsSource);
                btnRob.setVisibility(View.GONE);
                ivOrderDetailCall.setImageResource(R.drawable.icon_call_gray);
                ivOrderDetailCall.setEnabled(false);
                initData(goodsSource);
            }
        } else {
            LogUtils.LogEInfo("zhefu_idd33333", "" + idd);
        }
    }

    @Override
    public void setAdapter(List<GoodsSource> sources, int type) {
        goodsEmptyAdapter.AddList(sources);
    }


    @Override
    public void robFailed() {

        llCXBJ.setVisibility(View.GONE);
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.GONE);
        ivOrderDetailCall.setImageResource(R.drawable.icon_call_gray);
        ivOrderDetailCall.setEnabled(false);
    }

    /**
     * Inflates fresh content views for the quote and success dialogs and binds their fields. The
     * two show methods fill these views instead of inflating their own.
     */
    private void initDialogView() {
        rowQuoteView = View.inflate(this, R.layout.dialog_rob_order_offer, null);
        txtFromArea = (TextView) rowQuoteView.findViewById(R.id.txt_from_area);
        txtToArea = (TextView) rowQuoteView.findViewById(R.id.txt_to_area);
        tvGoodsName = (TextView) rowQuoteView.findViewById(R.id.tv_goods_name);
        tvGoodsWeight = (TextView) rowQuoteView.findViewById(R.id.tv_goods_weight);
        tvGoodsWeightUnit = (TextView) rowQuoteView.findViewById(R.id.tv_goods_weight_unit);
        tvGoodsBulk = (TextView) rowQuoteView.findViewById(R.id.tv_goods_bulk);
        tvCharge = (TextView) rowQuoteView.findViewById(R.id.tv_charge);
        btnDialogOfferSure = (Button) rowQuoteView.findViewById(R.id.btn_dialog_offer_sure);
        btnDialogOfferCancel = (Button) rowQuoteView.findViewById(R.id.btn_dialog_offer_cancel);
        etDialogOrderOffer = (EditText) rowQuoteView.findViewById(R.id.et_dialog_order_offer);
        tvGoodsRemark = (TextView) rowQuoteView.findViewById(R.id.tv_goods_remark);
        robOrderSuccessView = View.inflate(this, R.layout.dialog_rob_order_success, null);
        btnShowOrderDetail = (Button) robOrderSuccessView.findViewById(R.id.btn_dialog_show_order_detail);
        btnFreeCall = (Button) robOrderSuccessView.findViewById(R.id.btn_dialog_free_call);
    }

    /**
     * Free-call button in the success dialog. It is bound by initDialogView, and
     * showRobOrderSuccess reports "无法获得号码" when it is missing.
     */
    private Button btnFreeCall;

    @Override
    public void showRobOrderQuoteDialog(final GoodsSource data) {

        quoteDialog = new EtDialog(this);
        // Area parts are separated here by fixed runs of spaces instead of the space_1 string used
        // in the detail layout.
        txtFromArea.setText(data.getFrom_sheng() + "   " + data.getFrom_shi() + "    " + data.getFrom_xian());
        txtToArea.setText(data.getTo_sheng() + "   " + data.getTo_shi() + "    " + data.getTo_xian());
        tvGoodsName.setText(data.getGoods_name());
        tvGoodsWeightUnit.setText("");
        if (null != data.getHuounit()) {
            if ("0".equals(data.getHuounit()) || "公斤".equals(data.getHuounit())) {
                tvGoodsWeight.setText(REUtils.subZeroAndDot(data.getZaizhong()) + "公斤");
            }
            // Tons are normally divided by 1000 and truncated, so "2500" shows "2吨". A source
            // picked from the empty-state list shows its value unscaled, and hasDeal is cleared so
            // the rule applies once.
            if ("1".equals(data.getHuounit()) || "吨".equals(data.getHuounit())) {
                if (hasDeal) {
                    hasDeal = false;
                    tvGoodsWeight.setText(data.getZaizhong() + "吨");
                } else {
                    int i = (int) (Double.valueOf(data.getZaizhong()) / 1000);
                    tvGoodsWeight.setText(REUtils.subZeroAndDot(String.valueOf(i)) + "吨");
                }
            }
        }
        tvCharge.setText(data.getYunJia());
        tvGoodsRemark.setText(data.getShuo_ming());
        btnDialogOfferCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quoteDialog.dismiss();
            }
        });

        btnDialogOfferSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editable text2 = etDialogOrderOffer.getText();
                text = text2.toString();
                // The offer is sent as typed, so "0" is accepted here. The success toast and the
                // UI change follow right after the request without waiting for its result.
                if (null != text && !"".equals(text)) {
                    showProgressDialog();
                    goodsOrderPresenter.quoteAnalyze(data, text, "0");
                    quoteDialog.dismiss();
                    ToastUtils.showToast("抢单成功");
                    llCXBJ.setVisibility(View.VISIBLE);
                    ll1.setVisibility(View.VISIBLE);
                    ll2.setVisibility(View.GONE);
                    ivOrderDetailCall.setImageResource(R.drawable.icon_call_circle_green);
                    ivOrderDetailCall.setEnabled(true);
                    tvBaoJiaJieDan.setText(text + "元");
                    btnThrowOrder.setEnabled(true);
                    // Hands the presenter the screen's goodsSource field, not data, to keep them
                    // in step.
                    goodsOrdeDetailPresenter.setGoodsSource(goodsSource);
                } else {
                    ToastUtils.showToast("报价不能为空");
                }
            }
        });

        etDialogOrderOffer.getText();
        quoteDialog.show();
        quoteDialog.setContentView(rowQuoteView);
        // Closing clears the offer and detaches rowQuoteView, so the next quote dialog can attach
        // it again.
        quoteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                etDialogOrderOffer.setText("");
                ViewParent parent = rowQuoteView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(rowQuoteView);
                }
            }
        });
    }

    @Override
    public void iFinish() {
        Intent intent = null;
        intent = new Intent(this, PhxxbMainViewActivity.class);
        intent.putExtra("pagePosition", "11");
        setResult(RESULT_OK);
        startActivity(intent);
        finish();
    }

    @Override
    public void showRobOrderSuccess(final GoodsSource data) {
        dismissProgressDialog();
        WTUserManager.INSTANCE.getCurrentUser();
        if (null == btnShowOrderDetail) {
            btnShowOrderDetail = (Button) robOrderSuccessView.findViewById(R.id.btn_dialog_show_order_detail);
        }
        btnShowOrderDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens this activity with the source as JSON under "data". onCreate then skips
                // checkOrigin and builds the screen in initLocalData.
                Intent intent = new Intent(GoodsOrdeDetailActivity.this, GoodsOrdeDetailActivity.class);
                intent.putExtra("data", new Gson().toJson(data));
                startActivity(intent);
                robSuccessDialog.dismiss();

            }
        });
        if (null != btnFreeCall) {
            btnFreeCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // callType 4 and dataCall let onRequestPermissionsResult replay callOut(data)
                    // if permission has to be asked first.
                    robSuccessDialog.dismiss();
                    dataCall = data;
                    callType = 4;
                    if (PhoneUtils.checkPermissionCall(GoodsOrdeDetailActivity.this)) {
                        goodsOrdeDetailPresenter.callOut(data);
                    } else {
                        ActivityCompat.requestPermissions(GoodsOrdeDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                    }
                }
            });
        } else {
            ToastUtils.showToast("无法获得号码");
        }
        robSuccessDialog = new AlertDialog.Builder(this).create();
        robSuccessDialog.show();
        robSuccessDialog.setContentView(robOrderSuccessView);
        // Detaching the shared view on dismiss lets the next success dialog use it again.
        robSuccessDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewParent parent = robOrderSuccessView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(robOrderSuccessView);
                }
            }
        });
    }

    @Override
    public void robSuccessState() {
        ll1.setVisibility(View.VISIBLE);
        ll2.setVisibility(View.GONE);
        btnThrowOrder.setEnabled(true);
        btnShowOrderDetail.setText("稍后再打");
        btnRob.setVisibility(View.GONE);
        ivOrderDetailCall.setImageResource(R.drawable.icon_call_circle_green);
        ivOrderDetailCall.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; iFinish then opens the main screen and closes this
        // one.
        super.onBackPressed();
        iFinish();
    }

    @Override
    public void getGoodSourceFailed() {
        ivOrderDetailCall.setEnabled(false);
        findViewById(R.id.ll_bottom_1).setVisibility(View.GONE);
        btnRob.setVisibility(View.GONE);
        findViewById(R.id.ll_bao_jia).setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // extras is replaced before checkOrigin reads "data" from it. getIntent() elsewhere still
        // returns the intent that created the activity, because setIntent is not called.
        extras = intent.getExtras();
        checkOrigin(intent);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Replays the call recorded in callType only when every requested permission was granted.
        // A denial, or callType -1, does nothing.
        if (requestCode == REQUEST_CALL_PERMISSION) {
            if (hasAllPermissionGranted(grantResults)) {
                switch (callType) {
                    case 1:
                        goodsOrdeDetailPresenter.call(goodsSource);
                        break;
                    case 2:
                        goodsOrdeDetailPresenter.callFrom(phoneNum);
                        break;
                    case 3:
                        goodsOrdeDetailPresenter.callTo(phoneNum);
                        break;
                    case 4:
                        goodsOrdeDetailPresenter.callOut(dataCall);
                        break;
                }
            }
        }
    }

    /**
     * Empty: nothing on this screen reacts to list paging, refresh or no-data events from the list
     * presenter.
     */
    @Override
    public void loadMore(List<GoodsSource> datas, int type) {
    }

    @Override
    public void refreshData(int size, List<GoodsSource> datas) {

    }

    @Override
    public void showNoData(String msg) {

    }

    @Override
    public int initContentID() {
        return R.layout.activity_goods_order_detail;
    }

    @Override
    public void setRecycleViewHeight() {

    }

    @Override
    public void setViewBack() {

    }

    @Override
    public void showRobOrderSuccess(GoodsSource datas, String detail) {

    }

}

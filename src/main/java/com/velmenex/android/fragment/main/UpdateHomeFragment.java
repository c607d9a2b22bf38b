/*
 * Drives the home screen for truck owners: it resolves the user's city, loads recommended cargo
 * listings for that city, and fills in a banner carousel, a pinned cargo note, a message dot and
 * server-supplied shortcut icons, then routes taps on the shortcut grid to other screens.
 * onCreateView inflates the layout and calls initView, which binds the views and then calls
 * initData; onResume then refreshes the note, banner, car list and message dot each time the
 * screen returns. City data flows from parseLocation through setLocateStr into
 * initRecommendGoodsData, which runs on the first resume, on pull-to-refresh, on two EventBus
 * string events and on the city picker's result. The car shortcuts share one gate on the current
 * user's car count and main-car flag, and fall back to doShowSelectMainCar when it fails. Several
 * network callbacks move their UI work onto the main thread through mHandler, a run-on-main helper
 * or runOnUiThread.
 */
package com.velmenex.android.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.mobstat.StatService;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.CarSourceManageNewActivity;
import com.velmenex.android.aboutcar.CarSourcePublishNewActivity;
import com.velmenex.android.aboutcar.presenter.CarPublishPresenter;
import com.velmenex.android.aboutcar.view.ICarPublishView;
import com.velmenex.android.aboutgood.OneKeyMatchGoodActivity;
import com.velmenex.android.aboutgood.SearchGoodSourceActivity;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.adapter.BannerImageAdapter;
import com.velmenex.android.adapter.HomeRecommendGoodsAdapter;
import com.velmenex.android.bean.BannerNewBean;
import com.velmenex.android.bean.Car;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.bean.GoodsNoteResult;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.MineCollectBean;
import com.velmenex.android.bean.RecommendGoodsBean;
import com.velmenex.android.bean.UpdateHomeIconBean;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.CarSourceImpl;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.biz.IWebModule;
import com.velmenex.android.biz.WebImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.fragment.presenter.GoodsStatePresenter;
import com.velmenex.android.fragment.view.IGoodStateView;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.request.GetRequest;
import com.velmenex.android.main.NewMoreActivity;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.ui.PublishGoodLibraryActivity;
import com.velmenex.android.ui.SearchBlacklistActivity;
import com.velmenex.android.ui.SearchDisrulesActivity;
import com.velmenex.android.ui.SearchFactoryActivity;
import com.velmenex.android.ui.SearchMileageActivity;
import com.velmenex.android.ui.SelectCityNewActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.KYQUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.CarSourceNewDialog;
import com.velmenex.android.view.CarSourceNoticeDialog;
import com.velmenex.android.view.CompleteMessageDialog;
import com.velmenex.android.view.InfoTipsHighDialog;
import com.velmenex.android.view.MyScrollView;
import com.velmenex.android.view.NoviceDialog;
import com.velmenex.android.view.SampleDialog;
import com.velmenex.android.view.SamplePicDialog;
import com.velmenex.android.view.SelectMainCarDialog;
import com.yanzhenjie.permission.AndPermission;
import com.youth.banner.Banner;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;

import io.dcloud.uniplugin.utils.FileUtils;
import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Besides being a click listener for the whole shortcut grid, the fragment acts as the view for
 * CarPublishPresenter and GoodsStatePresenter; of the presenter callbacks, only the car-list
 * results change any state here (carState).
 */
public class UpdateHomeFragment extends BaseFragment implements View.OnClickListener, ICarPublishView, IGoodStateView {
    private static final String TAG = "UpdateHomeFragment";
    /**
     * Passed as the "show_what" extra when the station-finder shortcut opens
     * SearchFactoryActivity.
     */
    public static final int SHOW_ALLOT = 15;
    private SelectMainCarDialog carNumberDialog;
    private CompleteMessageDialog dialogComplete;
    private InfoTipsHighDialog dialog;
    private CarSourceNewDialog carSourceNewDialog;
    private CarSourceNoticeDialog noticeDialog;
    private Banner bannerHome;
    protected RecyclerView rcyHome;
    /**
     * Replaced by each successful banner response in onResume; the banner click handler reads the
     * list it was given in setPicturesAutoRun rather than this field.
     */
    ArrayList<BannerNewBean> webInfos = new ArrayList<>();
    protected MyScrollView scrHome;
    protected SmartRefreshLayout smartLayout;
    protected LinearLayout rlHomeTitle;
    protected TextView tvTitle;
    protected ImageView imMsg;
    protected View rootView;
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; network
     * callbacks use it to move toasts, banner setup and the login prompt back onto the UI thread.
     */
    private Handler mHandler = new Handler(); // 在类中定义一个mHander
    /**
     * Recomputed from the current user at the start of every shortcut handler, so their values are
     * only meaningful inside the method that just set them.
     */
    private boolean hasMainCar, hasCar;
    private WebImpl webImpl;
    private MyApplication myApplication;
    /**
     * Result of the last car-list request: 0 before any answer (and unchanged by the no-data
     * callback), -1 when the list came back empty or the request failed, and 1 when at least one
     * car exists. initOneKyeGoods branches on these three values.
     */
    private int carState = 0;
    /**
     * Holds the last dialog built by showDialog(int, ...), so dismissDialog(int) can close it
     * later.
     */
    private Dialog samplePicDialog;
    private CarPublishPresenter mPresenter;
    private HomeRecommendGoodsAdapter homeRecommendGoodsAdapter;
    /**
     * Read once in initData when the view is built; it is not refreshed in onResume, so a VIP
     * change only shows up after the view is recreated.
     */
    private int userVip;
    /**
     * Scroll distance, in pixels, over which the title bar fades in; it equals the maximum alpha
     * value 255, so the clamped scroll offset can be used directly as alpha.
     */
    private int fadingHeight = 255;
    /**
     * Last scroll offset, clamped to 0..fadingHeight by the scroll listener.
     */
    int scrolly = 0;
    private GoodsStatePresenter goodsStatePresenter;
    private ImageView imgOnekeyGoods;
    private ImageView imgFindGoods;
    private ImageView imgPublishCars;
    private ImageView imgManageCars;
    private ImageView imgFindPeihuozhan;
    private ImageView imgMarkedGoods;
    private ImageView imgRefreshCars;
    private ImageView imgMore;

    private ImageView imgNewGoods;
    protected TextView tvQueryDistance;
    protected TextView tvQueryIdCard;
    protected TextView tvQueryBlackList;
    protected TextView tvQueryNearBy;
    protected TextView tv_more_zx;
    private TextView tvMoreGoods;
    protected TextView tvLocation;

    private LinearLayout ll_note;
    private TextView tv_note;
    private ImageView iv_close;
    /**
     * Makes onResume run the first location pass, with a progress dialog, once per fragment
     * instance.
     */
    private boolean isFirst = true;
    /**
     * Set on the first foreground-location event and not cleared in this class, so only that first
     * event per instance triggers a new location pass.
     */
    private boolean isFlushLocation;//是否刷新定位
    /**
     * Set only when the note query finds cargo, which is also the only case in which ll_note is
     * made visible and its click handler can read it.
     */
    private GoodsNoteResult note;
    LinearLayout ll_dingwei;
    private TextView tv_dingwei;
    private ImageView iv_dw_close;
    protected LinearLayout llFindGoods, llOnekeyGoods, llPublishCars, llManageCars, llFindPeihuozhan, llMarkedGoods, llRefreshCars, llMore;
    /**
     * Static, so it is shared by every instance of this fragment for the life of the process; once
     * the user closes the note, initNote stops querying until the process restarts.
     */
    public static boolean isNote = false;//是否点击关闭

    /**
     * Balances the registration made in onCreateView; onCreateView can run again for the same
     * fragment, which is why it checks isRegistered before registering.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers bare strings here; only the two flag strings below are acted on, and any
     * other string is ignored.
     */
    @Subscribe
    public void event(String s) {
        if ("EVENT_FLAG_FLUSH_LOCATION".equals(s)) {//app返回前台需要刷新定位
            // Guards against repeated foreground events: the first one re-locates and shows the
            // progress dialog, and later ones do nothing.
            if (!isFlushLocation) {
                isFlushLocation = true;
                parseLocation(true);
            }
        } else if ("EVENT_FLAG_FLUSH_GOODS_ORDER".equals(s)) {//刷新推荐货源
            // Reloads the recommended list for the current city without a progress dialog.
            parseLocation(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration is skipped when already registered, because EventBus throws if the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.fragment_new_home_layout, container, false);
        // The application object holds the shared located area that parseLocation, the city picker
        // and the banner request all read.
        myApplication = (MyApplication) mActivity.getApplicationContext();
        //实例化,刷新用
        Area tempArea = AreaUtils.getLocateArea(myApplication);
        // Seeds the shared area from the saved location, but only when that location has a
        // province, so a blank saved value does not overwrite a good one.
        if (tempArea != null && tempArea.getSheng() != null) myApplication.setLocateArea(tempArea);

        // Has to follow the inflate above, since every view is looked up on rootView; initView
        // also ends by calling initData.
        initView();// 初始化控件

        // Created after initView, so it exists before onResume calls getCarFromServer.
        mPresenter = new CarPublishPresenter(mActivity, this);

        // Closing the note sets the static isNote, which stops all later note queries, not just
        // for this view.
        iv_close.setOnClickListener(v -> {
            isNote = true;//点击过关闭
            ll_note.setVisibility(View.GONE);
        });
        // Only clickable while visible, and ll_note becomes visible only when initNote has just
        // stored a found result in note, so note is set here.
        ll_note.setOnClickListener(v -> {
            ActivityUtils.checkHuoState((BaseActivity) mActivity, note.getGoodsId());
        });
        //定位权限
        flushCheckLocation();
        // The location bar asks for the location permission on tap; once it is granted, location
        // is started and the bar hides. A refusal leaves the bar showing.
        tv_dingwei.setOnClickListener(view -> {
            PermissionUtils.getInstance().permissionCall(mActivity, PermissionUtils.Loading, PermissionUtils.LoadingMsg
                    , new PermissionUtils.PermissionCallBack() {
                        @Override
                        public void permissionChange(boolean isAccept) {
                            if (isAccept) {
                                flushCheckLocation();
                                ll_dingwei.setVisibility(View.GONE);
                            }
                        }
                    });
        });
        // Closing the bar records the choice through PermissionUtils, so the isLocationShow check
        // in onResume keeps it hidden on later visits.
        iv_dw_close.setOnClickListener(view -> {
            PermissionUtils.getInstance().setLocationShow();
            ll_dingwei.setVisibility(View.GONE);
        });
        return rootView;
    }

    /**
     * 是否查询到便签
     */
    private void initNote() {
        // Logged-out users never see the note, and nothing is requested for them.
        if (ActivityUtils.noUserLogin()) return;//未登录不查询
        if (isNote) return;//点击关闭就停止查询
        HashMap<String, String> map = new HashMap<>();
        // The current user's id is sent as the member id; the server answers with that member's
        // first cargo order, if any.
        map.put("huiyuan_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().userId));
        HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/AndroidHuo/GetAndroidHuoOrderFirst", map, new HttpUtils.CallBack() {
            @Override
            public void success(String s) {
                int state;
                // A result counts as found only when it parses and its goods id is non-zero; an id
                // of 0 or an unparseable body hides the note.
                GoodsNoteResult result = JSON.parseObject(s, GoodsNoteResult.class);
                if (result != null && result.getGoodsId() != 0) {
                    state = View.VISIBLE;
                } else {
                    state = View.GONE;
                }


                // Visibility is set in both cases, so a note shown earlier disappears once the
                // server stops returning an order.
                ll_note.setVisibility(state);
                if (state == View.VISIBLE) {
                    // Kept for the note's click handler, which opens this cargo's detail by its
                    // goods id.
                    note = result;
                    String fshi = AreaUtils.resetShi(result.getFromcity());
                    String toShi = AreaUtils.resetShi(result.getTocity());
                    // Weight and volume parts are dropped when REUtils reports them as zero;
                    // otherwise each ends with a full-width comma. For example, a volume of "12"
                    // gives "12方，".
                    String hz = REUtils.isZeroData(result.getZaizhong()) ? "" : StringUtils.getWeightStrs(result.getZaizhong(), String.valueOf(result.getHuounit())) + "，";
                    String tj = REUtils.isZeroData(result.getTiji()) ? "" : result.getTiji() + "方，";
                    String mz = TextUtils.isEmpty(result.getGoods_name()) ? "" : result.getGoods_name();
                    // Builds "from 到 to(" followed by whichever of weight, volume and goods name
                    // are present; with no weight, no volume and no name, the text is the two
                    // cities and an opening parenthesis.
                    tv_note.setText(fshi + "到" + toShi + "(" + hz + tj + mz);
                }
            }
        });
    }

    @Override
    protected void initView() {
        // Bound to the user who is current when the view is built; the banner request and the
        // call-record upload in callPhone both go through it.
        webImpl = new WebImpl(getContext(), WTUserManager.INSTANCE.getCurrentUser());
        //定位
        ll_dingwei = rootView.findViewById(R.id.ll_dingwei);
        tv_dingwei = rootView.findViewById(R.id.tv_dingwei);
        iv_dw_close = rootView.findViewById(R.id.iv_dw_close);
        //便签
        ll_note = rootView.findViewById(R.id.ll_note);
        iv_close = rootView.findViewById(R.id.iv_close);
        tv_note = rootView.findViewById(R.id.tv_note);

        rcyHome = rootView.findViewById(R.id.rcy_home);
        scrHome = rootView.findViewById(R.id.scr_home);
        smartLayout = rootView.findViewById(R.id.smartLayout);
        //找货
        llFindGoods = rootView.findViewById(R.id.ll_home_publish_goods);
        llFindGoods.setOnClickListener(this);
        //一键配货
        llOnekeyGoods = rootView.findViewById(R.id.ll_home_onekey_goods);
        llOnekeyGoods.setOnClickListener(this);
        //发车
        llPublishCars = rootView.findViewById(R.id.ll_home_publish_cars);
        llPublishCars.setOnClickListener(this);
        //车源管理
        llManageCars = rootView.findViewById(R.id.ll_home_manage_cars);
        llManageCars.setOnClickListener(this);
        //找配货站
        llFindPeihuozhan = rootView.findViewById(R.id.ll_home_find_peihuozhan);
        llFindPeihuozhan.setOnClickListener(this);
        //收藏
        llMarkedGoods = rootView.findViewById(R.id.ll_home_marked_goods);
        llMarkedGoods.setOnClickListener(this);
        //刷新车源
        llRefreshCars = rootView.findViewById(R.id.ll_home_refresh_cars);
        llRefreshCars.setOnClickListener(this);
        //更多
        llMore = rootView.findViewById(R.id.ll_home_more);
        llMore.setOnClickListener(this);
        //找货+new
        imgNewGoods = rootView.findViewById(R.id.icon_new_good);
        //里程试算
        tvQueryDistance = rootView.findViewById(R.id.tv_query_distance);
        tvQueryDistance.setOnClickListener(this);
        //发货企业库
        tvQueryIdCard = rootView.findViewById(R.id.tv_query_idCard);
        tvQueryIdCard.setOnClickListener(this);
        //被用户拉黑
        tvQueryBlackList = rootView.findViewById(R.id.tv_query_blackList);
        tvQueryBlackList.setOnClickListener(this);
        //交通违章
        tvQueryNearBy = rootView.findViewById(R.id.tv_query_nearBy);
        tvQueryNearBy.setOnClickListener(this);
        //更多资讯
        tv_more_zx = rootView.findViewById(R.id.tv_more_zx);
        tv_more_zx.setOnClickListener(this);
        //没有找到货源，去看看更多货源
        tvMoreGoods = rootView.findViewById(R.id.tv_more_goods);
        tvMoreGoods.setOnClickListener(this);
        // Hidden until the first successful recommended-goods response, which makes it visible.
        tvMoreGoods.setVisibility(View.GONE);
        //找货
        imgFindGoods = rootView.findViewById(R.id.img_home_find_goods);
        //一键配货
        imgOnekeyGoods = rootView.findViewById(R.id.img_home_onekey_goods);
        //发车
        imgPublishCars = rootView.findViewById(R.id.img_home_publish_cars);
        //车源管理
        imgManageCars = rootView.findViewById(R.id.img_home_manage_cars);
        //找配货站
        imgFindPeihuozhan = rootView.findViewById(R.id.img_home_find_peihuozhan);
        //收藏
        imgMarkedGoods = rootView.findViewById(R.id.img_home_marked_goods);
        //刷新车源
        imgRefreshCars = rootView.findViewById(R.id.img_home_refresh_cars);
        //更多
        imgMore = rootView.findViewById(R.id.img_home_more);
        //轮播
        bannerHome = rootView.findViewById(R.id.banner_home);

        // The list sits inside the scroll view, so its own nested scrolling is disabled and the
        // outer scroll view does all scrolling; that also drives the title-bar fade.
        rcyHome.setHasFixedSize(true);
        rcyHome.setNestedScrollingEnabled(false);
        homeRecommendGoodsAdapter = new HomeRecommendGoodsAdapter(getContext());
        homeRecommendGoodsAdapter.setListener(new HomeRecommendGoodsAdapter.ClickListener() {
            @Override
            public void callClick(int position) {
                // Both list callbacks stop here when goLogin returns true, before reading the
                // tapped row.
                if (PhxxbMainViewActivity.goLogin(getContext())) return;
                GoodsNewSource.ListDTO dto = homeRecommendGoodsAdapter.getList().get(position);
                // For the call button, checkHuoState receives the listing and a callback that gets
                // the number actually used; callPhone then reports the call.
                ActivityUtils.checkHuoState((BaseActivity) mActivity, 3, true, dto, phone -> {
                    callPhone(dto, phone);
                });
            }

            @Override
            public void itemClick(int position) {
                if (PhxxbMainViewActivity.goLogin(getContext())) return;
                GoodsNewSource.ListDTO dto = homeRecommendGoodsAdapter.getList().get(position);
                ActivityUtils.checkHuoState((BaseActivity) mActivity, dto);
            }
        });
        rcyHome.setLayoutManager(new LinearLayoutManager(getContext()));
        rcyHome.setAdapter(homeRecommendGoodsAdapter);
        tvLocation = rootView.findViewById(R.id.tv_menu_location);
        tvLocation.setOnClickListener(this);

        tvTitle = rootView.findViewById(R.id.tv_title);
        imMsg = rootView.findViewById(R.id.imb_home_fragment_msg);
        imMsg.setOnClickListener(this);
        rlHomeTitle = rootView.findViewById(R.id.rl_home_title);
        // Starts fully transparent (alpha 0) in the same blue the scroll listener uses, so the bar
        // has no visible jump when scrolling begins.
        rlHomeTitle.setBackgroundColor(Color.argb(0, 13, 121, 255));

        //禁用加载更多
        smartLayout.setEnableLoadMore(false);
        //添加下拉刷新
        smartLayout.setOnRefreshListener(new OnRefreshListener() {
            // Pull-to-refresh reloads the note at once and posts the location pass to run after
            // this callback returns; the spinner is stopped by the recommended-goods response, not
            // here.
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initNote();//刷新便签
                // parseLocation(false) skips the progress dialog because the refresh spinner
                // already shows activity.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        parseLocation(false);
                    }
                });
            }
        });

        dialog = new InfoTipsHighDialog(getActivity(), R.style.base_dialog);

        carSourceNewDialog = new CarSourceNewDialog(getContext());
        // Dismissing this dialog for any reason, including onPause, clears the first-launch flag,
        // so doShowTip will not show its tips again.
        carSourceNewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myApplication.setFirstLaunch(false);
            }
        });

        noticeDialog = new CarSourceNoticeDialog(getContext());

        // Attaches the scroll listener that fades in the title bar.
        setAlphaTitleBar();//scrollview滑动时标题栏变色

        // initData needs imgNewGoods, which is looked up above, so it must stay at the end of
        // initView.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing these dialogs on pause fires their dismiss listeners, which clear the
        // first-launch flag, so leaving the screen also ends the first-launch tips.
        if (dialogComplete != null && dialogComplete.isShowing()) {
            dialogComplete.dismiss();
        }
        if (carSourceNewDialog != null && carSourceNewDialog.isShowing()) {
            carSourceNewDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The note, tips, car list, banner and message dot are all refreshed on every resume; only
        // the location pass is limited to the first.
        initNote();//查询便签
        // present ends up calling doShowTip, which returns at once unless this is the first
        // launch.
        present();
        // Requests the user's cars; the answer arrives in GetCarsFromServerSuccess or
        // GetCarsFromServerFailed and sets carState for the one-key shortcut.
        mPresenter.getCarFromServer(1, "0", "0");
        // Banners are requested for the shared located area as it is at this moment, so a city
        // chosen later only changes the banners on the next resume.
        webImpl.getWebInfo(myApplication.getLocateArea(), new IWebModule.OnGetWebInfoListener() {
            @Override
            public void OnGetWebInfoSuccess(ArrayList<BannerNewBean> webPictureInfos) {
                webInfos = webPictureInfos;
                Log.i(TAG, "OnGetWebInfoSuccess: " + webPictureInfos.toString());
                // The listener may run off the UI thread, so building the banner is posted to
                // mHandler.
                mHandler.post(new Runnable() { // 在Runnable中更新UI
                    @Override
                    public void run() {
                        setPicturesAutoRun(webInfos);
                    }
                });
            }

            @Override
            public void OnGetWebInfoFailed() {
                // Failure only shows a toast on the UI thread and leaves any banner already shown
                // in place.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast("图片加载失败");
                    }
                });
            }
        });
        //只在第一次进入时刷新位置
        if (isFirst) {
            // Cleared before the call so that later resumes skip this location pass; later reloads
            // come from pull-to-refresh, events and the city picker.
            isFirst = false;
            parseLocation(true);//定位
        }
        //检查用户是否点击过不在询问
        if (PermissionUtils.getInstance().isLocationShow(mActivity)) {
            // Shows the location-permission bar unless PermissionUtils reports that the user has
            // closed it before.
            ll_dingwei.setVisibility(View.VISIBLE);
        } else {
            ll_dingwei.setVisibility(View.GONE);
        }
        // Runs last, after the other refreshes have been started.
        initMsgRed();
    }

    //用户已登录时查询是否有新消息
    private void initMsgRed() {
        // Skipped for logged-out users, so the icon keeps whatever activated state it had.
        if (!ActivityUtils.noUserLogin()) {
            ICollectionModule mo = new CollectionImpl();
            mo.getCollectionInfo(new ICollectionModule.OnGetCollectionListener() {
                @Override
                public void Success(MineCollectBean mineCollectBean) {
                    // A null bean leaves the icon unchanged, and so does the Failed callback.
                    if (mineCollectBean != null) {
                        // The icon is updated on the main thread, and only if it has been bound.
                        RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // getInfoCount is parsed as an integer; a count above zero
                                    // activates the icon. A non-numeric count throws, is caught
                                    // below and leaves the icon as it was.
                                    if (imMsg != null)
                                        imMsg.setActivated(Integer.parseInt(mineCollectBean.getInfoCount()) > 0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                @Override
                public void Failed() {

                }
            });
        }
    }


    /**
     * 定位逻辑
     * 两层数据请求
     * 1、本地定位与缓存定位对比
     * 2、切换城市
     *
     * @param isShow 是否显示数据请求中的dialog
     */
    private void parseLocation(boolean isShow) {
        // A null fix is read here as having no location permission, as the comment below says.
        BDLocation location = MyApplication.getBdLocation();
        // The last saved province and city; both default to an empty string when nothing was
        // saved.
        String shiStr = PreferenceUtils.getPrefString(getContext(), "location", "shi", "");//取缓存
        String shengStr = PreferenceUtils.getPrefString(getContext(), "location", "sheng", "");
        //location==null代表此时无定位权限
        if (location == null) {
            //设置定位
            Area locateArea = myApplication.getLocateArea();
            // no fix and no area saved yet (first start without location permission): no city
            if (locateArea == null) locateArea = new Area();
            // With no fix, the shared area or a new Area is used; if its city is empty,
            // setLocateStr only clears the label and requests nothing.
            setLocateStr(locateArea.getSheng(), locateArea.getShi(), isShow);
        } else {
            // A prompt appears only when a city was saved before and differs from the fix; on
            // first use, or when they match, the fix is saved without asking.
            if (!TextUtils.isEmpty(shiStr) && !shiStr.equals(location.getCity())) {
                // Positive saves and shows the new fix; negative saves the cached pair again and
                // shows it. For example, cached "A" and fix "B" ask once, and choosing cancel
                // keeps "A".
                showDialog("提示", "检测到您当前位置变更，是否使用新位置？", 0, "取消", "确定",
                        new SampleDialog.OnClickListener() {
                            @Override
                            public void onPositive() {
                                //保存位置
                                AreaUtils.saveLocationString(AreaUtils.getProvince(location.getProvince()), location.getCity(), getContext());
                                //设置定位
                                setLocateStr(AreaUtils.getProvince(location.getProvince()), location.getCity(), isShow);
                                dismissDialog();
                            }

                            @Override
                            public void onNegative() {
                                //保存缓存位置
                                AreaUtils.saveLocationString(shengStr, shiStr, getContext());
                                //设置定位
                                setLocateStr(AreaUtils.getProvince(shengStr), shiStr, isShow);
                                // The cached province is saved raw but passed through
                                // AreaUtils.getProvince before display, the same mapping applied
                                // to the fix's province.
                                dismissDialog();
                            }
                        });
            } else {
                //保存位置
                AreaUtils.saveLocationString(AreaUtils.getProvince(location.getProvince()), location.getCity(), getContext());
                //设置定位
                setLocateStr(AreaUtils.getProvince(location.getProvince()), location.getCity(), isShow);
                // Closes any prompt left open from an earlier pass, since this path shows none
                // itself.
                dismissDialog();
            }
        }
    }

    //设置推荐货源
    private void initRecommendGoodsData(String sheng, String shi, boolean isShow) {
        // The progress dialog is shown only for user-visible passes (first resume, the city
        // picker, the first foreground event) and is closed in both callbacks.
        if (isShow) showProgressDialog();
        HashMap<String, String> requestParams = new HashMap<>();
        // The listings are asked for the vehicle-owner user kind and filtered by the province and
        // city given to this method.
        requestParams.put("cust_kind", "车主");
        requestParams.put("pro", sheng);
        requestParams.put("city", shi);
        requestParams.put("userType", "1");
        // When the page is still refreshing, both success and failure stop the refresh spinner, so
        // a pull-to-refresh never stays stuck after a reply.
        HttpUtils.loadUrlNew("https://webapi.freight.example/203/api/HuoList/GetAppHomeRecommend", requestParams, new HttpUtils.CallBack2() {
            @Override
            public void success(String s) throws Exception {
                dismissProgressDialog();
                if (smartLayout != null && smartLayout.isRefreshing()) {
                    smartLayout.finishRefresh();
                }
                //保证有数据回调
                if (tvMoreGoods != null) tvMoreGoods.setVisibility(View.VISIBLE);
                // Any answer that parses reveals the "more goods" link before the list is
                // replaced, so the link stays visible even when the list is empty.
                GoodsNewSource goodsNewSource = JSON.parseObject(s, GoodsNewSource.class);
                // The adapter's list is replaced wholesale; rows from the previous city are not
                // kept.
                homeRecommendGoodsAdapter.setList(goodsNewSource.getList());
            }

            @Override
            public void fail() {
                // Failure keeps the previous list and leaves the "more goods" link as it was.
                dismissProgressDialog();
                if (smartLayout != null && smartLayout.isRefreshing()) {
                    smartLayout.finishRefresh();
                }
            }
        });
    }

    // 设置title背景透明度变化
    private void setAlphaTitleBar() {
        scrHome.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Making the title visible on every scroll is harmless, because at offset 0 its
                // text colour has alpha 0 and it still looks hidden.
                tvTitle.setVisibility(View.VISIBLE);
                scrolly = scrollY;
                // Clamping keeps the offset inside 0..255 so it is a legal alpha; overscroll can
                // report negative values.
                if (scrolly > fadingHeight)
                    scrolly = fadingHeight;
                else if (scrolly < 0)
                    scrolly = 0;
                // For example, scrollY 100 gives text and bar alpha 100 of 255, about 39 percent
                // opaque, while scrollY 400 clamps to 255 and both are fully opaque.
                if (scrolly == 0) {
                    tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
                    rlHomeTitle.setBackgroundColor(Color.argb(0, 13, 121, 255));
                } else {
                    tvTitle.setTextColor(Color.argb(scrolly, 255, 255, 255));
                    rlHomeTitle.setBackgroundColor(Color.argb(scrolly, 13, 121, 255));
                }
            }
        });
    }

    @Override
    protected void initData() {
        userVip = WTUserManager.INSTANCE.getCurrentUser().getUserVip();
        dialogComplete = new CompleteMessageDialog(getContext());
        // Has the same first-launch reset as carSourceNewDialog, so dismissing either dialog ends
        // the first-launch tips.
        dialogComplete.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                myApplication.setFirstLaunch(false);
            }
        });

        // Created here for the IGoodStateView callbacks this fragment implements.
        goodsStatePresenter = new GoodsStatePresenter(getContext(), this);
        // The "new" badge on the find-goods shortcut follows the user's subscription flag;
        // showUpdateIcon hides it again when server icons are applied.
        if (!WTUserManager.INSTANCE.getCurrentUser().getIsHasNewSubscribe()) {
            imgNewGoods.setVisibility(View.GONE);
        } else {
            imgNewGoods.setVisibility(View.VISIBLE);
        }

        // Fetched once per view creation, not on each resume.
        checkUpdateIcon();
    }

    //删除旧图标，下载新图标
    public void checkUpdateIcon() {
        Map<String, String> mMap = new HashMap<>();
        mMap.put("type", "ActivityIcons");
        // The request asks for the icon set with a fixed version parameter of "1"; the map is
        // passed to GetRequest together with the user agent.
        mMap.put("ver_version", "1");
        LogUtils.LogEInfo("home_icon", "https://android.freight.example/ManageData.ashx?");
        GetRequest request = new GetRequest("https://android.freight.example/ManageData.ashx?", MyApplication.getUserAgent(), mMap, this);
        // enqueue runs the callbacks on OkHttp's worker thread, so any UI work must be posted to
        // the main thread.
        HttpRequest.instance().okHttpClient.newCall(request.getRequest()).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is reported to the crash service, and the default icons stay.
                CrashReport.postCatchedException(new Exception("下载Icon失败" + e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once, before the status check, because an OkHttp response body
                // can only be consumed a single time; the 401 handler needs it too.
                final String result = response.body().string();
                // A 401 hands the body to the app's login prompt on the main thread and parses
                // nothing further.
                if (response.code() == 401) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MyApplication.getInstance().showOneLogin(result);
                        }
                    });
                    return;
                }
                LogUtils.LogEInfo("home_icon", result);
                try {
                    // Icons are applied only if the JSON has "ret" equal to 0 and a non-null
                    // "data"; any other shape is skipped quietly.
                    JSONObject object = new JSONObject(result);
                    if (!object.isNull("ret")) {
                        if (object.getInt("ret") == 0) {
                            if (!object.isNull("data")) {
                                //解析icon数据
                                Gson gson = new Gson();
                                // After the JSONObject checks pass, the same body is parsed a
                                // second time with Gson into the typed bean.
                                UpdateHomeIconBean iconBean = gson.fromJson(result, UpdateHomeIconBean.class);
                                // The server can turn the custom icons off with this flag; the
                                // default icons then stay.
                                if (!iconBean.getData().isIsShow()) {
                                    return;
                                }
                                //下载图片
                                List<String> xxhdpi = iconBean.getData().getAndroid().getEightColumns().getXxhdpi();
                                // Only the xxhdpi list of the eight-column Android set is
                                // downloaded, whatever the device density.
                                downloadImages(xxhdpi);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and ignored, so the default icons stay.
                    e.printStackTrace();
                }


            }
        });

    }

    private void downloadImages(final List<String> imgUrls) {
        // A null or empty list downloads nothing and keeps the default icons.
        if (imgUrls == null || imgUrls.size() == 0) {
            return;
        }
        // Collects the local paths of the files that are ready; the icons are applied only when it
        // holds as many paths as there are URLs.
        final List<String> imgPaths = new ArrayList<>();
        for (int i = 0; i < imgUrls.size(); i++) {
            // The file name records the list position, for example the third URL becomes "2.png";
            // showUpdateIcon later uses these names to choose the icon.
            final String filename = i + ".png";
            // Files go into the directory returned by FileUtils.getVideoBmpPath, and a download
            // with the same index replaces an earlier one.
            File imgFile = new File(FileUtils.getVideoBmpPath(), filename);
            try {
                // The finished file reaches the callback by way of LuBanUtils, which suggests it
                // is compressed first; each callback checks the expected file on disk.
                HttpRequest.instance().downFile(imgUrls.get(i),
                        FileUtils.getVideoBmpPath(), filename, new LuBanUtils.CallBack() {
                            @Override
                            public void onCompressEnd(File file) {
                                // A path is counted only when the callback has a file and the
                                // expected file exists, so a single failed download keeps the
                                // count short and no icons are applied.
                                if (file != null && imgFile.exists()) {
                                    imgPaths.add(imgFile.getAbsolutePath());
                                    // With eight URLs, the icons appear only after the eighth file
                                    // is ready, whatever order the callbacks come back in.
                                    if (imgPaths.size() == imgUrls.size()) {
                                        LogUtils.LogEInfo("home_icon", "所有图片下载成功");
                                        showUpdateIcon(imgPaths);
                                    }

                                }
                            }
                        });
            } catch (IOException e) {
                // A download that throws at once is logged and never counted, so that set of icons
                // is never applied.
                e.printStackTrace();
                LogUtils.LogEInfo("----", e.getMessage());
            }

        }
    }

    private void present() {
        // The return value is not used; both branches below call doShowTip, so the sign-in flag
        // does not change the outcome.
        ActivityUtils.noUserLogin();
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        boolean isSignIn = !currentUser.isNullUser() ? currentUser.getIsSignIn().equals("1") : false;
        if (!isSignIn) {
            doShowTip();
        } else {
            doShowTip();
        }
    }

    private void doShowTip() {
        // Tips show only while the application's first-launch flag is set; the dismiss listeners
        // on both tip dialogs clear it.
        if (!myApplication.isFirstLaunch()) return;
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        // The null-user placeholder (no one logged in) gets no tips.
        if (currentUser.isNullUser()) return;
        // getState has to be a decimal integer string here, since Integer.valueOf throws
        // otherwise; states outside 0 and 2 to 5 show nothing.
        int state = Integer.valueOf(currentUser.getState());
        switch (state) {
            // States 0 and 2 get the complete-your-profile dialog, unless it is already showing.
            case 0:
            case 2:
                if (dialogComplete != null && !dialogComplete.isShowing()) {
                    dialogComplete.show();
                    // The listener is set after show, so it is in place before any button can be
                    // pressed.
                    dialogComplete.setOnClickListener(new CompleteMessageDialog.OnClickListener() {
                        @Override
                        public void toComplete() {
                            dialogComplete.dismiss();
                            Intent intent = new Intent(mActivity, CompletepersonalInfo.class);
                            intent.putExtra("carInfo", "carInfo");
                            // The result comes back under request code 33, which onActivityResult
                            // does not handle, so returning from the profile screen changes
                            // nothing here.
                            startActivityForResult(intent.putExtra("intent", "carNews"), 33);
                        }

                        @Override
                        public void toWait() {
                            dialogComplete.dismiss();
                            // Choosing to wait still offers the car-source dialog to users who
                            // have not released a new line.
                            if (!currentUser.getIsReleasedNewLine()) {
                                showCarNotice();
                            }
                        }
                    });
                }
                break;
            // States 3 to 5 go straight to the car-source dialog, skipping the profile prompt, but
            // only for users without a released new line.
            case 3:
            case 4:
            case 5:
                if (!currentUser.getIsReleasedNewLine() && carSourceNewDialog != null && !carSourceNewDialog.isShowing()) {
                    carSourceNewDialog.show();
                    // Publishing sends the user through initPublishCars, which repeats the login
                    // and car checks before opening the publish screen.
                    carSourceNewDialog.setPublishListener(new CarSourceNewDialog.clickPublishListener() {
                        @Override
                        public void clickPublish() {
                            carSourceNewDialog.dismiss();
                            initPublishCars();
                        }
                    });
                    carSourceNewDialog.setClickClose(new CarSourceNewDialog.clickCloseListener() {
                        @Override
                        public void clickClose() {
                            carSourceNewDialog.dismiss();
                        }
                    });
                }
                break;

            default:
                break;
        }
    }

    private void showCarNotice() {
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        // getCarNum has to be a decimal integer string here, since Integer.valueOf throws on
        // anything else, including an empty string.
        int carNum = Integer.valueOf(currentUser.getCarNum());
        // A user with no cars is led to doShowSelectMainCar, which for a count of 0 offers the
        // add-vehicle prompt.
        if (carNum == 0) {
            carSourceNewDialog.show();
            carSourceNewDialog.setClickClose(new CarSourceNewDialog.clickCloseListener() {
                @Override
                public void clickClose() {
                    carSourceNewDialog.dismiss();
                }
            });
            // Listeners are set after show and replace any set earlier on the same reused dialog.
            carSourceNewDialog.setPublishListener(new CarSourceNewDialog.clickPublishListener() {
                @Override
                public void clickPublish() {
                    carSourceNewDialog.dismiss();
                    doShowSelectMainCar();
                }
            });
        } else if (currentUser.getIsHasOldLine() && !currentUser.getIsReleasedNewLine()) {
            // A user with cars sees the dialog only if they have an old line and no released new
            // line; every other case shows nothing.
            carSourceNewDialog.show();
            carSourceNewDialog.setClickClose(new CarSourceNewDialog.clickCloseListener() {
                @Override
                public void clickClose() {
                    carSourceNewDialog.dismiss();
                }
            });
            carSourceNewDialog.setPublishListener(new CarSourceNewDialog.clickPublishListener() {
                @Override
                public void clickPublish() {
                    carSourceNewDialog.dismiss();
                    initPublishCars();
                }
            });
        }
    }

    public void showCarNotices() {
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        // Unlike showCarNotice, this variant shows the dialog to every user with cars who has not
        // released a new line, whether or not they have an old line.
        int carNum = Integer.valueOf(currentUser.getCarNum());
        if (carNum == 0) {
            carSourceNewDialog.show();
            carSourceNewDialog.setClickClose(new CarSourceNewDialog.clickCloseListener() {
                @Override
                public void clickClose() {
                    carSourceNewDialog.dismiss();
                }
            });
            carSourceNewDialog.setPublishListener(new CarSourceNewDialog.clickPublishListener() {
                @Override
                public void clickPublish() {
                    carSourceNewDialog.dismiss();
                    doShowSelectMainCar();
                }
            });
        } else if (currentUser.getIsHasOldLine()) {
            // In this branch and the else branch below the dialog and its listeners are the same;
            // only the old-line flag separates the two paths.
            if (!currentUser.getIsReleasedNewLine()) {
                carSourceNewDialog.show();
                carSourceNewDialog.setClickClose(new CarSourceNewDialog.clickCloseListener() {
                    @Override
                    public void clickClose() {
                        carSourceNewDialog.dismiss();
                    }
                });
                carSourceNewDialog.setPublishListener(new CarSourceNewDialog.clickPublishListener() {
                    @Override
                    public void clickPublish() {
                        carSourceNewDialog.dismiss();
                        initPublishCars();
                    }
                });
            }
        } else {
            if (!currentUser.getIsReleasedNewLine()) {
                carSourceNewDialog.show();
                carSourceNewDialog.setClickClose(new CarSourceNewDialog.clickCloseListener() {
                    @Override
                    public void clickClose() {
                        carSourceNewDialog.dismiss();
                    }
                });
                carSourceNewDialog.setPublishListener(new CarSourceNewDialog.clickPublishListener() {
                    @Override
                    public void clickPublish() {
                        carSourceNewDialog.dismiss();
                        initPublishCars();
                    }
                });
            }
        }
    }


    private void setPicturesAutoRun(final ArrayList<BannerNewBean> webInfos) {
        // Each call installs a new adapter, so the carousel always shows the latest list the
        // callback passed in.
        bannerHome.setAdapter(new BannerImageAdapter(webInfos));
        bannerHome.setIndicator(new RectangleIndicator(mActivity));
        bannerHome.setIndicatorSelectedColorRes(R.color.white);
        // The indicator sits 80 pixels above the banner's bottom edge.
        bannerHome.setIndicatorMargins(new IndicatorConfig.Margins(0, 0, 0, 80));
        // Routing depends on the page URL of the tapped item; the two native markers are compared
        // exactly, while the mini-program case only needs the marker text somewhere in the URL.
        bannerHome.setOnBannerListener((o, position) -> {
            String pageUrl = webInfos.get(position).getPageUrl();

            // The one-key matching marker runs the same login, car and VIP gate as the grid
            // shortcut.
            if (pageUrl.equals("native_Peihuo")) {
                initOneKyeGoods();
            } else if (pageUrl.equals("native_Invite")) {
                ActivityUtils.startAdPageOrLogin(getActivity());
            } else if (pageUrl.contains("mini_program")) {
                // The mini-program branch is logged to the stats service and then sends a launch
                // request through the WeChat open SDK.
                IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                StatService.onEvent(getActivity(), "click_miniprogeam", "banner小程序", 1);
                // req.path is everything after the first "="; for example
                // "mini_program=pages/index?id=3" gives "pages/index?id=3", and a URL with no "="
                // gives the whole URL, since indexOf returns -1 and -1 + 1 is 0.
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = "YOUR_MINI_PROGRAM_ID";
                // 填小程序原始id
                req.path = pageUrl.substring(pageUrl.indexOf("=") + 1);
                //拉起小程序页面的可带参路径
                req.miniprogramType = 0;
                api.sendReq(req);
            } else {
                // Any other non-empty URL opens the web screen, which receives the item's position
                // as a string and the URL; an empty URL does nothing.
                if (!TextUtilWT.isEmpty(pageUrl)) {
                    Intent intent = new Intent(this.getContext(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("position", position + "");
                    bundle.putSerializable("linkUrl", pageUrl);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    final void flushCheckLocation() {
        // Location is started only when the location permission is already held; this method never
        // asks for it, and the location bar's click handler does that.
        if (AndPermission.hasPermissions(this
                , PermissionUtils.Loading)) {
            try {
                MyApplication.getInstance().startLocation();//开启定位
            } catch (Exception e) {
                // Failures while starting location are logged and swallowed, so view creation and
                // the permission callback still finish.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Several cases check PhxxbMainViewActivity.goLogin first and return, without opening
        // anything, when it returns true.
        switch (view.getId()) {
            case R.id.tv_menu_location:
                // The current shared area goes to the picker, which answers under request code 0;
                // onActivityResult reads the selected area from that result.
                Intent intent = new Intent().setClass(mActivity, SelectCityNewActivity.class).putExtra("AREA", myApplication.getLocateArea());
                startActivityForResult(intent, 0);
                break;
            case R.id.imb_home_fragment_msg:
                StatService.onEvent(getActivity(), "click_message", WTUserManager.INSTANCE.getCurrentUser().isNullUser() + "", 1);
                // The message tap is counted in the stats service before the login check, so
                // logged-out taps are recorded too.
                if (PhxxbMainViewActivity.goLogin(getActivity())) return;
                startActivity(new Intent(mActivity, NewMessageActivity.class));
                break;
            case R.id.ll_home_onekey_goods:
                initOneKyeGoods();
                break;
            case R.id.ll_home_marked_goods:
                if (PhxxbMainViewActivity.goLogin(getActivity())) return;
                startActivity(new Intent(mActivity, SearchGoodSourceActivity.class).putExtra("source", "home"));
                break;
            case R.id.tv_more_goods:
                // Unlike the saved-goods shortcut, the "more goods" link opens the search screen
                // without a source extra and without a login check.
                startActivity(new Intent(mActivity, SearchGoodSourceActivity.class));
                break;
            case R.id.tv_query_distance:// 里程试算
                StatService.onEvent(getContext(), "click_more_lcs", "", 1);
                startActivity(new Intent(getContext(), SearchMileageActivity.class));
                break;
            case R.id.tv_query_idCard:
                if (PhxxbMainViewActivity.goLogin(getContext())) return;
                StatService.onEvent(getContext(), "click_more_qyk", "更多-发货企业库", 1);
                startActivity(new Intent(getContext(), PublishGoodLibraryActivity.class));// 发货企业库
                break;
            case R.id.tv_query_blackList:
                StatService.onEvent(getContext(), "click_more_hmd", "", 1);
                startActivity(new Intent(getContext(), SearchBlacklistActivity.class));
                break;
            case R.id.tv_query_nearBy:
                StatService.onEvent(getContext(), "click_more_wzcx", "", 1);
                startActivity(new Intent(getActivity(), SearchDisrulesActivity.class));
                break;
            case R.id.tv_more_zx:
                startActivity(new Intent(getActivity(), ZiXunFragment.class));
                break;
            case R.id.ll_home_publish_cars:// 发车
                initPublishCars();
                break;
            case R.id.ll_home_manage_cars:// 车源管理
                initManageCars();
                break;
            case R.id.ll_home_refresh_cars:// 刷新车源
                // The login check is made here rather than inside initRefreshCarsSourceNew, which
                // has no check of its own.
                if (PhxxbMainViewActivity.goLogin(getContext())) return;
                initRefreshCarsSourceNew();
                break;
            case R.id.ll_home_find_peihuozhan:
                initFindphz();
                break;
            case R.id.ll_home_more:
                StatService.onEvent(getActivity(), "click_gd", WTUserManager.INSTANCE.getCurrentUser().isNullUser() + "", 1);
                Intent moreIntent = new Intent(mActivity, NewMoreActivity.class);
                moreIntent.putExtra("type", 1);
                startActivity(moreIntent);
                break;
            case R.id.ll_home_publish_goods:
                startActivity(new Intent(mActivity, SearchGoodSourceActivity.class));
                break;
            default:
                break;
        }

    }

    /**
     * 刷新车源
     */
    private void initRefreshCarsSourceNew() {
        // The "refreshing" toast appears before the request starts, and the result comes back as a
        // second toast.
        showShortString("正在刷新");
        // Bound to the user who is current at tap time.
        CarSourceImpl carsourceimpl = new CarSourceImpl(getContext(), WTUserManager.INSTANCE.getCurrentUser());
        carsourceimpl.CarSourceRefresh(new CarSourceImpl.OnCarSourceOperation() {
            @Override
            public void onCarSourceOperationSuccess(final String ret) {
                // Both outcomes are posted to the main handler, because the operation callbacks
                // may arrive off the UI thread.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLongString("刷新成功");
                    }
                });
            }

            @Override
            public void onCarSourceOperationFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showLongString(msg);
                    }
                });
            }
        });
    }

    //找配货站
    private void initFindphz() {
        // The tap is counted in the stats service before the login check.
        StatService.onEvent(getActivity(), "click_phz", null, 1);
        if (PhxxbMainViewActivity.goLogin(getActivity())) return;
        // A main car is recognised only by the exact string "1"; getIsMain must not be null here.
        hasMainCar = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
        // The car count is a string and must hold a decimal integer; "0" counts as having no car.
        hasCar = Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) > 0;
        // A user with cars but no main car, and a user with no cars, both end in
        // doShowSelectMainCar, which shows the matching dialog.
        if (hasCar) {  //有车
            if (hasMainCar) {  //有主车
                Intent intent = new Intent(mActivity, SearchFactoryActivity.class);
                Bundle bundle = new Bundle();
                // The station-finder screen reads this extra to choose what to show.
                bundle.putInt("show_what", SHOW_ALLOT);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {  //无主车
                doShowSelectMainCar();
            }
        } else { //无车
            doShowSelectMainCar();
        }
    }

    //车源管理
    private void initManageCars() {
        // The same car gate applies to car-source management, with one extra step for users who
        // hold an old line but have not released a new one.
        if (PhxxbMainViewActivity.goLogin(getActivity())) return;
        WtUser currentUser = WTUserManager.INSTANCE.getCurrentUser();
        hasMainCar = currentUser.getIsMain().equals("1");
        hasCar = Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) > 0;
        if (hasCar) {  //有车
            if (hasMainCar) {  //有主车
                // Users with an old line and no released new line see the notice dialog instead of
                // the management screen; only its publish button goes on to initPublishCars.
                if (currentUser.getIsHasOldLine() && !currentUser.getIsReleasedNewLine()) {
                    noticeDialog.show();
                    // Listeners are set after show and replace any set earlier on this reused
                    // dialog.
                    noticeDialog.setWaitListener(new CarSourceNoticeDialog.clickWaitListener() {
                        @Override
                        public void clickWait() {
                            noticeDialog.dismiss();
                        }
                    });
                    noticeDialog.setPublishListener(new CarSourceNoticeDialog.clickPublishListener() {
                        @Override
                        public void clickPublish() {
                            noticeDialog.dismiss();
                            initPublishCars();
                        }
                    });
                } else {
                    Intent intent = new Intent().setClass(mActivity, CarSourceManageNewActivity.class);
                    startActivity(intent);
                }
            } else {
                doShowSelectMainCar();
            }
        } else {
            doShowSelectMainCar();
        }
    }

    //发车
    private void initPublishCars() {
        // Also reached from the tip dialogs, so the login and car checks are repeated even when
        // the caller has already done them.
        if (PhxxbMainViewActivity.goLogin(getActivity())) return;
        hasMainCar = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
        hasCar = Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) > 0;
        if (hasCar) {  //有车
            if (hasMainCar) {  //有主车
                Intent intent = new Intent().setClass(mActivity, CarSourcePublishNewActivity.class);
                startActivity(intent);
            } else {
                doShowSelectMainCar();
            }
        } else {
            doShowSelectMainCar();
        }
    }

    //一键配货
    private void initOneKyeGoods() {
        // The tap is counted in the stats service before the login check.
        StatService.onEvent(getActivity(), "click_yjph", null, 1);
        if (PhxxbMainViewActivity.goLogin(getActivity())) return;
        hasMainCar = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
        hasCar = Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) > 0;
        if (hasCar) {  //有车
            if (hasMainCar) {  //有主车
                // VIP levels 1 to 4 skip the car-state check and open matching at once; every
                // other value falls through to carState.
                if (userVip == 1 || userVip == 2 || userVip == 3 || userVip == 4) {
                    startActivity(new Intent(mActivity, OneKeyMatchGoodActivity.class));
                } else {
                    // carState comes from the last car-list response after onResume; a switch with
                    // no case for another value does nothing.
                    switch (carState) {
                        // -1 means no cars were returned or the request failed, so the user is
                        // offered the profile screen at its first page.
                        case -1: {
                            showDialog("温馨提示", "您还没有完善车辆信息，暂时不能使用该功能", 0, "取消", "立即完善", new SampleDialog.OnClickListener() {
                                @Override
                                public void onPositive() {
                                    dismissDialog();
                                    Intent intent = new Intent(mActivity, CompletepersonalInfo.class);
                                    intent.putExtra("carInfo", "carInfo");
                                    intent.putExtra("page", "1");
                                    startActivity(intent);//跳转到完善信息
                                }

                                @Override
                                public void onNegative() {
                                    dismissDialog();
                                }
                            });
                        }
                        break;
                        // 0 means no car-list answer has arrived yet, or the last one reported no
                        // data, so the user is asked to try again later.
                        case 0: {
                            ToastUtils.showToast("未获得车辆信息，请稍后再试");
                        }
                        break;
                        // 1 means at least one car was returned, so non-VIP users may use matching
                        // too.
                        case 1: {
                            startActivity(new Intent(mActivity, OneKeyMatchGoodActivity.class));
                        }
                    }
                }
            } else {
                doShowSelectMainCar();
            }
        } else {
            doShowSelectMainCar();
        }
    }

    private void callPhone(GoodsNewSource.ListDTO recommendGoodsBean, String phone) {
        try {
            // Builds the call-record upload: the number actually dialled, the listing and its
            // owner, and the current user as interviewee, with resource type "1".
            HashMap remap = new HashMap<>();
            int userId = WTUserManager.INSTANCE.getCurrentUser().getUserId();
            // Uses the number given by checkHuoState when present; otherwise the listing's own
            // cargo phone is used.
            remap.put("phone", TextUtils.isEmpty(phone) ? recommendGoodsBean.getHuo_phone() + "" : phone);
            remap.put("resourceID", recommendGoodsBean.getGoodsId() + "");
            remap.put("custID", recommendGoodsBean.getCust_id() + "");
            remap.put("interviewee", userId + "");
            remap.put("resourceType", "1");
            // Both outcomes of the upload are ignored, and an exception while building or sending
            // the request is only logged.
            webImpl.doCallUpload(remap, new IWebModule.onHttpListener() {
                @Override
                public void onFailed() {
                }

                @Override
                public void onResponse() {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void GetCarsFromServerSuccess(ArrayList<Car> carArrayList) {
        // An empty list marks the user as having no cars, which sends one-key matching to the
        // profile prompt.
        if (carArrayList.size() < 1) {
            carState = -1;
        } else {
            carState = 1;
        }

    }

    /**
     * No-data leaves carState as it was, which is 0 unless an earlier response set it.
     */
    @Override
    public void GetCarsFromServerNoData() {

    }

    @Override
    public void GetCarsFromServerFailed() {
        // A failed request is treated the same as having no cars.
        carState = -1;
    }

    @Override
    public void publishCarSuccess(Car newCar) {

    }

    @Override
    public void publishCarFailed(String msg) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the city picker, is handled; code 33 from the profile prompt and
        // any others are ignored.
        switch (requestCode) {
            case 0:      //选择城市返回
                // A cancelled picker leaves the current city and list untouched.
                if (resultCode == Activity.RESULT_OK) {   //数据来自于下一级Activity 返回的值
                    // The picker returns the area as a JSON string in "selectedArea", which Gson
                    // turns back into an Area.
                    String cityStr = data.getStringExtra("selectedArea");
                    Area area = new Gson().fromJson(cityStr, Area.class);
                    // Updating the shared area also changes what the next onResume sends with the
                    // banner request.
                    myApplication.setLocateArea(area);
                    // A picked city always shows the progress dialog while the list reloads.
                    setLocateStr(area.getSheng(), area.getShi(), true);
                }
                break;
            default:
                break;
        }
    }

    private void setLocateStr(String sheng, String shi, boolean isShow) {
        // An empty or null city clears the label and skips the listing request, so the old list
        // stays on screen.
        if (TextUtils.isEmpty(shi)) {
            tvLocation.setText("");
            return;
        }
        // A null province is sent as an empty string, so the request map never holds null.
        initRecommendGoodsData(TextUtils.isEmpty(sheng) ? "" : sheng, shi, isShow);
        // The label shows the city as AreaUtils.resetShi formats it, the same formatting the note
        // uses for its cities.
        tvLocation.setText(AreaUtils.resetShi(shi));
    }

    @Override
    public void setCarNumber(String carNumber) {

    }

    @Override
    public void setCarLocation(String AreaInfo, String AreaId) {

    }

    @Override
    public void setCarType(ArrayList<String> carType) {

    }

    @Override
    public void setcZJianjie(String cZJianjie) {

    }

    @Override
    public void startActivityForCarNumber(Intent intent) {

    }

    @Override
    public void startActivityForCarLocation(Intent intent) {

    }

    @Override
    public void startActivityForCarType(Intent intent) {

    }

    @Override
    public String getTextfromid(int textView) {
        return null;
    }


    @Override
    public void checkCarNumberSuccess(String msg) {

    }

    @Override
    public void checkCarNumberFailed(String msg) {

    }

    @Override
    public void PublishFindCarSuccess(String msg) {

    }

    @Override
    public void PublishFindCarFailed(String msg) {

    }

    @Override
    public void alterCarFailed(String alterSuccess) {

    }

    @Override
    public void alterCarSuccess(String msg) {

    }

    private void doShowSelectMainCar() {
        // A null or empty car count ends the method with no dialog, before Integer.valueOf could
        // throw on it.
        if (WTUserManager.INSTANCE.getCurrentUser().getCarNum() == null || WTUserManager.INSTANCE.getCurrentUser().getCarNum().equals(""))
            return;
        // A positive count means the user has cars, so the only thing that can be missing is the
        // main-car choice.
        if (Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) > 0) {//判断是否有车
            // A user who already has a main car gets no dialog here.
            if (!WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1")) {//判断是否有主车
                // A new dialog is built on every call rather than reused.
                carNumberDialog = new SelectMainCarDialog(getActivity());
                //去除弹窗顶部灰色分割线
                carNumberDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // requestWindowFeature has to run before the dialog shows, which is an Android
                // rule, so this setup stays ahead of show().
                carNumberDialog.setTitle(null);
                carNumberDialog.show();
            }
        } else {
            // A count of 0, or below, offers to open the profile screen to add a vehicle.
            showDialog("温馨提示", "您还没有车辆信息，暂时不能使用该功能", 0, "取消", "立即完善", new SampleDialog.OnClickListener() {
                @Override
                public void onPositive() {
                    dismissDialog();
                    Intent intent = new Intent(mActivity, CompletepersonalInfo.class);
                    intent.putExtra("carInfo", "carInfo");
                    startActivity(intent);//跳转到完善信息
                }

                @Override
                public void onNegative() {
                    dismissDialog();
                }
            });
        }
    }

    public void showDialog(int type, String left, String right, SamplePicDialog.OnClickListener onClickListener) {
        // A new dialog replaces the one held in samplePicDialog each time, so dismissDialog(int)
        // can only close the most recent one.
        samplePicDialog = new SamplePicDialog(mActivity, type);
        final SamplePicDialog dialog = (SamplePicDialog) samplePicDialog;
        // Touching outside does not close it; only its buttons, through the listener, or
        // dismissDialog(int) can.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnClickListener(onClickListener);
        // show can throw a RuntimeException when the activity window is no longer valid; that is
        // logged and the method goes on.
        try {
            samplePicDialog.show();
        } catch (RuntimeException e) {
            Log.d("debug_msg", "Dialog没有有效的引用");
        }
        // The button labels are set after show, as this dialog's setup order requires.
        dialog.setButtonText(left, right);
    }

    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    public void dismissDialog(int id1) {
        // Closes whatever dialog showDialog(int, ...) built last; the id argument is not read, and
        // a failed dismiss is logged.
        if (samplePicDialog != null) {
            try {
                samplePicDialog.dismiss();
            } catch (RuntimeException e) {
                Log.d("debug_msg", "Dialog没有有效的引用");
            }
        }
    }

    private GoodsSource initGoodsSource(RecommendGoodsBean recommendGoodsBean) {
        GoodsSource goodsSource = new GoodsSource();
        String danwei = recommendGoodsBean.getHuounit();
        // A unit of "0" or "" means kilograms and anything else means tonnes; getHuounit must not
        // be null.
        goodsSource.setHuounit(danwei.equals("0") || danwei.equals("") ? "公斤" : "吨");
        // Weights in kilograms are copied as given, while for tonnes the parsed value is divided
        // by 1000, so "25000" becomes "25.0". The weight string has to parse as a number.
        goodsSource.setZaizhong(goodsSource.getHuounit().equals("公斤") ? recommendGoodsBean.getZaizhong() : Double.parseDouble(recommendGoodsBean.getZaizhong()) / 1000 + "");
        goodsSource.setGoodsId(recommendGoodsBean.getGoodsId());
        // This call and the isvip, vip and cust_id conversions below need decimal integer strings
        // from the bean, since Integer.valueOf throws on anything else.
        goodsSource.setFrom_area(Integer.valueOf(recommendGoodsBean.getFrom_area()));
        goodsSource.setTo_area(recommendGoodsBean.getTo_area());
        goodsSource.setGoods_name(recommendGoodsBean.getGoods_name());
        goodsSource.setGoods_type(recommendGoodsBean.getGoods_type());
        goodsSource.setShuliang(recommendGoodsBean.getShuliang());
        goodsSource.setDanwei(recommendGoodsBean.getDanwei());
        goodsSource.setTiji(recommendGoodsBean.getTiji());
        goodsSource.setTrans_mode(recommendGoodsBean.getTrans_mode());
        goodsSource.setHuo_contact(recommendGoodsBean.getHuo_contact());
        goodsSource.setHuo_phone(recommendGoodsBean.getHuo_phone());
        goodsSource.setDaoqi_time(recommendGoodsBean.getDaoqi_time());
        goodsSource.setBei_zhu(recommendGoodsBean.getBei_zhu());
        goodsSource.setShuo_ming(recommendGoodsBean.getShuo_ming());
        goodsSource.setCompany_contact(recommendGoodsBean.getCompany_contatct());
        goodsSource.setCompany_phone(recommendGoodsBean.getCompany_phone());
        goodsSource.setCompany_name(recommendGoodsBean.getCompany_name());
        goodsSource.setCompany_address(recommendGoodsBean.getCompany_address());
        goodsSource.setData_time(recommendGoodsBean.getData_time());
        goodsSource.setIsvip(Integer.valueOf(recommendGoodsBean.getIsvip()));
        goodsSource.setFrom_lat(recommendGoodsBean.getFrom_lat());
        goodsSource.setFrom_lng(recommendGoodsBean.getFrom_lng());
        goodsSource.setTo_lat(recommendGoodsBean.getTo_lat());
        goodsSource.setTo_lng(recommendGoodsBean.getTo_lng());
        goodsSource.setHuo_fixed_phone(recommendGoodsBean.getHuo_fixed_phone());
        goodsSource.setHuo_freight_rates(recommendGoodsBean.getHuo_freight_rates());
        goodsSource.setItslong1(recommendGoodsBean.getItslong1());
        goodsSource.setItslong2(recommendGoodsBean.getItslong2());
        goodsSource.setItslong3(recommendGoodsBean.getItslong3());
        goodsSource.setItslong4(recommendGoodsBean.getItslong4());
        goodsSource.setVip(Integer.valueOf(recommendGoodsBean.getVip())); //注意类型
        goodsSource.setWxtYear(recommendGoodsBean.getYear());
        goodsSource.setState(recommendGoodsBean.getState()); //注意类型
        goodsSource.setCust_id(Integer.valueOf(recommendGoodsBean.getCust_id())); //注意类型
        goodsSource.setDistance(recommendGoodsBean.getDistance()); //注意类型
        goodsSource.setCustKind(recommendGoodsBean.getCustKind()); //注意类型
        goodsSource.setShimingState(recommendGoodsBean.getShimingState()); //注意类型
        goodsSource.setTruckLoadingTime(recommendGoodsBean.getLoadingtime()); //注意类型
        goodsSource.setCarLength(recommendGoodsBean.getCarLength()); //注意类型
        goodsSource.setCarType(recommendGoodsBean.getCarType()); //注意类型
        goodsSource.setIs_identify(recommendGoodsBean.getIs_identify()); //注意类型
        goodsSource.setCard_Name(recommendGoodsBean.getCard_Name()); //注意类型
        goodsSource.setRenzhengType(recommendGoodsBean.getRenzhengType()); //注意类型
        goodsSource.setFrom(recommendGoodsBean.getFrom()); //注意类型
        goodsSource.setTo(recommendGoodsBean.getTo()); //注意类型

        return goodsSource;
    }

    /**
     * 展示第一次登录新手指导
     */
    private void showNovice() {
        // The novice guide is skipped once the "save" entry of the "kayouquan" preferences reads
        // "true".
        String status = PreferenceUtils.getPrefString(getContext(), "kayouquan", "save", "");
        if (status != null && status.equals("true")) return;
        // After showing the guide, the flag is stored through KYQUtils, so the guide is not shown
        // again on later calls.
        new NoviceDialog(getContext()).show();
        KYQUtils.saveKaState(getContext());//第一次不弹卡友圈
    }

    /**
     * 显示图标
     */
    private void showUpdateIcon(List<String> imgUrl) {
        Activity activity = getActivity();
        // The download callbacks may fire after the fragment has detached, so nothing runs without
        // an activity.
        if (activity == null) return;
        activity.runOnUiThread(() -> {
            // Checked again on the UI thread, because the fragment can detach between posting the
            // task and running it.
            if (getActivity() == null) return;
            // Server icons replace the default grid, so the "new" badge is hidden whatever
            // initData decided.
            imgNewGoods.setVisibility(View.GONE);
            for (int i = 0; i < imgUrl.size(); i++) {
                LogUtils.LogEInfo("home_icon", "index = " + i + "url" + imgUrl.get(i));
                if (imgUrl.get(i) != null) {
                    // The file name picks the target: 0 find goods, 1 one-key, 2 publish cars, 3
                    // manage cars, 4 saved goods, 5 station finder, 6 refresh cars, 7 more; any
                    // other name is skipped.
                    if (imgUrl.get(i).contains("0.png")) {
                        Glide.with(getActivity())
                                .load(imgUrl.get(i))
                                .into(imgFindGoods);
                    } else if (imgUrl.get(i).contains("1.png")) {
                        Glide.with(getActivity())
                                .load(imgUrl.get(i))
                                .into(imgOnekeyGoods);
                    } else if (imgUrl.get(i).contains("2.png")) {
                        Glide.with(getActivity())
                                .load(imgUrl.get(i))
                                .into(imgPublishCars);
                    } else if (imgUrl.get(i).contains("3.png")) {
                        Glide.with(getActivity())
                                .load(imgUrl.get(i))
                                .into(imgManageCars);
                    } else if (imgUrl.get(i).contains("4.png")) {
                        Glide.with(getActivity())
                                .load(imgUrl.get(i))
                                .into(imgMarkedGoods);
                    } else if (imgUrl.get(i).contains("5.png")) {
                        Glide.with(getActivity())
                                .load(imgUrl.get(i))
                                .into(imgFindPeihuozhan);
                    } else if (imgUrl.get(i).contains("6.png")) {
                        Glide.with(getActivity())
                                .load(imgUrl.get(i))
                                .into(imgRefreshCars);

                    } else if (imgUrl.get(i).contains("7.png")) {
                        Glide.with(getActivity())
                                .load(imgUrl.get(i))
                                .into(imgMore);
                    }
                }
            }

        });
    }

}

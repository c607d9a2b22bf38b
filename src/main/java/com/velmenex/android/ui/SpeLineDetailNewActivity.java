/*
 * Shows the detail screen for one freight line whose id, type and coordinates arrive as intent
 * extras. onCreate binds views and builds the adapters, then asks the presenter for data. The
 * presenter calls back into initDatas, flushMoreWangDian and flushDetailService to fill the
 * company, branch, price, route and service sections. The cached response in speLineDetailRP and
 * the price list pincheList are shared by later steps: the resume refresh, the click handlers,
 * sharing, favouriting and call logging. Calls need the user to be logged in, and each call can
 * log a call record to the server before the dialer opens.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jzvd.Jzvd;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.mob.MobSDK;
import com.velmenex.android.R;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.MyDetailPriceListAdapter;
import com.velmenex.android.adapter.MyDetailWdAdapter;
import com.velmenex.android.adapter.MyDetailWdMoreAdapter;
import com.velmenex.android.adapter.MyPageRlAdapter;
import com.velmenex.android.adapter.SpelineDetailNewAdapter;
import com.velmenex.android.bean.DetailPriceResult;
import com.velmenex.android.bean.DetailServiceResult;
import com.velmenex.android.bean.MoreWdResult;
import com.velmenex.android.bean.MoreWdTitleResult;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.SpeLineDetailRP;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.sharesdk.onekeyshare.OnekeyShare;
import com.velmenex.android.ui.present.SpeLineDetailNewPresenter;
import com.velmenex.android.ui.view.SpeLineDetailNewView;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ImgUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.SpanUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.Tools;
import com.velmenex.android.view.BottomDialog;
import com.velmenex.android.view.MyScrollView;
import com.velmenex.android.view.PicturesAutoRun;
import com.youth.banner.config.IndicatorConfig;
import com.youth.banner.indicator.RectangleIndicator;
import com.youth.banner.util.BannerUtils;

import io.dcloud.uniplugin.popup.VideoPop;
import io.dcloud.uniplugin.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 专线详情-新
 */
public class SpeLineDetailNewActivity extends WTBaseActivity<SpeLineDetailNewView, SpeLineDetailNewPresenter> implements SpeLineDetailNewView, View.OnClickListener {
    /**
     * Views bound by ButterKnife in onCreate; they are usable only after ButterKnife.bind has run.
     */
    @BindView(R.id.ll_address_from)
    LinearLayout llAddressFrom;
    @BindView(R.id.tv_address_from)
    TextView tvAddressFrom;
    @BindView(R.id.tv_user_name_from)
    TextView tvUserNameFrom;
    @BindView(R.id.tv_user_phone)
    TextView tvUserPhone;
    @BindView(R.id.tv_user_mobile)
    TextView tvUserMobile;
    @BindView(R.id.rec_line_detail)
    RecyclerView recLineDetail;
    @BindView(R.id.rec_line_detail_to)
    RecyclerView recLineDetailTo;
    @BindView(R.id.tv_com_detail)
    TextView tvComDetail;
    @BindView(R.id.tv_more_com_detial)
    TextView tvMoreComDetial;
    @BindView(R.id.tv_shiming)
    TextView tvShiming;
    @BindView(R.id.tv_lingjun)
    TextView tvLingjun;
    @BindView(R.id.tv_isvip)
    TextView tvIsvip;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_call_phone)
    TextView tvCallPhone;
    @BindView(R.id.tv_call_phone2)
    TextView tvCallPhone2;
    @BindView(R.id.tv_from_to_title)
    TextView tvFromToTitle;
    @BindView(R.id.tv_com_name)
    TextView tvComName;
    @BindView(R.id.tv_isvip_year)
    TextView tvIsvipYear;
    @BindView(R.id.tv_com_type)
    TextView tvComType;
    @BindView(R.id.img_back_show)
    ImageView imgBackShow;
    @BindView(R.id.rl_pinche)
    RecyclerView rl_pinche;
    @BindView(R.id.tv_share)
    TextView tvShare;
    /**
     * Branch list adapters for the departure side (constructed with true) and the destination side
     * (false); both forward phone taps to checkUserLogin and address taps to the map.
     */
    private SpelineDetailNewAdapter adapterFrom;
    private SpelineDetailNewAdapter adapterTo;
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_status_bar)
    TextView tvStatusBar;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * Banner fragment taken from the layout in initView and filled by setPicturesAutoRun once data
     * arrives.
     */
    private PicturesAutoRun picturesAutoRun;
    @BindView(R.id.tv_read_number)
    TextView tvReadNumber;

    /**
     * Last detail response given to initDatas; null until then, so click handlers check it before
     * reading company data.
     */
    private SpeLineDetailRP speLineDetailRP;

    //收藏回调
    private ICollectionModule collectionModule;
    /**
     * Mirrors the server favourite state; set from the response and flipped only inside the
     * success callbacks of editStar2Servers, so a failed request leaves it unchanged.
     */
    private boolean hasCollected = false;
    //分享、拨打电话
    private BottomDialog dialogShare;
    /**
     * Number picked by checkUserLogin and read by both callPhoneRecord and callRecord, so it must
     * be set before either runs.
     */
    private String phoneNumBer = "";
    /**
     * Share link from the response's web url; showShare uses it as the title link, content link
     * and site link.
     */
    private String urlShare = "";
    //上啦透明度渐变view sv_view
    @BindView(R.id.sv_view)
    MyScrollView svView;
    @BindView(R.id.ll_price)
    LinearLayout ll_price;
    @BindView(R.id.ll_price_nologin)
    LinearLayout ll_price_nologin;

    //营业资质
    @BindView(R.id.ll_zizhi)
    LinearLayout ll_zizhi;
    @BindView(R.id.fl_zizhi)
    FrameLayout fl_zizhi;
    @BindView(R.id.iv_zizhi)
    ImageView iv_zizhi;

    //服务内容
    @BindView(R.id.ll_fuwu)
    LinearLayout ll_fuwu;
    @BindView(R.id.ll_fuwuneirong)
    LinearLayout ll_fuwuneirong;
    @BindView(R.id.tv_fuwu)
    TextView tv_fuwu;
    @BindView(R.id.tv_fuwu1)
    TextView tv_fuwu1;
    @BindView(R.id.tv_fuwu2)
    TextView tv_fuwu2;
    @BindView(R.id.tv_fuwu3)
    TextView tv_fuwu3;
    @BindView(R.id.tv_fuwu4)
    TextView tv_fuwu4;
    @BindView(R.id.tv_fuwu5)
    TextView tv_fuwu5;
    @BindView(R.id.tv_fuwu6)
    TextView tv_fuwu6;
    @BindView(R.id.iv_fuwu1)
    ImageView iv_fuwu1;
    @BindView(R.id.iv_fuwu2)
    ImageView iv_fuwu2;
    @BindView(R.id.iv_fuwu3)
    ImageView iv_fuwu3;
    @BindView(R.id.iv_fuwu4)
    ImageView iv_fuwu4;
    @BindView(R.id.iv_fuwu5)
    ImageView iv_fuwu5;
    @BindView(R.id.iv_fuwu6)
    ImageView iv_fuwu6;

    //超级会员
    @BindView(R.id.tv_super_vip)
    TextView tv_super_vip;
    @BindView(R.id.v_super_vip)
    View v_super_vip;


    //lineID
    private String lineID = "";
    //子类型
    private int lineType = 1;
    private MyDetailPriceListAdapter pincheAdapter;
    /**
     * Quote cells for the three-column grid, in this order: heavy, light, then optional starting
     * price, transit time and frequency. showYunJia overwrites by index, so it relies on this
     * order.
     */
    private List<DetailPriceResult> pincheList;
    private CollectionImpl collection;
    private String fromPage = "";


    /**
     * Kept after initDatas; strFromArea is the "from - to" route text, reused in the share title
     * and share text.
     */
    private String strCompanyName = "";
    private String strCompanyContact = "";
    private String strFromArea = "";

    //正车标题
    @BindView(R.id.tv_zc_title)
    TextView tv_zc_title;
    //拼车标题
    @BindView(R.id.tv_pc_title)
    TextView tv_pc_title;
    @BindView(R.id.vp_zc_bottom)
    RectangleIndicator vp_zc_bottom;
    @BindView(R.id.vp_zhengche)
    ViewPager vp_zhengche;


    /**
     * A back press first goes to the inline video player and then to the pop-up video; only when
     * neither consumes it does the activity finish, with RESULT_OK set after super.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        if (VideoPop.getInstance().hideScreen()) {
            return;
        }
        super.onBackPressed();
        setResult(RESULT_OK);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every playing video when the screen leaves the foreground, so playback does not
        // continue in the background.
        Jzvd.releaseAllVideos();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the pop-up video singleton, which initPopVideo bound to this activity.
        VideoPop.getInstance().destroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Makes the status bar fully transparent before super.onCreate, so the banner can draw
        // under it and the title bar can fade in over it.
        ImmersionBar.with(this).statusBarAlpha(0f).init();

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line_detail_new);
        ButterKnife.bind(this);
        // Defaults to 1 (logistics line) when the extra is missing; only 2 switches to the
        // allot-line wording.
        lineType = getIntent().getIntExtra("lineType", 1);
        if (lineType == 2) {
            tvTitle.setText("配货专线详情");
            ((TextView) findViewById(R.id.tv_zongbu)).setText("地址：");
        } else {
            tvTitle.setText("物流专线详情");
            ((TextView) findViewById(R.id.tv_zongbu)).setText("总部地址：");
        }
        fromPage = getIntent().getStringExtra("fromPage");

        // Order matters: initView creates pincheList and pincheAdapter, which initDatas appends
        // to, and initAdapter creates the branch adapters that flushMoreWangDian fills.
        initView();
        //透明度的actionBar
        setAlphaTitleBar();
        getData();
        //点击
        setClickListener();
        //分享
        initDialog();
        //网点
        initAdapter();
    }

    /**
     * Chooses which of two price blocks to show, based on the current login state; it runs on
     * every data load and on every resume after the first.
     */
    private void flushLoginPrice() {
        // Logged in: the ll_price block is shown and ll_price_nologin is hidden. Not logged in:
        // the reverse.
        if (!ActivityUtils.noUserLogin()) {
            //已登录
            ll_price_nologin.setVisibility(View.GONE);
            ll_price.setVisibility(View.VISIBLE);


        } else {
            //未登录
            ll_price.setVisibility(View.GONE);
            ll_price_nologin.setVisibility(View.VISIBLE);

        }
    }

    //初始化弹屏视频
    private void initPopVideo() {
        // Binds the pop-up video to the company's customer id and the numeric line id; a
        // non-numeric or missing lineID extra, or a missing company, throws and is only logged, so
        // the page still works without the video.
        try {
            VideoPop.getInstance().init(this, speLineDetailRP.getCompany().getCustID(), Integer.parseInt(getIntent().getStringExtra("lineID")), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate, and initDatas will fill the prices then, so only
        // later resumes, for example on return from the login screen, rebuild them.
        if (isFirst) {
            isFirst = false;
        } else {
            showYunJia();
        }
    }

    /**
     * Refreshes the login-dependent price block and rewrites the first cells of pincheList in
     * place. It assumes initDatas has already added at least the heavy and light cells; index 2 is
     * written only when a starting rate exists, and initDatas then put the starting price there.
     */
    private void showYunJia() {
        flushLoginPrice();
        if (speLineDetailRP != null) {
            List<SpeLineDetailRP.FreightRateBean.HeavyGoodsLadderBean> heavyGoodsLadder = speLineDetailRP.getFreightRate().getHeavyGoodsLadder();
            List<SpeLineDetailRP.FreightRateBean.LightGoodsLadderBean> lightGoodsLadder = speLineDetailRP.getFreightRate().getLightGoodsLadder();
            //重货

            DetailPriceResult heavyResult = new DetailPriceResult();
            // The first ladder tier wins. A rate of 0 means "面议" (negotiable) with no unit. With
            // no ladder, a flat rate above 0 with a non-empty unit is used; for example, rate 120
            // and unit "吨" give price replaceLingTwo(120) and unit "元/吨". Otherwise the price is
            // negotiable.
            if (heavyGoodsLadder != null && heavyGoodsLadder.size() > 0) {
                if (heavyGoodsLadder.get(0).getRate() == 0) {
                    heavyResult.setPrice("面议");
                } else {
                    heavyResult.setPrice(Tools.replaceLingTwo(heavyGoodsLadder.get(0).getRate()));
                    heavyResult.setUnit("元/" + heavyGoodsLadder.get(0).getUnit());
                }
            } else if (speLineDetailRP.getFreightRate().getHeavyGoodsRate() > 0 && !TextUtils.isEmpty(speLineDetailRP.getFreightRate().getHeavyGoodsUnit())) {
                heavyResult.setPrice(Tools.replaceLingTwo(speLineDetailRP.getFreightRate().getHeavyGoodsRate()));
                heavyResult.setUnit("元/" + speLineDetailRP.getFreightRate().getHeavyGoodsUnit());
            } else {
                heavyResult.setPrice("面议");
            }
            heavyResult.setName("重货价");
            pincheList.set(0, heavyResult);

            //轻货
            DetailPriceResult lightResult = new DetailPriceResult();
            // Same rule as the heavy price, applied to the light-goods ladder and the light flat
            // rate.
            if (lightGoodsLadder != null && lightGoodsLadder.size() > 0) {
                if (lightGoodsLadder.get(0).getRate() == 0) {
                    lightResult.setPrice("面议");
                } else {
                    lightResult.setPrice(Tools.replaceLingTwo(lightGoodsLadder.get(0).getRate()));
                    lightResult.setUnit("元/" + lightGoodsLadder.get(0).getUnit());
                }
            } else if (speLineDetailRP.getFreightRate().getLightGoodsRate() > 0 && !TextUtils.isEmpty(speLineDetailRP.getFreightRate().getLightGoodsUnit())) {
                lightResult.setPrice(Tools.replaceLingTwo(speLineDetailRP.getFreightRate().getLightGoodsRate()));
                lightResult.setUnit("元/" + speLineDetailRP.getFreightRate().getLightGoodsUnit());
            } else {
                lightResult.setPrice("面议");
            }
            lightResult.setName("轻货价");
            pincheList.set(1, lightResult);
            //起运价
            if (speLineDetailRP.getFreightRate().getStartingRate() != 0) {
                DetailPriceResult priceResult = new DetailPriceResult();
                priceResult.setName("起运价");
                priceResult.setPrice(Tools.replaceLingTwo(speLineDetailRP.getFreightRate().getStartingRate()));
                priceResult.setUnit("元");
                pincheList.set(2, priceResult);
            }
            // Pushes the rewritten list back to the grid adapter.
            pincheAdapter.setNewData(pincheList);
        }
    }


    /**
     * Fades the title bar in as the page scrolls: the scroll offset, clamped to 0..fadingHeight,
     * is used directly as the alpha channel.
     */
    private void setAlphaTitleBar() {
        svView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                tvTitle.setVisibility(View.VISIBLE);
                tvStatusBar.setVisibility(View.VISIBLE);
                scrolly = scrollY;
                // With fadingHeight 255, scrollY 100 gives alpha 100 (about 39% opaque); scrollY
                // 400 clamps to 255 (fully opaque); a negative overscroll clamps to 0.
                if (scrolly > fadingHeight) {
                    scrolly = fadingHeight;
                } else if (scrolly < 0) {
                    scrolly = 0;
                }
                // At the very top the bar is fully transparent: only the overlay back icon shows,
                // and the solid-bar back icon and the more icon are hidden.
                if (scrolly == 0) {//未移动时
                    tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
                    llTitle.setBackgroundColor(Color.argb(0, 13, 121, 255));
                    tvStatusBar.setBackgroundColor(Color.argb(0, 13, 121, 255));//与背景相同 颜色
                    img_back.setVisibility(View.VISIBLE);
                    iv_more.setVisibility(View.GONE);
                    imgBackShow.setVisibility(View.GONE);
                } else {
                    // Once scrolled, the back and more icons of the solid bar replace the overlay
                    // icon, and text, bar and status bar share the same alpha over blue
                    // 13,121,255.
                    img_back.setVisibility(View.GONE);
                    imgBackShow.setVisibility(View.VISIBLE);
                    iv_more.setVisibility(View.VISIBLE);
                    tvTitle.setTextColor(Color.argb(scrolly, 255, 255, 255));
                    llTitle.setBackgroundColor(Color.argb(scrolly, 13, 121, 255));
                    tvStatusBar.setBackgroundColor(Color.argb(scrolly, 13, 121, 255));
                }
            }
        });
    }

    @Override
    protected SpeLineDetailNewPresenter createPresenter() {
        return new SpeLineDetailNewPresenter(this, this);
    }

    /**
     * Current clamped scroll offset (0..255), shared with the scroll listener.
     */
    int scrolly = 0;
    /**
     * Scroll distance at which the title bar becomes fully opaque; it also caps the alpha value at
     * 255.
     */
    private int fadingHeight = 255;
    /**
     * True until the first onResume, which it makes skip the price refresh.
     */
    private boolean isFirst = true;

    private void initView() {

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The banner fragment is declared in the layout and looked up here; the replace
        // transaction then puts the same instance back into its container.
        picturesAutoRun = (PicturesAutoRun) fragmentManager.findFragmentById(R.id.fragment_cycle_viewpager_content);
        picturesAutoRun.setBottomPoint(DensityUtil.dp2px(15f));

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_cycle_viewpager_content, picturesAutoRun).commit();
        //网点
        adapterFrom = new SpelineDetailNewAdapter(this, true);
        adapterFrom.setOnClickListener(new SpelineDetailNewAdapter.onClickListener() {
            @Override
            public void callOut(String phone) {
                checkUserLogin(phone);
            }

            @Override
            public void toMap(double lat, double lng, String address) {
                Tools.goToSearchMap(SpeLineDetailNewActivity.this, lat, lng);

            }
        });
        recLineDetail.setLayoutManager(new LinearLayoutManager(this));
        recLineDetail.setNestedScrollingEnabled(false);
        recLineDetail.setAdapter(adapterFrom);

        adapterTo = new SpelineDetailNewAdapter(this, false);
        adapterTo.setOnClickListener(new SpelineDetailNewAdapter.onClickListener() {
            @Override
            public void callOut(String phone) {
                checkUserLogin(phone);
            }

            @Override
            public void toMap(double lat, double lng, String address) {
                Tools.goToSearchMap(SpeLineDetailNewActivity.this, lat, lng);
            }
        });
        recLineDetailTo.setLayoutManager(new LinearLayoutManager(this));
        recLineDetailTo.setNestedScrollingEnabled(false);
        recLineDetailTo.setAdapter(adapterTo);
        collection = new CollectionImpl();

        //报价
        rl_pinche.setLayoutManager(new GridLayoutManager(this, 3));
        pincheAdapter = new MyDetailPriceListAdapter();
        pincheAdapter.bindToRecyclerView(rl_pinche);
        pincheList = new ArrayList<>();
        // Tapping a price cell or the logged-out price block opens login through
        // gotoLoginActivity.
        pincheAdapter.setOnItemClickListener((adapter, view, position) -> ActivityUtils.gotoLoginActivity(SpeLineDetailNewActivity.this));
        ll_price_nologin.setOnClickListener(view -> ActivityUtils.gotoLoginActivity(SpeLineDetailNewActivity.this));

    }

    /**
     * gotoLoginActivity decides: a true result stops here, while a false one stores the number and
     * goes on to record the call and dial it.
     */
    private void checkUserLogin(String mobile) {
        if (!ActivityUtils.gotoLoginActivity(this)) {
            phoneNumBer = mobile;
            callPhoneRecord();
        }
    }


    /**
     * 网络获取数据
     */
    private void getData() {
        // The lineID extra must be a numeric string: it is parsed with Integer.parseInt below, so
        // a missing or non-numeric value throws during onCreate.
        Intent intent = getIntent();
        lineID = intent.getStringExtra("lineID");
        String custID = getIntent().getStringExtra("lineCustID");
        // Starts the detail request; the presenter delivers the result through initDatas.
        mPresenter.getData(intent.getStringExtra("lineID"), intent.getStringExtra("lat"),
                intent.getStringExtra("lng"));
        //收藏回调
        SpeLine speline = new SpeLine();
        speline.setLineId(Integer.parseInt(lineID));
        // This module is used later by callRecord to log calls; favouriting uses the separate
        // collection instance.
        collectionModule = new CollectionImpl();

        if (!TextUtilWT.isEmpty(custID)) {
            speline.setCust_id(Integer.parseInt(custID));
        }
    }

    /**
     * Full list of extra branches from flushMoreWangDian; the province filter in initAdapter
     * filters this list and restores it on the "全部" tab.
     */
    private List<MoreWdResult> wdResults;

    /**
     * 详情数据回调
     *
     * @param rp SpeLineDetailRP
     */
    @Override
    public void initDatas(SpeLineDetailRP rp) {
        // Runs before the null check, so the price block matches the login state even when loading
        // failed.
        flushLoginPrice();
        speLineDetailRP = rp;
        // A null response leaves the page as laid out. Every later step reads rp.getCompany() and
        // rp.getFreightRate() without null checks.
        if (null == rp) return;
        //初始化弹屏视频
        initPopVideo();
        //专线名称
        if (lineType == 2) {
            // The allot type keeps only the company-name title. The logistics type also asks the
            // presenter for more branches, which come back through flushMoreWangDian.
            tvTitle.setText(Tools.getString(rp.getCompany().getCompanyName(), "配货专线详情"));
        } else {
            //更多网点
            mPresenter.getMoreWangDian(rp);

            tvTitle.setText(Tools.getString(rp.getCompany().getCompanyName(), "物流专线详情"));
        }
        //营业资质
        if (TextUtils.isEmpty(rp.getCompany().getYyzzPic())) {
            ll_zizhi.setVisibility(View.GONE);
            fl_zizhi.setVisibility(View.GONE);
        } else {
            ll_zizhi.setVisibility(View.VISIBLE);
            fl_zizhi.setVisibility(View.VISIBLE);
            ImgUtils.loader(rp.getCompany().getYyzzPic(), iv_zizhi);
        }
        //轮播
        List<SpeLineDetailRP.CompanyBean.BannerListBean> bannerList = rp.getCompany().getBannerList();
        setPicturesAutoRun(bannerList);

        //链接分享
        urlShare = rp.getWebUrl();

        //是否收藏
        hasCollected = rp.isIsCollected();
        // The favourite button's icon, padding and label follow the server flag; editStar2Servers
        // applies the same three settings after each successful toggle.
        if (hasCollected) {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_line_collected);
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvCollect.setCompoundDrawablePadding(7);
            tvCollect.setText("已收藏");
        } else {
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_line_collect);
            tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tvCollect.setCompoundDrawablePadding(7);
            tvCollect.setText("收藏");
        }
        //公司名称
        strCompanyName = TextUtilWT.getStringEmpty(rp.getCompany().getCompanyName());
        tvComName.setText(strCompanyName + "");
        //公司类型
        String custKind = TextUtilWT.getStringEmpty(rp.getCompany().getCustKind());
        // The customer kind "配货信息部" is shown with the label "整车配货"; callRecord reads the raw kind
        // to choose its reporting uri.
        if ("配货信息部".equals(custKind)) {
            custKind = "整车配货";
        }
        tvComType.setText(custKind);
        //实名
        if (rp.getCompany().isRealNameState()) {
            tvShiming.setVisibility(View.VISIBLE);
        } else {
            tvShiming.setVisibility(View.GONE);
        }
        //是否vip
        if (rp.getCompany().isIsVip()) {
            tvIsvip.setText(rp.getCompany().getVipYear() + "");
            tvIsvip.setVisibility(View.VISIBLE);
            tvIsvipYear.setVisibility(View.VISIBLE);
        } else {
            tvIsvip.setVisibility(View.GONE);
            tvIsvipYear.setVisibility(View.GONE);
        }
        //领军
        String creditRating = rp.getCompany().getCreditRating();
        // Credit badges are checked in a fixed order (先锋, 标杆, 典范, 领军) with contains, so the first
        // word found picks the background. A rating with none of these words hides the badge, but
        // its text is still set below.
        if (!TextUtilWT.isEmpty(creditRating) && creditRating.contains("先锋")) {
            tvLingjun.setBackgroundResource(R.drawable.icon_line_xian);
        } else if (!TextUtilWT.isEmpty(creditRating) && creditRating.contains("标杆")) {
            tvLingjun.setBackgroundResource(R.drawable.icon_line_biao);
        } else if (!TextUtilWT.isEmpty(creditRating) && creditRating.contains("典范")) {
            tvLingjun.setBackgroundResource(R.drawable.icon_line_dian);
        } else if (!TextUtilWT.isEmpty(creditRating) && creditRating.contains("领军")) {
            tvLingjun.setBackgroundResource(R.drawable.icon_line_ling);
        } else {
            tvLingjun.setVisibility(View.GONE);
        }
        tvLingjun.setText(TextUtilWT.getStringEmpty(creditRating));
        //查看人数
        tvReadNumber.setText("" + TextUtilWT.getInteger(rp.getViewNum()));
        //联系人
        strCompanyContact = TextUtilWT.getStringEmpty(rp.getCompany().getContact());
        tvUserNameFrom.setText(strCompanyContact + "");
        //电话
        tvUserPhone.setText(Tools.getStarPhone(rp.getCompany().getComTelephoneNum()));
        //手机
        tvUserMobile.setText(Tools.getStarPhone(rp.getCompany().getComCellphoneNum()));
        //电话手机一致时，隐藏电话
        if (TextUtils.equals(rp.getCompany().getComTelephoneNum(), rp.getCompany().getComCellphoneNum())) {
            tvUserPhone.setVisibility(View.GONE);
        }
        //公司描述
        tvComDetail.setText(Html.fromHtml(TextUtilWT.getStringEmpty(rp.getCompany().getCompanySummary())));
        // Posted so the check runs after the text has been laid out and getLineCount is valid.
        // Summaries longer than five lines are clamped to five, and the "more" toggle is shown for
        // them; onClick then switches between five lines and 100.
        tvComDetail.post(() -> {
            if (tvComDetail.getLineCount() > 5) {
                tvMoreComDetial.setVisibility(View.VISIBLE);
            } else {
                tvMoreComDetial.setVisibility(View.GONE);
            }
            if (tvComDetail.getLineCount() > 5) {
                tvComDetail.setMaxLines(5);
                tvComDetail.setText(Html.fromHtml(TextUtilWT.getStringEmpty(rp.getCompany().getCompanySummary())));
            }
        });
        //公司地址
        tvAddressFrom.setText(SpanUtils.changeTextNav(SpeLineDetailNewActivity.this, rp.getCompany().getAddress()));

        // Route text made from the departure and destination areas (the boolean chooses the side)
        // joined by " - "; it is reused when sharing.
        strFromArea = AreaUtils.formatAreaNoPro(rp, true) + " - " + AreaUtils.formatAreaNoPro(rp, false);
        tvFromToTitle.setText(strFromArea);

        // The departure branch block shows only when branches exist. For the allot type it gets a
        // fixed nationwide title and no icon; otherwise it uses the first branch's name, or the
        // departure city plus "网点" when that name is empty.
        if (rp.getFromBranches() == null || rp.getFromBranches().size() == 0) {
            ll_from_wd.setVisibility(View.GONE);
            recLineDetail.setVisibility(View.GONE);
        } else {
            ll_from_wd.setVisibility(View.VISIBLE);
            recLineDetail.setVisibility(View.VISIBLE);
            adapterFrom.addListFrom(rp.getFromBranches());
            if (lineType == 2) {
                iv_cfwd.setVisibility(View.GONE);
                tv_cfwd.setText("配货网点（支持全国配货）");
            } else {
                iv_cfwd.setVisibility(View.VISIBLE);
                tv_cfwd.setText(TextUtils.isEmpty(rp.getFromBranches().get(0).getWshiName()) ? AreaUtils.resetShi(rp.getFrom().getCity()) + "网点" : rp.getFromBranches().get(0).getWshiName());
            }
        }

        // Destination branches never show for the allot type, even when the response has some.
        if (rp.getToBranches() == null || rp.getToBranches().size() == 0 || lineType == 2) {
            ll_to_wd.setVisibility(View.GONE);
            recLineDetailTo.setVisibility(View.GONE);
        } else {
            ll_to_wd.setVisibility(View.VISIBLE);
            recLineDetailTo.setVisibility(View.VISIBLE);
            adapterTo.addListTo(rp.getToBranches());
            tv_ddwd.setText(TextUtils.isEmpty(rp.getToBranches().get(0).getWshiName()) ? AreaUtils.resetShi(rp.getTo().getCity()) + "网点" : rp.getToBranches().get(0).getWshiName());
        }
        // The outer branch container stays visible if either side is visible, and is removed when
        // both are gone.
        ll_wd.setVisibility(ll_from_wd.getVisibility() == View.VISIBLE || ll_to_wd.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

        //报价
        List<SpeLineDetailRP.FreightRateBean.HeavyGoodsLadderBean> heavyGoodsLadder = rp.getFreightRate().getHeavyGoodsLadder();
        List<SpeLineDetailRP.FreightRateBean.LightGoodsLadderBean> lightGoodsLadder = rp.getFreightRate().getLightGoodsLadder();
        //重货

        DetailPriceResult heavyResult = new DetailPriceResult();
        if (heavyGoodsLadder != null && heavyGoodsLadder.size() > 0) {
            if (heavyGoodsLadder.get(0).getRate() == 0) {
                heavyResult.setPrice("面议");
            } else {
                heavyResult.setPrice(Tools.replaceLingTwo(heavyGoodsLadder.get(0).getRate()));
                heavyResult.setUnit("元/" + heavyGoodsLadder.get(0).getUnit());
            }
        } else if (speLineDetailRP.getFreightRate().getHeavyGoodsRate() > 0 && !TextUtils.isEmpty(speLineDetailRP.getFreightRate().getHeavyGoodsUnit())) {
            heavyResult.setPrice(Tools.replaceLingTwo(speLineDetailRP.getFreightRate().getHeavyGoodsRate()));
            heavyResult.setUnit("元/" + speLineDetailRP.getFreightRate().getHeavyGoodsUnit());
        } else {
            heavyResult.setPrice("面议");
        }
        heavyResult.setName("重货价");
        // Cells are appended here and showYunJia overwrites them later by index, so the heavy cell
        // must be first and the light cell second.
        pincheList.add(heavyResult);

        //轻货
        DetailPriceResult lightResult = new DetailPriceResult();
        if (lightGoodsLadder != null && lightGoodsLadder.size() > 0) {
            if (lightGoodsLadder.get(0).getRate() == 0) {
                lightResult.setPrice("面议");
            } else {
                lightResult.setPrice(Tools.replaceLingTwo(lightGoodsLadder.get(0).getRate()));
                lightResult.setUnit("元/" + lightGoodsLadder.get(0).getUnit());
            }
        } else if (speLineDetailRP.getFreightRate().getLightGoodsRate() > 0 && !TextUtils.isEmpty(speLineDetailRP.getFreightRate().getLightGoodsUnit())) {
            lightResult.setPrice(Tools.replaceLingTwo(speLineDetailRP.getFreightRate().getLightGoodsRate()));
            lightResult.setUnit("元/" + speLineDetailRP.getFreightRate().getLightGoodsUnit());
        } else {
            lightResult.setPrice("面议");
        }
        lightResult.setName("轻货价");
        pincheList.add(lightResult);
        // The starting price appears only when its rate is non-zero, and then always lands at
        // index 2.
        if (rp.getFreightRate().getStartingRate() != 0) {
            DetailPriceResult priceResult = new DetailPriceResult();
            priceResult.setName("起运价");
            priceResult.setPrice(Tools.replaceLingTwo(speLineDetailRP.getFreightRate().getStartingRate()));
            priceResult.setUnit("元");
            pincheList.add(priceResult);
        }
        //运输时效
        if (!TextUtilWT.isEmpty(rp.getFreightRate().getTime())) {
            DetailPriceResult priceResult = new DetailPriceResult();
            priceResult.setName("运输时效");
            priceResult.setPrice(TextUtilWT.getStringEmpty(rp.getFreightRate().getTime()).replace("多", ""));
            priceResult.setUnit(TextUtilWT.getStringEmpty(rp.getFreightRate().getTimeUnit()).replace("多", ""));
            pincheList.add(priceResult);
        }
        //发车频率
        if (rp.getFreightRate().getFrequencyTimes() != 0 && rp.getFreightRate().getFrequencyNums() != 0) {
            DetailPriceResult priceResult = new DetailPriceResult();
            priceResult.setName("发车频率");
            priceResult.setPrice(rp.getFreightRate().getFrequencyNums() + "");
            priceResult.setUnit("天" + rp.getFreightRate().getFrequencyTimes() + "次");
            pincheList.add(priceResult);
        }
        pincheAdapter.setNewData(pincheList);

        //正车结合
        List<SpeLineDetailRP.FreightRateBean.WspricesBean> wsprices = rp.getFreightRate().getWsprices();
        // Whole-vehicle prices become one cell per truck length ("米车" name, "元/趟" unit), paged six
        // per page in the ViewPager.
        if (wsprices != null && wsprices.size() > 0) {
            List<DetailPriceResult> zcResult = new ArrayList<>();
            for (SpeLineDetailRP.FreightRateBean.WspricesBean bean : wsprices) {
                DetailPriceResult priceResult = new DetailPriceResult();
                priceResult.setName(Tools.replaceLingTwo(bean.getAdd_chechang()) + "米车");
                priceResult.setPrice(Tools.replaceXiaoShu(bean.getPrice()));
                priceResult.setUnit("元/趟");
                zcResult.add(priceResult);
            }
            List<List<DetailPriceResult>> pages = Tools.splitList(zcResult, 6);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vp_zhengche.getLayoutParams();
            // The pager height follows the first page: more than three cells give 150dp, otherwise
            // 75dp. For example, 8 prices give pages of 6 and 2, so the height is 150dp and the
            // indicator shows.
            if (pages.get(0).size() > 3) {
                layoutParams.height = DensityUtil.dp2px(150f);
            } else {
                layoutParams.height = DensityUtil.dp2px(75f);
            }
            vp_zhengche.setLayoutParams(layoutParams);
            vp_zhengche.setAdapter(new MyPageRlAdapter(this, pages));
            // Indicator dots are sized to the page count, with light 8dp dots for normal pages and
            // a solid 24dp bar for the selected one.
            IndicatorConfig config = vp_zc_bottom.getIndicatorConfig();
            config.setIndicatorSize(pages.size());
            config.setNormalColor(0x440D79FF);
            config.setNormalWidth(BannerUtils.dp2px(8f));
            config.setSelectedColor(0xFF0D79FF);
            config.setSelectedWidth(BannerUtils.dp2px(24f));

            // The indicator is not attached to the pager directly, so every page event is
            // forwarded to it by hand.
            vp_zhengche.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    vp_zc_bottom.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    vp_zc_bottom.onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    vp_zc_bottom.onPageScrollStateChanged(state);

                }
            });
            vp_zhengche.setVisibility(View.VISIBLE);
            // With only one page the indicator is hidden.
            vp_zc_bottom.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);
            tv_zc_title.setVisibility(View.VISIBLE);
            tv_pc_title.setVisibility(View.VISIBLE);
        } else {
            vp_zhengche.setVisibility(View.GONE);
            vp_zc_bottom.setVisibility(View.GONE);
            tv_zc_title.setVisibility(View.GONE);
            tv_pc_title.setVisibility(View.GONE);
        }

        LinearLayout.LayoutParams paramsFrameLayout;
        // Super VIP companies get a 225dp banner area and the super VIP label; all others get
        // 200dp with the spacer view shown instead.
        paramsFrameLayout = (LinearLayout.LayoutParams) frame_layout_banner.getLayoutParams();
        if (speLineDetailRP.getCompany().isSuperVip()) {
            tv_super_vip.setVisibility(View.VISIBLE);
            v_super_vip.setVisibility(View.GONE);
            paramsFrameLayout.height = Tools.dp2px(this, 225f);
        } else {
            tv_super_vip.setVisibility(View.GONE);
            v_super_vip.setVisibility(View.VISIBLE);
            paramsFrameLayout.height = Tools.dp2px(this, 200f);
        }
        frame_layout_banner.setLayoutParams(paramsFrameLayout);
    }

    /**
     * 设置轮播图
     */
    private void setPicturesAutoRun(List<SpeLineDetailRP.CompanyBean.BannerListBean> bannerLists) {
        // Gathers image urls from the banner beans. An empty or null list returns early, so the
        // banner fragment keeps whatever it showed before.
        ArrayList<String> list = new ArrayList<>();

        if (bannerLists != null && bannerLists.size() > 0) {
            for (int i = 0; i < bannerLists.size(); i++) {
                list.add(bannerLists.get(i).getImageUrl());
            }
        } else {
            return;
        }
        //默认轮播图换成本地图片
        if (list.contains("http://img.example/default_app_banner.jpg")) {
            list.clear();
            list.add(String.valueOf(R.drawable.banner1));
            list.add(String.valueOf(R.drawable.banner2));
            list.add(String.valueOf(R.drawable.banner3));
            list.add(String.valueOf(R.drawable.banner4));
            list.add(String.valueOf(R.drawable.banner5));
        }

        // The response can arrive after the activity is destroyed; data is then not handed to the
        // fragment.
        if (getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        // Item clicks on the banner do nothing.
        picturesAutoRun.setData(list, 2000, (info, position, view) -> {
        });
    }

    //设置点击监听
    private void setClickListener() {
        // Every control here is routed to the single onClick switch of this activity.
        iv_more.setOnClickListener(this);
        iv_ts.setOnClickListener(this);
        fl_ts.setOnClickListener(this);
        img_back.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        tvMoreComDetial.setOnClickListener(this);
        llAddressFrom.setOnClickListener(this);
        tvUserMobile.setOnClickListener(this);
        tvUserPhone.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        tvCallPhone.setOnClickListener(this);
        tvCallPhone2.setOnClickListener(this);
        imgBackShow.setOnClickListener(this);
    }

    //点击分享
    private void initDialog() {
        // The share sheet is inflated once and reused. Its buttons also route to onClick, which
        // maps each to a platform name for showShare.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_line_share, null);
        view.findViewById(R.id.tv_share_wchat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_frind).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qqspace).setOnClickListener(this);
        view.findViewById(R.id.tv_share_cancle).setOnClickListener(this);
        dialogShare = new BottomDialog(this, view);
        dialogShare.setCanceledOnTouchOutside(true);
    }

    //提示
    @BindView(R.id.fl_ts)
    FrameLayout fl_ts;
    @BindView(R.id.iv_ts)
    ImageView iv_ts;
    @BindView(R.id.iv_more)
    ImageView iv_more;
    //更多网点
    @BindView(R.id.ll_wd)
    LinearLayout ll_wd;
    @BindView(R.id.ll_from_wd)
    LinearLayout ll_from_wd;
    @BindView(R.id.ll_to_wd)
    LinearLayout ll_to_wd;
    @BindView(R.id.tv_cfwd)
    TextView tv_cfwd;
    @BindView(R.id.tv_ddwd)
    TextView tv_ddwd;
    @BindView(R.id.iv_cfwd)
    ImageView iv_cfwd;
    @BindView(R.id.rl_wd_more)
    RecyclerView rl_wd_more;
    @BindView(R.id.rl_wd)
    RecyclerView rl_wd;
    @BindView(R.id.tv_more_wd)
    TextView tv_more_wd;
    @BindView(R.id.fl_more_wd)
    FrameLayout fl_more_wd;
    @BindView(R.id.iv_more_wd)
    ImageView iv_more_wd;
    @BindView(R.id.ll_more_wd)
    LinearLayout ll_more_wd;

    @BindView(R.id.frame_layout_banner)
    FrameLayout frame_layout_banner;

    @Override
    public void onClick(View view) {
        // Both back icons close the page. The "more" icon opens the fl_ts tip overlay, and a tap
        // on the overlay closes it again.
        switch (view.getId()) {
            case R.id.img_back_show:
            case R.id.img_back://返回
                finish();
                break;
            case R.id.iv_more://更多
                fl_ts.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_ts://提示投诉
                fl_ts.setVisibility(View.GONE);
                // Filing a complaint needs login: when gotoLoginActivity returns true the
                // complaint screen is not opened. The publisher id is empty if the detail has not
                // loaded.
                if (ActivityUtils.gotoLoginActivity(SpeLineDetailNewActivity.this)) {
                    return;
                }
                Intent intent = new Intent(SpeLineDetailNewActivity.this, ComplaintActivity.class);
                intent.putExtra("type", "zhuanxian");
                intent.putExtra("lineId", lineID);
                intent.putExtra("userId", speLineDetailRP == null ? "" : speLineDetailRP.getCompany().getCustID() + "");//发布者的用户Id
                startActivity(intent);
                break;
            case R.id.fl_ts:
                fl_ts.setVisibility(View.GONE);
                break;
            case R.id.ll_address_from:
                if (null == speLineDetailRP) return;
                Tools.goToSearchMap(SpeLineDetailNewActivity.this, speLineDetailRP.getCompany().getLat(), speLineDetailRP.getCompany().getLng());
                break;
            case R.id.tv_share://分享
                // The share sheet opens only after the storage permission is granted, because
                // showShare copies the logo image to storage before sharing.
                PermissionUtils.getInstance().permissionCall(SpeLineDetailNewActivity.this, PermissionUtils.Storage,
                        PermissionUtils.StorageMsg, new PermissionUtils.PermissionCallBack() {
                            @Override
                            public void permissionChange(boolean isCan) {
                                if (isCan) {
                                    dialogShare.show();
                                }
                            }
                        });
                break;
            case R.id.tv_share_cancle://取消分享
                dialogShare.dismiss();
                break;
            case R.id.tv_share_wchat://微信好友
                showShare(Wechat.NAME);
                break;
            case R.id.tv_share_frind://朋友圈
                showShare(WechatMoments.NAME);
                break;
            case R.id.tv_share_qq://qq
                showShare(QQ.NAME);
                break;
            case R.id.tv_share_qqspace://qq空间
                showShare(QZone.NAME);
                break;
            case R.id.tv_user_phone:
                if (null == speLineDetailRP) {
                    showShortString("未获取到联系方式");
                    return;
                }
                checkUserLogin(TextUtilWT.getStringEmpty(speLineDetailRP.getCompany().getComTelephoneNum()));
                break;
            case R.id.tv_user_mobile:
                if (null == speLineDetailRP) {
                    showShortString("未获取到联系方式");
                    return;
                }
                checkUserLogin(TextUtilWT.getStringEmpty(speLineDetailRP.getCompany().getComCellphoneNum()));
                break;
            // Both call buttons prefer the company cellphone number and fall back to the telephone
            // number when the cellphone is empty.
            case R.id.tv_call_phone://拨打电话
            case R.id.tv_call_phone2://拨打电话
                if (null == speLineDetailRP) {
                    showShortString("未获取到联系方式");
                    return;
                }
                if (TextUtils.isEmpty(speLineDetailRP.getCompany().getCellphoneNum())) {
                    checkUserLogin(TextUtilWT.getStringEmpty(speLineDetailRP.getCompany().getTelephoneNum()));
                } else {
                    checkUserLogin(TextUtilWT.getStringEmpty(speLineDetailRP.getCompany().getCellphoneNum()));
                }
                break;
            case R.id.tv_more_com_detial:
                if (null == speLineDetailRP) {
                    showShortString("未获取到公司信息");
                    return;
                }
                // The toggle state is read from the label itself: "查看更多" expands to up to 100
                // lines, and anything else collapses back to five.
                if ("查看更多".equals(tvMoreComDetial.getText().toString())) {
                    tvComDetail.setMaxLines(100);
                    tvComDetail.setText(Html.fromHtml(TextUtilWT.getStringEmpty(speLineDetailRP.getCompany().getCompanySummary())));
                    tvMoreComDetial.setText("点击收起");
                } else {
                    tvComDetail.setMaxLines(5);
                    tvComDetail.setText(Html.fromHtml(TextUtilWT.getStringEmpty(speLineDetailRP.getCompany().getCompanySummary())));
                    tvMoreComDetial.setText("查看更多");
                }
                break;
            case R.id.tv_collect:
                editStar2Servers();
                break;
            default:
                break;
        }
    }

    //点击收藏 请求网络
    private void editStar2Servers() {
        // hasCollected picks cancel or confirm, and lineType picks the allot-line or
        // logistics-line endpoint. That gives four request paths with the same progress dialog,
        // icon, label and flag handling.
        if (hasCollected) {//取消收藏
            showProgressDialog("正在取消收藏...");
            if (lineType == 2) {//配货专线取消
                collection.cancelCollectionAllotLine(lineID, new ICollectionModule.OnOperateCollectionListener() {
                    @Override
                    public void Success() {
                        // The button icon, label and hasCollected flag are changed on the UI
                        // thread, and only on success.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showLongString("取消收藏成功");

                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_line_collect);
                                tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                tvCollect.setCompoundDrawablePadding(7);
                                tvCollect.setText("收藏");
                                hasCollected = false;
                            }
                        });
                    }

                    @Override
                    public void Failed() {
                        showLongString("取消收藏失败");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();

                            }
                        });
                    }
                });
            } else {//物流专线取消
                collection.cancelCollectionLogicLine("" + lineID, new ICollectionModule.OnOperateCollectionListener() {
                    @Override
                    public void Success() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showLongString("取消收藏成功");

                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_line_collect);
                                tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                tvCollect.setCompoundDrawablePadding(7);
                                tvCollect.setText("收藏");
                                hasCollected = false;
                            }
                        });
                    }

                    @Override
                    public void Failed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showLongString("取消收藏失败");

                            }
                        });
                    }
                });
            }

        } else {//收藏
            showProgressDialog("正在努力收藏...");
            if (lineType == 2) {//配货专线
                collection.confirmCollectionAllotLine("" + lineID, new ICollectionModule.OnOperateCollectionListener() {
                    @Override
                    public void Success() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();

                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_line_collected);
                                tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                tvCollect.setCompoundDrawablePadding(7);
                                tvCollect.setText("已收藏");
                                hasCollected = true;
                                showLongString("收藏成功");
                            }
                        });
                    }

                    @Override
                    public void Failed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showLongString("收藏失败");
                            }
                        });
                    }
                });
            } else {//物流专线
                collection.confirmCollectionLogicLine("" + lineID, new ICollectionModule.OnOperateCollectionListener() {
                    @Override
                    public void Success() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                Drawable drawable = getResources().getDrawable(R.mipmap.icon_line_collected);
                                tvCollect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                                tvCollect.setCompoundDrawablePadding(7);
                                tvCollect.setText("已收藏");
                                hasCollected = true;
                                showLongString("收藏成功");
                            }
                        });
                    }

                    @Override
                    public void Failed() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showLongString("收藏失败");
                            }
                        });
                    }
                });
            }

        }

    }


    /**
     * Time of the last logged call, in milliseconds, for the two-second debounce in callRecord.
     */
    private long firstTime = 0;

    /**
     * 拨打电话
     */
    private void callPhoneRecord() {
        // An empty number shows "暂无联系方式" and does nothing else. Otherwise the call is logged
        // (subject to the debounce) and the dialer opens every time, whether or not logging ran.
        if (!TextUtilWT.isEmpty(phoneNumBer)) {
            callRecord();
            PhoneUtils.callPhone(this, phoneNumBer);
        } else {
            showShortString("暂无联系方式");
        }
    }

    /**
     * 拨打电话记录
     */
    private void callRecord() {
        //防抖
        if (System.currentTimeMillis() - firstTime > 2000) {
            firstTime = System.currentTimeMillis();
            HashMap<String, String> params = new HashMap<>();
            //用户id
            if (WTUserManager.INSTANCE.getCurrentUser() != null) {
                // The interviewee is the logged-in user's id; it is left out when no user is
                // loaded.
                params.put("interviewee", WTUserManager.INSTANCE.getCurrentUser().getUserId() + "");
            }
            //来电电话
            params.put("phone", phoneNumBer + "");
            //来电号码为空不调用接口
            if (TextUtilWT.isEmpty(phoneNumBer)) {
                showShortString("");
                return;
            }
            //物流专线ID
            params.put("resourceID", lineID);
            //数据主人ID
            if (speLineDetailRP.getCompany() == null) {
                return;
            }
            params.put("custID", speLineDetailRP.getCompany().getCustID() + "");
            //物流专线
            params.put("resourceType", "3");
            //打电话
            params.put("type", "dataRecords");
            //安卓
            params.put("source", "Android");
            //配货信息部与物流公司上报不同的uri
            if (TextUtilWT.isEmpty(speLineDetailRP.getCompany().getCustKind()) ||
                    !speLineDetailRP.getCompany().getCustKind().equals("配货信息部"))
                params.put("uri", "logic_line_detail_huozhu_android");
            else
                params.put("uri", "phxxb_line_detail_huozhu_android");

            // The server response is ignored on both success and failure; dialing has already
            // started.
            collectionModule.getCall(params, new ICollectionModule.OnOperateCollectionListener() {
                @Override
                public void Success() {

                }

                @Override
                public void Failed() {

                }
            });
        }


    }

    /**
     * 初始化分享数据
     */
    private void showShare(String platform) {
        // Does nothing until the detail has loaded, because the title and text need company data
        // and strFromArea.
        if (null == speLineDetailRP) return;
        final String url = urlShare;

        // The logo asset is copied to storage on every share; the image path is attached only when
        // the copied file exists.
        String sdPath = FileUtils.getVideoBmpPath() + "/share/image";
        String path = sdPath + File.separatorChar + "icon_wu_tong_logo.png";
        FileUtils.copyAsset(this, sdPath, "icon_wu_tong_logo.png");

        //分享
        MobSDK.init(this);
        OnekeyShare oks = new OnekeyShare();
        oks.setPlatform(platform);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        //标题
        String title = TextUtils.isEmpty(speLineDetailRP.getCompany().getShortName()) ? speLineDetailRP.getCompany().getCompanyName() : speLineDetailRP.getCompany().getShortName();
        oks.setTitle(title + "为您提供【" + strFromArea + "】优质物流专线");
        //标题的网络链接
        oks.setTitleUrl(url);


        //路径
        if (new File(path).exists()) {
            oks.setImagePath(path);
        }
        //分享内容
        oks.setText("点击查看【" + strFromArea + "】网点、运价信息，支持一键拨号询价");
        //链接
        oks.setUrl(url);
        // 分享此内容的网站名称
        oks.setSite("Example Network Co., Ltd.");
        // 分享此内容的网站地址
        oks.setSiteUrl(url);

        // 启动分享GUI
        oks.show(this);

    }

    @Override
    public int initContentID() {
        return R.layout.activity_line_detail_new;
    }


    @Override
    public void flushMoreWangDian(List<MoreWdResult> wdResults) {
        this.wdResults = wdResults;
        if (wdResults == null || wdResults.isEmpty()) {
            ll_more_wd.setVisibility(View.GONE);
            rl_wd.setVisibility(View.GONE);
        } else {
            ll_more_wd.setVisibility(View.VISIBLE);
            rl_wd.setVisibility(View.VISIBLE);
            HashMap<String, MoreWdTitleResult> onePro = new HashMap<>();
            // Counts branches per province after resetSheng normalises the name, so name variants
            // of one province share a single tab.
            for (MoreWdResult result : wdResults) {
                String sheng = AreaUtils.resetSheng(result.getSheng());
                if (onePro.containsKey(sheng)) {
                    MoreWdTitleResult provinceTitle = onePro.get(sheng);
                    provinceTitle.setNum(provinceTitle.getNum() + 1);
                    onePro.put(sheng, provinceTitle);
                } else {
                    MoreWdTitleResult provinceTitle = new MoreWdTitleResult();
                    provinceTitle.setNum(1);
                    provinceTitle.setTitle(sheng);
                    onePro.put(sheng, provinceTitle);
                }
            }
            //多个省份且网点多于5个时显示省份筛选
            if (onePro.size() > 1 && wdResults.size() > 5) {
                fl_more_wd.setVisibility(View.VISIBLE);
                // The "全部" tab has no count set and is forced to index 0, which initAdapter treats
                // as "show all". The province tabs follow in HashMap key order, which is not
                // sorted.
                MoreWdTitleResult allTemp = new MoreWdTitleResult();
                allTemp.setTitle("全部");
                onePro.put("全部", allTemp);
                List<MoreWdTitleResult> titles = new ArrayList<>();
                Set<String> titlesT = onePro.keySet();

                for (String key : titlesT) {
                    if ("全部".equals(key)) {
                        titles.add(0, onePro.get(key));
                    } else {
                        titles.add(onePro.get(key));
                    }
                }
                detailWdMoreAdapter.setNewData(titles);
                // The arrow hint shows only when there are more than four tabs, "全部" included.
                iv_more_wd.setVisibility(titles.size() > 4 ? View.VISIBLE : View.GONE);
                detailWdAdapter.setNewData(wdResults);
            } else {
                fl_more_wd.setVisibility(View.GONE);
                detailWdAdapter.setNewData(wdResults);
            }
        }


    }

    private MyDetailWdMoreAdapter detailWdMoreAdapter;
    private MyDetailWdAdapter detailWdAdapter;

    /**
     * The horizontal province tabs drive the branch list below them; MyDetailWdAdapter also
     * receives tv_more_wd.
     */
    private void initAdapter() {
        rl_wd_more.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        detailWdMoreAdapter = new MyDetailWdMoreAdapter();
        detailWdMoreAdapter.bindToRecyclerView(rl_wd_more);
        rl_wd.setLayoutManager(new LinearLayoutManager(this));
        detailWdAdapter = new MyDetailWdAdapter(tv_more_wd);
        detailWdAdapter.bindToRecyclerView(rl_wd);
        detailWdMoreAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Scrolls the tapped tab toward the screen centre by its left edge plus half its
                // width minus half the screen width. For example, a tab at x=600, 200px wide, on a
                // 1080px screen scrolls 600+100-540 = 160px.
                int[] wh = DensityUtil.getViewLocationOnScreen(view);
                int viewW = view.getMeasuredWidth() / 2;
                int screenW = DensityUtil.getDisplayWidth() / 2;
                rl_wd_more.smoothScrollBy(wh[0] + viewW - screenW, 0);
                detailWdMoreAdapter.setSelect(position);
                // Tab 0 ("全部") restores the full list; any other tab keeps only branches whose
                // normalised province equals that tab's title.
                if (position != 0) {
                    List<MoreWdResult> titles = new ArrayList<>();
                    for (MoreWdResult wdResult : wdResults) {
                        if (TextUtils.equals(AreaUtils.resetSheng(wdResult.getSheng()), detailWdMoreAdapter.getItem(position).getTitle())) {
                            titles.add(wdResult);
                        }
                    }
                    detailWdAdapter.setNewData(titles);
                } else {
                    detailWdAdapter.setNewData(wdResults);
                }

            }
        });
        detailWdAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MoreWdResult wdResult = detailWdAdapter.getItem(position);
                switch (view.getId()) {
                    case R.id.tv_address:
                        // Opening the map needs both latitude and longitude; if either is empty
                        // the tap is ignored.
                        if (TextUtils.isEmpty(wdResult.getLat())) {
                            return;
                        }
                        if (TextUtils.isEmpty(wdResult.getLng())) {
                            return;
                        }
                        Tools.goToSearchMap(SpeLineDetailNewActivity.this, wdResult.getLat(), wdResult.getLng());
                        break;
                    case R.id.iv_phone:
                        if (wdResult == null) {
                            return;
                        }
                        String phone = "";
                        // The row phone icon prefers the mobile number (shouji) and falls back to
                        // the landline (dianhua); with neither, an empty number reaches
                        // callPhoneRecord, which shows "暂无联系方式".
                        if (!TextUtils.isEmpty(wdResult.getShouji())) {
                            phone = wdResult.getShouji();
                        } else if (!TextUtils.isEmpty(wdResult.getDianhua())) {
                            phone = wdResult.getDianhua();
                        }
                        checkUserLogin(phone);
                        break;
                    case R.id.tv_dianhua:
                        checkUserLogin(wdResult.getShouji());
                        break;
                    case R.id.tv_dianhua2:
                        checkUserLogin(wdResult.getDianhua());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void flushDetailService(DetailServiceResult serviceResult) {
        ll_fuwu.setVisibility(View.VISIBLE);
        ll_fuwuneirong.setVisibility(View.VISIBLE);
        tv_fuwu.setVisibility(View.VISIBLE);
        tv_fuwu.setText("提供" + AreaUtils.resetShi(speLineDetailRP.getCompany().getCity()) + "到全国各地物流服务");
        tv_fuwu1.setText(AreaUtils.resetShi(speLineDetailRP.getCompany().getCity()) + "到全国整车运输");
        tv_fuwu2.setText(AreaUtils.resetShi(speLineDetailRP.getCompany().getCity()) + "到全国专线运输");
        List<String> servicetype = serviceResult.getServicetype();
        if (servicetype == null) {
            servicetype = new ArrayList<>();
        }
        // Normalises the service types: two types are removed, then four fixed types are appended
        // if missing, so at least four entries always exist. For example, ["专线运输","冷链运输"] becomes
        // ["冷链运输","大件运输","仓储配送","设备运输","搬家服务"], and the first four are shown.
        servicetype.remove("货运信息");
        servicetype.remove("专线运输");
        if (!servicetype.contains("大件运输")) {
            servicetype.add("大件运输");
        }
        if (!servicetype.contains("仓储配送")) {
            servicetype.add("仓储配送");
        }
        if (!servicetype.contains("设备运输")) {
            servicetype.add("设备运输");
        }
        if (!servicetype.contains("搬家服务")) {
            servicetype.add("搬家服务");
        }
        try {
            tv_fuwu3.setText(servicetype.get(0));
            tv_fuwu4.setText(servicetype.get(1));
            tv_fuwu5.setText(servicetype.get(2));
            tv_fuwu6.setText(servicetype.get(3));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<String> imgs = serviceResult.getServicetypeimages();
        // With no service images, the bundled defaults selected by the server's default indices
        // are used directly.
        if (imgs == null || imgs.size() <= 0) {
            flushFuWuPics(getDefaultPic(new ArrayList<>(), serviceResult.getServicetypedefaultimages()));
        } else {
            // Otherwise the candidate images are decoded off the UI thread, filtered by aspect
            // ratio, and topped up with defaults on the UI thread.
            RunOnThreadSwitchUtils.getInstance().onSwitchRun(new RunOnThreadSwitchUtils.CallBack() {
                @Override
                public RunOnThreadSwitchUtils.ThreadData runOnThread() throws Exception {
                    List<String> pics = new ArrayList<>();
                    // The latch counts one per url. A load that never calls onResourceReady never
                    // counts down, so the wait below ends at the 5 second timeout instead.
                    CountDownLatch countDownLatch = new CountDownLatch(imgs.size());
                    for (String url : imgs) {
                        Glide.with(SpeLineDetailNewActivity.this)
                                .asBitmap()
                                .load(url)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                                        int w = resource.getWidth();
                                        int h = resource.getHeight();
                                        // Uses integer percent of width over height; only values
                                        // strictly between 130 and 136 pass. For example, 800x600
                                        // gives 133 and is kept, while 1000x1000 gives 100 and is
                                        // dropped.
                                        int bi = (w * 100) / h;
                                        //只保留宽高比合适的图片
                                        if (bi > 130 && bi < 136) {
                                            pics.add(url);
                                        }
                                        countDownLatch.countDown();
                                    }
                                });
                    }
                    // Waits up to five seconds and then returns whatever urls have passed so far,
                    // possibly none.
                    countDownLatch.await(5, TimeUnit.SECONDS);
                    return RunOnThreadSwitchUtils.ThreadData.create(pics);
                }

                @Override
                public void onUiThread(RunOnThreadSwitchUtils.ThreadData threadData) {

                    if (threadData != null && threadData.obj != null) {
                        List<String> pics = (List<String>) threadData.obj;
                        // Defaults are appended after the accepted urls, so server images take the
                        // first slots.
                        pics = getDefaultPic(pics, serviceResult.getServicetypedefaultimages());
                        flushFuWuPics(pics);
                    }
                }
            });
        }

    }

    /**
     * Fills the six service images in order; the list must hold at least six entries, real urls
     * and default ids combined.
     */
    private void flushFuWuPics(List<String> picStr) {
        flushFuWuPic(picStr.get(0), iv_fuwu1);
        flushFuWuPic(picStr.get(1), iv_fuwu2);
        flushFuWuPic(picStr.get(2), iv_fuwu3);
        flushFuWuPic(picStr.get(3), iv_fuwu4);
        flushFuWuPic(picStr.get(4), iv_fuwu5);
        flushFuWuPic(picStr.get(5), iv_fuwu6);
    }

    private void flushFuWuPic(String picStr, ImageView imageView) {
        // A string containing "http" is loaded as a url; anything else must be a drawable resource
        // id in decimal form, as produced by getDefaultPic.
        if (picStr.contains("http")) {
            ImgUtils.loader(picStr, imageView);
        } else {
            imageView.setImageResource(Integer.parseInt(picStr));
        }
    }

    /**
     * Appends a bundled drawable for each server default index, as an id string. The indices are
     * 1-based and must be within 1..10; for example, [3,1] appends the ids of fuwu3 and then
     * fuwu1.
     */
    private List<String> getDefaultPic(List<String> pics, List<Integer> defPic) {
        List<Integer> homePageDefaultFwys = new ArrayList<>();
        homePageDefaultFwys.add(R.drawable.fuwu1);
        homePageDefaultFwys.add(R.drawable.fuwu2);
        homePageDefaultFwys.add(R.drawable.fuwu3);
        homePageDefaultFwys.add(R.drawable.fuwu4);
        homePageDefaultFwys.add(R.drawable.fuwu5);
        homePageDefaultFwys.add(R.drawable.fuwu6);
        homePageDefaultFwys.add(R.drawable.fuwu7);
        homePageDefaultFwys.add(R.drawable.fuwu8);
        homePageDefaultFwys.add(R.drawable.fuwu9);
        homePageDefaultFwys.add(R.drawable.fuwu10);
        //默认图序号从1开始
        for (Integer integer : defPic) {
            int temp = (int) (integer);
            pics.add(String.valueOf(homePageDefaultFwys.get(temp - 1)));
        }
        return pics;
    }

}

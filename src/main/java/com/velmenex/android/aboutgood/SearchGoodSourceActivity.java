/*
 * Runs a goods-source search screen made of three ViewPager pages: NewFirstGoodSourceFragment,
 * NewGoodSourceListFragment and GoodSourceMarkedFragment. The departure-area, arrival-area, car
 * length/type and voice filters are written into the presenters of the first two fragments, and
 * flushData then asks those presenters to reload. Those presenters may not exist yet when the
 * activity is created, so initFragData holds back the first area load until each presenter reports
 * that it has been created. Voice-search results come back through callbacks and are passed to the
 * main-thread handler before any view is touched. The activity tracks whether it was started from
 * a push so that leaving it opens PhxxbMainViewActivity.
 */
package com.velmenex.android.aboutgood;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.bean.VoiceBean;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.databinding.ActivitySearchGoodSourceBinding;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.TimeUtils;
import com.velmenex.android.view.Area3LSelectionDialog;
import com.velmenex.android.view.AreaPopUpWindow;
import com.velmenex.android.view.FangpianDialog;
import com.velmenex.android.view.GoodsMarkedDialog;
import com.velmenex.android.view.PushRequestDialog;
import com.velmenex.android.view.SourceInfoPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Also acts as the finishInitData callback of NewGoodSourceListFragment, which is how that
 * fragment reaches showFpDialog.
 */
public class SearchGoodSourceActivity extends BaseActivity implements View.OnClickListener, NewGoodSourceListFragment.finishInitData {

    ActivitySearchGoodSourceBinding binding;

    private Area3LSelectionDialog areaPopUpWindowFrom;//出发地区选择框
    private Area3LSelectionDialog areaPopUpWindowTo;//到达地区选择框

    private LinearLayout llChoseArea;//地区筛选栏，货品收藏页时隐藏

    private CheckBox cbFrom;
    private CheckBox cbTo;
    private TextView cbCarLength;

    private ImageView imgVoice;//语音
    private Iat iat;
    private static final int VOICE_SUCCESS = 101;
    private static final int VOICE_FAILED = 102;
    private static final int CHANGE_IMG_GIF = 103;
    private static final int CHANGE_IMG_PNG = 104;
    private GoodSourceMarkedFragment goodSourceMarkedFragment;

    private Adapter adapter;
    List<Fragment> fragments;

    private NewGoodSourceListFragment goodSourceListFragment;
    private NewFirstGoodSourceFragment firstGoodSourceFragment;
    private SourceInfoPopWindow sourceInfoPopWindow;//车长车型筛选框
    private PushRequestDialog requestDialog;
    /**
     * Launch extra "source"; the value "home" makes the screen open on the marked page instead of
     * showing the permission and notice dialogs.
     */
    private String source = "";
    private GoodsMarkedDialog markedDialog;

    /**
     * Registered in onCreate and unregistered in onDestroy, so only the string flag sent while
     * this activity is alive reloads both lists.
     */
    @Subscribe
    public void event(String flag) {
        if ("EVENT_FLAG_FLUSH_GOODS_ORDER".equals(flag)) {
            flushData();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets a translucent pixel format on the window before the base class creates the content.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_good_source);
        requestDialog = new PushRequestDialog(this);
        // Confirming this dialog stores 1 under "regist_push_state" in the "regist_push"
        // preferences; nothing else reacts to it here.
        requestDialog.setOnClickListener(new PushRequestDialog.onClickListener() {
            @Override
            public void onSure() {
                PreferenceUtils.setPrefInt(SearchGoodSourceActivity.this, "regist_push", "regist_push_state", 1);
            }
        });
        // Must be read before initView, because the back button handler wired there checks isPush.
        isPush = getIntent().getBooleanExtra("isPush", false);
        initView();
        // Starts the voice-icon animation cycle that the handler keeps going with CHANGE_IMG_GIF
        // and CHANGE_IMG_PNG.
        handler.sendEmptyMessageDelayed(CHANGE_IMG_GIF, 3000);
        updateLoginTime();
    }

    /**
     * Closes any progress dialog, then checks the notification permission. Whether or not it is
     * granted, the FangpianDialog is shown only the first time, because the "isFirst" flag in
     * "DialogFp" is cleared right after showing it.
     */
    private void initDialog() {
        dismissProgressDialog();
        PermissionUtils.getInstance().checkNotify(this, new PermissionUtils.PermissionCallBack() {
            @Override
            public void permissionChange(boolean isAccept) {
                if (PreferenceUtils.getPrefBoolean(SearchGoodSourceActivity.this, "DialogFp", "isFirst", true)) {
                    new FangpianDialog(SearchGoodSourceActivity.this).show();
                    PreferenceUtils.setPrefBoolean(SearchGoodSourceActivity.this, "DialogFp", "isFirst", false);
                }
            }
        });
    }

    public void showTipDialog() {
        startActivity(new Intent(this, TipActivity.class));
    }

    private void initView() {

        //地区筛选栏
        llChoseArea = (LinearLayout) getView(R.id.ll_chose_area);

        ((ImageButton) getView(R.id.im_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toPhxxbMainActivity already finishes and clears isPush, so the later finish()
                // and onDestroy do not start the main activity a second time.
                if (isPush)
                    toPhxxbMainActivity();
                finish();
            }
        });
        //语音查询
        imgVoice = (ImageView) this.findViewById(R.id.img_voice);
        imgVoice.setOnClickListener(this);
        cbFrom = (CheckBox) findViewById(R.id.cb_good_source_list_from);//出发地区
        cbFrom.setOnClickListener(this);
        cbTo = (CheckBox) findViewById(R.id.cb_good_source_list_to);//到达地区
        cbTo.setOnClickListener(this);
        cbCarLength = (TextView) findViewById(R.id.cb_good_source_list_car_length);//车长车型筛选框
        cbCarLength.setOnClickListener(this);

        binding.rbSearchGoodList.setOnClickListener(this);
        binding.rbSearchGoodListFirst.setOnClickListener(this);
        binding.rbSearchGoodListMarked.setOnClickListener(this);
        // The list order sets the page index: 0 is the first fragment, 1 the full list, 2 the
        // marked list. onPageSelected and the radio buttons depend on this order.
        fragments = new ArrayList<>();

        firstGoodSourceFragment = new NewFirstGoodSourceFragment();
        // This fragment gets the activity as its finishInitData callback.
        goodSourceListFragment = new NewGoodSourceListFragment(this);
        goodSourceMarkedFragment = new GoodSourceMarkedFragment();
        fragments.add(firstGoodSourceFragment);
        fragments.add(goodSourceListFragment);
        fragments.add(goodSourceMarkedFragment);
        adapter = new Adapter(getSupportFragmentManager());
        source = getIntent().getStringExtra("source");
        binding.flSearchGoodSourceFragment.setAdapter(adapter);
        // With three pages and a limit of 2, every fragment stays attached, so flushData can
        // refresh the presenter of a page that is not on screen.
        binding.flSearchGoodSourceFragment.setOffscreenPageLimit(2);
        binding.flSearchGoodSourceFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The area bar is shown on each page change and hidden again only on the marked
                // page once the login check passes.
                llChoseArea.setVisibility(View.VISIBLE);

                switch (position) {
                    case 0:
                        binding.rgSearchGoodNavigation.check(R.id.rb_search_good_list_first);
                        binding.tvContactCustomerService.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        showFpDialog();
                        binding.rgSearchGoodNavigation.check(R.id.rb_search_good_list);
                        binding.tvContactCustomerService.setVisibility(View.GONE);
                        break;
                    case 2:
                        // The marked page needs a logged-in user; when gotoLoginActivity returns
                        // true the pager goes back to page 0 and the first radio button is checked
                        // again.
                        if (!ActivityUtils.gotoLoginActivity(SearchGoodSourceActivity.this)) {
                            llChoseArea.setVisibility(View.GONE);
                            showNewGuide();
                            binding.rgSearchGoodNavigation.check(R.id.rb_search_good_list_marked);
                            binding.tvContactCustomerService.setVisibility(View.GONE);
                        } else {
                            binding.rgSearchGoodNavigation.check(R.id.rb_search_good_list_first);
                            binding.flSearchGoodSourceFragment.setCurrentItem(0);
                        }
                        break;
                }


            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The page-change listener is already registered, so setCurrentItem(2) runs the same login
        // check as a swipe to the marked page.
        if (null == source || !source.equals("home")) {
            showFpDialog();
        } else {
            binding.flSearchGoodSourceFragment.setCurrentItem(2);
        }

        initFragData();
    }

    /*防止frgament在fragmentManger未初始化，导致使用空指针，需要在 mPresenter初始化之后在进行操作*/
    private void initFragData() {
        if (firstGoodSourceFragment.mPresenter == null) {
            firstGoodSourceFragment.setOnPresenterCallListener(new NewFirstGoodSourceFragment.PresenterCall() {
                @Override
                public void onPresenterCreate() {
                    flushArea();
                }
            });
        } else {
            flushArea();
        }

        if (goodSourceListFragment.mPresenter == null) {
            goodSourceListFragment.setOnPresenterCallListener(new NewGoodSourceListFragment.PresenterCall() {
                @Override
                public void onPresenterCreate() {
                    flushArea();
                }
            });
        } else {
            flushArea();
        }
    }

    private void flushArea() {
        // An id of 0 means no departure area is stored yet, so the device location is used. The
        // arrival area is applied only when one is stored, otherwise the arrival label stays as it
        // is.
        if (AreaUtils.getFromArea().getId() == 0) {
            setFromArea(locate());
        } else {
            setFromArea(AreaUtils.getFromArea());
        }
        if (AreaUtils.getToArea().getId() != 0) {
            setToArea(AreaUtils.getToArea());
        }
        flushData();
    }

    /**
     * Returns the area matching the last known location only when that area has a city name.
     * Otherwise it returns AreaUtils.noArea().
     */
    public Area locate() {
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            Area area = new AreaImpl().convertLocation2Area(bdLocation);
            if (area.getShi() != null)
                return area;
        }
        return AreaUtils.noArea();
    }

    /**
     * Only when TimeUtils says an update is due does it report the login time together with the
     * current location, which may be null.
     */
    private void updateLoginTime() {
        TimeUtils timeUtils = new TimeUtils(getApplicationContext());
        if (timeUtils.ifShouldUpdateLoginTime()) {
            BDLocation bdLocation = MyApplication.getBdLocation();
            new WtUserImpl(getApplicationContext())
                    .updateLoginTime(bdLocation);
        }
    }

    /**
     * Disables the tapped view for 1000 ms so repeated taps cannot open TipActivity several times.
     */
    public void test(final View view) {
        view.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.setEnabled(true);
            }
        }, 1000);

        showTipDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_good_source_list_car_length: //车长车型筛选框
                if (null == sourceInfoPopWindow)
                    initSourceInfoPopWindow();
                sourceInfoPopWindow.show(v);
                break;
            case R.id.cb_good_source_list_from://出发地区
                // initAreaPopWindow creates both the departure and the arrival dialogs together,
                // so whichever checkbox is tapped first sets up both.
                if (null == areaPopUpWindowFrom)
                    initAreaPopWindow(v);
                // The dialog is preset from the area stored in AreaUtils every time it opens, so
                // it reflects changes made by voice search or location.
                areaPopUpWindowFrom.setSelectedArea(AreaUtils.getFromArea());
                areaPopUpWindowFrom.showPopWindow(v);
                break;
            case R.id.cb_good_source_list_to://到达地区
                if (areaPopUpWindowTo == null) {
                    initAreaPopWindow(v);
                }
                areaPopUpWindowTo.setSelectedArea(AreaUtils.getToArea());
                areaPopUpWindowTo.showPopWindow(v);
                break;
            case R.id.img_voice:
                // The voice dialog opens only after the audio permission is granted; a refusal
                // does nothing here.
                PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Audio, PermissionUtils.AudioMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept)
                            doVoice();
                    }
                });

                break;
            case R.id.rb_search_good_list:
                if (((RadioButton) v).isChecked())
                    binding.flSearchGoodSourceFragment.setCurrentItem(1);
                break;
            case R.id.rb_search_good_list_first:
                if (((RadioButton) v).isChecked())
                    binding.flSearchGoodSourceFragment.setCurrentItem(0);

                break;
            case R.id.rb_search_good_list_marked:
                // When goLogin returns true the user is sent to log in and the selection goes back
                // to the first page; otherwise the marked page opens only if its radio button is
                // checked.
                if (PhxxbMainViewActivity.goLogin(this)) {
                    binding.rgSearchGoodNavigation.check(R.id.rb_search_good_list_first);
                    binding.flSearchGoodSourceFragment.setCurrentItem(0);

                } else {
                    if (((RadioButton) v).isChecked()) {
                        binding.flSearchGoodSourceFragment.setCurrentItem(2);
                    }
                }

                break;

        }
    }

    //语音查询
    public void doVoice() {
        // The Iat instance is created once and reused. Its result listener is set again on every
        // call.
        if (iat == null)
            iat = new Iat(this);
        iat.iatDialog();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String iat) {
                // Empty recognition ends the flow. Otherwise a suffix is added to the spoken text
                // and it is posted as a voiceSearch request; every outcome reaches the handler as
                // a message.
                if (TextUtilWT.isEmpty(iat))
                    return;
                iat = iat + "货源";
                HashMap<String, String> map = new HashMap<>();
                map.put("text", TextUtilWT.getStringEmpty(iat));
                map.put("type", "voiceSearch");
                HttpRequest.instance().sendPost("https://api.freight.example/ComServer.ashx?type=voiceSearch", map, SearchGoodSourceActivity.this, new StringCallBack() {
                    @Override
                    public void onError(int errorRet, String errorMsg) {
                        Message message = new Message();
                        message.what = VOICE_FAILED;
                        message.obj = errorMsg;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            // A response that Gson cannot parse into VoiceBean throws and is
                            // reported as VOICE_FAILED with a retry message. Parsing null gives a
                            // null bean, which the handler treats as a failure.
                            VoiceBean voiceBean = new Gson().fromJson(response, VoiceBean.class);

                            Message message = new Message();
                            message.what = VOICE_SUCCESS;
                            message.obj = voiceBean;
                            handler.sendMessage(message);

                        } catch (Exception e) {
                            Message message = new Message();
                            message.what = VOICE_FAILED;
                            message.obj = "请重试！";
                            handler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        // Network errors reach the handler with a fixed message asking the user to
                        // check the network.
                        Message message = new Message();
                        message.what = VOICE_FAILED;
                        message.obj = "请检查您的网络！";
                        handler.sendMessage(message);
                    }
                });
            }

            @Override
            public void failed(String iat) {
                Message message = new Message();
                message.what = VOICE_FAILED;
                message.obj = iat;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Set from the "isPush" launch extra. The back arrow, onBackPressed and onDestroy use it to
     * open the main screen.
     */
    private boolean isPush = false; //由推送启动时为true，返回时跳转到主页面

    /**
     * Created while the activity is being constructed on the main thread, so messages from the
     * network callbacks are handled there and may update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case VOICE_SUCCESS:
                    VoiceBean voiceBean = (VoiceBean) msg.obj;
                    if (voiceBean == null) {
                        if (iat != null)
                            iat.failedDialog();
                        return;
                    }
                    // An empty search type returns without dismissing or failing the voice dialog,
                    // unlike the other rejected cases.
                    if (TextUtilWT.isEmpty(voiceBean.getSearchType()))
                        return;
                    if (voiceBean.getPlace() == null) {
                        if (iat != null)
                            iat.failedDialog();
                        return;
                    }
                    Area areaFrom = new Area();
                    Area areaTo = new Area();
                    boolean isFrom = false;
                    boolean isTo = false;
                    VoiceBean.PlaceBean.FromBean from = voiceBean.getPlace().getFrom();
                    // A side counts as recognized only when its id is non-zero. The voice dialog
                    // fails only when neither side has one.
                    if (from != null && from.getId() != 0) {
                        isFrom = true;
                    }
                    VoiceBean.PlaceBean.ToBean to = voiceBean.getPlace().getTo();
                    if (to != null && to.getId() != 0)
                        isTo = true;
                    if (!isFrom && !isTo) {
                        if (iat != null)
                            iat.failedDialog();
                        return;
                    } else {
                        if (iat != null)
                            iat.disMissDialog();
                        if (isFrom) {
                            areaFrom.setId(from.getId());
                            areaFrom.setSheng(from.getProvince());
                            areaFrom.setShi(from.getCity());
                            areaFrom.setXian(from.getArea());
                            areaFrom.setLat("" + from.getLat());
                            areaFrom.setLng("" + from.getLng());
                        }

                        // An unrecognized side stays a blank Area with id 0. setFromArea then
                        // falls back to the device location and setToArea resets the arrival
                        // label. For example, if only the destination is heard, the departure
                        // becomes the current location.
                        setFromArea(areaFrom);
                        if (isTo) {
                            areaTo.setId(to.getId());
                            areaTo.setSheng(to.getProvince());
                            areaTo.setShi(to.getCity());
                            areaTo.setXian(to.getArea());
                            areaTo.setLat("" + to.getLat());
                            areaTo.setLng("" + to.getLng());
                        }
                        setToArea(areaTo);

                        flushData();
                    }

                    break;
                case VOICE_FAILED:
                    if (iat != null)
                        iat.disMissDialog();
                    // msg.obj is joined to "" before use, so a null error message becomes the text
                    // "null" instead of throwing.
                    showShortString(TextUtilWT.getStringEmpty("" + msg.obj));
                    break;
                case CHANGE_IMG_GIF:

                    // Each step checks that the activity is still alive before touching the icon,
                    // which ends the cycle after destruction. The animated image shows for 3 s,
                    // then the still icon for 30 s, then the cycle repeats.
                    if (!ActivityUtils.isDestroy(SearchGoodSourceActivity.this)) {
                        Glide.with(SearchGoodSourceActivity.this)
                                .load(R.drawable.icon_voice_home_gif)
                                .into(imgVoice);
                        handler.sendEmptyMessageDelayed(CHANGE_IMG_PNG, 3 * 1000);
                    }
                    break;
                case CHANGE_IMG_PNG:
                    if (!ActivityUtils.isDestroy(SearchGoodSourceActivity.this)) {
                        imgVoice.setImageResource(R.drawable.icon_voice_list);
                        handler.sendEmptyMessageDelayed(CHANGE_IMG_GIF, 30 * 1000);
                    }
                    break;
            }
        }
    };


    //初始化车长车型筛选框
    private void initSourceInfoPopWindow() {
        sourceInfoPopWindow = new SourceInfoPopWindow(this);
        sourceInfoPopWindow.setOnFilterListener(new SourceInfoPopWindow.OnFilterListener() {
            @Override
            public void onFiltered(String carLength, String carType) {

                // Empty choices become the no-limit placeholder. A length gets the metre unit only
                // when it is a real value, so length "9.6" with no type shows "9.6米/不限".
                try {
                    if (TextUtilWT.isEmpty(carLength))
                        carLength = "不限";
                    if (TextUtilWT.isEmpty(carType))
                        carType = "不限";
                    String lengthText = carLength;
                    if (!TextUtils.isEmpty(carLength) && !carLength.equals("不限")) {
                        lengthText = carLength + "米";
                    }
                    cbCarLength.setText(lengthText + "/" + carType);
                    // The presenters are called directly. If one does not exist yet, the exception
                    // is caught and printed, and the lists are not refreshed.
                    firstGoodSourceFragment.mPresenter.setCarLength(carLength);
                    firstGoodSourceFragment.mPresenter.setCarType(carType);
                    goodSourceListFragment.mPresenter.setCarLength(carLength);
                    goodSourceListFragment.mPresenter.setCarType(carType);
                    flushData();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    //初始化地区选择窗口
    private void initAreaPopWindow(View parent) {
        areaPopUpWindowFrom = new Area3LSelectionDialog(this, parent, true, true);
        areaPopUpWindowFrom.setActivity(this);

        // Closing a dialog unchecks its checkbox, so the checked state follows whether the dialog
        // is open.
        areaPopUpWindowFrom.setOnDialogDismissListener(() -> cbFrom.setChecked(false));

        areaPopUpWindowTo = new Area3LSelectionDialog(this, parent, true, true);
        areaPopUpWindowTo.setActivity(this);

        areaPopUpWindowTo.setOnDialogDismissListener(() -> cbTo.setChecked(false));

        areaPopUpWindowFrom.setSelectAreaListener(listener);
        areaPopUpWindowTo.setSelectAreaListener(listener);
    }

    /**
     * Shared by both area dialogs. The view passed in tells which checkbox opened the dialog, so
     * it decides whether the departure or the arrival filter changes; each change is followed by a
     * reload.
     */
    AreaPopUpWindow.SelectAreaListener listener = (area, v) -> {
        try {
            switch (v.getId()) {
                case R.id.cb_good_source_list_from:
                    setFromArea(area);
                    flushData();

                    break;
                case R.id.cb_good_source_list_to:
                    setToArea(area);
                    flushData();

                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    };


    /**
     * Skips any presenter that has not been created yet. setFromArea and setToArea never reload on
     * their own, so every caller ends with this method.
     */
    private void flushData() {
        if (firstGoodSourceFragment.mPresenter != null) {
            firstGoodSourceFragment.mPresenter.refreshData();
        }
        if (goodSourceListFragment.mPresenter != null) {
            goodSourceListFragment.mPresenter.refreshData();
        }
    }

    /**
     * Passes the departure city label shown in the bar to both list fragments; an empty string
     * stands for nationwide.
     */
    private void flushFromArea(String city) {
        if (firstGoodSourceFragment != null) {
            firstGoodSourceFragment.setFromCity(city);
        }
        if (goodSourceListFragment != null) {
            goodSourceListFragment.setFromCity(city);
        }
    }

    private void flushToArea(String city) {
        if (firstGoodSourceFragment != null) {
            firstGoodSourceFragment.setToCity(city);
        }
        if (goodSourceListFragment != null) {
            goodSourceListFragment.setToCity(city);
        }
    }

    /**
     * The nationwide choice clears the departure in both presenters with a blank Area and does not
     * change the area stored in AreaUtils. An empty or id-0 area is replaced by the device
     * location, and if that is also missing nothing changes.
     */
    private void setFromArea(Area area) {
        if (area != null && area.isNational) {
            cbFrom.setText("全国");
            flushFromArea("");

            if (firstGoodSourceFragment.mPresenter != null) {
                firstGoodSourceFragment.mPresenter.setAreaFrom(new Area());
            }
            if (goodSourceListFragment.mPresenter != null) {
                goodSourceListFragment.mPresenter.setAreaFrom(new Area());
            }
            return;
        } else if (area == null || area.getId() == 0) {
            area = getLocation();
        }
        if (area == null || area.getId() == 0)
            return;
        try {
            //若 area的县 为空： 则查找这个area 这个省的所有市，并取第一个市，
            if (TextUtils.isEmpty(area.getXian())) {
                AreaUtils.setFromArea(AreaDbUtils.newInstance().queryCityByProName(area.getSheng()).get(0));
            } else if ("全市".equals(area.getXian())) {
                AreaUtils.setFromArea(AreaDbUtils.newInstance().queryDistrictByProAndCityName(area.getSheng(), area.getShi()).get(0));
            } else {
                AreaUtils.setFromArea(area);
            }

            // If a database lookup finds nothing, get(0) throws before this line, so the label and
            // presenters keep their old values.
            cbFrom.setText(AreaUtils.lastAreaCity(area));
            //将所选城市传给各列表页面
            flushFromArea(cbFrom.getText().toString());

            if (firstGoodSourceFragment.mPresenter != null) {
                firstGoodSourceFragment.mPresenter.setAreaFrom(area);
            }

            if (goodSourceListFragment.mPresenter != null) {
                goodSourceListFragment.mPresenter.setAreaFrom(area);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the departure, an empty or id-0 arrival does not fall back to the location. It resets
     * the label to the arrival placeholder and clears the arrival in both presenters.
     */
    private void setToArea(Area area) {

        try {
            if (area != null && area.isNational) {
                cbTo.setText("全国");
                if (goodSourceListFragment.mPresenter != null) {
                    goodSourceListFragment.mPresenter.setAreaTo(new Area());
                }
                if (firstGoodSourceFragment.mPresenter != null) {
                    firstGoodSourceFragment.mPresenter.setAreaTo(new Area());
                }
                return;
            } else if (area == null || area.getId() == 0) {
                cbTo.setText("到达地");
                if (goodSourceListFragment.mPresenter != null) {
                    goodSourceListFragment.mPresenter.setAreaTo(new Area());
                }
                if (firstGoodSourceFragment.mPresenter != null) {
                    firstGoodSourceFragment.mPresenter.setAreaTo(new Area());
                }
                return;
            }
            //若 area的县 为空： 则查找这个area 这个省的所有市，并取第一个市，
            if (TextUtils.isEmpty(area.getXian())) {
                AreaUtils.setToArea(AreaDbUtils.newInstance().queryCityByProName(area.getSheng()).get(0));
            } else if ("全市".equals(area.getXian())) {
                AreaUtils.setToArea(AreaDbUtils.newInstance().queryDistrictByProAndCityName(area.getSheng(), area.getShi()).get(0));
            } else {
                AreaUtils.setToArea(area);
            }
            cbTo.setText(AreaUtils.lastAreaCity(area));
            //将所选城市传给各列表页面
            flushToArea(cbTo.getText().toString());
            if (goodSourceListFragment.mPresenter != null) {
                goodSourceListFragment.mPresenter.setAreaTo(area);
            }
            if (firstGoodSourceFragment.mPresenter != null) {
                firstGoodSourceFragment.mPresenter.setAreaTo(area);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Unlike locate, this accepts only an area with a non-zero id and otherwise returns a new
     * blank Area, which setFromArea reads as "no area".
     */
    public Area getLocation() {
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            Area area = new AreaImpl().convertLocation2Area(bdLocation);
            if (area != null && area.getId() != 0)
                return area;
        }
        return new Area();
    }


    /**
     * Called when the list page is selected, when the screen does not open on the marked page, and
     * through the finishInitData callback.
     */
    @Override
    public void showFpDialog() {
        initDialog();
    }


    /**
     * The marked-goods guide is shown only while the "first" preference is not "true". Once it is
     * dismissed, or straight away when it is not shown, the notification permission is checked.
     */
    private void showNewGuide() {
        String isFirst = PreferenceUtils.getPrefString(this, "goodsMarked", "first", "");
        if (isFirst != null && !isFirst.equals("true")) {
            if (null == markedDialog) {
                markedDialog = new GoodsMarkedDialog(this);
                markedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        PermissionUtils.getInstance().checkNotify(SearchGoodSourceActivity.this);
                    }
                });
                markedDialog.show();
            }
            // Runs right after the guide is shown, before it is dismissed, so the guide appears at
            // most once even if the user leaves the page.
            saveMarkedState();
        } else {
            PermissionUtils.getInstance().checkNotify(this);
        }
    }

    private void saveMarkedState() {
        // Mode 0 is MODE_PRIVATE. commit writes at once, so the flag is set before the guide can
        // be triggered again.
        SharedPreferences preferences = getSharedPreferences("goodsMarked", 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("first", "true");
        edit.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // If the screen closes without going through the back paths while isPush is still true,
        // the main activity is started here.
        if (isPush)
            toPhxxbMainActivity();
    }

    @Override
    public int initContentID() {
        return R.layout.activity_search_good_source;
    }

    class Adapter extends FragmentPagerAdapter {

        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns fragments that already exist instead of creating new ones, so each page
            // keeps the instance whose presenter the activity updates.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first. toPhxxbMainActivity then clears isPush,
        // so onDestroy does not launch the main screen again.
        super.onBackPressed();
        if (isPush)
            toPhxxbMainActivity();
    }

    private void toPhxxbMainActivity() {
        // Cleared before finish() so that the onDestroy that follows does not start a second copy
        // of the main activity.
        isPush = false;
        startActivity(new Intent(this, PhxxbMainViewActivity.class));
        finish();
    }
}

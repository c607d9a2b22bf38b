/*
 * Runs the goods-search screen: a three-page ViewPager driven by a radio-button bar, with origin,
 * destination and vehicle-filter pickers and a voice search button above it. Filter choices go
 * through setFromArea, setToArea and the car-length popup into AreaUtils and into the presenters
 * of the first two child fragments, and flushData then asks those presenters to refresh. A
 * main-thread Handler carries voice-search results back from the network callbacks and also cycles
 * the voice icon between an animated and a static image. On resume or unhide, initFragData
 * re-applies the stored areas, deferring to a child's presenter-created callback when that
 * presenter does not exist yet.
 */
package com.velmenex.android.fragment.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.location.BDLocation;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.aboutgood.GoodSourceMarkedFragment;
import com.velmenex.android.aboutgood.NewFirstGoodSourceFragment;
import com.velmenex.android.aboutgood.NewGoodSourceListFragment;
import com.velmenex.android.aboutgood.TipActivity;
import com.velmenex.android.bean.VoiceBean;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.ui.fragments.BaseMeFragment;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.TimeUtils;
import com.velmenex.android.view.Area3LSelectionDialog;
import com.velmenex.android.view.AreaPopUpWindow;
import com.velmenex.android.view.FangpianDialog;
import com.velmenex.android.view.GoodsMarkedDialog;
import com.velmenex.android.view.PushRequestDialog;
import com.velmenex.android.view.SourceInfoPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 找货Fragment
 */
public class SearchGoodSourceFragment extends BaseMeFragment implements View.OnClickListener, NewGoodSourceListFragment.finishInitData {

    /**
     * Pager whose page indices follow the order of fragments: 0 is the first-source page, 1 the
     * full list, 2 the marked page; onPageSelected and onClick depend on this order.
     */
    private ViewPager flSearchGoodSourceFragment;
    private Adapter adapter;
    /**
     * Created only in showNewGuide and never cleared, so one fragment instance shows the guide
     * dialog at most once, whatever the preference says.
     */
    private GoodsMarkedDialog markedDialog;
    /**
     * Built in onCreateView; pressing its confirm button stores regist_push_state = 1 in the
     * "regist_push" preferences.
     */
    private PushRequestDialog requestDialog;

    private NewFirstGoodSourceFragment firstGoodSourceFragment;
    private NewGoodSourceListFragment goodSourceListFragment;
    private GoodSourceMarkedFragment goodSourceMarkedFragment;
    /**
     * Package-private so Adapter can read it by position; instantiateItem overwrites entries with
     * the instances the pager actually attaches.
     */
    List<Fragment> fragments;
    private View rootView;

    private RadioGroup rgSearchGoodNavigation;
    private RadioButton rbSearchGoodList;
    private RadioButton rbSearchGoodListFirst;
    private RadioButton rbSearchGoodListMarked;

    private LinearLayout llChoseArea;

    private CheckBox cbFrom;
    private CheckBox cbTo;
    private TextView cbCarLength;
    private ImageView imgVoice;
    /**
     * Both dialogs are created together by initAreaPopWindow the first time either checkbox is
     * clicked, and both are anchored to that first-clicked view.
     */
    private Area3LSelectionDialog areaPopUpWindowFrom;
    private Area3LSelectionDialog areaPopUpWindowTo;
    private ImageView tvContactCustomerService;//联系客服

    /**
     * Created lazily by doVoice and reused afterwards; handler code checks it for null because a
     * message may arrive before any voice search was started.
     */
    private Iat iat;

    private SourceInfoPopWindow sourceInfoPopWindow;
    /**
     * Handler message codes: the two VOICE_ codes are posted from the recognition and network
     * callbacks in doVoice, and the two CHANGE_IMG_ codes drive the voice-icon animation loop.
     */
    private static final int VOICE_SUCCESS = 101;
    private static final int VOICE_FAILED = 102;
    private static final int CHANGE_IMG_GIF = 103;
    private static final int CHANGE_IMG_PNG = 104;

    /**
     * Any other string posted on the bus is ignored; only this exact flag refreshes both list
     * presenters. With EventBus's default thread mode this runs on the thread that posted the
     * event.
     */
    @Subscribe
    public void event(String flag) {
        if ("EVENT_FLAG_FLUSH_GOODS_ORDER".equals(flag)) {
            flushData();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering in onDestroy rather than onDestroyView keeps the subscription across view
        // recreation; that is why onCreateView checks isRegistered first, since EventBus throws
        // when the same subscriber registers twice.
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        rootView = inflater.inflate(R.layout.activity_search_good_source2, container, false);
        requestDialog = new PushRequestDialog(mActivity);
        requestDialog.setOnClickListener(new PushRequestDialog.onClickListener() {
            @Override
            public void onSure() {
                PreferenceUtils.setPrefInt(mActivity, "regist_push", "regist_push_state", 1);
            }
        });
        initView();
        // Starts the icon loop: the animated image appears after 3 s, the static one 3 s later,
        // then the animated one again after 30 s, repeating while the activity lives.
        handler.sendEmptyMessageDelayed(CHANGE_IMG_GIF, 3000);
        // Runs on every view creation, but TimeUtils decides whether the current location is
        // actually sent.
        updateLoginTime();
        return rootView;
    }

    /**
     * Any open progress dialog is dismissed first. The permission callback ignores isAccept, so
     * the one-time notice dialog appears on the first callback whether or not notifications were
     * allowed.
     */
    private void initDialog() {
        dismissProgressDialog();
        PermissionUtils.getInstance().checkNotify(mActivity, new PermissionUtils.PermissionCallBack() {
            @Override
            public void permissionChange(boolean isAccept) {
                // The flag defaults to true, so a fresh install shows the notice; writing false
                // afterwards suppresses it on every later call.
                if (PreferenceUtils.getPrefBoolean(mActivity, "DialogFp", "isFirst", true)) {
                    new FangpianDialog(mActivity).show();
                    PreferenceUtils.setPrefBoolean(mActivity, "DialogFp", "isFirst", false);
                }
            }
        });
    }

    // 通知未开启时，最多每7天弹一次推送请求弹窗
    private void showRequestDialog() {
        if (!NotificationManagerCompat.from(mActivity).areNotificationsEnabled()) {
            // The day is kept as a "yyyy-MM-dd" string. An empty stored value means the dialog was
            // never shown, so the first check always shows it.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            String format = formatter.format(new Date(System.currentTimeMillis()));
            String prefString = PreferenceUtils.getPrefString(mActivity, "regist_push", "regist_push_time", "");
            if (TextUtilsWT.isEmptyWT(prefString) || TimeUtils.compareData(format, prefString, 7)) {
                // The date is saved before the dialog opens, so the seven-day wait restarts even
                // if the user simply dismisses it.
                PreferenceUtils.setPrefString(mActivity, "regist_push", "regist_push_time", format);
                requestDialog.show();
            }
        }
    }

    /**
     * 展示提示对话框
     */
    public void showTipDialog() {
        // Despite the name, this opens TipActivity as a separate screen rather than a dialog.
        startActivity(new Intent(mActivity, TipActivity.class));
    }

    @Override
    public void initView() {
        flSearchGoodSourceFragment = (ViewPager) getChildView(rootView, R.id.fl_search_good_source_fragment);
        tvContactCustomerService = (ImageView) getChildView(rootView, R.id.tv_contact_customer_service);
        // The button is disabled for 1000 ms to absorb double taps that would start TipActivity
        // twice; the no-argument Handler posts the re-enable onto the current (UI) thread's
        // looper.
        tvContactCustomerService.setOnClickListener(view -> {
            view.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    view.setEnabled(true);
                }
            }, 1000);
            showTipDialog();
        });
        rgSearchGoodNavigation = (RadioGroup) getChildView(rootView, R.id.rg_search_good_navigation);
        rbSearchGoodList = (RadioButton) getChildView(rootView, R.id.rb_search_good_list);
        rbSearchGoodListFirst = (RadioButton) getChildView(rootView, R.id.rb_search_good_list_first);
        rbSearchGoodListMarked = (RadioButton) getChildView(rootView, R.id.rb_search_good_list_marked);
        //select area
        llChoseArea = (LinearLayout) getChildView(rootView, R.id.ll_chose_area);
        imgVoice = (ImageView) getChildView(rootView, R.id.img_voice);
        imgVoice.setOnClickListener(this);
        cbFrom = (CheckBox) getChildView(rootView, R.id.cb_good_source_list_from);
        cbFrom.setOnClickListener(this);
        cbTo = (CheckBox) getChildView(rootView, R.id.cb_good_source_list_to);
        cbTo.setOnClickListener(this);
        cbCarLength = (TextView) getChildView(rootView, R.id.cb_good_source_list_car_length);
        cbCarLength.setOnClickListener(this);

        rbSearchGoodList.setOnClickListener(this);
        rbSearchGoodListFirst.setOnClickListener(this);
        rbSearchGoodListMarked.setOnClickListener(this);

        // The order of the add calls below defines the page indices used everywhere else in this
        // class.
        fragments = new ArrayList<>();
        firstGoodSourceFragment = new NewFirstGoodSourceFragment();
        // The list fragment receives this fragment as its finishInitData callback, through which
        // it can reach showFpDialog.
        goodSourceListFragment = new NewGoodSourceListFragment(this);
        goodSourceMarkedFragment = new GoodSourceMarkedFragment();

        fragments.add(firstGoodSourceFragment);
        fragments.add(goodSourceListFragment);
        fragments.add(goodSourceMarkedFragment);

        // The child fragment manager nests the pages under this fragment, so they follow its
        // lifecycle rather than the activity's.
        adapter = new Adapter(getChildFragmentManager());

        flSearchGoodSourceFragment.setAdapter(adapter);
        // With three pages, an offscreen limit of 2 keeps every page alive once created, so
        // switching pages never destroys the other two.
        flSearchGoodSourceFragment.setOffscreenPageLimit(2);
        flSearchGoodSourceFragment.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Reset on every selection because only the marked page hides the area bar.
                llChoseArea.setVisibility(View.VISIBLE);
                switch (position) {
                    case 0:
                        rgSearchGoodNavigation.check(R.id.rb_search_good_list_first);
                        tvContactCustomerService.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        // Runs on every visit to page 1; the notice dialog itself is limited by
                        // its preference flag, but the notification permission check is repeated
                        // each time.
                        showFpDialog();
                        rgSearchGoodNavigation.check(R.id.rb_search_good_list);
                        tvContactCustomerService.setVisibility(View.GONE);
                        break;
                    case 2:
                        // When ActivityUtils.gotoLoginActivity returns true, the marked page is
                        // not kept: the bar and the pager are sent back to page 0.
                        if (!ActivityUtils.gotoLoginActivity(mActivity)) {
                            llChoseArea.setVisibility(View.GONE);
                            showNewGuide();
                            rgSearchGoodNavigation.check(R.id.rb_search_good_list_marked);
                            tvContactCustomerService.setVisibility(View.GONE);
                        } else {
                            rgSearchGoodNavigation.check(R.id.rb_search_good_list_first);
                            // This re-enters onPageSelected with position 0, which re-checks the
                            // first button and shows the contact icon again.
                            flSearchGoodSourceFragment.setCurrentItem(0);
                        }

                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Sends the application's last known location with the login-time update; TimeUtils decides
     * whether an update is due.
     */
    private void updateLoginTime() {
        TimeUtils timeUtils = new TimeUtils(mActivity);
        if (timeUtils.ifShouldUpdateLoginTime()) {
            new WtUserImpl(mActivity).updateLoginTime(MyApplication.getBdLocation());
        }
    }

    /**
     * Repeats the contact button's behaviour: a 1-second disable of the given view, then
     * showTipDialog.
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
            case R.id.cb_good_source_list_car_length:
                // The filter popup is built on first use and reused afterwards, so its listener is
                // registered only once.
                if (sourceInfoPopWindow == null) {
                    initSourceInfoPopWindow();
                }
                sourceInfoPopWindow.show(v);
                break;
            case R.id.cb_good_source_list_from:
                // initAreaPopWindow builds both area dialogs at once, so whichever checkbox is
                // clicked first creates the pair.
                if (areaPopUpWindowFrom == null) {
                    initAreaPopWindow(v);
                }
                // Preselects the area stored in AreaUtils, so the dialog shows the latest choice
                // even when voice search or location set it.
                areaPopUpWindowFrom.setSelectedArea(AreaUtils.getFromArea());
                areaPopUpWindowFrom.showPopWindow(v);
                break;

            case R.id.cb_good_source_list_to:
                if (areaPopUpWindowTo == null) {
                    initAreaPopWindow(v);
                }
                areaPopUpWindowTo.setSelectedArea(AreaUtils.getToArea());
                areaPopUpWindowTo.showPopWindow(v);
                break;
            case R.id.img_voice:
                // Voice search needs the audio permission; doVoice runs only when it is granted,
                // and a denial does nothing here.
                PermissionUtils.getInstance().permissionCall(requireActivity(), PermissionUtils.Audio, PermissionUtils.AudioMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            doVoice();
                        }
                    }
                });
                break;
            case R.id.rb_search_good_list:
                // A RadioButton checks itself on click, so this normally holds; the page change
                // then fires onPageSelected, which keeps the bar in sync.
                if (((RadioButton) v).isChecked()) {
                    flSearchGoodSourceFragment.setCurrentItem(1);
                }
                break;
            case R.id.rb_search_good_list_first:
                if (((RadioButton) v).isChecked()) {
                    flSearchGoodSourceFragment.setCurrentItem(0);
                }
                break;
            case R.id.rb_search_good_list_marked:
                // When goLogin returns true, the bar and pager are reset to page 0 and the method
                // returns before the marked page can be selected.
                if (PhxxbMainViewActivity.goLogin(mActivity)) {
                    rgSearchGoodNavigation.check(R.id.rb_search_good_list_first);
                    flSearchGoodSourceFragment.setCurrentItem(0);
                    return;
                }
                if (((RadioButton) v).isChecked()) {
                    flSearchGoodSourceFragment.setCurrentItem(2);
                }
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case VOICE_SUCCESS:
                    VoiceBean obj = (VoiceBean) msg.obj;
                    // An empty reply or a blank search type drops the result silently. An id of
                    // 0 counts as no place. If neither end is known, the recogniser shows its
                    // failure dialog.
                    // Otherwise a missing end becomes an empty Area: setFromArea swaps that for
                    // the current location, and setToArea resets it to the "到达地" placeholder.
                    if (obj != null && !TextUtilWT.isEmpty(obj.getSearchType())) {
                        Area fromArea = new Area();
                        // A reply without a place object leaves both ends null, which takes the
                        // failure-dialog path below.
                        VoiceBean.PlaceBean.FromBean from = obj.getPlace() != null ? obj.getPlace().getFrom() : null;
                        VoiceBean.PlaceBean.ToBean to = obj.getPlace() != null ? obj.getPlace().getTo() : null;
                        boolean hasFrom = from != null && from.getId() != 0;
                        boolean hasTo = to != null && to.getId() != 0;
                        if (!hasFrom && !hasTo) {
                            if (iat != null) {
                                iat.failedDialog();
                            }
                            return;
                        }
                        if (iat != null) {
                            iat.disMissDialog();
                        }
                        if (hasFrom) {
                            fromArea.setId(from.getId());
                            fromArea.setSheng(from.getProvince());
                            fromArea.setShi(from.getCity());
                            fromArea.setXian(from.getArea());
                            // Coordinates are turned into strings by concatenation, so a latitude
                            // of 31.2 is stored as "31.2".
                            fromArea.setLat(from.getLat() + "");
                            fromArea.setLng(from.getLng() + "");
                        }
                        setFromArea(fromArea);
                        //到达地
                        Area toArea = new Area();
                        if (hasTo) {
                            toArea.setId(to.getId());
                            toArea.setSheng(to.getProvince());
                            toArea.setShi(to.getCity());
                            toArea.setXian(to.getArea());
                            toArea.setLat(to.getLat() + "");
                            toArea.setLng(to.getLng() + "");
                        }
                        setToArea(toArea);
                        // One refresh runs after both ends are applied, rather than one refresh
                        // per end.
                        flushData();
                    }
                    break;
                case VOICE_FAILED:
                    if (iat != null) {
                        iat.disMissDialog();
                    }
                    showShortString(TextUtilWT.getStringEmpty(msg.obj + ""));
                    break;
                case CHANGE_IMG_GIF:
                    // Once the activity is destroyed no further message is queued, which ends the
                    // icon loop.
                    if (!ActivityUtils.isDestroy(mActivity)) {
                        Glide.with(mActivity).load(R.drawable.icon_voice_home_gif).into(imgVoice);
                        handler.sendEmptyMessageDelayed(CHANGE_IMG_PNG, 3000);
                    }
                    break;
                case CHANGE_IMG_PNG:
                    if (!ActivityUtils.isDestroy(mActivity)) {
                        imgVoice.setImageResource(R.drawable.icon_voice_list);
                        // Together with the 3000 ms delay above, one cycle is 3 s animated plus 30
                        // s static, 33 s in all.
                        handler.sendEmptyMessageDelayed(CHANGE_IMG_GIF, 30000);
                    }
                    break;
            }
        }
    };

    /**
     * The same Iat is reused, but a new result listener is installed on each call and replaces the
     * earlier one.
     */
    public void doVoice() {
        if (iat == null) {
            iat = new Iat(mActivity);
        }
        iat.iatDialog();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String iatResult) {
                if (TextUtilWT.isEmpty(iatResult)) {
                    return;
                }
                // The suffix is appended before sending, so a recognised phrase P is posted as P
                // followed by "货源"; an empty recognition result returns without posting any
                // message.
                iatResult += "货源";
                HashMap<String, String> map = new HashMap<>();

                map.put("text", TextUtilWT.getStringEmpty(iatResult));
                map.put("type", "voiceSearch");
                // The text and the type "voiceSearch" are posted as form fields. None of the
                // callbacks touch views; each turns its outcome into a handler message.
                HttpRequest.instance().sendPost("https://android.chinawutong.com/ComServer.ashx?type=voiceSearch", map, mActivity, new StringCallBack() {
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
                            // A Gson parse exception lands in the catch and is reported as
                            // VOICE_FAILED with a retry prompt instead of reaching the handler as
                            // a result.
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
                        // Network failures get a fixed prompt to check the connection instead of
                        // the exception text.
                        Message message = new Message();
                        message.what = VOICE_FAILED;
                        message.obj = "请检查您的网络！";
                        handler.sendMessage(message);

                    }
                });
            }

            @Override
            public void failed(String failedResult) {
                // Recognition failures forward the recogniser's own message text for the toast.
                Message message = new Message();
                message.what = VOICE_FAILED;
                message.obj = failedResult;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Only the presenters of pages 0 and 1 receive the vehicle filter; the marked page is not
     * filtered or refreshed by it.
     */
    private void initSourceInfoPopWindow() {
        sourceInfoPopWindow = new SourceInfoPopWindow(mActivity);
        sourceInfoPopWindow.setOnFilterListener(new SourceInfoPopWindow.OnFilterListener() {
            @Override
            public void onFiltered(String carLength, String carType) {
                try {
                    if (TextUtilWT.isEmpty(carLength)) {
                        // Empty values become "不限". For carLength "9.6" and an empty carType, the
                        // label reads "9.6米/不限", and the presenters receive "9.6" and "不限".
                        carLength = "不限";
                    }
                    if (TextUtilWT.isEmpty(carType)) {
                        carType = "不限";
                    }
                    String lengthText = carLength;
                    if (!TextUtils.isEmpty(carLength) && !carLength.equals("不限")) {
                        lengthText = carLength + "米";
                    }
                    cbCarLength.setText(lengthText + "/" + carType);
                    // The raw length without the "米" unit is what the presenters receive; the unit
                    // is added only to the label.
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

    /**
     * Both dialogs share one anchor view and one listener; the listener routes each result by the
     * id of the view it is handed.
     */
    private void initAreaPopWindow(View view) {
        areaPopUpWindowFrom = new Area3LSelectionDialog(mActivity, view, true, true);
        areaPopUpWindowFrom.setActivity((AppCompatActivity) getActivity());
        // Dismissing a dialog unchecks its checkbox, so the checkbox's checked state shows whether
        // its dialog is open.
        areaPopUpWindowFrom.setOnDialogDismissListener(() -> cbFrom.setChecked(false));
        areaPopUpWindowTo = new Area3LSelectionDialog(mActivity, view, true, true);
        areaPopUpWindowTo.setActivity((AppCompatActivity) getActivity());
        areaPopUpWindowTo.setOnDialogDismissListener(() -> cbTo.setChecked(false));
        areaPopUpWindowFrom.setSelectAreaListener(listener);
        areaPopUpWindowTo.setSelectAreaListener(listener);
    }

    /**
     * Only the two checkbox ids are handled, each followed by a refresh; any other id is ignored,
     * and exceptions from the setters or the refresh are logged.
     */
    AreaPopUpWindow.SelectAreaListener listener = (area, view) -> {
        try {
            switch (view.getId()) {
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
     * Passes the displayed label text, or "" for the nationwide case, to both list fragments; the
     * null checks cover fields that are not yet assigned.
     */
    private void flushFromArea(String area) {
        if (firstGoodSourceFragment != null) {
            firstGoodSourceFragment.setFromCity(area);
        }
        if (goodSourceListFragment != null) {
            goodSourceListFragment.setFromCity(area);
        }
    }

    private void flushToArea(String area) {
        if (firstGoodSourceFragment != null) {
            firstGoodSourceFragment.setToCity(area);
        }
        if (goodSourceListFragment != null) {
            goodSourceListFragment.setToCity(area);
        }
    }

    /**
     * Handles three cases: a nationwide area, an area without an id (replaced by the current
     * location), and a concrete area. The presenters receive the area as given, while AreaUtils
     * may store a normalised one from the area database.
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
        }
        // When getLocation also yields id 0, nothing below runs, so the label, AreaUtils and the
        // presenters keep their earlier values.
        if (area == null || area.getId() == 0) {
            area = getLocation();
        }
        // Any exception below is logged; an empty database result makes get(0) throw, which leaves
        // the label and the presenters unchanged.
        if (area != null && area.getId() != 0) {
            try {
                // No county means a province-level choice, so AreaUtils stores the first city that
                // the database returns for that province.
                if (TextUtils.isEmpty(area.getXian())) {
                    List<Area> areas = AreaDbUtils.newInstance().queryCityByProName(area.getSheng());
                    AreaUtils.setFromArea(areas.get(0));
                } else {
                    // "全市" stands for the whole city, so AreaUtils stores the first district that
                    // the database returns for that city.
                    if ("全市".equals(area.getXian())) {
                        List<Area> areas = AreaDbUtils.newInstance().queryDistrictByProAndCityName(area.getSheng(), area.getShi());
                        AreaUtils.setFromArea(areas.get(0));
                    } else {
                        AreaUtils.setFromArea(area);
                    }
                }
                // The label is taken from the original area, and that same label text is what
                // flushFromArea hands to the child fragments.
                cbFrom.setText(AreaUtils.lastAreaCity(area));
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
    }

    /**
     * Mirrors setFromArea except that a missing id resets to the "到达地" placeholder instead of the
     * location, and the whole body, nationwide case included, sits inside the try.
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
            }
            // A cleared destination blanks both presenters' target area but leaves AreaUtils and
            // the child fragments' city text as they were.
            if (area == null || area.getId() == 0) {
                cbTo.setText("到达地");
                if (goodSourceListFragment.mPresenter != null) {
                    goodSourceListFragment.mPresenter.setAreaTo(new Area());
                }
                if (firstGoodSourceFragment.mPresenter != null) {
                    firstGoodSourceFragment.mPresenter.setAreaTo(new Area());
                }
                return;
            }
            // The same normalisation as the origin: province-only takes the first city, "全市" takes
            // the first district.
            if (TextUtils.isEmpty(area.getXian())) {
                List<Area> areas = AreaDbUtils.newInstance().queryCityByProName(area.getSheng());
                AreaUtils.setToArea(areas.get(0));
            } else {
                if ("全市".equals(area.getXian())) {
                    List<Area> areas = AreaDbUtils.newInstance().queryDistrictByProAndCityName(area.getSheng(), area.getShi());
                    AreaUtils.setToArea(areas.get(0));
                } else {
                    AreaUtils.setToArea(area);
                }
            }
            cbTo.setText(AreaUtils.lastAreaCity(area));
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
     * Returns the converted location only when it has a non-zero id; otherwise it returns a blank
     * Area with id 0, which setFromArea treats as having no location.
     */
    public Area getLocation() {
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            Area area = new AreaImpl().convertLocation2Area(bdLocation);
            // Unlike locate, this demands an id, so a location that converts to an area without an
            // id is not used.
            if (area != null && area.getId() != 0) {
                return area;
            }
        }
        return new Area();
    }

    /**
     * Reached from onPageSelected for page 1 and through the list fragment's finishInitData
     * callback.
     */
    @Override
    public void showFpDialog() {
        initDialog();
    }

    /**
     * Until "first" holds "true", the guide shows and its dismissal chains into showRequestDialog;
     * otherwise the push request check runs at once.
     */
    private void showNewGuide() {
        String prefString = PreferenceUtils.getPrefString(mActivity, "goodsMarked", "first", "");
        if (prefString != null && !prefString.equals("true")) {
            if (markedDialog == null) {
                markedDialog = new GoodsMarkedDialog(mActivity);
                markedDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // 弹出推送请求
                        showRequestDialog();
                    }
                });
                markedDialog.show();
            }
            // The flag is written as soon as the guide appears, so it is not shown again even if
            // the app closes before the guide is dismissed.
            saveMarkedState();
        } else {
            // 弹出推送请求
            showRequestDialog();
        }
    }


    private void saveMarkedState() {
        SharedPreferences goodsMarked = mActivity.getSharedPreferences("goodsMarked", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = goodsMarked.edit();
        edit.putString("first", "true");
        // commit writes synchronously, so the flag is stored before this method returns.
        edit.commit();
    }

    /**
     * Covers hide/show switching, where onResume does not fire; on a plain resume, onResume runs
     * initFragData instead.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            initFragData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initFragData();
    }

    /**
     * For each child, flushArea runs now if its presenter exists, or later through the
     * presenter-created callback. When both presenters already exist, flushArea and its refresh
     * run twice.
     */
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

    /**
     * With no stored origin (id 0), the location from locate is used; a destination is applied
     * only when one is stored, so otherwise the label keeps its placeholder.
     */
    private void flushArea() {
        try {
            if (AreaUtils.getFromArea().getId() == 0) {
                setFromArea(locate());
            } else {
                setFromArea(AreaUtils.getFromArea());
            }
            // Runs after the origin so that the single flushData below reflects both ends.
            if (AreaUtils.getToArea().getId() != 0) {
                setToArea(AreaUtils.getToArea());
            }
            flushData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts any converted area that has a city name, even one with id 0, and otherwise returns
     * AreaUtils.noArea(). An area with id 0 is then swapped by setFromArea for the result of
     * getLocation.
     */
    public Area locate() {
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            Area area = new AreaImpl().convertLocation2Area(bdLocation);
            // A city name counts as a usable location here, whereas getLocation requires a
            // non-zero id.
            if (area.getShi() != null) {
                return area;
            }
        }
        return AreaUtils.noArea();
    }

    /**
     * Refreshes only pages 0 and 1, skipping any presenter not yet created; the marked page is not
     * refreshed here.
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
     * getItem returns the same three instances held in fragments. instantiateItem stores the
     * instance the pager attaches, including one restored by the fragment manager, in fragments and
     * the fields above, so they point at the fragments actually on screen.
     */
    class Adapter extends FragmentPagerAdapter {
        public Adapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager calls this only when the fragment manager holds no fragment for the
            // position, such as on first creation.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Replacing the list entry keeps getItem and getCount consistent with the instances
            // actually attached.
            fragments.set(position, fragment);
            if (fragment instanceof NewFirstGoodSourceFragment) {
                firstGoodSourceFragment = (NewFirstGoodSourceFragment) fragment;
            } else if (fragment instanceof NewGoodSourceListFragment) {
                goodSourceListFragment = (NewGoodSourceListFragment) fragment;
            } else if (fragment instanceof GoodSourceMarkedFragment) {
                goodSourceMarkedFragment = (GoodSourceMarkedFragment) fragment;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Always three pages, because fragments is filled only in initView and instantiateItem
            // only replaces entries.
            return fragments.size();
        }
    }
}

/*
 * Hosts the member-verification screen, where two fragments, one for personal details and one for
 * vehicle details, share the container sb_layout and are switched by a radio group, with the
 * vehicle page shown first. The user's state is fetched through WtUserImpl, and its callback
 * stores the user and calls setTip on the UI thread, which turns the numeric state into a banner
 * message. The vehicle fragment calls back through two listeners: one moves to the personal page
 * and the other refreshes the banner. Listeners are attached only after the first page is set up,
 * and finish sets a result for callers that passed the carNews extra.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.CarPublishOrAlterFragment;
import com.velmenex.android.aboutmine.CompleteInfoFragment;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.IWtUserModule;
import com.velmenex.android.biz.WtUserImpl;

public class CompletepersonalInfo extends BaseActivity implements CarPublishOrAlterFragment.OnNextStepListener, View.OnClickListener, RadioGroup.OnCheckedChangeListener, CarPublishOrAlterFragment.OnGetReasonListener {

    public static final int REQUEST_CAMERA = 0x07;

    private LinearLayout llrootView;
    private ScrollView scrollView;
    private TextView tvTitle;
    private TextView tvMsg;
    private ImageButton imgBack;
    private ImageView imgClose;
    private RadioGroup rgSelectMode;
    private RadioButton rb_personal_info, rb_car_info;
    /**
     * The page now shown in sb_layout; showFragment hides it before showing the next one, so it
     * must be set before the first radio change reaches showFragment.
     */
    private Fragment mCurrentFragment;
    private CompleteInfoFragment completeInfoFragment;
    private CarPublishOrAlterFragment carPublishOrAlterFragment;

    private FragmentManager manager;
    private WtUser user;

    /**
     * Verification state as read by setTip: 0 to 5 each have their own message, and any other
     * value gives an empty but visible banner.
     */
    private int state;
    private LinearLayout llShowTip;
    private String intentCarNews = "";
    /**
     * Last checked id handled by onCheckedChanged; it starts at 0, so the first change to a real
     * button id always gets through.
     */
    private int currentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_personal_info);
        initView();
        initData();
        Intent intent = getIntent();
        intentCarNews = intent.getStringExtra("intent");
        // Listeners are attached last because the setChecked calls inside initData would otherwise
        // reach onCheckedChanged, and rb_car_info is checked before setPage assigns
        // mCurrentFragment, so showFragment would hide a null fragment.
        setListener();
    }


    @Override
    public int initContentID() {
        // The layout is set in onCreate through setContentView, not through this id.
        return 0;
    }

    @Override
    protected void onPause() {
        super.onPause();
        llrootView.setFocusableInTouchMode(true);
        llrootView.setFocusable(true);
        // Both dialogs are closed on pause so neither stays shown over the activity after it
        // leaves the foreground.
        dismissDialog();
        dismissProgressDialog();
    }

    /**
     * 系统异常，fragment关闭时置空清理
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        // Removes a restored instance that the activity does not hold in its fields; manager is
        // taken here when it is still unset.
        if (manager == null)
            manager = getSupportFragmentManager();
        // On a restore this runs inside super.onCreate, before initData fills the fields, so
        // restored copies of either fragment are removed and initData adds fresh ones. Once the
        // fields are set, attaches pass through.
        if (completeInfoFragment == null && fragment instanceof CompleteInfoFragment) {
            if (manager != null)
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        if (carPublishOrAlterFragment == null && fragment instanceof CarPublishOrAlterFragment) {
            if (manager != null)
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    private void setTip() {
        if (user != null) {
            // The state is re-read from the user here, so a value set by onGetReasonListener is
            // replaced. Integer.valueOf throws NumberFormatException if the text is not a number.
            state = Integer.valueOf(user.getState());
            String reason = user.getReason();
            String msg;
            switch (state) {
                case 0://未填写
                    msg = "您还未完善车辆信息，完善后可以让更多货主优先找到您!";
                    break;
                case 1://已填写
                    msg = "您的资料已提交，客服人员会尽快审核，请及时关注！ ";
                    break;
                case 2://初审不通过
                    if (TextUtils.isEmpty(reason)) {
                        msg = "您的资料未通过初审，审核通过后可以让更多货主优先找到您!";
                    } else {
                        // With a reason, the message names the state on one line and puts the
                        // reason on a second line.
                        msg = "会员状态：初审不通过\n" +
                                "原　　因：" + reason;
                    }
                    break;
                case 3://初审通过
                    msg = "您的资料已通过初审，请上传证件进行认证!";
                    break;
                case 4://认证不通过
                    if (TextUtils.isEmpty(reason)) {
                        msg = " 您的资料未通过认证，认证通过后可以让更多货主优先找到您!";
                    } else {
                        msg = "会员状态：认证不通过\n" +
                                "原　　因：" + reason;
                    }
                    break;
                case 5://认证通过
                // State 5 and any unknown value both give an empty message, but only state 5 hides
                // the banner.
                default:
                    msg = "";
                    break;
            }
            tvMsg.setText(msg);
            llShowTip.setVisibility(state == 5 ? View.GONE : View.VISIBLE);
        }
    }

    private void initView() {
        llrootView = (LinearLayout) findViewById(R.id.activity_complete_personal_info);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMsg = (TextView) findViewById(R.id.tv_show_message);
        imgBack = (ImageButton) findViewById(R.id.im_back);
        imgClose = (ImageView) findViewById(R.id.img_close_tip);
        rgSelectMode = (RadioGroup) findViewById(R.id.rg_select_mode);
        rb_personal_info = (RadioButton) findViewById(R.id.rb_personal_info);
        rb_car_info = (RadioButton) findViewById(R.id.rb_car_info);
        llShowTip = (LinearLayout) findViewById(R.id.ll_show_info);
    }

    private void initData() {
        // Starts the asynchronous state fetch; the banner is filled in later by its callback, not
        // by this method.
        getUserCurrentState();
        tvTitle.setText("会员认证");
        if (completeInfoFragment == null) {
            completeInfoFragment = new CompleteInfoFragment();
        }
        if (carPublishOrAlterFragment == null) {
            carPublishOrAlterFragment = new CarPublishOrAlterFragment();
        }
        manager = getSupportFragmentManager();
        // setPage adds its fragment without removing anything, so it is called only once, for the
        // vehicle page; later switches go through showFragment.
        setPage(1);
        rb_car_info.setChecked(true);
    }

    /**
     * 得到车辆认证状态
     */
    private void getUserCurrentState() {
        WtUserImpl wtUserImpl = new WtUserImpl(this);
        wtUserImpl.getCompleteInfo(new IWtUserModule.OnOperateListener() {
            @Override
            public void Success() {
                // Success carries no data, so the user is read from WTUserManager.
                user = WTUserManager.INSTANCE.getCurrentUser();
                // The callback may not run on the main thread, so the view changes in setTip are
                // posted with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setTip();
                    }
                });
            }

            @Override
            public void Failed() {
                // On failure the banner keeps its current text; only the progress dialog is
                // dismissed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    private void setPage(int id) {
        switch (id) {
            case 0:
                rb_personal_info.setChecked(true);
                mCurrentFragment = completeInfoFragment;
                manager.beginTransaction().add(R.id.sb_layout, mCurrentFragment).commitAllowingStateLoss();
                break;
            case 1:
                rb_car_info.setChecked(true);
                rgSelectMode.check(id);
                mCurrentFragment = carPublishOrAlterFragment;
                manager.beginTransaction().add(R.id.sb_layout, mCurrentFragment).commitAllowingStateLoss();
                break;
        }
    }

    private void setListener() {
        imgBack.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        rgSelectMode.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close_tip:
                // The banner stays hidden until the next setTip call sets its visibility again.
                llShowTip.setVisibility(View.GONE);
                break;
            case R.id.im_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Checking a button that is already current returns here, so the same fragment is not
        // shown or added twice.
        if (currentId == checkedId) {//防止多次加载fragment
            return;
        }
        currentId = checkedId;
        switch (checkedId) {
            case R.id.rb_personal_info:
                showFragment(completeInfoFragment);
                break;
            case R.id.rb_car_info:
                showFragment(carPublishOrAlterFragment);
                break;
        }
    }

    public void showFragment(Fragment fragment) {
        // The current page is hidden first. The target is then shown if the manager already holds
        // it, or added to sb_layout on first use. For example, the first switch to personal info
        // adds CompleteInfoFragment, and later switches only toggle visibility.
        if (fragment.isAdded()) {
            manager.beginTransaction().hide(mCurrentFragment).show(fragment).commitAllowingStateLoss();
        } else {
            manager.beginTransaction().hide(mCurrentFragment).add(R.id.sb_layout, fragment).commitAllowingStateLoss();
        }
        mCurrentFragment = fragment;
        // Each switch returns the surrounding scroll view to the top.
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void onNextStepListener() {
        // Checking this button fires onCheckedChanged, which shows the personal fragment.
        rb_personal_info.setChecked(true);
    }


    @Override
    public void onGetReasonListener(String UserState) {
        user = WTUserManager.INSTANCE.getCurrentUser();
        // An empty state string leaves state unchanged, and a non-numeric one makes parseInt
        // throw.
        if (!TextUtils.isEmpty(UserState)) {
            state = Integer.parseInt(UserState);
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTip();
            }
        });

    }

    @Override
    public void finish() {
        // Only callers whose "intent" extra equals "carNews" get result code 33. setResult has to
        // come before super.finish for the code to reach them.
        if (intentCarNews != null && intentCarNews.equals("carNews")) {
            setResult(33);
        }
        super.finish();
    }
}

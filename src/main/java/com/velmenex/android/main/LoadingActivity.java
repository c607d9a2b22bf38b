/*
 * Runs the launch screen: it shows a one-time agreement popup on first start, then prepares the
 * database and user agent and hands control to LoadingPresenter, which drives the advert image,
 * countdown text, guide pages and dialogs through the ILoadingView callbacks implemented here. On
 * a first start, initRestart waits for the popup's callback. On later starts it runs from onResume
 * instead, so it repeats on every resume unless ActivityUtils.checkLoading returns true. The
 * presenter's timer is stopped in onPause. toMainActivity opens PhxxbMainViewActivity and finishes
 * this screen.
 */
package com.velmenex.android.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.velmenex.android.httpfactory.ServerSetting;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTActivityManager;
import com.velmenex.android.WTBaseActivity;
import com.velmenex.android.WTDataBaseManager;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.fragment.goods.EtDialog;
import com.velmenex.android.main.presenter.LoadingPresenter;
import com.velmenex.android.main.view.ILoadingView;
import com.velmenex.android.popup.PopupXieYi;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.view.SampleDialog;

public class LoadingActivity extends WTBaseActivity<ILoadingView, LoadingPresenter> implements ILoadingView {

    private ImageView ivAdvert;
    private TextView tvCount;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private FragmentContainerView fragmentContainerView;
    private LoadingPresenter loadingPresenter;
    private Dialog sampleDialog;
    private boolean loginHaveDone=false;

    /**
     * Builds the presenter lazily and caches it in loadingPresenter, so repeated calls return the
     * same instance that the click listeners and onPause use.
     */
    @Override
    protected LoadingPresenter createPresenter() {
        if (loadingPresenter == null) {
            loadingPresenter = new LoadingPresenter(this);
        }
        return loadingPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyApplication.APP_STATUS = 1;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImmersionBar.with(this).statusBarAlpha(0).init();
        setContentView(R.layout.activity_loading);

        // initView runs before super.onCreate. Its click listeners read loadingPresenter only when
        // clicked, so the field only has to be set by the time a click arrives.
        initView();
        super.onCreate(savedInstanceState);
        // The HMS connect and push-token requests only log their result codes; nothing else here
        // waits on them.
        if (Build.MANUFACTURER.equals("HUAWEI")) {
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rst) {
                    Log.e("HUAWEI,", "HMS connect end:" + rst);
                }
            });
            getToken();
        }
        // Screen metrics are measured once here and stored on WTUserManager for other code to
        // read.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WTUserManager.INSTANCE.setMetric(dm);
        // On a first start, onResume skips initRestart because the flag is still set. The popup
        // callback clears the flag, initialises the SDK, then calls initRestart itself, so loading
        // starts only after the popup is accepted.
        if(ActivityUtils.isFirstStart()){
            PopupXieYi.getInstance().create(this).setNext(true).setCallBack(view -> {
                ActivityUtils.setFirstStart(false);
                MyApplication.getInstance().initSdk();
                initRestart();
            }).show();
        }
    }

    private void getToken() {
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rst) {
                Log.e("ZYY", "get token: end" + rst);
            }
        });
    }

    private void initView() {
        ivAdvert = (ImageView) getView(R.id.iv_advert);
        tvCount = (TextView) getView(R.id.iv_count);
        tvCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingPresenter.clickTvCount();
            }
        });
        ivAdvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingPresenter.clickIvAdvert();
            }
        });
        fragmentContainerView = (FragmentContainerView) getView(R.id.fragment_loading);
        fragmentContainerView.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        // A single transaction is opened here and kept in a field. showAdverts later adds the
        // guide fragment to it and commits it.
        transaction = fragmentManager.beginTransaction();

    }

    private void initData() {
        loadingPresenter.initAdverts();
    }


    @Override
    public void toMainActivity() {
        Intent i = new Intent();
        i.setClass(this, PhxxbMainViewActivity.class);
        startActivity(i);
        this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadingPresenter != null) {
            loadingPresenter.stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume once the first-start flag is cleared, including the resume that
        // follows onCreate.
        if(!ActivityUtils.isFirstStart()){
            initRestart();
        }
    }

    private void initRestart(){
        // When checkLoading returns true, the database and advert loading are skipped for this
        // resume.
        if (ActivityUtils.checkLoading(this)) {
            return;
        }
        // Database initialisation runs off the UI thread and returns no data. Only after it
        // finishes does the UI-thread callback go on to the user agent and advert loading.
        RunOnThreadSwitchUtils.getInstance().onSingleSwitchRun(new RunOnThreadSwitchUtils.CallBack() {
            @Override
            public RunOnThreadSwitchUtils.ThreadData runOnThread() {
                WTDataBaseManager.getsInstance().initDatabase(LoadingActivity.this);
                return null;
            }
            @Override
            public void onUiThread(RunOnThreadSwitchUtils.ThreadData threadData) {
                getAllGrantedPermission();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void hideAdverts() {
        fragmentContainerView.setVisibility(View.GONE);
    }

    @Override
    public void showAdverts() {
        //如果正在展示，不再初始化
        if(fragmentContainerView.getVisibility() == View.VISIBLE){
            return;
        }
        fragmentContainerView.setVisibility(View.VISIBLE);
        NavigationNewFragment fragment = new NavigationNewFragment();
        fragment.setOnPageFinishListener(new NavigationNewFragment.OnPageFinishListener() {
            @Override
            public void onPageFinish() {
                // The progress dialog is shown on every finish click. The block below runs only
                // once per activity instance because loginHaveDone is set at its end. It records
                // the first launch, writes the version to preferences and asks the presenter
                // (through the base class field mPresenter) to load adverts.
                showProgressDialog();
                if(!loginHaveDone) {
                    //记录首次启动
                    SharedPreferences share = getSharedPreferences("OneKeyMatch", MODE_PRIVATE);
                    SharedPreferences.Editor editor = share.edit();
                    editor.putBoolean("FirstLaunch", true);
                    editor.apply();
                    WtHeader.writeVersionToShare(LoadingActivity.this);
                    mPresenter.initAdverts();
                    loginHaveDone=true;
                }
            }
        });
        transaction.add(R.id.fragment_loading,fragment);
        // commitAllowingStateLoss lets the commit go through even if the activity state has
        // already been saved, at the cost of that fragment change not being restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void setAdvertShow() {
        ivAdvert.setVisibility(View.VISIBLE);
        tvCount.setVisibility(View.VISIBLE);
    }

    @Override
    public void setIvAdvert(String url,boolean isGif) {
        try{
            // Glide.with throws on a destroyed activity, so the image is loaded only while the
            // activity is still alive. GIF adverts need asGif() to animate.
            if(!isFinishing()&&!isDestroyed()){
                if(!isGif){
                    Glide.with(this).load(ServerSetting.redirect(url)).into(ivAdvert);
                }else{
                    Glide.with(this).asGif().load(ServerSetting.redirect(url)).into(ivAdvert);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This sits in a separate try so the presenter still gets initAdvert even when the image
        // load above threw.
        try{
            loadingPresenter.initAdvert();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void setTvCount(String string) {
        tvCount.setText(string);
    }

    @Override
    public void unCancelDialog(String title, String msg, int screenType, String leftButtonName, String rightButtonName, SampleDialog.OnClickListener onClickListener) {
        sampleDialog = new SampleDialog(this, title, msg, screenType);
        // Non-cancelable: neither the back key nor an outside touch closes this dialog. Only the
        // listener's buttons or dismissDialog can.
        sampleDialog.setCancelable(false);
        SampleDialog d = (SampleDialog) sampleDialog;
        d.setOnClickListener(onClickListener);
        // A failing show() (for example, when the window is gone) is only logged. The button text
        // below is still applied to the unshown dialog.
        try {
            sampleDialog.show();
        } catch (RuntimeException re) {
            Log.d("debug_msg", "Dialog没有有效的引用");
        }
        d.setButtonText(leftButtonName, rightButtonName);
    }

    @Override
    public void showDialog(String title, String msg, int screenType, String leftButtonName, String rightButtonName, SampleDialog.OnClickListener onClickListener) {
        // screenType 2 shows a transparent EtDialog holding only a white text message. Title,
        // button names and the click listener are ignored in that case. Every other value builds a
        // SampleDialog with buttons.
        if (screenType == 2) {
            sampleDialog = new EtDialog(this, R.style.DialogTransparentStyle);
            sampleDialog.show();
            sampleDialog.setCanceledOnTouchOutside(false);

            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setBackgroundResource(R.drawable.shape_semicircle_hint);
            TextView textView = new TextView(this);
            textView.setText(msg);
            textView.setTextSize(20);
            textView.setTextColor(Color.WHITE);
            textView.setPadding(60, 20, 60, 20);

            linearLayout.addView(textView);
            sampleDialog.setContentView(linearLayout);

        } else {
            sampleDialog = new SampleDialog(this, title, msg, screenType);
            sampleDialog.setCanceledOnTouchOutside(false);
            SampleDialog d = (SampleDialog) sampleDialog;
            //点击对话窗口外部，不能取消对话框的显示。
            d.setCanceledOnTouchOutside(false);
            d.setOnClickListener(onClickListener);
            sampleDialog.show();
            // As in unCancelDialog, the button labels are set after show().
            d.setButtonText(leftButtonName, rightButtonName);
        }
    }

    @Override
    public void dismissDialog() {
        if (sampleDialog != null) {
            sampleDialog.dismiss();
            // Clearing the field makes a second dismissDialog call a no-op.
            sampleDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on this screen closes every activity tracked by WTActivityManager instead of just
        // this one. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WTActivityManager.INSTANCE.finishAllActivity();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    public void getAllGrantedPermission() {
        // A failure reading the user agent from preferences is only logged. initData still runs,
        // so advert loading continues without it.
        try {
            MyApplication.setUserAgent(WtHeader.getUserAgentOnlyByShare(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        initData();

    }

    private void movePoint(int position, float positionOffset) {

    }


    @Override
    public int initContentID() {
        // Returns the same layout that onCreate sets directly with setContentView.
        return R.layout.activity_loading;
    }
}

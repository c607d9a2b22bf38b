/*
 * Runs the steps behind a loading screen: an optional update check, an optional timed advert,
 * making sure a user-agent key exists, then an auto-login attempt that picks the next screen.
 * Async results from the update checker, key fetch, login listener and countdown timer are all
 * sent as message codes to one Handler, whose switch starts the next step. INIT_KEY_OK leads to
 * autoLogin, login results lead to navigation, and ADVERT_COUNT ticks the countdown. The fields
 * advert, count, timer and isClickIv hold state across these steps, and advert must be set by the
 * update check's showAdvert callback before any advert path reads it.
 */
package com.velmenex.android.main.presenter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTActivityManager;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LoadingNewAdvert;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.IWtKeyModule;
import com.velmenex.android.biz.WtKeyImpl;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.main.view.ILoadingView;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.CheckUpdateVersion;
import com.velmenex.android.utils.DateUtils;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.ImageUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.view.SampleDialog;
import com.velmenex.android.view.SampleNewDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingPresenter extends WTBasePresenter<ILoadingView> {

    /**
     * Also cast to ILoadingView in the constructor, so the activity passed in must implement that
     * interface or construction throws ClassCastException.
     */
    private AppCompatActivity context;
    private IWtKeyModule wtKeyModule;

    /**
     * Message codes shared by the callbacks and the handler switch; each value must stay distinct
     * or two outcomes would land in the same case.
     */
    private final int INIT_KEY_OK = 0, INIT_KEY_FAILED = 1, AUTO_LOGIN_SUCCESS = 2, AUTO_LOGIN_FAILED = 3,
    SHOW_MSG = 4, ADVERT_COUNT = 5, ADVERT_SHOW = 6, ADVERT_DOWNLOAD_SUCCESS = 7, ADVERT_DOWNLOAD_FAILED = 8,
    AUTO_LOGIN_OTHER = 11;

    /**
     * Assigned only in the showAdvert callback; setLoadingAdvert, showLoadingAdvert,
     * clickIvAdvertNext and the login cases read it with no null check.
     */
    private LoadingNewAdvert advert;
    private Timer timer;

    /**
     * Seconds left on the advert countdown, taken down by one per ADVERT_COUNT tick; nothing here
     * resets it.
     */
    private int count = 5;

    private ILoadingView iLoadingView;
    private String advertUrl;
    //是否是点击了广告
    private boolean isClickIv;

    public LoadingPresenter(AppCompatActivity context) {
        this.context = context;
        iLoadingView = (ILoadingView) context;
        wtKeyModule = new WtKeyImpl(context);
    }


    /**
     * A missing or empty user agent triggers a server fetch, while an existing one moves on at
     * once; both routes report through mHandler, and a fetch failure is handled exactly like a
     * failed login.
     */
    public void initKey() {
        if (MyApplication.getUserAgent() == null || MyApplication.getUserAgent().equals("")) {
            LogUtils.LogEInfo("zhefu_initkey_UA", "Key初始化失败");
            wtKeyModule.getFromServer(new WtKeyImpl.OnGetKeyFromServerListener() {
                @Override
                public void onGetKeyFromServerSuccess(String key) {
                    // The key is written before the user agent is rebuilt, because the rebuild
                    // reads only from the shared store.
                    wtKeyModule.writeToShare(key);
                    MyApplication.setUserAgent(WtHeader.getUserAgentOnlyByShare(context));
                    Message message = new Message();
                    message.what = INIT_KEY_OK;
                    mHandler.sendMessage(message);
                    Log.e("zhefu_initkey_UA", "下载成功");

                }

                @Override
                public void onGetKeyFromServerFailed() {
                    Message message = new Message();
                    message.what = INIT_KEY_FAILED;
                    mHandler.sendMessage(message);
                    Log.e("zhefu_initkey_UA", "下载失败");
                }
            });
        } else {
            Message message = new Message();
            message.what = INIT_KEY_OK;
            mHandler.sendMessage(message);
            LogUtils.LogEInfo("zhefu_initkey_UA", "Key初始化成功");
        }
    }

    //自动登录
    public void autoLogin() {
        // Auto-login is tried only when it is enabled and the latest stored user has both a name
        // and a password; any other case sends AUTO_LOGIN_FAILED right away.
        LocalUser localUser = WTUserManager.INSTANCE.getLatestUser();
        if (ActivityUtils.isAutoLogin() && localUser != null && !TextUtils.isEmpty(localUser.getUserName()) && !TextUtils.isEmpty(localUser.getUserPwd())) {
            // The shown code sends no login request itself; the outcome comes back only through
            // this listener, which is set before the stored user is made current.
            WTUserManager.INSTANCE.setInitUserInfoListener(new WTUserManager.InitUserInfoListener() {
                @Override
                public void onSuccess() {
                    // 登录成功
                    Message message = mHandler.obtainMessage();
                    WtUser user = WTUserManager.INSTANCE.getCurrentUser();
                    if (user != null) {
                        // User type 1 counts as this app's own account and is confirmed as
                        // current; any other type becomes AUTO_LOGIN_OTHER, and a null user
                        // becomes a failure.
                        if (user.getUserType() != 1 ){
                            //不是车主版
                            message.what = AUTO_LOGIN_OTHER;
                        }else {
                            WTUserManager.INSTANCE.setCurrentUser(user);
                            message.what = AUTO_LOGIN_SUCCESS;
                        }
                    } else {
                        message.what = AUTO_LOGIN_FAILED;
                    }
                    mHandler.sendMessage(message);
                }

                @Override
                public void onFailed() {
                    Message message = new Message();
                    message.what = AUTO_LOGIN_FAILED;
                    mHandler.sendMessage(message);
                }
            });
            WTUserManager.INSTANCE.setCurrentUser(localUser);
        } else {
            Message message = new Message();
            message.what = AUTO_LOGIN_FAILED;
            mHandler.sendMessage(message);
        }
    }


    public void initAdverts() {
        // When versionDif is true the view shows adverts; otherwise the flow goes through the
        // update check first.
        if (WtHeader.versionDif(context)) {
            iLoadingView.showAdverts();
        } else {
            checkVersion();
        }
    }

    public void checkVersion() {
        // Every listener outcome except showAdvert and showNoNetworkDialog goes straight on to
        // initKey; showAdvert keeps the advert and delays ADVERT_SHOW by 1000 ms.
        new CheckUpdateVersion(context, true).setCheckUpdateListener(new CheckUpdateVersion.CheckUpdateListener() {
            @Override
            public void showNeedUpdateDialog() {
                initKey();
            }

            @Override
            public void showNoUpdateDialog() {
                initKey();
            }

            @Override
            public void mustUpdateDialog() {
                initKey();
            }

            @Override
            public void showAdvert(LoadingNewAdvert loadingAdvert) {
                advert = loadingAdvert;
                mHandler.sendEmptyMessageDelayed(ADVERT_SHOW, 1000);
            }

            @Override
            public void showNoNetworkDialog() {
                internetError();
            }

            @Override
            public void initApplicationKey() {
                initKey();
            }
        });
    }

    public void internetError() {
        // Posted through mHandler so the dialog is built on the handler's thread even when called
        // from a network callback; Retry runs checkVersion again and Cancel finishes every
        // activity.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                iLoadingView.showDialog("温馨提示", "网络不给力，请检查网络"
                        , 1, "取消", "重试", new SampleDialog.OnClickListener() {
                            @Override
                            public void onPositive() {
                                checkVersion();
                                iLoadingView.dismissDialog();
                            }

                            @Override
                            public void onNegative() {
                                WTActivityManager.INSTANCE.finishAllActivity();
                                iLoadingView.dismissDialog();
                            }
                        });
            }
        });
    }

    public void setLoadingAdvert() {
        LogUtils.LogEInfo("hudadage", "setLoadingAdvert");
        // The screen width chooses which image in the advert's URL list to use.
        int loadingW = PhoneUtils.getSize(MyApplication.getContext())[0];
        String url = ImageUtils.getRightGif(loadingW, advert.getUrllist());
        long start = DateUtils.getLongTime(advert.getStartTime(), "yyyy/MM/dd HH:mm:ss");
        long end = DateUtils.getLongTime(advert.getEndTime(), "yyyy/MM/dd HH:mm:ss");
        advertUrl = "https://android.example/img/" + url;
        long nowTime = System.currentTimeMillis();
        // The advert is shown only when start <= now <= end; for example, start 10:00 and end
        // 12:00 with now 13:00 gives now > end, so it skips to initKey.
        if (nowTime > end || nowTime < start) {
            initKey();
        } else {
            showLoadingAdvert();
        }
    }


    /**
     * The label starts at the current count, 5 on first use, followed by the skip string, and the
     * first countdown tick is scheduled.
     */
    public void initAdvert() {
        iLoadingView.setAdvertShow();
        iLoadingView.setTvCount(count + context.getString(R.string.skip));
        sendTimer();
    }

    private void showLoadingAdvert() {
        iLoadingView.hideAdverts();
        iLoadingView.dismissProgressDialog();
        // Suffixes containing jpg or png pass false; anything else passes true.
        if (advert.getSuffix().contains("jpg") || advert.getSuffix().contains("png")) {
            iLoadingView.setIvAdvert(advertUrl, false);
        } else {
            iLoadingView.setIvAdvert(advertUrl, true);
        }
    }

    /**
     * A one-shot 1-second timer; any earlier timer is cancelled first, so at most one tick is
     * pending. Each tick re-arms it from the handler, giving one tick per second.
     */
    public void sendTimer() {
        try {
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timer.schedule(new MyTask(), 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        // Removing queued ADVERT_COUNT messages stops a tick that was already posted from still
        // lowering the count after the timer is cancelled.
        mHandler.removeMessages(ADVERT_COUNT);
    }

    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves all view work
     * to the handler.
     */
    class MyTask extends TimerTask {

        @Override
        public void run() {
            mHandler.sendEmptyMessage(ADVERT_COUNT);
        }

    }

    /**
     * The flag makes the later login result open the advert's target instead of the main screen.
     */
    public void clickIvAdvert() {
        isClickIv = true;
        iLoadingView.showProgressDialog();
        stopTimer();
        initKey();
    }
    /**
     * A link URL wins over a route and is opened through the WebActivity route; when both are
     * empty no navigation happens. isNeedLogin comes from issignin == 1.
     */
    private void clickIvAdvertNext(boolean isNeedLogin) {
        if (!TextUtils.isEmpty(advert.getLinkurl())) {
            stopTimer();
            ActivityUtils.startRouteMain(context, "WebActivity|" + advert.getLinkurl() , isNeedLogin);
        } else if (!TextUtils.isEmpty(advert.getRoute())) {
            stopTimer();
            ActivityUtils.startRouteMain(context, advert.getRoute(), isNeedLogin);
        }
    }

    /**
     * Skipping ends the countdown early and goes on to the key and login steps.
     */
    public void clickTvCount() {
        stopTimer();
        initKey();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * every case below runs on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case INIT_KEY_OK:
                    autoLogin();
                    break;

                case AUTO_LOGIN_FAILED:
                case INIT_KEY_FAILED:
                    // Both failures clear all stored users; the flag is reset before navigating so
                    // a later message cannot repeat the advert jump.
                    WTUserManager.INSTANCE.deleteAllUser();
                    if (isClickIv) {
                        isClickIv = false;
                        iLoadingView.dismissProgressDialog();
                        clickIvAdvertNext(advert.getIssignin() == 1);
                    } else {
                        iLoadingView.toMainActivity();
                    }
                    break;

                case AUTO_LOGIN_OTHER:
                    // onSuccess sends this code only for a non-null user whose type is not 1, so
                    // user is non-null here.
                    WtUser user = WTUserManager.INSTANCE.getCurrentUser();
                    int userType = user.getUserType();
                    if (userType != 1){
                        //自动登录成功但是不是本APP登录的，删除本地数据,展示dialog框选择
                        String username = user.getUserName();
                        ActivityUtils.exitLogin();
                        WTUserManager.INSTANCE.deleteLocalUser(username);
                        String contentText = "";
                        String negativeText = "";
                        // Types 2 to 4 supply the dialog text; any unlisted type leaves both
                        // strings empty.
                        switch (userType) {
                            case 1:
                                contentText = "您已注册车主版\n同一手机号只能注册一个身份";
                                negativeText = "登录车主版";
                                break;
                            case 2:
                                contentText = "您已注册货主版\n同一手机号只能注册一个身份";
                                negativeText = "登录货主版";
                                break;
                            case 3:
                                contentText = "您已注册物流公司版\n同一手机号只能注册一个身份";
                                negativeText = "登录物流公司版";
                                break;
                            case 4:
                                contentText = "您已注册配货经纪人版\n同一手机号只能注册一个身份";
                                negativeText = "登录配货经纪人版";
                                break;
                            default:
                        }
                        // toLogin launches the app for the stored userType, and onChange opens the
                        // login screen and finishes this activity.
                        DialogUtils.showOtherApp(context,contentText,negativeText, new SampleNewDialog.OnClickListener() {
                            @Override
                            public void toLogin() {
                                ActivityUtils.lunchApp(userType,context);
                            }

                            @Override
                            public void onChange() {
                                Intent intent = new Intent(context, LoginNewActivity.class);
                                context.startActivity(intent);
                                context.finish();
                            }
                        });
                    }else {
                        iLoadingView.toMainActivity();
                    }
                    break;

                case AUTO_LOGIN_SUCCESS:
                    if (isClickIv) {
                        isClickIv = false;
                        iLoadingView.dismissProgressDialog();
                        clickIvAdvertNext(advert.getIssignin() == 1);
                    } else {
                        iLoadingView.toMainActivity();
                    }
                    break;

                case SHOW_MSG:
                    // Whoever sends SHOW_MSG must put a String in obj, or this cast throws.
                    String str = (String) msg.obj;
                    iLoadingView.showShortString(str);
                    break;
                case ADVERT_COUNT:
                    // Example: count 5 becomes 4, the label shows 4 plus the skip string, and the
                    // timer re-arms; the fifth tick brings count to 0 and goes on to initKey,
                    // roughly 5 seconds in all.
                    count--;
                    if (count <= 0) {
                        initKey();
                    } else {
                        iLoadingView.setTvCount(count + context.getString(R.string.skip));
                        sendTimer();
                    }
                    break;
                case ADVERT_SHOW:
                    // Arrives 1000 ms after the showAdvert callback, by which time advert is set.
                    setLoadingAdvert();
                    break;
                case ADVERT_DOWNLOAD_SUCCESS:
                    showLoadingAdvert();
                    break;
                case ADVERT_DOWNLOAD_FAILED:
                    initKey();
                    break;
                default:
                    break;
            }
        }
    };
}

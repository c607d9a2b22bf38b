/*
 * Runs the login screen. It offers three ways to sign in (user name and password, mobile number
 * plus verification code, and a saved local user) and can also request that code. Each path shows
 * the view's progress dialog and starts an asynchronous request through the user module, the HTTP
 * helper or the user manager. The outcome is turned into a Message for the single mHandler, whose
 * handleMessage dismisses the progress dialog and then opens the main screen, shows a toast or
 * shows a dialog. In the password and mobile paths only user type 1 reaches the main screen; types
 * 2 to 4 get a dialog offering another app variant. authCode and mPassWord are written by
 * callbacks and read afterwards.
 */
package com.velmenex.android.main.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.IOnInternetErrorModule;
import com.velmenex.android.biz.IWtUserModule;
import com.velmenex.android.biz.LookingForUpdate;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.main.view.ILoginView;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.PreferenceUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.view.SampleNewDialog;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenter extends WTBasePresenter<ILoginView> {
    /**
     * The same object as context, cast to the view interface; every UI call goes through this
     * reference.
     */
    private ILoginView iLoginView;
    private Context context;
    private IWtUserModule wtUserModule;
    /**
     * Holds the already hashed password passed to login, so the success callback can store it
     * under the user id in the pushService preferences.
     */
    private String mPassWord;

    /**
     * Message codes read by mHandler's switch; all six values (0 to 5) must stay distinct or two
     * outcomes would take the same branch.
     */
    private final int LOGIN_SUCCESS = 0;
    private final int LOGIN_FAILED = 1;

    private final int AUTO_LOGIN_SUCCESS = 2;
    private final int AUTO_LOGIN_FAILED = 3;

    private static final int FAIL = 4;
    private static final int AUTH_CODE_SUCCESS = 5;

    private LookingForUpdate lookingForUpdate;
    private ProgressDialog progressDialog;

    /**
     * The context must implement ILoginView, or the cast throws ClassCastException. The user
     * module is built on the same context.
     */
    public LoginPresenter(Context context) {
        this.context = context;
        this.iLoginView = (ILoginView) context;
        this.wtUserModule = new WtUserImpl(context);
    }

    /**
     * 用户名、密码登录
     */
    public void loginNewUser() {
        // An empty name or password does nothing, with no message. The view must return non-null
        // strings, because equals is called on them. The plain password is MD5-hashed before
        // login, so only the hash is sent and stored.
        String userName = iLoginView.getUserName();
        String passWord = iLoginView.getPassWord();
        if (!userName.equals("") && !passWord.equals("")) {
            login(userName, MD5Utils.MD5(passWord));
        }
    }

    /**
     * Starts empty. It is filled from the verification response and handed to the view when
     * AUTH_CODE_SUCCESS is handled.
     */
    private String authCode = "";

    /**
     * Sends a signed GetLoginPhoneMsg request for the number in the view's user name field. Every
     * outcome (HTTP error, network error, bad JSON, empty code or success) becomes a FAIL or
     * AUTH_CODE_SUCCESS message through handleMsg.
     */
    public void getVerificationCode() {
        iLoginView.showProgressDialog();
        String userip = PhoneUtils.getIpAddressString();
        // Each value is read once and reused in both the params and the sign, so the request and
        // its signature always agree.
        String usertime = String.valueOf(System.currentTimeMillis());
        final String mobile = iLoginView.getUserName();

        Map<String, String> params = new HashMap<>();
        params.put("ver_version", "1");
        params.put("type", "GetLoginPhoneMsg");
        params.put("userip", userip);
        params.put("appkind", "1");
        params.put("usertime", usertime);
        params.put("mobile", mobile);
        // The signature is MD5 over a constant, IP, IMEI, time, mobile and the same constant, in
        // that order. Changing the order or any input changes the hash.
        params.put("sign", MD5Utils.MD5("YOUR_SIGN_SALT" + userip + WtHeader.getIMEI(context) + usertime + mobile + "YOUR_SIGN_SALT"));
        HttpRequest.instance()
                .sendPost("https://api.example/Reg_do.ashx", params, LoginNewActivity.class, new StringCallBack() {
                    @Override
                    public void onError(int errorRet, String errorMsg) {
                        Log.e("ZYY", "--err--");
                        // The error text from the HTTP layer becomes the toast shown by the FAIL
                        // branch.
                        handleMsg(errorMsg, FAIL);
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            Log.e("ZYY", "--success--");
                            JSONObject obj = new JSONObject(response);
                            // getString throws JSONException when the key is absent, which lands
                            // in the catch below. authCode is set here before the message is sent,
                            // so the handler sees the new value.
                            authCode = obj.getString("authCode");
                            if (TextUtils.isEmpty(authCode)) {
                                handleMsg("服务异常，请联系客服", FAIL);
                            } else {
                                // The first three characters of the number choose the toast
                                // wording, voice call or text message. For "13912345678" the
                                // prefix checked is "139".
                                String mPre = mobile.substring(0, 3);
                                if (PhoneUtils.isVoiceNumber(mPre)) {
                                    handleMsg("语音验证码已发送成功，请注意接听电话", AUTH_CODE_SUCCESS);
                                } else {
                                    handleMsg("验证码已发送，请注意查收", AUTH_CODE_SUCCESS);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            handleMsg("数据解析错误，请联系客服", FAIL);
                        }
                    }

                    @Override
                    public void onNetError(Exception e) {
                        handleMsg("网络异常", FAIL);
                    }
                });
    }

    /**
     * Takes a pooled Message from the handler. what selects the handleMessage branch and obj
     * carries the toast text.
     */
    private void handleMsg(String msg, int what) {
        Message message = mHandler.obtainMessage();
        message.what = what;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    /**
     * Registers a network error listener, then asks the module for the user. Success and failure
     * are both reported to mHandler as LOGIN_SUCCESS or LOGIN_FAILED.
     */
    private void login(String userName, final String passWord) {
        iLoginView.showProgressDialog();
        wtUserModule.setInternetErrorListener(new IOnInternetErrorModule.InternetErrorListener() {
            @Override
            public void netError() {
                // Each failure kind posts to mHandler, so the view calls run on the handler's
                // thread. Each one dismisses the progress dialog and shows a one-button notice
                // that closes itself.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iLoginView.dismissProgressDialog();
                        iLoginView.showSingleButtonDialog("提示",
                                "网络不给力，请检查网络", "好的",
                                new SampleSingleButtonDialog.OnClickListener() {
                                    @Override
                                    public void click() {
                                        iLoginView.dismissDialog();
                                    }
                                });
                    }
                });
            }

            @Override
            public void noData() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iLoginView.dismissProgressDialog();
                        iLoginView.showSingleButtonDialog("提示",
                                "服务器异常，请与客服联系",
                                "好的", new SampleSingleButtonDialog.OnClickListener() {
                                    @Override
                                    public void click() {
                                        iLoginView.dismissDialog();
                                    }
                                });
                    }
                });
            }

            @Override
            public void timeOut() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        iLoginView.dismissProgressDialog();
                        iLoginView.showSingleButtonDialog("提示",
                                "请求超时，请重试",
                                "好的", new SampleSingleButtonDialog.OnClickListener() {
                                    @Override
                                    public void click() {
                                        iLoginView.dismissDialog();
                                    }
                                });
                    }
                });
            }
        });
        // Set before the request starts, so the success callback can read it.
        mPassWord = passWord;
        wtUserModule.getUserFromServer(userName, passWord, new WtUserImpl.OnGetUserInfoListener() {
            @Override
            public void onGetUserInfoSuccess(WtUser wtUser) {
                Message message = new Message();
                // Type 1 only: the user becomes current, is written to shared storage, and the id
                // and hashed password go into the pushService preferences.
                if (wtUser.getUserType() == 1) {//车主版
                    WTUserManager.INSTANCE.setCurrentUser(wtUser);
                    wtUserModule.writeToShare(wtUser);
                    message.what = LOGIN_SUCCESS;

                    PreferenceUtils.setPrefInt(context, "pushService", "userId", wtUser.getUserId());
                    PreferenceUtils.setPrefString(context, "pushService", wtUser.getUserId() + "", mPassWord);
                } else if (wtUser.getUserType() == 2) {
                    message.what = LOGIN_FAILED;
                    message.obj = "2";
                } else if (wtUser.getUserType() == 3) {
                    message.what = LOGIN_FAILED;
                    message.obj = "3";
                } else if (wtUser.getUserType() == 4) {
                    message.what = LOGIN_FAILED;
                    message.obj = "4";
                } else {
                    message.what = LOGIN_FAILED;
                    message.obj = "请使用车主版账户登录";
                }
                mHandler.sendMessage(message);
            }

            @Override
            public void onGetUserInfoFailed(String error) {
                // The module's error text goes to the retry dialog, unless it is exactly "2", "3"
                // or "4".
                Message message = new Message();
                message.what = LOGIN_FAILED;
                message.obj = error;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * 手机号登录
     */
    public void loginNewUserWithMobile(String mobile, String verCode) {
        // The checks run in order and the first failure shows a toast. A valid number with code
        // "123" passes the first three checks but fails the length check (3 < 4), showing the
        // wrong-code toast. Only when all four pass does the request start, with the shared
        // listener fields.
        if (TextUtils.isEmpty(mobile)) {
            iLoginView.showShortString("请输入手机号");
        } else if (TextUtils.isEmpty(verCode)) {
            iLoginView.showShortString("请输入验证码");
        } else if (!REUtils.isMobilePhoneNum(mobile)) {
            iLoginView.showShortString("手机号不正确");
        } else if (verCode.length() < 4) {
            iLoginView.showShortString("验证码不正确");
        } else {
            iLoginView.showProgressDialog();
            wtUserModule.setInternetErrorListener(mInternetErrorListener);
            wtUserModule.getUserFromServerWithMobile(mobile, verCode, mOnGetUserInfoListener, -1, "");
        }
    }

    /**
     * 登录历史用户
     */
    public void loginHistoryUser(final LocalUser localUser) {
        // The name is filled in even when the password is missing and no login follows.
        iLoginView.setUserName(localUser.getUserName());
        if (!TextUtils.isEmpty(localUser.getUserName()) && !TextUtils.isEmpty(localUser.getUserPwd())) {
            iLoginView.showProgressDialog();
            LogUtils.LogEInfo("localUser", localUser.getUserName());
            // The listener is installed before setCurrentUser at the end, so it is in place before
            // the manager receives the local user.
            WTUserManager.INSTANCE.setInitUserInfoListener(new WTUserManager.InitUserInfoListener() {
                @Override
                public void onSuccess() {
                    Message message = new Message();
                    // The user is read back from the manager. A null user, or a type other than 1,
                    // leads to AUTO_LOGIN_FAILED and the generic failure toast.
                    WtUser user = WTUserManager.INSTANCE.getCurrentUser();
                    if (user != null) {
                        if (user.getUserType() != 1) {
                            message.what = AUTO_LOGIN_FAILED;
                        } else {
                            message.what = AUTO_LOGIN_SUCCESS;
                            WTUserManager.INSTANCE.setCurrentUser(user);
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
            iLoginView.showShortString("请重新输入密码登录");
        }
    }

    /**
     * Lets callers push a failure text into the LOGIN_FAILED branch. String.valueOf turns null
     * into "null", so the switch on the text gets a non-null value. "2", "3" and "4" open download
     * dialogs like a server result would.
     */
    public void LoginFailed(String val) {
        Message message = new Message();
        message.what = LOGIN_FAILED;
        message.obj = String.valueOf(val);
        mHandler.sendMessage(message);
    }

    /**
     * Shared network error listener used by the mobile login path. Each callback posts to
     * mHandler, dismisses the progress dialog and shows a one-button notice.
     */
    private IOnInternetErrorModule.InternetErrorListener mInternetErrorListener = new IOnInternetErrorModule.InternetErrorListener() {
        @Override
        public void netError() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iLoginView.dismissProgressDialog();
                    iLoginView.showSingleButtonDialog("提示",
                            "网络不给力，请检查网络",
                            "好的", new SampleSingleButtonDialog.OnClickListener() {
                                @Override
                                public void click() {
                                    iLoginView.dismissDialog();
                                }
                            });
                }
            });
        }

        @Override
        public void noData() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iLoginView.dismissProgressDialog();
                    iLoginView.showSingleButtonDialog("提示",
                            "服务器异常，请与客服联系",
                            "好的", new SampleSingleButtonDialog.OnClickListener() {
                                @Override
                                public void click() {
                                    iLoginView.dismissDialog();
                                }
                            });
                }
            });
        }

        @Override
        public void timeOut() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    iLoginView.dismissProgressDialog();
                    iLoginView.showSingleButtonDialog("提示",
                            "请求超时，请重试",
                            "好的", new SampleSingleButtonDialog.OnClickListener() {
                                @Override
                                public void click() {
                                    iLoginView.dismissDialog();
                                }
                            });
                }
            });
        }
    };

    /**
     * Shared result listener for the mobile login path. It maps user types the same way login
     * does. On success it stores whatever the view's password field currently holds, not a hash.
     */
    private WtUserImpl.OnGetUserInfoListener mOnGetUserInfoListener = new WtUserImpl.OnGetUserInfoListener() {
        @Override
        public void onGetUserInfoSuccess(WtUser wtUser) {
            Message message = new Message();
            if (wtUser.getUserType() != 1) {
                message.what = LOGIN_FAILED;
                // Type 3 gives "3", which leads to the download dialog. Type 7 falls outside 2 to
                // 4 and gives the text asking for a car owner account.
                message.obj = wtUser.getUserType() >= 2 && wtUser.getUserType() <= 4
                        ? String.valueOf(wtUser.getUserType()) : "请使用车主版账户登录";
            } else {
                wtUserModule.writeToShare(wtUser);
                WTUserManager.INSTANCE.setCurrentUser(wtUser);
                message.what = LOGIN_SUCCESS;

                PreferenceUtils.setPrefInt(context, "pushService", "userId", wtUser.getUserId());
                PreferenceUtils.setPrefString(context, "pushService", wtUser.getUserId() + "", iLoginView.getPassWord());
            }
            mHandler.sendMessage(message);
        }

        @Override
        public void onGetUserInfoFailed(String msg) {
            Message message = new Message();
            message.what = LOGIN_FAILED;
            message.obj = msg;
            mHandler.sendMessage(message);
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that creates the presenter, so the
     * presenter must be created on a looper thread. Every result path ends here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AUTO_LOGIN_SUCCESS:
                    iLoginView.dismissProgressDialog();
                    iLoginView.toMain();
                    break;
                case LOGIN_SUCCESS:
                    iLoginView.dismissProgressDialog();
                    iLoginView.toMain();
                    break;
                case LOGIN_FAILED:
                    iLoginView.dismissProgressDialog();
                    // obj is cast to String. LOGIN_FAILED messages are expected to carry text, not
                    // null.
                    final String tips = (String) msg.obj;
                    switch (tips) {
                        case "2":
                            showDownloadDialog("2");
                            break;
                        case "3":
                            showDownloadDialog("3");
                            break;
                        case "4":
                            showDownloadDialog("4");
                            break;
                        default:
                            // The retry dialog is posted rather than shown directly. This way it
                            // appears after the dismissDialog call that follows the switch.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    iLoginView.showSingleButtonDialog("提示",
                                            tips,
                                            "重新输入", new SampleSingleButtonDialog.OnClickListener() {
                                                @Override
                                                public void click() {
                                                    iLoginView.dismissDialog();
                                                }
                                            });
                                }
                            });
                            break;
                    }
                    // This runs before the posted runnables, so it closes any earlier dialog
                    // without closing the one about to be shown.
                    iLoginView.dismissDialog();
                    break;
                case AUTO_LOGIN_FAILED:
                    iLoginView.dismissProgressDialog();
                    iLoginView.showShortString("登录失败");
                    break;

                // Passes the code received from the server to the view, shows the sent-code toast
                // and calls setVCCWidget(false).
                case AUTH_CODE_SUCCESS:
                    iLoginView.dismissProgressDialog();
                    iLoginView.getCodeSuccess(authCode);
                    iLoginView.showShortString((String) msg.obj);
                    iLoginView.setVCCWidget(false);
                    break;

                // The last case, so no break is needed. It shows the error text carried in obj.
                case FAIL:
                    iLoginView.dismissProgressDialog();
                    iLoginView.showShortString((String) msg.obj);
            }
        }

        // Posts a two-button dialog for "2", "3" or "4"; any other value shows nothing. toLogin
        // launches the variant whose number matches the type. onChange closes the dialog and
        // clears the user name so another account can be entered.
        private void showDownloadDialog(final String what) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    switch (what) {
                        case "2":
                            iLoginView.showDialogNew("您已注册货主版\n同一手机号只能注册一个身份", "登录货主版", new SampleNewDialog.OnClickListener() {
                                @Override
                                public void toLogin() {
                                    iLoginView.lunchApp(2);
                                }

                                @Override
                                public void onChange() {
                                    iLoginView.dismissDialog();
                                    iLoginView.clearUserName();
                                }
                            });
                            break;
                        case "3":
                            iLoginView.showDialogNew("您已注册物流公司版\n同一手机号只能注册一个身份", "登录物流公司版", new SampleNewDialog.OnClickListener() {
                                @Override
                                public void toLogin() {
                                    iLoginView.lunchApp(3);
                                }

                                @Override
                                public void onChange() {
                                    iLoginView.dismissDialog();
                                    iLoginView.clearUserName();
                                }
                            });
                            break;
                        case "4":
                            iLoginView.showDialogNew("您已注册配货经纪人版\n同一手机号只能注册一个身份", "登录配货经纪人版", new SampleNewDialog.OnClickListener() {
                                @Override
                                public void toLogin() {
                                    iLoginView.lunchApp(4);
                                }

                                @Override
                                public void onChange() {
                                    iLoginView.dismissDialog();
                                    iLoginView.clearUserName();
                                }
                            });
                            break;
                    }
                }
            });
        }
    };
}

/*
 * Runs the signed-in user's profile page: it shows account name, company or person name, review
 * state, coin balance, avatar, collection and message counts and VIP status, and sends taps on its
 * rows to other screens. The view data comes from the user held by WTUserManager plus an async
 * collection-info request. This data is refreshed by initData (from onCreateView and from every
 * onActivityResult) and by onResume, which re-fetches the user from the server and then reruns
 * getCollection. A phone-check panel has its own chain: the code checkbox opens AliActivity for
 * request 20, and a positive result requests an SMS code. A successful code request starts a
 * 60-second countdown thread that posts ticks to mHandler, and submit sends the code for checking.
 * Avatar changes go through the camera (request 7) or the gallery (request 6), then compression
 * and upload.
 */
package com.velmenex.android.fragment.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.makeramen.roundedimageview.RoundedImageView;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutmine.FindErrorActivity;
import com.velmenex.android.aboutmine.ImageNewShowActivity;
import com.velmenex.android.aboutmine.MyCollectionActivity;
import com.velmenex.android.aboutmine.MyTaskActivity;
import com.velmenex.android.aboutmine.NewMessageActivity;
import com.velmenex.android.aboutmine.SetUpActivity;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.MineCollectBean;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.biz.IWtUserModule;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.main.AliActivity;
import com.velmenex.android.main.LoginNewActivity;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.ui.SinglePersonSingleVehicle.MyFleetActivity;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.CircleTransform;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.Tools;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.view.BottomDialog;
import com.velmenex.android.view.SampleDialog;
import com.velmenex.android.view.SelectMainCarDialog;

import io.dcloud.uniplugin.activity.VideoManageActivity;
import io.dcloud.uniplugin.utils.ImgUtils;
import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * 我的  Fragment
 */

public class MineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Seconds left in the resend countdown. The startTimer thread decrements it and mHandler reads
     * it on the handler's thread. Each successful code request resets it to 60.
     */
    private int moreTime = 60;

    /**
     * The what codes carried by messages to mHandler. CHANGE_TIME comes from the countdown thread;
     * the other codes come from the HTTP callbacks in getAuthCode and getVerify.
     */
    private final int CHANGE_TIME = 0;
    private final int GET_CODE_SUCCESS = 2;
    private final int GET_CODE_FAILED = 3;
    private final int GET_VERIFY_FAILED = 4;
    private final int GET_VERIFY_SUCCESS = 5;

    private TextView tvAccount;
    private TextView tvType;
    private TextView tvState;
    private TextView tvPx;
    private RoundedImageView imgHeader;
    private LinearLayout ll_haoyou;
    private LinearLayout ll_chedui;
    private LinearLayout ll_tcyl;
    private LinearLayout ll_xxzz;
    private LinearLayout ll_set;
    private LinearLayout llCompleteInfoParent;
    private FrameLayout llNewMessage;
    private LinearLayout llMyCollection;
    private View cbPoint;
    private LinearLayout llRecharge;
    private LinearLayout llJoinWXT;
    private FrameLayout fl_tips;
    private LinearLayout ll_video;

    private TextView tvWLBBay;

    /**
     * The phone-check panel. flushCheckPhone shows it unless the user's check flag is "1", and a
     * successful verify hides it.
     */
    private LinearLayout linearCheckTell;
    private EditText etPhone;
    private EditText etCode;
    private CheckBox cbCodeState;
    /**
     * Sent as the msgType field of each code request. It starts as "1" and becomes "2" once a
     * countdown reaches zero; nothing in this class sets it back.
     */
    private String msgType = "1";
    /**
     * Both counts are kept as the server's strings. An empty value or "0" hides the collection
     * label or the message dot.
     */
    private String collectionCount;
    private String messageCount;

    private WtUser user;


    private BottomDialog dialog;

    /**
     * Recomputed from the current user each time ToCompletePersonalInfo or ToMyFleet runs, so they
     * are never read stale.
     */
    private boolean hasCar;
    private boolean hasMainCar;
    /**
     * Set before the camera launches (a path in the external cache dir) or after a gallery pick
     * (the picked file's path). After a successful upload, upLoadImg loads the avatar from
     * file_path.
     */
    private String headImg;
    private String file_path;

    private ICollectionModule collectionModule;
    private TextView tv_shoucang;
    private String authenticationState;
    /**
     * Stays true until the user taps the complete-info row. After that, flushTips hides the
     * certification banner for the life of this instance.
     */
    private boolean isShowTips = true;
    /**
     * Certification tip text from the server, cached after the first fetch. While it is empty,
     * every setState call fetches it again.
     */
    private String showTips;
    private String RenzhengType;
    private LinearLayout tvCallService;
    private View view;
    private TextView tvTip;
    private TextView tvVipYears;
    private RelativeLayout rlVIP;

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * builds the fragment. handleMessage dismisses the progress dialog first for every message,
     * countdown ticks included. Runnables given to post() bypass handleMessage and so leave the
     * dialog alone.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissProgressDialog();
            switch (msg.what) {
                case CHANGE_TIME:
                    // Ticks with time left show the remaining seconds, so the first tick after
                    // about one second shows 59. The tick that finds zero makes the checkbox
                    // clickable again, unchecks it and switches msgType to "2" for later requests.
                    if (moreTime > 0) {
                        cbCodeState.setText(moreTime + "S后重新发送");
                    } else {
                        msgType = "2";
                        cbCodeState.setClickable(true);
                        cbCodeState.setChecked(false);
                        cbCodeState.setText("获取验证码");
                    }
                    break;
                case GET_CODE_SUCCESS:
                    // The countdown only starts after the server accepts the code request, so a
                    // failed request never locks the button.
                    startTimer();
                    showShortString("耐心等待验证码");
                    break;
                case GET_CODE_FAILED:
                    // Puts the checkbox back in its idle state so the user can ask for a code
                    // again, then shows the server or network message.
                    cbCodeState.setClickable(true);
                    cbCodeState.setChecked(false);
                    cbCodeState.setText("获取验证码");
                    showShortString((String) msg.obj);
                    break;
                case GET_VERIFY_FAILED:
                    showShortString((String) msg.obj);
                    break;
                case GET_VERIFY_SUCCESS:
                    showShortString("验证成功");
                    // Only hides the panel here. The next flushCheckPhone call decides visibility
                    // again from the stored user's check flag.
                    linearCheckTell.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params on the root of fragment_mine are not
        // resolved against the container.
        view = inflater.inflate(R.layout.fragment_mine, null);
        user = WTUserManager.INSTANCE.getCurrentUser();
        // For the null user, the login screen is launched and the user is read again. If it is
        // still the null user, login is launched a second time and null is returned. In that case
        // initView, initData and the listeners are skipped, and the fragment has no view.
        if (user.isNullUser()) {
            //需要进登录页面
            startActivity(new Intent(getActivity(), LoginNewActivity.class));
            user = WTUserManager.INSTANCE.getCurrentUser();
            if (user.isNullUser()) {
                //需要进登录页面
                startActivity(new Intent(getActivity(), LoginNewActivity.class));
                return null;
            }

        }
        // The order matters. initView must fill the view fields before initData, because initData
        // leads through getCollection to setAccount, setState and the rest, which write into those
        // views. setListener also needs the fields set.
        initView();
        initDialog();
        initData();
        setListener();
        return view;
    }

    @Override
    protected void initView() {
        tvCallService = (LinearLayout) getChildView(view, R.id.call_service);
        tvCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dials the fixed service number through PhoneUtils, which is given the hosting
                // activity.
                PhoneUtils.callPhone(requireActivity(), "4000000000");
            }
        });
        fl_tips = (FrameLayout) getChildView(view, R.id.fl_tips);
        tv_shoucang = (TextView) getChildView(view, R.id.tv_shoucang);
        ll_haoyou = (LinearLayout) getChildView(view, R.id.ll_haoyou);
        ll_chedui = (LinearLayout) getChildView(view, R.id.ll_chedui);
        ll_video = (LinearLayout) getChildView(view, R.id.ll_video);
        ll_xxzz = (LinearLayout) getChildView(view, R.id.ll_xxzz);
        ll_tcyl = (LinearLayout) getChildView(view, R.id.ll_tcyl);
        ll_set = (LinearLayout) getChildView(view, R.id.ll_set);
        cbPoint = getChildView(view, R.id.img_message_point);
        llCompleteInfoParent = (LinearLayout) getChildView(view, R.id.ll_complete_info_parent);
        llNewMessage = (FrameLayout) getChildView(view, R.id.ll_fragment_mine_new_message);
        llMyCollection = (LinearLayout) getChildView(view, R.id.ll_fragment_mine_my_collection);
        llRecharge = (LinearLayout) getChildView(view, R.id.ll_fragment_mine_recharge);
        tvAccount = (TextView) getChildView(view, R.id.tv_fragment_mine_account);
        tvType = (TextView) getChildView(view, R.id.tv_fragment_mine_name_type);
        tvPx = (TextView) getChildView(view, R.id.tv_fragment_mine_px);
        tvState = (TextView) getChildView(view, R.id.tv_state);
        imgHeader = (RoundedImageView) getChildView(view, R.id.img_header);
        tvWLBBay = (TextView) getChildView(view, R.id.tv_bay_more);
        tvTip = (TextView) getChildView(view, R.id.tv_tip);
        tvVipYears = (TextView) getChildView(view, R.id.tv_vip_years);
        llJoinWXT = (LinearLayout) getChildView(view, R.id.ll_join_wxt);
        rlVIP = (RelativeLayout) getChildView(view, R.id.rl_vip);
        // These three, like the rows set in setListener, go to the shared onClick switch.
        rlVIP.setOnClickListener(this);
        llJoinWXT.setOnClickListener(this);
        tvWLBBay.setOnClickListener(this);

        linearCheckTell = (LinearLayout) getChildView(view, R.id.linear_check_tell);
        getChildView(view, R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the current user back into WTUserManager before opening the login screen.
                // The null check guards the updateCurrentUser call.
                WtUser u = WTUserManager.INSTANCE.getCurrentUser();
                if (u != null) {
                    WTUserManager.INSTANCE.updateCurrentUser(u);
                }
                startActivity(new Intent().setClass(getActivity(), LoginNewActivity.class));
            }
        });
        etPhone = (EditText) getChildView(view, R.id.et_register_phone);
        etCode = (EditText) getChildView(view, R.id.et_register_verify_code);
        cbCodeState = (CheckBox) getChildView(view, R.id.cb_register_verify_code);
        // A CheckBox toggles itself on click, so an invalid number unchecks it again. A valid
        // number opens AliActivity for request 20, and the code is only requested once that
        // activity reports success in onActivityResult.
        view.findViewById(R.id.cb_register_verify_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (REUtils.isMobilePhoneNum(etPhone.getText().toString())) {
                    Intent intent = new Intent(getContext(), AliActivity.class);
                    startActivityForResult(intent, 20);
                } else {
                    showShortString("请填写正确的手机号");
                    cbCodeState.setChecked(false);
                }
            }
        });
        view.findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getVerify repeats the phone check and also requires a non-empty code before
                // posting.
                getVerify();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        user = WTUserManager.INSTANCE.getCurrentUser();
        // A timestamp to the millisecond, used as the Glide signature. The cache key therefore
        // changes on every onStart, and the avatar is fetched again instead of served from Glide's
        // cache.
        String format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());

        if (user != null && user.getImg_header() != null) {
            Glide.with(getContext()).load(user.getImg_header()).apply(new RequestOptions().signature(new ObjectKey(format)).placeholder(R.drawable.icon_complete_info_head).transform(new CircleTransform(getContext()))).into(imgHeader);
        }
    }

    @Override
    protected void initData() {
        // The avatar here is loaded from the user held before the refresh below. The same
        // timestamp signature forces a fresh load.
        String format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());

        if (user != null && user.getImg_header() != null) {
            Glide.with(getContext()).load(user.getImg_header()).apply(new RequestOptions().signature(new ObjectKey(format)).placeholder(R.drawable.icon_complete_info_head).transform(new CircleTransform(getContext()))).into(imgHeader);
        }
        // Re-reads the user so that getCollection and its setters use the latest stored profile. A
        // new CollectionImpl is made on every call.
        user = WTUserManager.INSTANCE.getCurrentUser();
        collectionModule = new CollectionImpl();
        getCollection();
    }

    private void initDialog() {
        // The photo-choice sheet. Its camera, gallery and cancel buttons all go to onClick, and
        // img_header opens it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_select_photo, null);
        view.findViewById(R.id.take_photo_button).setOnClickListener(this);
        view.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        dialog = new BottomDialog(getContext(), view);
    }

    private void getCollection() {
        // The collection request is async. Success copies the counts, real-name state and
        // certification type into fields, then posts the view updates to mHandler. setAccount and
        // the calls after it run right away from the user field and do not wait for the request.
        collectionModule.getCollectionInfo(new ICollectionModule.OnGetCollectionListener() {
            @Override
            public void Success(MineCollectBean mineCollectBean) {
                collectionCount = mineCollectBean.getCollectCount();
                messageCount = mineCollectBean.getInfoCount();
                authenticationState = mineCollectBean.getShimingState();
                RenzhengType = mineCollectBean.getRenzhengType();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With more than 30 days left, the day count in the tip is styled at 12dp
                        // in a brown colour. The span runs from just after the first "余" up to,
                        // but not including, the first "天". For example, for "剩余45天" indexOf gives
                        // 1 and 4, so the span covers characters 2–3, "45". The tip must contain
                        // both characters; if either is missing, indexOf returns -1 and setSpan
                        // receives an invalid range.
                        if (mineCollectBean.getVipSurplusDays() > 30) {
                            String tip = mineCollectBean.getTip();
                            SpannableStringBuilder span = new SpannableStringBuilder(tip);
                            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#7D5C2C"));
                            span.setSpan(sizeSpan, tip.indexOf("余") + 1, tip.indexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(colorSpan, tip.indexOf("余") + 1, tip.indexOf("天"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvTip.setText(span);
                        } else {
                            // Appending "" turns a null tip into the text "null" instead of
                            // passing null to setText.
                            tvTip.setText(mineCollectBean.getTip() + "");
                        }
                        tvVipYears.setText(mineCollectBean.getVipYear() + "");
                        tv_shoucang.setText(collectionCount + "条");
                        // The label is hidden for an empty or "0" count. The message dot follows
                        // the same rule with the message count.
                        tv_shoucang.setVisibility((TextUtils.isEmpty(collectionCount) || "0".equals(collectionCount)) ? View.GONE : View.VISIBLE);
                        cbPoint.setVisibility((TextUtils.isEmpty(messageCount) || "0".equals(messageCount)) ? View.GONE : View.VISIBLE);
                        // VIP users see the VIP card (years and tip); other users see the join
                        // entry, which opens the VIP introduction page.
                        if (mineCollectBean.isIsVip()) {
                            llJoinWXT.setVisibility(View.GONE);
                            rlVIP.setVisibility(View.VISIBLE);
                        } else {
                            llJoinWXT.setVisibility(View.VISIBLE);
                            rlVIP.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public void Failed() {
                // On failure the posted runnable does nothing, so the views keep the values from
                // the last successful fetch.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
        setAccount();
        setNameAndType();
        setState();
        setPx();
        flushCheckPhone();
    }

    /**
     * 刷新电话验证显示情况
     */
    private void flushCheckPhone() {
        // The panel is visible for any check flag other than "1". The flag must be non-null, since
        // equals is called on it.
        if (!user.getIsCheckTel().equals("1")) {
            linearCheckTell.setVisibility(View.VISIBLE);
        } else {
            linearCheckTell.setVisibility(View.GONE);
        }
    }

    private void setAccount() {
        String username = user.getUserName();
        // Names over 16 characters are cut. A 20-character name shows its first 16 characters
        // followed by "...".
        if (!TextUtils.isEmpty(username) && username.length() > 16) {
            username = username.substring(0, 16) + "...";
        }
        tvAccount.setText(username);
    }

    private void setNameAndType() {
        String Name_Type = user.getCompany_person_name();
        // Long names are split at 15 characters. A 20-character name becomes 15 characters, a
        // newline, then the other 5. A 30-character name becomes 15 characters, a newline,
        // characters 15–24 and "...".
        if (!TextUtils.isEmpty(Name_Type) && Name_Type.length() > 15) {
            if (Name_Type.length() > 25) {
                Name_Type = Name_Type.substring(0, 15) + "\n" + Name_Type.substring(15, 25) + "...";
            } else {
                Name_Type = Name_Type.substring(0, 15) + "\n" + Name_Type.substring(15);
            }
        }
        tvType.setText(Name_Type);
    }

    private void setState() {
        // The state string must parse as an integer; a non-numeric value is caught below, so
        // neither the state text nor the tip changes. Codes 0–5 map to review stages, and any
        // other number gives an empty label.
        try {
            if (!TextUtils.isEmpty(user.getState())) {
                int state = Integer.parseInt(user.getState());
                String stateText;
                switch (state) {
                    case 0:
                        stateText = "未完善资料";
                        break;
                    case 1:
                        stateText = "等待初审";
                        break;
                    case 2:
                        stateText = "初审不通过";
                        break;
                    case 3:
                        stateText = "初审通过";
                        break;
                    case 5:
                        stateText = "认证通过";
                        break;
                    case 4:
                        stateText = "认证不通过";
                        break;
                    default:
                        stateText = "";
                }
                // The label is set through mHandler, while the tip logic below runs at once.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        tvState.setText(stateText);
                    }
                });
                // The tip is fetched only while no text is cached. A successful fetch stores it
                // and applies it with the same state, and a cached tip is applied directly.
                if (TextUtils.isEmpty(showTips)) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("custid", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                    HttpUtils.loadUrlNew("https://webapi.logistics.example/aegisapi/api/HuoDong/getrenzhengtip", map, new HttpUtils.CallBack() {
                        @Override
                        public void success(String tips) throws Exception {
                            showTips = tips;
                            flushTips(state);
                        }
                    });
                } else {
                    flushTips(state);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void flushTips(int state) {
        // The banner is only for states 0, 2 and 4 (not completed, first review failed,
        // certification failed), and only while isShowTips holds. It becomes visible only with
        // server text, but the text view is always filled, with a default message passed to
        // Tools.getString.
        if (isShowTips && (state == 0 || state == 2 || state == 4)) {
            if (!TextUtils.isEmpty(showTips)) {
                fl_tips.setVisibility(View.VISIBLE);
            }
            ((TextView) view.findViewById(R.id.tv_tips)).setText(Tools.getString(showTips, "请您及时上传营业执照、身份信息完成认证"));
        } else {
            fl_tips.setVisibility(View.GONE);
        }
    }

    private void setPx() {
        // The shown balance is the sum of both coin fields. A total of zero or below hides the
        // label.
        int px = user.getPx() + user.getPresent_px();
        tvPx.setText(px + "物流币");
        tvPx.setVisibility(px > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the page, so changes made on other screens show up after the
        // server round trip.
        updateCurrentUser();

    }

    private void updateCurrentUser() {
        LocalUser localUser = WTUserManager.INSTANCE.getLatestUser();
        // Re-login only happens when the last local user has both a name and a password and the
        // user module exists; otherwise nothing is refreshed.
        if (localUser != null && localUser.getUserName() != null && localUser.getUserPwd() != null && WTUserManager.INSTANCE.wtUserBiz != null) {
            WTUserManager.INSTANCE.wtUserBiz.getUserFromServer(localUser.getUserName(), localUser.getUserPwd(), new WtUserImpl.OnGetUserInfoListener() {
                @Override
                public void onGetUserInfoSuccess(WtUser user) {
                    // The fresh user is saved to local storage and made current before the field
                    // is read back. getCollection is then posted, so the counts and labels redraw
                    // from the new data. Failures are ignored, and the old data stays.
                    WTUserManager.INSTANCE.wtUserBiz.saveUserInfoToShare(user);
                    WTUserManager.INSTANCE.updateCurrentUser(user);
                    MineFragment.this.user = WTUserManager.INSTANCE.getCurrentUser();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            getCollection();
                        }
                    });
                }

                @Override
                public void onGetUserInfoFailed(String errorMsg) {
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_header:
                dialog.show();
                break;
            case R.id.take_photo_button:
                // The camera can only open after the permission callback reports acceptance.
                // takePhoto dismisses the sheet itself.
                PermissionUtils.getInstance().permissionCall(requireActivity(), PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            takePhoto();
                        }
                    }
                });
                break;
            case R.id.pick_photo_button:
                PermissionUtils.getInstance().permissionCall(requireActivity(), PermissionUtils.Storage, PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            // The gallery opens only when external storage is mounted, and its
                            // result comes back as request 6. The sheet is dismissed whether or
                            // not the picker opened, but only after permission was granted.
                            String state = Environment.getExternalStorageState();
                            if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                // Select single image
                                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, 6);
                            }
                            dialog.dismiss();
                        }
                    }
                });
                break;
            case R.id.ll_join_wxt: {
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("linkUrl", "https://m.logistics.example/LunBo/VipIntroduce?from=android&jump=bottom");
                startActivity(intent);
            }
            break;
            case R.id.cancel_button:
                dialog.dismiss();
                break;
            case R.id.ll_haoyou:
                toActivity(3);
                break;
            case R.id.ll_chedui:
                toActivity(1);
                break;
            case R.id.ll_video:
                // A user VIP value of 0 gets a dialog whose accept button opens the VIP
                // introduction page with the user id. Any other value goes through the
                // camera-related permission and then opens video management.
                if (WTUserManager.INSTANCE.getCurrentUser().getUserVip() == 0) {
                    DialogUtils.showDialog(getActivity(), "", "上传视频获得更多货主曝光，开通物信通会员即可使用", "", "立即了解", 1, new DialogUtils.CallBack() {
                        @Override
                        public void onClickListener(boolean isAccept) {
                            if (isAccept) {
                                startActivity(new Intent(mActivity, WebActivity.class).putExtra("linkUrl", "http://m.logistics.example/LunBo/VipIntroduce?custID=" + WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                            }
                        }
                    });
                } else {
                    PermissionUtils.getInstance().permissionCall(mActivity, PermissionUtils.Camera3, PermissionUtils.CameraMsg3, new PermissionUtils.PermissionCallBack() {
                        @Override
                        public void permissionChange(boolean isAccept) {
                            if (isAccept) {
                                startActivity(new Intent(getActivity(), VideoManageActivity.class));
                            }
                        }
                    });
                }
                break;
            case R.id.ll_xxzz:
                toActivity(0);
                break;
            case R.id.ll_tcyl:
                toActivity(4);
                break;
            case R.id.ll_set:
                toActivity(5);
                break;
            case R.id.ll_complete_info_parent:
                // This flag is cleared before navigating, so flushTips hides the banner from then
                // on.
                isShowTips = false;
                ToCompletePersonalInfo();
                break;
            case R.id.ll_fragment_mine_new_message:
                // No case handles 13 or 12 in onActivityResult. The counts still refresh, because
                // onActivityResult calls initData for every request code.
                startActivityForResult(new Intent().setClass(mActivity, NewMessageActivity.class), 13);
                break;
            case R.id.ll_fragment_mine_my_collection:
                startActivityForResult(new Intent().setClass(mActivity, MyCollectionActivity.class), 12);
                break;
            case R.id.tv_bay_more: {
                // Accepting dials the same service number as the call-service row.
                DialogUtils.showDialog(requireActivity(), "", "联系我的专属业务经理咨询并续费物信通", "拨打电话", "取消", true, new DialogUtils.CallBack() {
                    @Override
                    public void onClickListener(boolean isAccept) {
                        if (isAccept) {
                            PhoneUtils.callPhone(requireActivity(), "4000000000");
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * 跳转相机拍照
     */
    private void takePhoto() {
        try {
            // The camera opens only when external storage is mounted. The sheet is dismissed in
            // either case, and any exception while building the intent shows a toast.
            String state = Environment.getExternalStorageState();
            if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                // 跳转相机
                final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                String format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
                // The file name is the user name plus "headimg_", a millisecond timestamp and
                // ".png", in the app's external cache dir. file_path is kept so that request 7 can
                // check that the camera actually wrote the file.
                headImg = WTUserManager.INSTANCE.getCurrentUser().getUserName() + "headimg_" + format + ".png";
                file_path = requireActivity().getExternalCacheDir() + File.separator + headImg;
                File f = new File(file_path);
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        UriUtils.getUri(requireActivity(), f));
                startActivityForResult(intent, 7);
            }
            dialog.dismiss();
        } catch (Exception e) {
            ToastUtils.showToast("相机启动失败");
            e.printStackTrace();
        }
    }

    private void ToCompletePersonalInfo() {
        // The car count string is parsed as an integer, and an empty value counts as no car. A
        // user with cars but no main car gets the main-car chooser. Everyone else goes to the
        // profile form with the "carInfo" extra.
        hasMainCar = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
        hasCar = TextUtilsWT.isEmptyWT(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) ? false : Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) > 0;
        if (hasCar && !hasMainCar) {
            doShowSelectMainCar();
        } else {
            Intent intent = new Intent(mActivity, CompletepersonalInfo.class);
            intent.putExtra("carInfo", "carInfo");
            startActivity(intent);
        }
    }

    private void ToMyFleet() {
        hasMainCar = WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1");
        // Only a user with cars and a main car opens the fleet. Every other case goes to
        // doShowSelectMainCar, which shows the chooser, a "no vehicle" prompt, or nothing when the
        // count is empty.
        hasCar = !TextUtilsWT.isEmptyWT(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) && Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) > 0;
        if (hasCar) {
            if (hasMainCar) {
                startActivity(new Intent().setClass(mActivity, MyFleetActivity.class));
            } else {
                doShowSelectMainCar();
            }
        } else {
            doShowSelectMainCar();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // initData runs before the switch for every request code, even on cancel, which reloads
        // the avatar and counts.
        super.onActivityResult(requestCode, resultCode, data);
        //这儿直接刷新，刷新头像使用
        initData();
        switch (requestCode) {
            case 6:
                //相册
                if (data == null) {
                    return;
                }
                try {
                    Uri selectedImage = data.getData();
                    String picturePath = UriUtils.getImagePath(getActivity(), selectedImage);
                    if (picturePath == null || !new File(picturePath).exists()) {
                        return;
                    }
                    file_path = picturePath;
                    String format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date());
                    headImg = WTUserManager.INSTANCE.getCurrentUser().getUserName() + "yyzzpicture_" + format + ".png";

                    compressImg(picturePath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                // resultCode is not checked. The existence of the file named in takePhoto is the
                // test that the camera saved a photo.
                if (!new File(file_path).exists()) {
                    return;
                }
                compressImg(file_path);
                break;
            case 20:
                // AliActivity reports its outcome in the boolean "flag" extra. Only true keeps the
                // box checked and sends the code request; a missing intent or false unchecks it.
                if (data != null) {
                    boolean flag = data.getBooleanExtra("flag", false);
                    LogUtils.LogEInfo("zhefu_ali", "ali = " + flag);
                    if (flag) {
                        cbCodeState.setChecked(true);
                        getAuthCode();
                    } else {
                        cbCodeState.setChecked(false);
                    }
                } else {
                    cbCodeState.setChecked(false);
                }
                break;
            default:
                break;
        }
    }

    private void setListener() {
        ll_haoyou.setOnClickListener(this);
        ll_chedui.setOnClickListener(this);
        ll_video.setOnClickListener(this);
        ll_xxzz.setOnClickListener(this);
        ll_tcyl.setOnClickListener(this);
        ll_set.setOnClickListener(this);
        llCompleteInfoParent.setOnClickListener(this);
        llMyCollection.setOnClickListener(this);
        llNewMessage.setOnClickListener(this);
        llRecharge.setOnClickListener(this);
        imgHeader.setOnClickListener(this);
    }

    private void toActivity(int index) {
        // Row codes map to screens: 0 images, 1 fleet via ToMyFleet, 3 the ad page, 4 the error
        // report, 5 settings. Any code not listed does nothing.
        switch (index) {
            case 0:
                startActivity(new Intent().setClass(mActivity, ImageNewShowActivity.class));
                break;
            case 1:
                ToMyFleet();
                break;
            case 2:
                //我的任务
                startActivity(new Intent(mActivity, MyTaskActivity.class));
                break;
            case 4:
                startActivity(new Intent().setClass(mActivity, FindErrorActivity.class));
                break;
            case 5:
                startActivity(new Intent().setClass(mActivity, SetUpActivity.class));
                break;
            case 3:
                ActivityUtils.startAdPage(getActivity());
                break;
            default:
                break;
        }
    }

    private void getAuthCode() {
        String phone = etPhone.getText().toString().trim();
        // The number is checked again, trimmed, before posting type "0" with the phone and
        // msgType. The progress dialog shown here is dismissed by mHandler when the success or
        // failure message arrives.
        if (!TextUtils.isEmpty(phone) && REUtils.isMobilePhoneNum(phone)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "0");
            map.put("phoneGetAuthCode", phone);
            map.put("msgType", msgType);
            showProgressDialog();
            HttpRequest.instance().sendPost("https://android.logistics.example/Reg_do.ashx", map, getActivity(), new StringCallBack() {
                @Override
                public void onError(int errorRet, String errorMsg) {
                    Message msg = new Message();
                    msg.what = GET_CODE_FAILED;
                    msg.obj = errorMsg;
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onNetError(Exception e) {
                    Message msg = new Message();
                    msg.what = GET_CODE_FAILED;
                    msg.obj = getString(R.string.error_network);
                    mHandler.sendMessage(msg);
                }

                @Override
                public void onResponse(String data) {
                    Message msg = new Message();
                    msg.what = GET_CODE_SUCCESS;
                    mHandler.sendMessage(msg);
                }
            });
        } else {
            showShortString("请填写正确的手机号");
        }
    }

    private void startTimer() {
        // Reset before the thread starts, and the checkbox is made unclickable so that no tap can
        // start a second request during the countdown.
        moreTime = 60;
        cbCodeState.setClickable(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The thread runs exactly 60 iterations: it decrements while above zero, then
                // sleeps for one second. The message is sent in finally, so an interrupted sleep
                // still produces a tick. After 60 ticks moreTime is 0, and the handler restores
                // the button.
                for (int i = 0; i < 60; i++) {
                    try {
                        if (moreTime > 0) {
                            moreTime--;
                        }
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        Message msg = new Message();
                        msg.what = CHANGE_TIME;
                        mHandler.sendMessage(msg);
                    }
                }

            }
        }).start();
    }

    private void getVerify() {
        String phone = etPhone.getText().toString().trim();
        // Both the phone number and the code must be non-empty; the phone must also pass REUtils.
        // Only then is the CheckTel request sent with the user id, phone and code.
        if (TextUtils.isEmpty(phone) || !REUtils.isMobilePhoneNum(phone)) {
            showShortString("请填写正确的手机号");
            return;
        }
        String code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showShortString("请填写验证码");
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "CheckTel");
        map.put("huiyuanId", user.getUserId() + "");
        map.put("phone", phone);
        map.put("code", code);
        showProgressDialog();
        HttpRequest.instance().sendPost("https://android.logistics.example/UpdateUserInfo.ashx", map, getActivity(), new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                Message msg = new Message();
                msg.what = GET_VERIFY_FAILED;
                msg.obj = errorMsg;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onNetError(Exception e) {
                Message msg = new Message();
                msg.what = GET_VERIFY_FAILED;
                msg.obj = getString(R.string.error_network);
                mHandler.sendMessage(msg);
            }

            @Override
            public void onResponse(String data) {
                Message msg = new Message();
                msg.what = GET_VERIFY_SUCCESS;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * 压缩图片
     * pathString 本地地址
     */
    private void compressImg(String pathString) {
        // The progress dialog stays up through compression and upload. It is dismissed by the
        // failure toast path here, or by upLoadImg's posted callbacks.
        showProgressDialog();
        LuBanUtils.compressImage(mActivity, pathString, file -> {
            if (file != null) {
                // The compressed file is turned into a string by ImgUtils.file2String, and that
                // string is what upLoadHeadImg receives, not a path.
                upLoadImg(ImgUtils.file2String(file));
            } else {
                dismissProgressDialog();
                ToastUtils.showToast("图片压缩失败");
            }
        });
    }

    private void upLoadImg(String pathString) {
        new WtUserImpl(getContext()).upLoadHeadImg(pathString, new IWtUserModule.OnOperateListener() {
            @Override
            public void Success() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // On success the avatar is redrawn from the local file_path with a
                        // current-time signature, so the new photo shows at once without waiting
                        // for the server copy.
                        Glide.with(getContext()).load(file_path).apply(new RequestOptions().signature(new ObjectKey(System.currentTimeMillis())).transform(new CircleTransform(getContext()))).into(imgHeader);
                    }
                });
            }

            @Override
            public void Failed() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString("上传头像失败，请检查网络");
                    }
                });
            }
        });

    }

    /**
     * 认证车辆管理
     */
    private void doShowSelectMainCar() {
        // An empty or null car count returns with no feedback. A positive count shows the main-car
        // chooser only when the user has no main car. A count of zero (or below) shows a prompt
        // whose positive button opens the profile form.
        if (WTUserManager.INSTANCE.getCurrentUser().getCarNum() == null || WTUserManager.INSTANCE.getCurrentUser().getCarNum().equals("")) {
            return;
        } else {
            if (Integer.valueOf(WTUserManager.INSTANCE.getCurrentUser().getCarNum()) > 0) {
                //显示主车选择
                if (!WTUserManager.INSTANCE.getCurrentUser().getIsMain().equals("1")) {
                    SelectMainCarDialog dialog = new SelectMainCarDialog(getActivity());
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setTitle(null);
                    dialog.show();
                }

            } else {
                showDialog("温馨提示", "您还没有车辆信息，暂时不能使用该功能", 0, "取消", "立即完善", new SampleDialog.OnClickListener() {
                    @Override
                    public void onPositive() {
                        //跳转到完善资料
                        dismissDialog();
                        Intent intent = new Intent(mActivity, CompletepersonalInfo.class);
                        intent.putExtra("carInfo", "carInfo");
                        startActivity(intent);
                    }

                    @Override
                    public void onNegative() {
                        dismissDialog();
                    }
                });
            }
        }
    }


}

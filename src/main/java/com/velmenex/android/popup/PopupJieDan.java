/*
 * Shows a centered popup where the carrier types a freight price for one goods source and sends it
 * as a take-order POST. create() must run before setGoodsSource(), because that setter writes into
 * the text views that create() inflates. show() dims the activity and opens the window on the next
 * frame. onClick checks the price, sends the request with OkHttp, then handles the status code on
 * the main thread: a success popup, a membership dialog, a refresh path or the call screen. The
 * static instance and the flag fields persist between calls, and the dismiss listener clears the
 * instance and opens PopupQuLianXi while isQuLianXi is still set.
 */
package com.velmenex.android.popup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsNewSource;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.request.PostJsonRequest;
import com.velmenex.android.ui.WebActivity;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.KeyboardUtils;
import com.velmenex.android.utils.RunOnThreadSwitchUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.Tools;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Bottom-screen order popup where the carrier enters a freight price and takes a goods order. One
 * shared instance is reused until the popup closes, so flags set for one goods source stay in place
 * until they are set again or the popup closes.
 */
public class PopupJieDan extends BasePopup {
    /**
     * Single shared popup: getInstance() builds it on demand, create() registers it again, and the
     * dismiss listener clears it only while it still points at this object.
     */
    private static PopupJieDan instance;
    /**
     * Passed to PopupOrderSuccess on status 1000 and to the call screen on 1404; on 1403 it
     * decides, with virtual calling, whether the activity finishes.
     */
    private boolean isFinishSelf; // 接单后是否关闭当前页面
    /**
     * Only forwarded to ActivityUtils.showCallTel on status 1404.
     */
    private boolean isShowTop;
    /**
     * Every handled status (1000, 1401, 1403, 1404) clears this before dismiss(), so the contact
     * prompt follows only a close by the user.
     */
    private boolean isQuLianXi; // 弹框关闭时是否弹出去联系提示
    /**
     * Supplies the goods id for the request and the route and cargo text, so it must be set before
     * tv_ok is tapped.
     */
    private GoodsNewSource.ListDTO goodsSource;
    private BaseActivity mContext;
    private TextView tv_address, tv_msg;
    private EditText et_money;
    /**
     * Passed unchanged to the call screen on status 1404.
     */
    private String zsDianHua;

    /**
     * Returns the shared instance, building a new one if none exists or the last one was
     * dismissed.
     */
    public static PopupJieDan getInstance() {
        if (instance == null) {
            instance = new PopupJieDan();
        }
        return instance;
    }

    /**
     * The setters return this so callers can chain them after create().
     */
    public PopupJieDan setFinishSelf(boolean finishSelf) {
        isFinishSelf = finishSelf;
        return this;
    }

    public PopupJieDan setShowTop(boolean showTop) {
        isShowTop = showTop;
        return this;
    }

    public PopupJieDan setQuLianXi(boolean quLianXi) {
        isQuLianXi = quLianXi;
        return this;
    }

    public PopupJieDan setZsDianHua(String zsDianHua) {
        this.zsDianHua = zsDianHua;
        return this;
    }

    /**
     * Writes into tv_address and tv_msg, so create() must have run first or those fields are still
     * null.
     */
    public PopupJieDan setGoodsSource(GoodsNewSource.ListDTO goodsSource) {
        this.goodsSource = goodsSource;
        // 拼接起止地址
        String fromAreaName = AreaUtils.formatAreaSpaceMaybeNoPro(goodsSource, " ", true);
        String toAreaName = AreaUtils.formatAreaSpaceMaybeNoPro(goodsSource, " ", false);
        tv_address.setText(fromAreaName + " → " + toAreaName);

        // 货名、重量(单位)、体积、包装、件数
        String ruzhong = StringUtils.getWeightStrs(goodsSource.getZaizhong(), goodsSource.getHuounit());
        // Volume and piece count are dropped when empty or exactly "0", e.g. tiji "12" gives "12方"
        // while tiji "0" gives an empty part.
        String tiji = !TextUtils.isEmpty(goodsSource.getTiji()) && !"0".equals(goodsSource.getTiji()) ? goodsSource.getTiji() + "方" : "";
        String shuliang = !TextUtils.isEmpty(goodsSource.getShuliang()) && !"0".equals(goodsSource.getShuliang()) ? goodsSource.getShuliang() + "件" : "";
        String textOtherInfo = Tools.joinString(" ", goodsSource.getGoods_name(), ruzhong, tiji, goodsSource.getPacking(), shuliang);
        // 车长  车型
        String textCar = "";
        // Car text is length plus types, length alone, or types alone, with commas turned into
        // slashes, e.g. length "9.6" and type "高栏,厢式" give "9.6米  高栏/厢式".
        if ((!TextUtils.isEmpty(goodsSource.getCarLength()) && !"0".equals(goodsSource.getCarLength())) || !TextUtils.isEmpty(goodsSource.getCarType())) {
            if (!TextUtils.isEmpty(goodsSource.getCarLength()) && !"0".equals(goodsSource.getCarLength())) {
                textCar = TextUtils.isEmpty(goodsSource.getCarType()) ? goodsSource.getCarLength() + "米"
                        : goodsSource.getCarLength() + "米" + "  " + goodsSource.getCarType().replace(",", "/");
            } else {
                textCar = goodsSource.getCarType().replace(",", "/");
            }
        }
        // The car text is appended after a full-width comma only when it is not empty.
        tv_msg.setText(textOtherInfo + (!TextUtils.isEmpty(textCar) ? "，" + textCar : ""));
        return this;
    }


    /**
     * Closes any window this object still shows, then inflates a fresh view and window, so the
     * text view fields always belong to the newest window.
     */
    public PopupJieDan create(BaseActivity mContext) {
        dismiss();
        // Registers this object again, because dismissing the older window runs its listener,
        // which may have cleared the static instance.
        instance = this;
        this.mContext = mContext;
        View view = View.inflate(mContext, R.layout.item_pop_jie_dan, null);
        tv_address = view.findViewById(R.id.tv_address);
        tv_msg = view.findViewById(R.id.tv_msg);
        et_money = view.findViewById(R.id.et_money);
        // Close button; onClick compares against the same id number.
        view.findViewById(2131297009).setOnClickListener(this);
        view.findViewById(R.id.tv_ok).setOnClickListener(this);

        // Width is 4/5 of the display, e.g. 1080 px gives 864 px; height wraps the content.
        popupWindow = new PopupWindow(view, DensityUtil.getDisplayWidth() * 4 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // A background drawable together with focus and outside touch lets a tap outside or the
        // back key close the window.
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setAnimationStyle(R.style.pop_anim_center_map);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Undoes the 0.5 dim applied in show().
                backgroundAlpha(mContext, 1f);
                if (instance == PopupJieDan.this) {
                    instance = null;
                }
                // Still true only when the popup closed without a handled order result, because
                // each result handler clears it before dismiss().
                if (isQuLianXi) {
                    PopupQuLianXi.getInstance().create(mContext).show();
                }
            }
        });
        et_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Strips one leading zero per change, and setText runs this watcher again, so
                // "007" becomes "07" and then "7", and a lone "0" becomes empty.
                if (!TextUtils.isEmpty(charSequence) && charSequence.toString().startsWith("0")) {
                    et_money.setText(charSequence.toString().substring(1));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        return this;
    }

    @Override
    public void show() {
        try {
            // The activity is dimmed at once, while the window is posted to the decor view so it
            // opens after that view is attached; exceptions are only printed.
            backgroundAlpha(mContext, 0.5f);
            mContext.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        popupWindow.showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        // 延迟500ms自动弹出键盘
                        et_money.postDelayed(() -> KeyboardUtils.show(et_money), 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == 2131297009) {
            dismiss();
        } else if (id == R.id.tv_ok) {
            // An empty price shows a toast and sends nothing.
            if (TextUtils.isEmpty(et_money.getText().toString())) {
                ToastUtils.showToast("请填写运费");
                return;
            }
            // A value of zero or less shows a toast instead of sending.
            if (Integer.parseInt(et_money.getText().toString()) <= 0) {
                ToastUtils.showToast("运费需大于零");
                return;
            }
            // Both callbacks close this progress dialog before any result is handled.
            mContext.showProgressDialog();
            // The request body holds the goods id, the typed price, kind "2" and source "android".
            HashMap<String, String> map = new HashMap<>();
            map.put("huoid", String.valueOf(goodsSource.getGoodsId()));
            map.put("price", et_money.getText().toString());
            map.put("kind", "2");
            map.put("source", "android");
            Request request = new PostJsonRequest("https://webapi.freight.example/203/api/Carrier/TakeOrders", MyApplication.getUserAgent(), map, HttpUtils.class).getRequest();
            // enqueue runs the callbacks on an OkHttp background thread, so UI work goes through
            // the main-thread helpers.
            HttpRequest.instance().getOkHttpClient().newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, final IOException e) {
                    ToastUtils.showMainToast("网络出错啦");
                    mContext.dismissProgressDialogInMainThead();
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    mContext.dismissProgressDialogInMainThead();
                    // The body is read on the background thread, and only the resulting string is
                    // handed to the main thread.
                    String result = response.body().string();
                    RunOnThreadSwitchUtils.getInstance().onMainRun(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int status = jsonObject.optInt("status");
                                // On success it refreshes the order lists over EventBus and opens
                                // PopupOrderSuccess, which receives isFinishSelf.
                                if (status == 1000) {
                                    isQuLianXi = false;
                                    dismiss();
                                    EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER");
                                    EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER_SUCCESS");
                                    // 接单成功弹框
                                    PopupOrderSuccess.getInstance().create(mContext).setFinishSelf(isFinishSelf).show();
                                } else if (status == 1401) {
                                    // On 1401 it shows a dialog with the server's detail text;
                                    // accepting opens WebActivity with a membership page for the
                                    // current user id.
                                    isQuLianXi = false;
                                    dismiss();
                                    // 需升级会员
                                    DialogUtils.showDialog(mContext, "",
                                            jsonObject.optString("detail", "升级物信通可联系货主，更多好货任你选"), "了解物信通", "", true,
                                            new DialogUtils.CallBack() {
                                                @Override
                                                public void onClickListener(boolean isAccept) {
                                                    if (isAccept) {
                                                        mContext.startActivity(new Intent(mContext, WebActivity.class)
                                                                .putExtra("linkUrl", "http://m.freight.example/LunBo/VipIntroduce?custID=" + WTUserManager.INSTANCE.getCurrentUser().getUserId()));
                                                    }
                                                }
                                            });
                                } else if (status == 1403) {
                                    isQuLianXi = false;
                                    dismiss();
                                    // On 1403 the toast is skipped only when isFinishSelf is set
                                    // without virtual calling; e.g. with isFinishSelf true and no
                                    // virtual call there is no toast, the FAIL event is posted and
                                    // the page stays open.
                                    if (Tools.isXuNiCall() || !isFinishSelf) {
                                        ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                                    }
                                    EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER");
                                    if (isFinishSelf && Tools.isXuNiCall()) {
                                        // 虚拟呼叫时关闭当前页面
                                        mContext.finish();
                                    } else {
                                        EventBus.getDefault().post("EVENT_FLAG_FLUSH_GOODS_ORDER_FAIL");
                                    }
                                } else if (status == 1404) {
                                    // On 1404 it opens the call screen with the goods source and
                                    // every stored flag.
                                    isQuLianXi = false;
                                    dismiss();
                                    ActivityUtils.showCallTel(mContext, goodsSource, true, true, isFinishSelf, isShowTop, zsDianHua);
                                } else {
                                    // For any other status only a toast is shown, so the popup
                                    // stays open and isQuLianXi keeps its value.
                                    ToastUtils.showMainToast(jsonObject.optString("detail", "系统错误"));
                                }
                            } catch (Exception e) {
                                // A body that is not valid JSON lands here.
                                ToastUtils.showMainToast("JSON解析异常");
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }
}

/*
 * Runs the screen where a driver publishes a vehicle's available capacity. The user picks origin
 * and destination, writes or dictates a message, chooses normal or frequent route with a price,
 * may set an auto-refresh schedule, and submits. Picking is delegated to
 * CarSourcePublishPresenter, which starts pickers through the startResultFor* callbacks;
 * onActivityResult hands the results back to it, and it fills the labels and the shared
 * carSourcePublish object through setAreaInfoFrom/To and setCarNumber. doPublish copies the form
 * into that object, checks it with isPublish and passes it to the presenter. The presenter's
 * outcome callbacks post their UI work with runOnUiThread, and the duplicate and limit outcomes
 * let the user resend with a flag set.
 */
package com.velmenex.android.aboutcar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.baidu.mobstat.StatService;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.presenter.CarSourcePublishPresenter;
import com.velmenex.android.aboutcar.view.ICarSourcePublishView;
import com.velmenex.android.aboutcar.view.IRefreshTypeView;
import com.velmenex.android.bean.CarNumber;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.biz.CarNumberImpl;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.ui.SelectRefreshTypeDialog;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.CarNumberDialog;
import com.velmenex.android.view.CarNumberOrMessageDialog;
import com.velmenex.android.view.SampleDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Serves as the presenter's view, as the click listener for most widgets, and as the listener for
 * the car-number and refresh-type dialogs.
 */
public class CarSourcePublishActivity extends BaseActivity
        implements ICarSourcePublishView, View.OnClickListener, CarNumberDialog.DialogListener, IRefreshTypeView {

    /**
     * Set only by checkCarNumbers, from the list the server returns.
     */
    private ArrayList<CarNumber> carNumbers;
    private LinearLayout llFromArea;
    private LinearLayout llToArea;
    private TextView tvAreaInfoFrom;
    private TextView tvAreaInfoTo;
    private RelativeLayout llCarNumber;
    private TextView tvCarNumber;
    private TextView tvMessage;
    /**
     * Auto-refresh count and interval in minutes from SelectRefreshTypeDialog; both stay null
     * until onGetRefreshListener first runs and keep their last values after a cancel.
     */
    private String mTimes, mIntervals;
    private Button btnPublish;
    private Button btnPublishNow;
    private ImageView imgBack;
    private ImageView imgPlus;
    private RadioButton rbNormal;
    private RadioButton rbOften;
    private TextView tvClear;
    private CarNumberDialog carNumberDialog;
    private CarNumberOrMessageDialog carNumberOrMessageDialog;
    private EditText etPrice;
    /**
     * String form of the last module number passed to sendModule.
     */
    private String checkedId;
    /**
     * The single request object for the screen's lifetime: picker callbacks write the areas and
     * car, doPublish writes the rest, and the retry dialogs set resend flags on it, so values
     * carry over between publish attempts.
     */
    private CarSource carSourcePublish;
    private CarSourcePublishPresenter mPresenter;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Becomes true only after checkCarNumbers gets a list from the server.
     */
    private boolean isCanPublish = false;
    private CheckBox cbAutoRefresh;
    private SelectRefreshTypeDialog selectRefreshTypeDialog;
    private CheckBox cbRegisterAgree;
    private ImageView imgVoice;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the microphone request.
     */
    private static final int REQUEST_RECORD_AUDIO = 0x41;
    /**
     * Current speech recognizer; it is replaced on each dictation and receives the activity's
     * pause, resume and destroy events.
     */
    private Iat iat;

    @Override
    public int initContentID() {
        return R.layout.activity_car_source_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source_publish);

        initView();
        setOnclickListener();
        mPresenter = new CarSourcePublishPresenter(this, this);
        carSourcePublish = new CarSource();
        // Shows the user's main plate as the default; if it is null or empty, a toast asks for a
        // fresh login and the label keeps its layout text.
        if (WTUserManager.INSTANCE.getCurrentUser().getMainChehao() == null || WTUserManager.INSTANCE.getCurrentUser().getMainChehao().equals("")) {
            ToastUtils.showToast("请重新登录以获取主车辆号码");
        } else {
            tvCarNumber.setText(WTUserManager.INSTANCE.getCurrentUser().getMainChehao());
        }

    }

    /**
     * Reloads the user's cars from the server after the add-car screen returns. Both outcomes post
     * to mHandler so the dialog work runs on the main thread, whatever thread calls the listener.
     * Success stores the list and closes the spinner that onActivityResult opened; failure offers
     * to open CompletepersonalInfo so vehicle details can be entered.
     */
    private void checkCarNumbers() {
        new CarNumberImpl(this, WTUserManager.INSTANCE.getCurrentUser()).getCarNumberFromServer(new CarNumberImpl.OnGetCarNumberListener() {
            @Override
            public void onGetCarNumberSuccess(ArrayList<CarNumber> data) {
                carNumbers = data;
                isCanPublish = true;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onGetCarNumberFailed(String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showDialog("温馨提示", "您还没有车辆信息，是否前往", 1, "取消", "确定", new SampleDialog.OnClickListener() {
                            @Override
                            public void onPositive() {
                                Intent intent = new Intent(CarSourcePublishActivity.this, CompletepersonalInfo.class);
                                intent.putExtra("carInfo", "carInfo");
                                startActivity(intent);
                            }

                            @Override
                            public void onNegative() {
                                dismissDialog();
                            }
                        });
                        // Closes the spinner once the prompt is up so it does not stay behind the
                        // dialog.
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    private void initView() {
        cbRegisterAgree = findViewById(R.id.cb_register_agree);
        btnPublish = findViewById(R.id.btn_publish_new_car);
        imgVoice = findViewById(R.id.img_publish_car_source_voice);
        // Built once and reused by the img_plus tap; requestWindowFeature must run before the
        // dialog is first shown, which is why it is set here.
        carNumberOrMessageDialog = new CarNumberOrMessageDialog(this, this);
        carNumberOrMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        carNumberOrMessageDialog.setTitle(null);
        llFromArea = findViewById(R.id.ll_carsource_publish_from);
        llToArea = findViewById(R.id.ll_carsource_publish_to);
        tvAreaInfoFrom = findViewById(R.id.tv_publish_carsource_area_from);
        tvAreaInfoTo = findViewById(R.id.tv_publish_carsource_area_to);
        llCarNumber = findViewById(R.id.ll_carsource_publish_number);
        etPrice = findViewById(R.id.et_publish_carsource_price);
        tvCarNumber = findViewById(R.id.tv_publish_carsource_car_number);
        tvClear = findViewById(R.id.tv_carsource_publish_clear);
        tvMessage = findViewById(R.id.tv_publish_carsource_message);
        rbNormal = findViewById(R.id.rb_publish_car_source_normal);
        rbOften = findViewById(R.id.rb_publish_car_source_often);
        btnPublishNow = findViewById(R.id.btn_car_source_publish_publish_now);
        imgBack = findViewById(R.id.image_car_source_publish_back);
        imgPlus = findViewById(R.id.img_plus);
        cbAutoRefresh = findViewById(R.id.btn_auto_refresh);
    }

    /**
     * Copies the form widgets into carSourcePublish before each publish. Scheduled send and end
     * times are always sent empty. If neither radio button is checked, is_often keeps its earlier
     * value, and isPublish reports it when it is still missing. The price goes in exactly as
     * typed, including empty text.
     */
    private void initCarSourceData() {
        carSourcePublish.setSendtime("");   //定时发车时间
        carSourcePublish.setJiezhitime("");     //定时截止时间
        // Concatenating with an empty string turns the CharSequence into a String, so an empty
        // field gives "" rather than null.
        carSourcePublish.setShuoming(tvMessage.getText() + "");
        if (rbNormal.isChecked()) {
            carSourcePublish.setIs_often("0");
        } else if (rbOften.isChecked()) {
            carSourcePublish.setIs_often("1");
        }
        carSourcePublish.setMarketPrice(etPrice.getText().toString());
    }


    private void setOnclickListener() {
        llFromArea.setOnClickListener(this);
        llToArea.setOnClickListener(this);
        llCarNumber.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        rbNormal.setOnClickListener(this);
        rbOften.setOnClickListener(this);
        btnPublishNow.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgPlus.setOnClickListener(this);
        imgVoice.setOnClickListener(this);
        btnPublish.setOnClickListener(this);
        cbAutoRefresh.setOnClickListener(this);
        // The two legal links have their own listeners instead of going through onClick, and each
        // opens its page in an external viewer through ACTION_VIEW.
        findViewById(R.id.tv_register_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://app-site.example/AppShare/html/fuWu.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        findViewById(R.id.tv_privacy_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("http://app-site.example/AppShare/html/baoMi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * On the UI thread: closes the spinner, records a publish event through StatService with a
     * count of 1, shows a success toast and closes the screen.
     */
    @Override
    public void PublishCarSourceSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                Map<String, String> eventMap = new HashMap<>();
                eventMap.put("车源类型", "[请填写事件参数的值]");
                eventMap.put("出发地", "[请填写事件参数的值]");
                eventMap.put("到达地", "[请填写事件参数的值]");
                eventMap.put("运价", "[请填写事件参数的值]");
                StatService.onEvent(getApplicationContext(), "fbcy", "[请填写事件标签名]", 1, eventMap);
                ToastUtils.showToast("发布成功");
                finish();
            }
        });
    }

    /**
     * For a duplicate reported by the server, msg is shown in a confirm dialog. Confirming sets
     * sendAgainTwo to "1" and calls doPublish again, which keeps that value because it only blanks
     * values other than "1". Cancelling just closes the dialog. The spinner is dismissed once the
     * dialog is shown.
     */
    @Override
    public void PublishCarSourceRepetition(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog("温馨提示", msg, 1, "取消", "确定", new SampleDialog.OnClickListener() {
                    @Override
                    public void onPositive() {
                        dismissDialog();
                        carSourcePublish.setSendAgainTwo("1");
                        doPublish();
                    }

                    @Override
                    public void onNegative() {
                        dismissDialog();
                    }
                });
                dismissProgressDialog();
            }
        });

    }

    /**
     * Same flow as the duplicate case, but for the server's upper limit and the sendAgainAll flag.
     * Neither flag is reset afterwards, so once confirmed it stays "1" for later attempts on this
     * screen.
     */
    @Override
    public void PublishCarSourceTopLimit(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog("温馨提示", msg, 1, "取消", "确定", new SampleDialog.OnClickListener() {
                    @Override
                    public void onPositive() {
                        dismissDialog();
                        carSourcePublish.setSendAgainAll("1");
                        doPublish();
                    }

                    @Override
                    public void onNegative() {
                        dismissDialog();
                    }
                });
                dismissProgressDialog();
            }
        });

    }

    @Override
    public void PublishCarSourceFailed(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                ToastUtils.showToast(msg);
            }
        });

    }

    /**
     * Request codes 0, 1 and 2 here must match the cases in onActivityResult; code 3 belongs to
     * the add-car screen.
     */
    @Override
    public void startResultForFromAreaInfo(Intent intent) {
        startActivityForResult(intent, 0);
    }

    @Override
    public void startResultForToAreaInfo(Intent intent) {
        startActivityForResult(intent, 1);
    }

    @Override
    public void startResultForFromCarNumberInfo(Intent intent) {
        startActivityForResult(intent, 2);
    }

    /**
     * Null arguments are skipped, so a partial result keeps the earlier area. The code goes only
     * into the request and the name only onto the label.
     */
    @Override
    public void setAreaInfoFrom(String areaName, String areaCode) {
        if (areaCode != null) {
            carSourcePublish.setFrom_area(areaCode);

        }
        if (areaName != null) {
            tvAreaInfoFrom.setText(areaName);
        }
    }

    @Override
    public void setAreaInfoTo(String areaName, String areaCode) {
        if (areaName != null) {
            tvAreaInfoTo.setText(areaName);
        }
        if (areaCode != null) {
            carSourcePublish.setTo_area(areaCode);
        }

    }

    /**
     * Each non-null argument is written on its own; the plate goes both into the request and onto
     * the label.
     */
    @Override
    public void setCarNumber(String carNumber, String carId) {

        if (carId != null) {
            carSourcePublish.setChe_id(carId);
        }
        if (carNumber != null) {
            carSourcePublish.setChehao(carNumber);
            tvCarNumber.setText(carNumber);
        }

    }

    @Override
    public void setMessage(String message) {
        tvMessage.setText(message);
        etPrice.setText(message);
    }

    /**
     * Called by CarNumberOrMessageDialog with the chosen text, which replaces the current message,
     * whereas dictation appends to it.
     */
    @Override
    public void setDialogMessage(String message) {
        tvMessage.setText(message);
        carNumberOrMessageDialog.dismiss();
    }


    /**
     * Shows the chosen plate, gives the whole CarNumber to the presenter, then closes the dialog.
     */
    @Override
    public void setDialogCarNumber(CarNumber carNumber) {
        tvCarNumber.setText(carNumber.getCarNo());
        mPresenter.setCarNumberFormDialog(carNumber);
        carNumberDialog.dismiss();
    }

    /**
     * Dispatches by view id. The radio buttons have no case, so tapping them does nothing here;
     * initCarSourceData reads their checked state at publish time.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll_carsource_publish_from:
                mPresenter.selectAreaFrom();
                break;
            case R.id.ll_carsource_publish_to:
                mPresenter.selectAreaTo();
                break;
            case R.id.tv_carsource_publish_clear:
                mPresenter.clearAll();
                break;
            case R.id.btn_car_source_publish_publish_now:
                doPublish();
                break;
            case R.id.image_car_source_publish_back:
                finish();
                break;
            case R.id.img_plus:
                carNumberOrMessageDialog.show();
                break;
            case R.id.img_publish_car_source_voice:
                // If RECORD_AUDIO is already granted, dictation starts at once; otherwise the
                // system prompt is shown and onRequestPermissionsResult starts dictation on grant.
                if (PhoneUtils.checkPermission(this, Manifest.permission.RECORD_AUDIO)) {
                    getVoice();
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
                }
                break;
            case R.id.btn_publish_new_car:
                // Opens the add-car screen with request code 3; onActivityResult reloads the car
                // list whatever result comes back.
                Intent intent = new Intent(this, CarPublishOrAlterActivity.class);
                intent.putExtra("addCar", "addCar");
                startActivityForResult(intent, 3);
                break;
            case R.id.btn_auto_refresh:
                // A new dialog is built on each tap. The tap has already toggled the checkbox
                // before onClick runs, and the dialog's confirm or cancel callback then sets its
                // final state.
                selectRefreshTypeDialog = new SelectRefreshTypeDialog(CarSourcePublishActivity.this, this);
                selectRefreshTypeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                selectRefreshTypeDialog.setTitle(null);
                selectRefreshTypeDialog.show();
                break;
        }
    }

    /**
     * Builds and validates the request, then gives it to the presenter and shows a spinner that
     * the outcome callbacks close. Both resend flags are normalised so any value other than "1",
     * including null, becomes "". A first publish therefore sends both flags empty, while after a
     * confirmed retry the chosen flag stays "1".
     */
    private void doPublish() {
        initCarSourceData();
        if (carSourcePublish.getSendAgainAll() != null) {
            if (!carSourcePublish.getSendAgainAll().equals("1")) {
                carSourcePublish.setSendAgainAll("");
            }
        } else {
            carSourcePublish.setSendAgainAll("");
        }
        if (carSourcePublish.getSendAgainTwo() != null) {
            if (!carSourcePublish.getSendAgainTwo().equals("1")) {
                carSourcePublish.setSendAgainTwo("");
            }
        } else {
            carSourcePublish.setSendAgainTwo("");
        }

        // The user's cheId and main plate overwrite any car on the request; a null or empty cheId
        // stops the publish with a toast asking for a fresh login.
        if (WTUserManager.INSTANCE.getCurrentUser().getCheId() == null) {
            ToastUtils.showToast("获取车辆信息失败，请重新登录以更新车辆信息");
        } else {
            if (!WTUserManager.INSTANCE.getCurrentUser().getCheId().equals("")) {
                carSourcePublish.setChe_id(WTUserManager.INSTANCE.getCurrentUser().getCheId());
                carSourcePublish.setChehao(WTUserManager.INSTANCE.getCurrentUser().getMainChehao());
                if (isPublish()) {
                    // With auto refresh checked, the flag is set only when both times and interval
                    // are non-empty; the schedule goes with it. Otherwise the value from an earlier
                    // publish stays on the object.
                    if (cbAutoRefresh.isChecked()) {
                        if (!mTimes.equals("") && !mIntervals.equals("")) {
                            carSourcePublish.setAutoRenovate("1");
                            carSourcePublish.setRefreshTimes(mTimes);
                            carSourcePublish.setRefreshInterval(mIntervals);
                        }
                    } else {
                        carSourcePublish.setAutoRenovate("");
                    }
                    // The spinner opens right after the request is handed over; each presenter
                    // outcome callback dismisses it.
                    mPresenter.CarSourcePublishNow(carSourcePublish);
                    showProgressDialog();
                }
            } else {
                ToastUtils.showToast("获取车辆信息失败，请重新登录以更新车辆信息");
            }
        }
    }

    /**
     * Codes 0 to 2 pass picker data to the presenter only on RESULT_OK, so a cancelled picker
     * leaves the fields unchanged. Code 3 ignores the result code and always refreshes the car
     * list behind a spinner that checkCarNumbers closes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    mPresenter.setAreaFrom(data);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    mPresenter.setAreaTo(data);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    mPresenter.setCarNumber(data);
                }
                break;
            case 3:
                showProgressDialog();
                checkCarNumbers();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // An interrupted request can return empty arrays; the method then returns with neither
            // a toast nor dictation.
            if (permissions.length != 1 || grantResults.length != 1) {
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast("暂无录音权限");
            } else {
                getVoice();
            }
        }
    }

    /**
     * The recognizer is paused before the superclass call and resumed before super.onResume;
     * onDestroy releases it after super.
     */
    @Override
    protected void onPause() {
        if (iat != null) {
            iat.onPauseCall();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (iat != null) {
            iat.onResumeCall();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (iat != null) {
            iat.onDestroyCall();
        }
    }

    /**
     * Destroys any earlier recognizer before starting a new one, so only one listens at a time.
     * The result listener is attached after iatRecognize is called. Recognised text is appended to
     * the message, so repeated dictation builds up the text, and a failure shows its error text.
     */
    private void getVoice() {
        if (iat != null) {
            iat.onDestroyCall();
        }
        iat = new Iat(this);
        iat.iatRecognize();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String txt) {
                tvMessage.append(txt);
            }

            @Override
            public void failed(String errMsg) {
                ToastUtils.showToast(errMsg);
            }
        });
    }

    /**
     * Checks in order: origin, destination, car id and plate, route type, then the price for
     * frequent routes, and finally the agreement box. The first failure shows a toast and returns
     * false. Example: is_often "1" with a price of "0" or empty fails, while "0.0" passes because
     * only the exact text "0" is rejected. With is_often "0" the price is not checked at all, and
     * any other value fails with the price message.
     */
    private boolean isPublish() {
        if (carSourcePublish != null) {
            if (carSourcePublish.getFrom_area() == null || carSourcePublish.getFrom_area().equals("")) {
                ToastUtils.showToast("请选择发货地");
            } else if (carSourcePublish.getTo_area() == null || carSourcePublish.getTo_area().equals("")) {
                ToastUtils.showToast("请选择收货地");
            } else if (carSourcePublish.getChehao() == null
                    || carSourcePublish.getChehao().equals("")
                    || carSourcePublish.getChe_id() == null || carSourcePublish.getChe_id().equals("")) {
                ToastUtils.showToast("请选择车牌号");
            } else if (carSourcePublish.getIs_often() == null
                    || carSourcePublish.getIs_often().equals("")) {
                ToastUtils.showToast("请选择是否为常跑线路");
            } else if (!carSourcePublish.getIs_often().equals("0")) {
                if (carSourcePublish.getIs_often().equals("1")) {
                    if (etPrice.getText().toString().equals("0")) {
                        ToastUtils.showToast("常跑线路运价不能为空或0");
                    } else if (String.valueOf(etPrice.getText()).isEmpty()) {
                        ToastUtils.showToast("常跑线路运价不能为空或0");
                    } else {
                        if (cbRegisterAgree.isChecked()) {
                            return true;
                        } else {
                            ToastUtils.showToast("请先阅读相关协议并勾选接受");
                        }
                    }

                } else {
                    ToastUtils.showToast("常跑线路运价不能为空或0");
                }

            } else {

                if (cbRegisterAgree.isChecked()) {
                    return true;
                } else {
                    ToastUtils.showToast("请先阅读相关协议并勾选接受");
                }
            }
        }
        return false;
    }


    /**
     * Stores the module number as a string in checkedId.
     */
    @Override
    public void sendModule(int module) {
        checkedId = String.valueOf(module);
    }

    /**
     * Called when the refresh dialog confirms. The label shows the pair with units (times 5 and
     * interval 30 give 5次30分钟), and the box is forced on so doPublish sends the schedule.
     */
    @Override
    public void onGetRefreshListener(String times, String interval) {
        cbAutoRefresh.setText(times + "次" + interval + "分钟");
        mTimes = times;
        mIntervals = interval;
        cbAutoRefresh.setChecked(true);

    }

    /**
     * Cancelling unchecks the box and restores its label; mTimes and mIntervals keep their last
     * values, and doPublish then sends an empty autoRenovate.
     */
    @Override
    public void onCancelListener() {
        cbAutoRefresh.setChecked(false);
        cbAutoRefresh.setText("自动刷新");
    }
}

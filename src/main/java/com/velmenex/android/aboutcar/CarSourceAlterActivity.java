/*
 * Lets the user edit an existing car-source record, which arrives as a CarSource in the "data"
 * intent extra and is edited in place in carSourceAlter. onCreate reads that model first, then
 * fills the views from it and sends every click to onClick. Area and plate pickers are started
 * through CarSourceAlterPresenter and return in onActivityResult under request codes 0–2; the
 * presenter then calls setAreaInfoFrom, setAreaInfoTo or setCarNumber to write the choice into the
 * model. On submit, the form is copied into the model, checked by isPublish and sent to the
 * presenter, and AlterCarSourceSuccess returns the model to the caller. Voice input through Iat
 * appends recognized text to the message, and the recognizer follows the pause, resume and destroy
 * callbacks.
 */
package com.velmenex.android.aboutcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.presenter.CarSourceAlterPresenter;
import com.velmenex.android.aboutcar.view.ICarSourceAlterView;
import com.velmenex.android.bean.CarNumber;
import com.velmenex.android.bean.CarSource;
import com.velmenex.android.biz.CarNumberImpl;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.CarNumberDialog;
import com.velmenex.android.view.CarNumberOrMessageDialog;

import java.util.ArrayList;

public class CarSourceAlterActivity extends BaseActivity implements ICarSourceAlterView, View.OnClickListener,CarNumberDialog.DialogListener{
    private ImageView imgBack,imgPlus,imgVoice;
    private Button btnAlterNow,btnPublishNew;
    private TextView tvAreaInfoFrom,tvAreaInfoTo,tvCarNumber,tvClear,tvMessage;
    private LinearLayout llFromArea,llToArea;
    private RelativeLayout llCarNumber;
    private RadioButton rbNormal,rbOften;
    private EditText etPrice;
    private CarSourceAlterPresenter mPresenter;
    private CarSource carSourceAlter;
    private CarNumberOrMessageDialog carNumberOrMessageDialog;
    private Iat iat;
    /**
     * Dialog list position stored as a string by sendModule.
     */
    private String checkedId;
    /**
     * Created when the activity is constructed, so it posts to the main thread's looper; the
     * plate-fetch failure uses it to show its toast on the UI thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Plate list from the last successful checkCarNumbers call, which runs after returning from
     * the add-car screen.
     */
    private ArrayList<CarNumber> carNumbers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_source_alter);
        mPresenter = new CarSourceAlterPresenter(this,this);
        // Must run before initView, because initView reads areas, plate, message, price and the
        // route flag from carSourceAlter.
        getCarSourceData();
        initView();
        setOnclickListener();
        // 以修改运价方式进入时，默认选中常跑线路
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("AlterPrice") != null && "AlterPrice".equals(intent.getStringExtra("AlterPrice"))) {
            rbOften.setChecked(true);
            // The model is set directly because calling setChecked in code does not fire the radio
            // button's OnClickListener, so onClick would never record "1".
            carSourceAlter.setIs_often("1");
        }
    }

    /**
     * 获取当前用户认证车辆的信息
     */
    private void checkCarNumbers() {
        // Fetches the current user's registered vehicles; success stores the list and closes the
        // progress dialog opened in onActivityResult case 3, while failure posts a toast and
        // closes it through mHandler.
        CarNumberImpl carNumber = new CarNumberImpl(this, WTUserManager.INSTANCE.getCurrentUser());
        carNumber.getCarNumberFromServer(new CarNumberImpl.OnGetCarNumberListener() {
            @Override
            public void onGetCarNumberSuccess(ArrayList<CarNumber> carNumberList) {
                carNumbers = carNumberList;
                dismissProgressDialog();
            }

            @Override
            public void onGetCarNumberFailed(final String msg) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                            ToastUtils.showToast("请先发布车辆");
                            dismissProgressDialog();
                    }
                });
            }
        });
    }
    private void getCarSourceData() {
        try {
            // Any exception here is only printed, so carSourceAlter keeps its previous value,
            // which is null on first creation.
            CarSource carSource = (CarSource) getIntent().getSerializableExtra("data");
            carSourceAlter = carSource;
            carSourceAlter.setChelineId(carSource.getChelineId());
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    private void initView() {
       btnPublishNew = (Button)findViewById(R.id.btn_alter_new_car);
        imgVoice = (ImageView) findViewById(R.id.img_alter_car_source_voice);
        imgPlus=(ImageView) findViewById(R.id.img_message_plus);
        carNumberOrMessageDialog=new CarNumberOrMessageDialog(this,this);
        carNumberOrMessageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        carNumberOrMessageDialog.setTitle(null);
        imgBack = (ImageView)findViewById(R.id.image_car_source_alter);
        llFromArea = (LinearLayout)findViewById(R.id.ll_car_source_alter_from);
        llToArea = (LinearLayout)findViewById(R.id.ll_car_source_alter_to);
        tvAreaInfoFrom = (TextView)findViewById(R.id.tv_car_source_alter_area_from);
        // Area fields hold numeric IDs as strings; each is parsed and turned into display text by
        // AreaUtils, and a non-numeric value throws NumberFormatException.
        tvAreaInfoFrom.setText(AreaUtils.formatAreaSpace(Integer.parseInt(carSourceAlter.getFrom_area())));
        tvAreaInfoTo = (TextView)findViewById(R.id.tv_car_source_alter_area_to);
        tvAreaInfoTo.setText(AreaUtils.formatAreaSpace(Integer.parseInt(carSourceAlter.getTo_area())));
        llCarNumber = (RelativeLayout)findViewById(R.id.ll_car_source_alter_number);
        tvCarNumber = (TextView)findViewById(R.id.tv_car_source_alter_number);
        tvCarNumber.setText(carSourceAlter.getChehao());
        tvClear = (TextView)findViewById(R.id.tv_car_source_alter__clear);
        tvMessage = (TextView)findViewById(R.id.tv_car_source_alter_message);
        if (TextUtils.isEmpty(carSourceAlter.getShuoming())){
            tvMessage.setText("");
        }else{
            tvMessage.setText(carSourceAlter.getShuoming());
        }
        rbNormal = (RadioButton)findViewById(R.id.rb_car_source_alter_normal);
        rbOften = (RadioButton)findViewById(R.id.rb_car_source_alter_often);
        etPrice = (EditText)findViewById(R.id.et_alter_carsource_price);
        // A price of "0" or "" leaves the field empty, so the user must type a real price;
        // getMarketPrice() must be non-null for isEmpty() to run.
        if (!carSourceAlter.getMarketPrice().isEmpty() && !"0".equals(carSourceAlter.getMarketPrice())){
            etPrice.setText(carSourceAlter.getMarketPrice());
        }else{
            etPrice.setText("");
        }
        // Only "1" selects the frequent-route option; any other value, null included, selects the
        // normal one.
        if("1".equals(carSourceAlter.getIs_often())){
            rbOften.setChecked(true);
        }else{
            rbNormal.setChecked(true);
        }
        btnAlterNow = (Button)findViewById(R.id.btn_car_source_alter_now);
    }

    private void initCarSourceData(){
        // Send time and deadline are cleared, and the current message and price text are copied
        // into the model just before validation and submission.
        carSourceAlter.setSendtime("");
        carSourceAlter.setJiezhitime("");
        carSourceAlter.setShuoming(tvMessage.getText()+"");
        String marketPrice = String.valueOf(etPrice.getText());
        carSourceAlter.setMarketPrice(marketPrice);

    }

    private void setOnclickListener() {
        llFromArea.setOnClickListener(this);
        llToArea.setOnClickListener(this);
        llCarNumber.setOnClickListener(this);
        tvClear.setOnClickListener(this);
        rbNormal.setOnClickListener(this);
        rbOften.setOnClickListener(this);
        btnAlterNow.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgPlus.setOnClickListener(this);
        imgVoice.setOnClickListener(this);
        btnPublishNew.setOnClickListener(this);
    }

    @Override
    public void AlterCarSourceSuccess() {
        dismissProgressDialog();
        ToastUtils.showToast("修改成功");
        // The edited model goes back to the caller under "data" with RESULT_OK.
        setResult(RESULT_OK,new Intent().putExtra("data",carSourceAlter));
        finish();
    }

    @Override
    public void AlterCarSourceFailed(final String msg) {
        dismissProgressDialog();
        ToastUtils.showToast("修改失败"+msg);
    }

    @Override
    public void startResultForFromAreaInfo(Intent intent) {
        // Request codes 0, 1 and 2 from these starters are matched in onActivityResult.
        startActivityForResult(intent,0);
    }

    @Override
    public void startResultForToAreaInfo(Intent intent) {
        startActivityForResult(intent,1);
    }

    @Override
    public void setAreaInfoFrom(String areaInfo,String areaID) {
        // A null argument leaves that part untouched, so the area ID in the model and the shown
        // text can be updated on their own.
        if(areaID != null){
            carSourceAlter.setFrom_area(areaID);
        }
        if (areaInfo != null){
            tvAreaInfoFrom.setText(areaInfo);
        }
    }

    @Override
    public void setAreaInfoTo(String areaInfo,String areaID) {
        if(areaInfo != null){
            tvAreaInfoTo.setText(areaInfo);
        }
        if (areaID != null){
            carSourceAlter.setTo_area(areaID);
        }
    }

    @Override
    public void startResultForFromCarNumberInfo(Intent intent) {
        startActivityForResult(intent,2);
    }

    @Override
    public void setCarNumber(String cheNo,String che_id) {
        if(che_id != null){
            carSourceAlter.setChe_id(che_id);
        }
        if (cheNo != null){
            carSourceAlter.setChehao(cheNo);
            tvCarNumber.setText(cheNo);
        }
    }

    @Override
    public void setMessage(String message) {
        // The same string is written into both the message field and the price field.
        tvMessage.setText(message);
        etPrice.setText(message);
    }

    @Override
    public void setDialogMessage(String message) {
        tvMessage.setText(message);
        carNumberOrMessageDialog.dismiss();
    }

    @Override
    public void setDialogCarNumber(CarNumber carNumber) {
        // The label updates at once, and the presenter receives the chosen CarNumber to apply it
        // to the model.
        tvCarNumber.setText(carNumber.getCarNo());
        mPresenter.setCarNumberFormDialog(carNumber);
        carNumberOrMessageDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_alter_car_source_voice:
                // Voice input starts only after the audio permission is granted; a refusal does
                // nothing.
                PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Audio, PermissionUtils.AudioMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            getVoice();
                        }
                    }
                });
                break;
            case R.id.btn_alter_new_car:
                // The add-car screen uses request code 3, and on return the vehicle list is
                // fetched again whatever the result code is.
                Intent intent = new Intent(CarSourceAlterActivity.this,CarPublishOrAlterActivity.class);
                intent.putExtra("addCar","addCar");
                startActivityForResult(intent,3);
                break;
            case R.id.img_message_plus:
                carNumberOrMessageDialog.show();
                break;
            case R.id.image_car_source_alter:
                finish();
                break;
            case R.id.ll_car_source_alter_from:
                mPresenter.selectAreaFrom();
                break;
            case R.id.ll_car_source_alter_to:
                mPresenter.selectAreaTo();
                break;
            case R.id.tv_car_source_alter__clear:
                mPresenter.clearAll();
                break;
            case R.id.rb_car_source_alter_normal:
                // The radio clicks keep the model's route flag in step with the selection: "0" for
                // normal, "1" for frequent.
                carSourceAlter.setIs_often("0");
                break;
            case R.id.rb_car_source_alter_often:
                carSourceAlter.setIs_often("1");
                break;
            case R.id.btn_car_source_alter_now:
                // Runs before isPublish so the model has the latest message and price when it is
                // checked and sent.
                initCarSourceData();
                // The result is set only once the server accepts the edit. The caller receives the
                // edited model when this screen finishes in AlterCarSourceSuccess().
                if (isPublish()){
                    mPresenter.CarSourceAlterNow(carSourceAlter);
                    showProgressDialog();
                }
                break;

            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0–2 reach the presenter only on RESULT_OK, so a cancelled picker leaves the
        // current values unchanged.
        switch (requestCode){
            case 0:
                if (resultCode == RESULT_OK){
                    mPresenter.setAreaFrom(data);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK){
                    mPresenter.setAreaTo(data);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK){
                    mPresenter.setCarNumber(data);
                }
                break;

            case 3:
                // The dialog stays open until checkCarNumbers reports success or failure.
                showProgressDialog();
                // 获取车辆信息
                checkCarNumbers();
                break;
                default:
                    break;
        }

    }
    private void getVoice() {
        // Any earlier recognizer is destroyed first, so only one Iat instance is live.
        if (iat != null) {
            iat.onDestroyCall();
        }
        iat = new Iat(this);
        iat.iatRecognize();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String result) {
                // Recognized text is appended, so several dictations build up in the message.
                tvMessage.append(result);
            }
            @Override
            public void failed(String iatError) {
                ToastUtils.showToast(iatError);
            }
        });
    }
    private boolean isPublish() {
        // If any of the five fields is null, this returns false with no toast; otherwise the
        // checks run in order and only the first failure is shown.
        if (carSourceAlter != null && carSourceAlter.getIs_often() != null && carSourceAlter.getTo_area() != null && carSourceAlter.getFrom_area() != null && carSourceAlter.getChehao() != null && carSourceAlter.getChe_id() != null){
            if (TextUtils.isEmpty(carSourceAlter.getFrom_area())){
                ToastUtils.showToast("请选择发货地");
            }else if (TextUtils.isEmpty(carSourceAlter.getTo_area())){
                ToastUtils.showToast("请选择收货地");
            }else if (TextUtils.isEmpty(carSourceAlter.getChehao()) || TextUtils.isEmpty(carSourceAlter.getChe_id())){
                ToastUtils.showToast("请检查车牌号是否填写正确");
            }else if (TextUtils.isEmpty(carSourceAlter.getIs_often())){
                ToastUtils.showToast("请选择是否为常跑线路");
            }else if ("0".equals(carSourceAlter.getIs_often()) || "1".equals(carSourceAlter.getIs_often()) && !etPrice.getText().toString().equals("0") && !TextUtils.isEmpty(etPrice.getText().toString())){
                return true;
            }else{
                ToastUtils.showToast("常跑线路运价不能为空或0");
            }
        }
        return false;
    }

    @Override
    protected void onPause() {
        // The pause and resume hooks forward to Iat before calling super, so recognition follows
        // the activity's state.
        if(iat != null){
            iat.onPauseCall();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if(iat != null){
            iat.onResumeCall();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(iat != null){
            iat.onDestroyCall();
        }
    }

    @Override
    public void sendModule(int position) {
        checkedId = String.valueOf(position);
    }

    @Override
    public int initContentID() {
        return R.layout.activity_car_source_alter;
    }
}

/*
 * Collects a vehicle-recovery request (plate, contact name and phone, home area, vehicle type and
 * up to four photos) and hands it to CarPublishPresenter. Each photo row sets state to a slot
 * number 1–4 and opens a bottom dialog. That dialog's take and pick buttons route back into
 * onClick, and onActivityResult stores the camera or gallery result into the matching file_path
 * slot. Area, type and plate come from other screens started through the presenter with request
 * codes 0, 1 and 2, whose result data is passed back to the presenter. Publishing checks the
 * fields in order, runs the four slot paths through LuBanUtils and calls FindCar, and the
 * PublishFindCar callbacks close the screen.
 */
package com.velmenex.android.aboutcar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.presenter.CarPublishPresenter;
import com.velmenex.android.aboutcar.view.ICarPublishView;
import com.velmenex.android.bean.Car;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.view.IdCardBottomDialog;
import com.velmenex.android.view.LicenceBottomDialog;

import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CarFindActivity extends BaseActivity implements ICarPublishView, View.OnClickListener {
    /**
     * 请求相机
     */
    public static final int REQUEST_CAMERA = 7;
    /** 图库 */
    public static final int REQUEST_PICTURE = 6;

    private Button btnCarPublish;

    private LinearLayout llSelectCarNumber;

    private LinearLayout llSelectCarType;

    private LinearLayout llSelectClPhoto;

    private LinearLayout llSelectXczPhoto;

    private LinearLayout llSelectIdCard;

    private LinearLayout llSelectLicense;

    private LinearLayout llSelectCarLocal;

    private ImageView imgBack;

    private EditText etName;

    private EditText etPhone;

    private TextView tvSelectCarLocal;

    private TextView tvSelectCarNumber;

    private TextView tvSelectCarType;

    private TextView tvTitleAdd;

    private ImageView imageViewCar;

    private ImageView imageIdCar;

    private ImageView imageViewCard;

    private ImageView imageLicenseCard;

    /**底部弹窗*/
    private LicenceBottomDialog dialog;

    private IdCardBottomDialog idCardDialog;
    private LicenceBottomDialog businessLicenceDialog;
    /**上传路径*/
    private String file_path="";
    private String file_path1="";
    private String file_path2="";
    private String file_path3="";
    private String file_path4="";
    /**图片名字*/
    private String photoName1="";
    private String photoName2="";
    private String photoName3="";
    private String photoName4="";
    /**是否已添加图片*/
    private boolean isPhoto1=false;
    private boolean isPhoto2=false;
    /**操作类型*/
    private int state;

    private CarPublishPresenter mPresenter;
    private Intent intent;
    /**
     * car gathers the chosen values (type fields, area id, plate, contact) across several
     * callbacks and is the object handed to FindCar.
     */
    private Car car;

    /**
     * Keeps the plate returned by the picker, so checkCarNumberSuccess can pass the same value to
     * the presenter once the check reports back.
     */
    private String pickedCarNumber;

    /** 发布成功 */
    public static final int REQUEST_SUCCESS = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView reads the plate from intent, so intent is assigned before it; the presenter is
        // created last, after the listeners and dialogs exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car_find);
        intent = getIntent();
        initView();
        initData();
        setListener();
        mPresenter = new CarPublishPresenter(this, this);
    }

    private void initData() {
        initDialog();
        tvTitleAdd.setVisibility(View.VISIBLE);
        tvTitleAdd.setText("车辆找回");
    }

    private void initView() {
        llSelectCarNumber = (LinearLayout) findViewById(R.id.ll_add_car_number_find);
        llSelectCarType = (LinearLayout) findViewById(R.id.ll_add_car_type_find);
        llSelectCarLocal = (LinearLayout) findViewById(R.id.ll_select_car_local_find);
        llSelectClPhoto = (LinearLayout) findViewById(R.id.ll_add_car_cl_find);
        llSelectXczPhoto = (LinearLayout) findViewById(R.id.ll_add_car_xcz_find);
        llSelectIdCard = (LinearLayout) findViewById(R.id.ll_add_car_cl_find2);
        llSelectLicense = (LinearLayout) findViewById(R.id.ll_add_car_xcz_find2);
        tvTitleAdd = (TextView) findViewById(R.id.tv_add_car_find);
        tvSelectCarNumber = (TextView) findViewById(R.id.tv_add_car_number_find);
        // The plate starts from the caller's "carNo" extra; if the extra is absent, setText(null)
        // leaves the field blank.
        tvSelectCarNumber.setText(intent.getStringExtra("carNo"));
        tvSelectCarType = (TextView) findViewById(R.id.tv_add_car_type_find);
        tvSelectCarLocal = (TextView) findViewById(R.id.tv_select_car_local_find);
        imageViewCar = (ImageView) findViewById(R.id.img_car_publish_photo_for_car_find);
        imageIdCar = (ImageView) findViewById(R.id.img_car_publish_photo_for_car_find2);
        imageViewCard = (ImageView) findViewById(R.id.img_car_publish_photo_for_xcz_find);
        imageLicenseCard = (ImageView) findViewById(R.id.img_car_publish_photo_for_xcz_find2);
        etName = (EditText) findViewById(R.id.et_add_car_name_find);
        etPhone = (EditText) findViewById(R.id.et_add_car_phone_number_find);
        btnCarPublish = (Button) findViewById(R.id.btn_add_car_publish_find);
        imgBack = (ImageView) findViewById(R.id.image_car_publish_back_find);
        // A fresh Car is created here. The publish check tests its three type fields, and only
        // setCarType fills them.
        car = new Car();
    }

    @Override
    public int initContentID(){
        // Returns the same layout that onCreate already sets directly.
        return R.layout.activity_add_car_find;
    }

    private void setListener() {
        llSelectCarNumber.setOnClickListener(this);
        llSelectCarType.setOnClickListener(this);
        llSelectCarLocal.setOnClickListener(this);
        btnCarPublish.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        llSelectClPhoto.setOnClickListener(this);
        llSelectXczPhoto.setOnClickListener(this);
        llSelectIdCard.setOnClickListener(this);
        llSelectLicense.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_car_publish_find:
                //点击发布
                List<String> filepaths=new ArrayList<>();
                File carPhotoFile;
                File drivingLicencePhotoFile;
                if (isPhoto1){
                    carPhotoFile=new File(file_path1);
                }
                if (isPhoto2){
                    drivingLicencePhotoFile=new File(file_path2);
                    drivingLicencePhotoFile.exists();
                }
                if (tvSelectCarNumber!=null&&!tvSelectCarNumber.getText().equals("")) {
                    car.setChehao( tvSelectCarNumber.getText().toString());
                }else {
                    ToastUtils.showToast("请输入正确的车牌号");
                    break;
                }
                // Name length must be 2 to 9 characters and phone length 6 to 12; for example an
                // 11-digit mobile number passes and a 5-digit one is rejected.
                if (etName.getText().length() > 1&&etName.getText().length()<10) {
                    car.setSuicheliangxiren( etName.getText().toString());
                }else {
                    ToastUtils.showToast("请输入正确的姓名");
                    break;
                }
                if (etPhone.getText().length()>5&&etPhone.getText().length()<13) {
                    car.setSuichephone( etPhone.getText().toString());
                }else {
                    ToastUtils.showToast("请输入正确的手机号");
                    break;
                }
                // Only the displayed area label is checked here; the area id itself was stored on
                // car by setCarLocation.
                if (tvSelectCarLocal!=null&&!tvSelectCarLocal.getText().equals("")) {

                }else {
                    ToastUtils.showToast("请输入正确的常驻地");
                    break;
                }
                // setCarType sets all three type fields in one call, so they stay null until a
                // type has been picked.
                if (car.getChechang()==null||car.getZaizhong()==null||car.getNewchexing()==null){
                    ToastUtils.showToast("请输入正确的车辆类型");
                    break;
                }
                if (!file_path1.equals("")){
                }else {
                    ToastUtils.showToast("请添加车辆照片");
                    break;
                }
                if (!file_path2.equals("")){
                }else {
                    ToastUtils.showToast("请添加行驶证照片");
                    break;
                }

                // Passes when at least one of the ID card and business licence slots is filled.
                if (!(file_path3.equals("")&&file_path4.equals(""))){
                }else {
                    ToastUtils.showToast("请根据提示操作：身份证和营业执照请至少添加一个");
                    break;
                }


                // After the checks above, slots 1 and 2 always hold paths here, so only slots 3
                // and 4 can become "0". The list keeps a fixed order; with only an ID card it is
                // [car, licence, idcard, "0"], and the callback reads positions 0 to 3 in that
                // same order.
                if (file_path1!=null&&!file_path1.equals("")){
                    filepaths.add(file_path1);
                }else {
                    filepaths.add("0");
                }

                if (file_path2!=null&&!file_path2.equals("")){
                    filepaths.add(file_path2);
                }else {
                    filepaths.add("0");
                }
                if (file_path3!=null&&!file_path3.equals("")){
                    filepaths.add(file_path3);
                }else {
                    filepaths.add("0");
                }

                if (file_path4!=null&&!file_path4.equals("")){
                    filepaths.add(file_path4);
                }else {
                    filepaths.add("0");
                }

                // The progress dialog stays up until a presenter callback dismisses it.
                showProgressDialog();
                // FindCar is called inside the LuBanUtils callback, so it receives the list handed
                // back there, read by position, rather than filepaths itself.
                LuBanUtils.compressImages(this, filepaths, out -> {
                    mPresenter.FindCar(car, out.get(0), out.get(1), out.get(2),out.get(3));
                });

                break;
            case R.id.ll_add_car_type_find:
                mPresenter.SelectCarType();
                break;
            case R.id.ll_select_car_local_find:
                mPresenter.SelectCarLocation();
                break;
            case R.id.ll_add_car_cl_find:
                //添加车辆照片
                state = 1;
                dialog.show();
                break;
            case R.id.ll_add_car_xcz_find:
                //添加行车证照片
                state = 2;
                dialog.show();
                break;
            case R.id.ll_add_car_cl_find2:
                //添加身份证照片
                state = 3;
                idCardDialog.show();
                break;
            case R.id.ll_add_car_xcz_find2:
                //添加营业执照
                state = 4;
                businessLicenceDialog.show();
                break;
            case R.id.image_car_publish_back_find:
                finish();
                break;

                //底部弹窗
            case R.id.take_photo_button:
                // takePhoto runs only when the permission callback reports acceptance; on refusal
                // nothing is dismissed here, so the dialog stays open.
                PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            takePhoto();
                        }
                    }
                });

                break;
            case R.id.pick_photo_button:
                PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Storage, PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            // The gallery picker starts only when external storage is mounted. All
                            // three dialogs are dismissed either way, whichever one was showing.
                            String sdStatus = Environment.getExternalStorageState();
                            if (null != sdStatus && sdStatus.equals(Environment.MEDIA_MOUNTED)) {
                                Intent intent = new Intent(Intent.ACTION_PICK);//相册
                                intent.setType("image/*");
                                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(intent, REQUEST_PICTURE);
                            } else {
                                ToastUtils.showToast("没有SD卡信息");
                            }
                            dialog.dismiss();
                            idCardDialog.dismiss();
                            businessLicenceDialog.dismiss();
                        }
                    }
                });

                break;
            case R.id.cancel_button:
                //取消
                dialog.dismiss();
                idCardDialog.dismiss();
                businessLicenceDialog.dismiss();
                break;

        }
    }

    private void takePhoto() {
        // The file name is user id + slot tag + a 17-digit timestamp down to milliseconds, which
        // keeps repeated captures from reusing a name. file_path points to the file the camera will
        // write; the slot takes it in onActivityResult once that file exists.
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus != null && sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            String sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
            // If state is outside 1–4, file_path keeps its previous value and that file becomes
            // the camera target.
            if (state==1){
                photoName1= WTUserManager.INSTANCE.getCurrentUser().getUserId() +"clpicture"+ "_" + sdf + ".png";
                file_path = getExternalCacheDir() + File.separator + photoName1;
            }else if (state==2){
                photoName2= WTUserManager.INSTANCE.getCurrentUser().getUserId() +"xczpicture"+ "_" + sdf + ".png";
                file_path = getExternalCacheDir() + File.separator + photoName2;
            }else if (state==3){
                photoName3= WTUserManager.INSTANCE.getCurrentUser().getUserId() +"sfzpicture"+ "_" + sdf + ".png";
                file_path = getExternalCacheDir() + File.separator + photoName3;
            }else if (state==4){
                photoName4= WTUserManager.INSTANCE.getCurrentUser().getUserId() +"yyzzpicture"+ "_" + sdf + ".png";
                file_path = getExternalCacheDir() + File.separator + photoName4;
            }
            // The camera writes the image to this Uri rather than returning it in the result
            // intent. This is why the REQUEST_CAMERA case checks the file on disk instead of
            // reading data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(this, new File(file_path)));
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            ToastUtils.showToast("没有SD卡信息");
        }
        // The dialogs are closed whether or not the camera was started.
        dialog.dismiss();
        idCardDialog.dismiss();
        businessLicenceDialog.dismiss();
    }

    @Override
    public void publishCarSuccess(Car car) {
        // REQUEST_SUCCESS (1) is the result code the calling screen receives; the returned car
        // replaces the local one before the screen closes.
        setResult(REQUEST_SUCCESS);
        this.car = car;
        dismissProgressDialog();
        this.finish();
    }

    @Override
    public void publishCarFailed(String msg) {
        dismissProgressDialog();
        ToastUtils.showToast("发布失败:" + msg);
    }

    @Override
    public void alterCarSuccess(String msg) {
        // Reports REQUEST_SUCCESS to the caller as publishCarSuccess does, but leaves car as it
        // is.
        setResult(REQUEST_SUCCESS);
        dismissProgressDialog();
        this.finish();
    }

    @Override
    public void alterCarFailed(String msg) {
        dismissProgressDialog();
        ToastUtils.showToast("修改失败：" + msg);
    }

    @Override
    public void startActivityForCarLocation(Intent intent) {
        // Request code 0 ties the area screen's result to the case 0 branch in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void setCarLocation(String AreaInfo, String AreaId) {
        // Both the label and the id must be non-empty. On success the label is shown and only the
        // id is stored in car; otherwise a toast asks for an area and the previous choice stays.
        if (AreaInfo != null && AreaId != null && !AreaInfo.equals("") && !AreaId.equals("")) {
            tvSelectCarLocal.setText(AreaInfo);
            if (car == null)
                car = new Car();
            car.setCarAddress(AreaId);
        }else {
            ToastUtils.showToast("请选择常驻地");
        }
    }

    @Override
    public void startActivityForCarType(Intent intent) {
        // Request code 1 routes the type picker's result to the case 1 branch in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void startActivityForCarNumber(Intent intent) {
        // Request code 2 routes the plate picker's result to the case 2 branch, which also starts
        // the plate check.
        startActivityForResult(intent, 2);
    }

    @Override
    public void setCarType(ArrayList<String> carType) {
        // Expects at least three entries, namely type name, length and load, and each of the last
        // two may already end in its unit. The stored values drop the unit, while the label always
        // shows it.
        ArrayList<String> array = new ArrayList<>();
        ///截取车型字符串
        car.setNewchexing(carType.get(0).trim());
        array.add(carType.get(0));
        ///车长
        String changdu = "";
        // The last character decides the format, and an empty length string makes charAt(-1)
        // throw. Both "4.2米" and "4.2" store "4.2" and display "4.2米".
        changdu = String.valueOf(carType.get(1).charAt(carType.get(1).length() - 1));
        //换成“米”表示的
        if (changdu.equals("米")) {
            String chechang = carType.get(1).substring(0, carType.get(1).length() - 1);
            car.setChechang(chechang);
            array.add(carType.get(1).trim());
        } else {
            car.setChechang(carType.get(1).trim());
            array.add(carType.get(1).trim() + "米");
        }
        ///载重
        String dunwei = "";
        // The load follows the same rule: "10吨" and "10" both store "10" and display "10吨", so
        // ["厢式", "4.2米", "10"] yields the label "厢式 4.2米 10吨".
        dunwei = String.valueOf(carType.get(2).charAt(carType.get(2).length() - 1));
        //换成“吨”表示的
        if (dunwei.equals("吨")) {
            String zaizhong = carType.get(2).substring(0, carType.get(2).length() - 1);
            car.setZaizhong(zaizhong);
            array.add(carType.get(2).trim());
        } else {
            car.setZaizhong(carType.get(2).trim());
            array.add(carType.get(2).trim() + "吨");
        }
        tvSelectCarType.setText(array.get(0) + " " + array.get(1) + " " + array.get(2));
    }

    @Override
    public void setCarNumber(String content) {

        tvSelectCarNumber.setText(content);
    }

    @Override
    public void checkCarNumberSuccess(String msg) {
        // A passed check passes the picked plate to the presenter again. A failed check only shows
        // a toast and does not clear the plate that onActivityResult already passed to
        // mPresenter.setCarNumber.
        mPresenter.setCarNumber(pickedCarNumber);
    }

    @Override
    public void checkCarNumberFailed(String msg) {
        ToastUtils.showToast("车牌号已经存在");
    }

    @Override
    public void GetCarsFromServerFailed() {

    }

    @Override
    public void GetCarsFromServerNoData() {

    }

    @Override
    public void GetCarsFromServerSuccess(ArrayList<Car> cars) {

    }

    @Override
    public void PublishFindCarSuccess(String str) {
        // Success and failure both dismiss the progress dialog and close the screen, differing
        // only in the toast; neither sets a result code.
        ToastUtils.showToast("车辆找回已提交成功，请耐心等待");
        dismissProgressDialog();
        finish();
    }

    @Override
    public void PublishFindCarFailed(String str) {
        ToastUtils.showToast("发布失败，请稍后再试");
        dismissProgressDialog();
        finish();
    }

    @Override
    public String getTextfromid(int id) {
        return null;
    }

    @Override
    public void setcZJianjie(String content) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for codes 0–2 are ignored unless RESULT_OK; when it is, their data goes straight
        // to the presenter.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    mPresenter.setCarLocation(data);
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    mPresenter.setCarType(data);
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    // The plate goes to mPresenter.setCarNumber before checkCarNumber is called,
                    // and pickedCarNumber keeps it for checkCarNumberSuccess.
                    pickedCarNumber = (String) data.getSerializableExtra("carNumber");
                    mPresenter.setCarNumber(pickedCarNumber);
                    mPresenter.checkCarNumber(pickedCarNumber);
                }

                break;
            case REQUEST_CAMERA:
                // If the capture produced no file, the slot and its preview are left unchanged.
                if (!new File(file_path).exists()) {
                    return;
                }
                // The signature is a fresh timestamp on each load, so Glide's cache key differs
                // every time and a reused path is not served from an earlier cached image. The
                // placeholder shows until the image has been decoded.
                RequestOptions options = RequestOptions.placeholderOf(R.drawable.car_placeholder)
                        .signature(new ObjectKey(System.currentTimeMillis()))
                        .priority(Priority.IMMEDIATE);

                // Slots 1 and 2 also set their isPhoto flags; slots 3 and 4 store only the path
                // and preview.
                if (state==1){
                    file_path1=file_path;
                    isPhoto1=true;
                    Glide.with(getApplicationContext()).load(file_path).apply(options).into(imageViewCar);
                }else if (state==2){
                    file_path2=file_path;
                    isPhoto2=true;
                    Glide.with(getApplicationContext()).load(file_path).apply(options).into(imageViewCard);
                }else if (state==3){
                    file_path3=file_path;
                    Glide.with(getApplicationContext()).load(file_path).apply(options).into(imageIdCar);
                }else if (state==4){
                    file_path4=file_path;
                    Glide.with(getApplicationContext()).load(file_path).apply(options).into(imageLicenseCard);
                }

                break;
            case REQUEST_PICTURE:
                // A cancelled pick arrives with null data and leaves every slot unchanged.
                if (data == null) {
                    return;
                }
                //获取选择照片的uri
                Uri selectUri = data.getData();
                //从uri获取文件路径
                String portraitPath = UriUtils.getImagePath(this, selectUri);
                //所选的不是文件则不处理
                if (portraitPath == null || !new File(portraitPath).exists()) {
                    return;
                }
                String sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
                // As with the camera, state picks the slot and preview, but here Glide loads
                // without the timestamp signature or placeholder.
                if (state==1){
                    photoName1= WTUserManager.INSTANCE.getCurrentUser() +"clpicture"+ "_" + sdf + ".png";
                    file_path1=portraitPath;
                    isPhoto1=true;
                    Glide.with(getApplicationContext()).load(portraitPath).into(imageViewCar);
                }else if (state==2){
                    photoName2= WTUserManager.INSTANCE.getCurrentUser() +"xczpicture"+ "_" + sdf + ".png";
                    file_path2=portraitPath;
                    isPhoto2=true;
                    Glide.with(getApplicationContext()).load(portraitPath).into(imageViewCard);
                }else if (state==3){
                    photoName3= WTUserManager.INSTANCE.getCurrentUser() +"sfzpicture"+ "_" + sdf + ".png";
                    file_path3=portraitPath;
                    Glide.with(getApplicationContext()).load(portraitPath).into(imageIdCar);
                }else if (state==4){
                    photoName4= WTUserManager.INSTANCE.getCurrentUser() +"yyzzpicture"+ "_" + sdf + ".png";
                    file_path4=portraitPath;
                    Glide.with(getApplicationContext()).load(portraitPath).into(imageLicenseCard);
                }
                break;
        }
    }
    private void initDialog() {
        // Builds three bottom dialogs from three layouts that each contain take_photo_button,
        // pick_photo_button and cancel_button, so a single onClick case per id serves them all.
        // dialog serves slots 1 and 2, idCardDialog serves slot 3, and businessLicenceDialog
        // serves slot 4.
        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View popupWindow = inflater.inflate(R.layout.dialog_bottom_select_photo, null);
        popupWindow.findViewById(R.id.take_photo_button).setOnClickListener(this);
        popupWindow.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        popupWindow.findViewById(R.id.cancel_button).setOnClickListener(this);
        dialog = new LicenceBottomDialog(this, popupWindow);

        View popupWindow1 = inflater.inflate(R.layout.pic_popup_window_new2, null);
        popupWindow1.findViewById(R.id.take_photo_button).setOnClickListener(this);
        popupWindow1.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        popupWindow1.findViewById(R.id.cancel_button).setOnClickListener(this);
        idCardDialog = new IdCardBottomDialog(this, popupWindow1);

        View popupWindow2 = inflater.inflate(R.layout.pic_popup_window_new3, null);
        popupWindow2.findViewById(R.id.take_photo_button).setOnClickListener(this);
        popupWindow2.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        popupWindow2.findViewById(R.id.cancel_button).setOnClickListener(this);
        businessLicenceDialog = new LicenceBottomDialog(this, popupWindow2);
    }
}

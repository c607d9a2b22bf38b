/*
 * Drives a form for adding or editing the user's main car: plate, type with length and weight,
 * area, contact name and phone, and three photo slots, submitted through CarPublishPresenter. On
 * creation it asks the presenter for the user's cars. Until one of the three fetch callbacks sets
 * isCanPublish, submit and photo taps only show a wait toast, and those callbacks decide whether
 * submit edits the main car or publishes a new one. Pickers, camera and gallery answer through
 * onActivityResult by request code, while the shared field state records which photo slot the open
 * bottom dialog serves. After a successful submit the user is reloaded from the server and control
 * passes to the host activity, which must implement both nested listener interfaces.
 */
package com.velmenex.android.aboutcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.presenter.CarPublishPresenter;
import com.velmenex.android.aboutcar.view.ICarPublishView;
import com.velmenex.android.bean.Car;
import com.velmenex.android.bean.LocalUser;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.camera.CameraActivity;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.ImageUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.view.LicenceBottomDialog;
import com.velmenex.android.view.InfoUpdateTipDialog;
import com.velmenex.android.view.SampleCarFindPicDialog;

import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements ICarPublishView so the presenter can push results back, and OnClickListener so one
 * onClick serves the form rows, the back image and the buttons inside all three photo dialogs.
 */
public class CarPublishOrAlterFragment extends BaseFragment implements ICarPublishView , View.OnClickListener {

    /**
     * Values of showModel. The intent extras pick one at startup, but the car fetch callbacks
     * later reset it to ALTER_MODEL or PUBLISH_MODEL, so CAR_INFO_MODEL lasts only until the fetch
     * answers.
     */
    private static final int PUBLISH_MODEL = 1;
    private static final int ALTER_MODEL = 2;
    private static final int CAR_INFO_MODEL = 3;
    private Button btnCarPublish;
    private LinearLayout llSelectCarNumber;
    private LinearLayout llSelectCarType;
    private LinearLayout llSelectCarLocal;
    private LinearLayout llSelectClPhoto;
    private LinearLayout llSelectXczPhoto;
    private LinearLayout llSelectDlyszPhoto;

    /**
     * Target file for the system camera capture; the REQUEST_CAMERA result copies it into the slot
     * chosen by state.
     */
    private String file_path = "";
    /**
     * Current file or server value for photo slots 1, 2 and 3. A new local photo replaces the
     * entry and sets the matching isPhoto flag, while loadPicture sets them to the car's server
     * values.
     */
    private String file_path1 = "";
    private String file_path2 = "";
    private String file_path3 = "";

    private String webPathTransportCertificate;

    private EditText etName;
    private EditText etPhone;
    private TextView tvSelectCarNumber;
    private TextView tvSelectCarType;
    private TextView tvSelectCarLength;
    private TextView tvSelectCarZaizhong;
    private TextView tvSelectCarLocal;
    private  TextView tvTitleAdd;
    private TextView tvTitleAlter;
    private String photoName1 = "";
    private String photoName2 = "";
    private String photoName3 = "";
    private MyApplication myApplication;
    /**
     * Result code set on the hosting activity after a new car is published. Its value 1 equals
     * Activity.RESULT_FIRST_USER, not RESULT_OK, so a caller has to compare against this field.
     */
    public static int REQUEST_SUCCESS = 1;
    /**
     * True once slot 1 holds a photo taken or picked in this session; together with the file's
     * existence it decides flag1 in doAlter and doPublish. isPhoto2 and isPhoto3 do the same for
     * the other slots.
     */
    private boolean isPhoto1 = false;
    /**
     * Request codes for the gallery pick and the system camera. Other results come back under 0
     * (area picker and find-car screen), 1 (type picker), 2 (plate picker) and 128
     * (CameraActivity).
     */
    public static final int REQUEST_PICTURE = 6;
    public static final int REQUEST_CAMERA = 7;
    private ImageView imageViewCar;
    private ImageView imageViewCard;
    private ImageView imgTransportCertificate;
    private ImageView imgBack;
    private Button btnCarAlter;
    private Button btnCarInfo;
    /**
     * Photo slot the open bottom dialog belongs to: 1, 2 or 3. The three dialogs share button IDs,
     * so onClick, takePhoto and onActivityResult read this field to route the photo to the right
     * slot.
     */
    private int state;
    /**
     * Large preview images and bottom dialogs for the three photo slots, all built in initDialog.
     */
    private ImageView imgLargePhotoClz,imgLargePhotoXcz,imgLargePhotoDlysz;
    private LicenceBottomDialog dialogCl, dialogXcz, dialogDlysz;
    private boolean isPhoto2 = false;
    private boolean isPhoto3 = false;
    /**
     * Car passed in the intent's "data" extra in alter mode; initAlterData copies it into car or,
     * when it is absent, points it at car.
     */
    private Car ItemCar;//主车车辆
    /**
     * False until a car fetch callback runs; submit and the photo rows refuse taps while it is
     * false.
     */
    private boolean isCanPublish = false;
    /**
     * Area last chosen or loaded, handed to SelectCarLocation when the location row is tapped.
     */
    private Area mArea;
    private int showModel;//1 是添加，2 是修改，3 是车辆信息展示
    private View view;
    /**
     * Snapshots of the shown address, name, phone and type text taken when a car is loaded;
     * doAlter compares the form against them to detect a submit with no changes.
     */
    private String oldAddress="";
    private String oldName="";
    private String oldPhone="";
    private String oldCheType="";//车型 车长 载重
    /**
     * Plate returned by the plate picker, kept so checkCarNumberSuccess and the find-car dialog
     * can reuse it after the server check.
     */
    private String pickedCarNumber;
    private CarPublishPresenter mPresenter;
    private Dialog samplePicDialog;
    private boolean hasClz;
    private boolean hasXcz;
    private boolean hasDlysz;

    /**
     * Half of the screen width and height in pixels, set by getScreenSize and sent with the car
     * request.
     */
    private int width,height;
    private boolean getPhotoSuccess;
    /**
     * Both listeners are taken from the host context in onAttach.
     */
    private OnNextStepListener onNextStepListener;
    /**
     * Working record that the form edits and submit sends. It starts as an empty Car in initData
     * and is replaced by the intent car, the fetched main car or the published result.
     */
    private Car car;
    private OnGetReasonListener onGetReasonListener;



    /**
     * The call order matters: myApplication must be set before initData builds the dialogs from
     * it, initView must bind the widgets before initData and selectModel touch them, and
     * selectModel must set showModel before initAlterData reads it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_add_car_fragment, container, false);
        myApplication = (MyApplication) mActivity.getApplicationContext();
        initView();

        initData();
        selectModel();
        setListener();

        initAlterData();
        return view;
    }

    /**
     * Starts the car fetch and shows the progress dialog, which the fetch callback that answers
     * dismisses. The contact fields get the current user's link man and phone as defaults; a
     * loaded car later overwrites them.
     */
    @Override
    protected void initData() {
        car = new Car();
        getScreenSize();//获取屏幕高和宽
        WtUser mUser = WTUserManager.INSTANCE.getCurrentUser();
        initDialog();
        mPresenter = new CarPublishPresenter(mActivity, this);
        // The first argument is 1, then height and width as strings: a 1080 by 2340 screen sends
        // "1170" and "540".
        mPresenter.getCarFromServer(1,height+"",width+"");
        showProgressDialog();
        etName.setText(mUser.getLinkMan());
        etPhone.setText(mUser.getLinkPhone());
    }

    /**
     * Both casts throw ClassCastException unless the host context implements OnNextStepListener
     * and OnGetReasonListener.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onNextStepListener = (OnNextStepListener) context;
        onGetReasonListener = (OnGetReasonListener) context;
    }
    // 获取屏幕宽和高的一半
    private void getScreenSize() {
        // Integer division halves the pixel counts and drops an odd pixel, so 1081 pixels wide
        // gives 540.
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = (dm.widthPixels) / 2;
        height = (dm.heightPixels) / 2;
    }


    //添加和修改和展示车辆，请求后对数据进行填充
    private void initAlterData() {
        // Only alter mode fills the form from the intent car; publish mode just resets the contact
        // fields, and info mode leaves the form to the fetch callback.
        if (showModel == ALTER_MODEL) {
            // Without an intent car, ItemCar falls back to the empty car from initData, so the
            // block below always has a non-null car.
            if (ItemCar != null){
                this.car = ItemCar;
            }else {
                ItemCar = this.car;
            }


            if (ItemCar != null) {
                etName.setText(ItemCar.getSuicheliangxiren());
                // Each old value is read back from the view after setText and trimmed, so it
                // matches the trimmed text doAlter compares later.
                oldName = etName.getText().toString().trim();
                etPhone.setText(ItemCar.getSuichephone());
                oldPhone = etPhone.getText().toString().trim();
                tvSelectCarNumber.setText(car.getChehao());
                // Same layout that setCarType and GetCarsFromServerSuccess build: type A, length
                // 4.2 and weight 2 give "A 4.2米 2吨", so an untouched type compares equal in
                // doAlter.
                String carInfoCreateString = new StringBuilder(ItemCar.getNewchexing()).append(" ").append(ItemCar.getChechang()).append("米 ").append(ItemCar.getZaizhong()).append("吨").toString();
                tvSelectCarZaizhong.setText(carInfoCreateString);
                oldCheType = tvSelectCarZaizhong.getText().toString().trim();
                // carAddress holds a numeric area id, which is parsed and formatted into the area
                // text.
                tvSelectCarLocal.setText(AreaUtils.formatAreaSpace(Integer.parseInt(ItemCar.getCarAddress())));
                oldAddress = tvSelectCarLocal.getText().toString().trim();
                loadPicture();
                // Audit state "1" locks the plate, type and location rows: the text turns gray,
                // the rows stop taking clicks, and setVipTip may reroute some rows to the tip
                // dialog.
                if (car.getAudit_state().equals("1")) {
                    tvSelectCarNumber.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                    tvSelectCarType.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                    tvSelectCarLength.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                    tvSelectCarZaizhong.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                    tvSelectCarLocal.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                    llSelectCarNumber.setClickable(false);
                    llSelectCarType.setClickable(false);
                    llSelectCarLocal.setClickable(false);
                    setVipTip();
                }
            }
        }if (showModel == PUBLISH_MODEL){
            etName.setText(WTUserManager.INSTANCE.getCurrentUser().getLinkMan());
            etPhone.setText(WTUserManager.INSTANCE.getCurrentUser().getLinkPhone());
        }
    }


    /**
     * Each extra is tested on its own, so when several are present the last matching block wins;
     * with none, showModel stays 0 and no title or button is switched.
     */
    private void selectModel() {
        Intent intent = mActivity.getIntent();
        String add = intent.getStringExtra("addCar");
        String alter = intent.getStringExtra("alterCar");
        String carInfo = intent.getStringExtra("carInfo");
        //根据输入不同的额外参数，判断是添加还是修改车辆
        if (add != null && add.equals("addCar")) {//添加车辆
            tvTitleAdd.setVisibility(View.VISIBLE);
            tvTitleAlter.setVisibility(View.GONE);
            btnCarPublish.setVisibility(View.VISIBLE);
            btnCarAlter.setVisibility(View.GONE);
            showModel = 1;
        }

        if (alter != null && alter.equals("alterCar")) {//修改车辆
            tvTitleAdd.setVisibility(View.GONE);
            tvTitleAlter.setVisibility(View.VISIBLE);
            btnCarAlter.setVisibility(View.VISIBLE);
            btnCarPublish.setVisibility(View.GONE);
            // Only alter mode reads a car from the intent, from the "data" extra.
            ItemCar = (Car) intent.getSerializableExtra("data");
            showModel = 2;
        }
        // Info mode shows its own title and the submit button; like the other modes it is
        // overridden once the car fetch answers.
        if (carInfo != null && carInfo.equals("carInfo")){
            tvTitleAdd.setVisibility(View.GONE);
            tvTitleAlter.setVisibility(View.GONE);
            getChildView(view,R.id.tv_car_info_title).setVisibility(View.VISIBLE);
            btnCarPublish.setVisibility(View.GONE);
            btnCarAlter.setVisibility(View.GONE);
            btnCarInfo.setVisibility(View.VISIBLE);
            showModel = 3;//车辆信息展示
        }
    }


    //初始化车辆认证照片
    private void loadPicture() {
        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
        String timeStamp1 = dateFormat1.format(new Date());
        //加载车辆照片
        if(getContext() == null){
            // Without a context the fragment is detached and requireActivity below would throw
            // IllegalStateException, so nothing is loaded.
            return;
        }
        // For each slot with a non-empty value, the cache file name is the text after the last
        // slash: a value ending in "/x/img.png" gives externalCacheDir/img.png.
        if (!car.getImg_cl().equals("")) {
            String url = car.getImg_cl();
            photoName1 = url.substring(url.lastIndexOf("/") + 1);
            file_path1 = requireActivity().getExternalCacheDir() + File.separator + photoName1;
            File file = new File(file_path1);
            // When the value is "0", the cached file is shown if present, else the placeholder is
            // shown and ImageUtils.downImage is called. Any other value is fetched again only when
            // its refresh flag is "1", after the cached copy is deleted.
            if (car.getImg_cl().equals("0")) {
                if (file.exists()) {
                    // The time-based ObjectKey signature gives every load a new Glide cache key,
                    // so a file rewritten at the same path is not served from Glide's cache.
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(4)).priority(Priority.IMMEDIATE).signature(new ObjectKey(System.currentTimeMillis()));
                    Glide.with(myApplication).load(file_path1).apply(requestOptions).into(imageViewCar);
                } else {
                    imageViewCar.setImageResource(R.drawable.icon_photo);
                    ImageUtils.downImage(imageViewCar,file_path1,url,"1","1",mActivity);
                }
            } else {
                if (car.getIs_imgcl_refresh().equals("1")) {
                    if (file.exists()) {
                        file.delete();
                    }
                    imageViewCar.setImageResource(R.drawable.icon_photo);
                    ImageUtils.downImage(imageViewCar,file_path1,url,"1","1",mActivity);
                }
            }
        }


        //加载行驶证照片
        if (!car.getImg_xcz().equals("")) {
            // When the current user's state is "5", slot 2 shows a fixed drawable and file_path2
            // is left unchanged.
            if ("5".equals(WTUserManager.INSTANCE.getCurrentUser().getState())){
                imageViewCard.setImageResource(R.mipmap.img_cz_driving_license);
            }else {
                String url = car.getImg_xcz();
                photoName2 = url.substring(url.lastIndexOf("/") + 1);
                file_path2 = requireActivity().getExternalCacheDir() + File.separator + photoName2;
                File file = new File(file_path2);
                if (car.getImg_xcz().equals("0")) {

                    if (file.exists()) {
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(4)).priority(Priority.IMMEDIATE).signature(new ObjectKey(System.currentTimeMillis()));
                        Glide.with(myApplication).load(file_path2).apply(requestOptions).into(imageViewCard);
                    } else {
                        imageViewCard.setImageResource(R.drawable.icon_photo);
                        ImageUtils.downImage(imageViewCard,file_path2,url,"1","1",mActivity);
                    }
                } else {
                    if (car.getIs_imgxcz_refresh().equals("1")) {
                        if (file.exists()) {
                            file.delete();
                        }
                        imageViewCard.setImageResource(R.drawable.icon_photo);
                        ImageUtils.downImage(imageViewCard,file_path2,url,"1","1",mActivity);
                    }
                }
            }
        }
        //加载道路运输证照片
        if (car.getImg_dlysxkz() != null && !car.getImg_dlysxkz().equals("")) {
            String url = car.getImg_dlysxkz();
            photoName3 = url.substring(url.lastIndexOf("/") + 1);
            file_path3 = requireActivity().getExternalCacheDir() + File.separator + photoName3;
            File file = new File(file_path3);
            if (car.getImg_dlysxkz().equals("0")) {
                if (file.exists()) {
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(4)).priority(Priority.IMMEDIATE).signature(new ObjectKey(System.currentTimeMillis()));
                    Glide.with(myApplication).load(file_path3).apply(requestOptions).into(imgTransportCertificate);
                } else {
                    imgTransportCertificate.setImageResource(R.drawable.icon_photo);
                    ImageUtils.downImage(imgTransportCertificate,file_path3,url,"1","1",mActivity);
                }
            } else {
                if (car.getIs_imgdlysxkz_refresh().equals("1")) {
                    if (file.exists()) {
                        file.delete();
                    }
                    imgTransportCertificate.setImageResource(R.drawable.icon_photo);
                    ImageUtils.downImage(imgTransportCertificate,file_path3,url,"1","1",mActivity);
                }
            }
        }


        // Second pass: every non-empty slot is loaded straight from the car's value, and
        // file_path1 to file_path3 are set to that value instead of the cache path. The isPhoto
        // flags are not touched here, so these slots stay "0" in a later submit unless a new photo
        // replaces them.
        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(4)).priority(Priority.IMMEDIATE).signature(new ObjectKey(System.currentTimeMillis()));
        // 加载车辆照片
        if (car.getImg_cl() != null && !car.getImg_cl().equals("")) {
            file_path1 = car.getImg_cl();
            Glide.with(myApplication).load(car.getImg_cl()).apply(requestOptions).into(imageViewCar);
        }
        //加载行驶证照片
        if (car.getImg_xcz() != null && !car.getImg_xcz().equals("")) {
            if ("5".equals(WTUserManager.INSTANCE.getCurrentUser().getState())){
                imageViewCard.setImageResource(R.mipmap.img_cz_driving_license);
            }else {
                file_path2 = car.getImg_xcz();
                Glide.with(myApplication).load(car.getImg_xcz()).apply(requestOptions).into(imageViewCard);
            }
        }
        //加载道路运输证照片
        if (car.getImg_dlysxkz() != null && !car.getImg_dlysxkz().equals("")) {
            file_path3 = car.getImg_dlysxkz();
            Glide.with(myApplication).load(car.getImg_dlysxkz()).apply(requestOptions).into(imgTransportCertificate);
        }
    }

    /**
     * Binds the widgets from the inflated layout; it must run before any method that reads these
     * fields.
     */
    @Override
    protected void initView() {
        llSelectCarNumber = (LinearLayout) getChildView(view,R.id.ll_add_car_number);
        llSelectCarType = (LinearLayout) getChildView(view,R.id.ll_add_car_type);
        llSelectCarLocal = (LinearLayout) getChildView(view,R.id.ll_select_car_local);
        llSelectClPhoto = (LinearLayout) getChildView(view,R.id.ll_add_car_cl);
        llSelectXczPhoto = (LinearLayout) getChildView(view,R.id.ll_add_car_xcz);
        llSelectDlyszPhoto = (LinearLayout) getChildView(view,R.id.ll_add_car_dlysz);
        tvTitleAdd = (TextView) getChildView(view,R.id.tv_add_car);
        tvTitleAlter = (TextView) getChildView(view,R.id.tv_alter_car);
        tvSelectCarNumber = (TextView) getChildView(view, R.id.tv_add_car_number);
        tvSelectCarType = (TextView) getChildView(view,R.id.tv_add_car_type);
        tvSelectCarLength = (TextView) getChildView(view,R.id.tv_add_car_length);
        tvSelectCarZaizhong = (TextView) getChildView(view,R.id.tv_add_car_zaizhong);
        tvSelectCarLocal = (TextView) getChildView(view,R.id.tv_select_car_local);
        imageViewCar = (ImageView) getChildView(view,R.id.img_car_publish_photo_for_car);
        imageViewCard = (ImageView) getChildView(view,R.id.img_car_publish_photo_for_xcz);
        imgTransportCertificate = (ImageView) getChildView(view,R.id.img_car_publish_photo_for_dlysz);
        etName = (EditText) getChildView(view,R.id.et_add_car_name);
        etPhone = (EditText) getChildView(view,R.id.et_add_car_phone_number);
        btnCarPublish = (Button) getChildView(view,R.id.btn_add_car_publish);
        btnCarAlter = (Button) getChildView(view,R.id.btn_add_car_alter);
        btnCarInfo = (Button) getChildView(view,R.id.btn_add_car_submit);
        imgBack = (ImageView) getChildView(view,R.id.image_car_publish_back);
    }

    /**
     * The photo dialog buttons are wired separately in initDialog, and setVipTip may later replace
     * the listeners of four of these rows.
     */
    private void setListener() {
        llSelectCarNumber.setOnClickListener(this);
        llSelectCarType.setOnClickListener(this);
        llSelectCarLocal.setOnClickListener(this);
        btnCarPublish.setOnClickListener(this);
        btnCarAlter.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        llSelectClPhoto.setOnClickListener(this);
        llSelectXczPhoto.setOnClickListener(this);
        btnCarInfo.setOnClickListener(this);
        llSelectDlyszPhoto.setOnClickListener(this);
    }


    /**
     * Dialog buttons carry the same IDs in all three dialogs, so the slot they act on comes from
     * state, set when the matching photo row opened its dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // btnCarPublish, btnCarAlter and btnCarInfo share this branch. By the time isCanPublish
            // is true, every fetch callback has set showModel to ALTER_MODEL or PUBLISH_MODEL, so
            // one of the two branches runs.
            case R.id.btn_add_car_publish:
            case R.id.btn_add_car_alter:
            case R.id.btn_add_car_submit:
                if (isCanPublish) {
                    if (showModel == ALTER_MODEL) {
                        doAlter();
                    } else if (showModel == PUBLISH_MODEL) {
                        doPublish();
                    }
                } else {
                    ToastUtils.showToast("正在加载车辆信息请稍候");
                }
                break;
            // Cancel and the outside area of any photo dialog close all three dialogs.
            case R.id.cancel_button:
            case R.id.ll_dismiss:
                dissMissAllDialog();
                break;
            case R.id.image_car_publish_back:
                mActivity.finish();
                break;
            // Photo rows wait for the fetch. In alter mode an audited car, audit_state "1", only
            // gets the tip dialog; otherwise state is set to the slot, the dialog's large image
            // shows the sample drawable for that slot (4, 5 or 6) and the dialog opens.
            case R.id.ll_add_car_cl:
                if (isCanPublish) {
                    if (this.showModel == ALTER_MODEL) {
                        if (car.getAudit_state().equals("1")) {
                            InfoUpdateTipDialog infoUpdateTipDialog = new InfoUpdateTipDialog(getActivity());
                            infoUpdateTipDialog.show();
                        } else {
                            state = 1;
                            showLargeImage(mActivity, imgLargePhotoClz,4);
                            dialogCl.show();
                        }
                    } else {
                        state = 1;
                        showLargeImage(mActivity, imgLargePhotoClz,4);
                        dialogCl.show();
                    }
                } else {
                    ToastUtils.showToast("正在加载车辆信息请稍候");
                }
                break;
            case R.id.ll_add_car_xcz:
                if (isCanPublish) {
                    if (this.showModel == ALTER_MODEL) {
                        if (car.getAudit_state().equals("1")) {
                            InfoUpdateTipDialog infoUpdateTipDialog = new InfoUpdateTipDialog(getActivity());
                            infoUpdateTipDialog.show();
                        } else {
                            state = 2;
                            showLargeImage(mActivity, imgLargePhotoXcz,5);
                            dialogXcz.show();
                        }
                    } else {
                        state = 2;
                        showLargeImage(mActivity, imgLargePhotoXcz,5);
                        dialogXcz.show();
                    }
                } else {
                    ToastUtils.showToast("正在加载车辆信息请稍候");
                }
                break;
            // The plate, type and location rows do not wait for isCanPublish; apart from the audit
            // lock they go straight to the presenter. The view's startActivityForCarNumber,
            // startActivityForCarType and startActivityForCarLocation launch with codes 2, 1 and
            // 0, whose results onActivityResult hands back to the presenter.
            case R.id.ll_add_car_number:
                if (this.showModel == ALTER_MODEL) {
                    if (car.getAudit_state().equals("1")) {
                        InfoUpdateTipDialog infoUpdateTipDialog = new InfoUpdateTipDialog(getActivity());
                        infoUpdateTipDialog.show();
                    } else {
                        mPresenter.SelectCarNumber(tvSelectCarNumber.getText().toString());
                    }
                } else {
                    mPresenter.SelectCarNumber(tvSelectCarNumber.getText().toString());
                }
                break;
            case R.id.ll_add_car_type:
                if (this.showModel == ALTER_MODEL) {
                    if (car.getAudit_state().equals("1")) {
                        InfoUpdateTipDialog infoUpdateTipDialog = new InfoUpdateTipDialog(getActivity());
                        infoUpdateTipDialog.show();
                    } else {
                        mPresenter.SelectCarType();
                    }
                } else {
                    mPresenter.SelectCarType();
                }
                break;

            case R.id.ll_add_car_dlysz:
                if (isCanPublish) {
                    if (this.showModel == CAR_INFO_MODEL || this.showModel == ALTER_MODEL) {
                        if (car.getAudit_state().equals("1")) {
                            InfoUpdateTipDialog infoUpdateTipDialog = new InfoUpdateTipDialog(getActivity());
                            infoUpdateTipDialog.show();
                        } else {
                            state = 3;
                            showLargeImage(mActivity, imgLargePhotoDlysz,6);
                            dialogDlysz.show();
                        }
                    }  else {
                        state = 3;
                        showLargeImage(mActivity, imgLargePhotoDlysz,6);
                        dialogDlysz.show();
                    }
                } else {
                    ToastUtils.showToast("正在加载车辆信息请稍候");
                }
                break;
            // Both photo buttons first ask for a permission through PermissionUtils; when it is
            // refused nothing happens and the dialog stays open.
            case R.id.take_photo_button:
                /**
                 * 照相按钮
                 */

                PermissionUtils.getInstance().permissionCall(requireActivity(), PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {

                            // Slot 1 uses the in-app CameraActivity under code 128, whose result
                            // path arrives in onActivityResult; slots 2 and 3 use the system
                            // camera through takePhoto.
                            if (state == 1) {
                                Intent startCustomCameraIntent = new Intent(mActivity, CameraActivity.class);
                                startActivityForResult(startCustomCameraIntent, 128);
                                dissMissAllDialog();
                            } else {
                                takePhoto();
                            }

                        }
                    }
                });


                break;
            case R.id.ll_select_car_local:
                if (this.showModel == ALTER_MODEL) {
                    if (car.getAudit_state().equals("1")) {
                        InfoUpdateTipDialog infoUpdateTipDialog = new InfoUpdateTipDialog(getActivity());
                        infoUpdateTipDialog.show();
                    } else {
                        mPresenter.SelectCarLocation(mArea);
                    }
                } else {
                    mPresenter.SelectCarLocation(mArea);
                }
                break;
            case R.id.pick_photo_button:
                PermissionUtils.getInstance().permissionCall(requireActivity(), PermissionUtils.Storage, PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            // The gallery opens only when external storage is mounted, and the
                            // dialogs close either way once permission is granted.
                            String status = Environment.getExternalStorageState();
                            if (status != null && status.equals(Environment.MEDIA_MOUNTED)) {
                                // ACTION_PICK on the external images URI returns a content URI,
                                // which the REQUEST_PICTURE branch of onActivityResult resolves to
                                // a file path.
                                Intent getImage = new Intent(Intent.ACTION_PICK);
                                getImage.setType("image/*");
                                getImage.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                startActivityForResult(getImage, REQUEST_PICTURE);
                            } else {
                                ToastUtils.showToast("没有SD卡信息");
                            }
                            dissMissAllDialog();
                        }
                    }
                });

                break;
            default:

                break;
        }
    }


    /**
     * Builds a new file name in the external cache for the chosen slot, such as user id,
     * "xczpicture_", a 17-digit timestamp and ".png" for slot 2, and asks the system camera to
     * write the full image there. The path waits in file_path until the REQUEST_CAMERA result
     * copies it into the slot.
     */
    private void takePhoto() {
        String status = Environment.getExternalStorageState();
        if (status != null && status.equals(Environment.MEDIA_MOUNTED)) {
            Intent getImage = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            getImage.addCategory(Intent.CATEGORY_DEFAULT);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
            String timeStamp = dateFormat.format(new Date());

            if (state == 1) {
                photoName1 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "clpicture_" + timeStamp + ".png";
                file_path = requireActivity().getExternalCacheDir() + File.separator + photoName1;

            } else if (state == 2) {
                photoName2 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "xczpicture_" + timeStamp + ".png";
                file_path = requireActivity().getExternalCacheDir() + File.separator + photoName2;
            } else if (state == 3) {
                photoName3 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "dlyszpicture_" + timeStamp + ".png";
                file_path = requireActivity().getExternalCacheDir() + File.separator + photoName3;
            }
            File picture = new File(file_path);
            // EXTRA_OUTPUT carries the URI that UriUtils.getUri builds for the file, so the camera
            // app writes to that exact path.
            getImage.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(requireActivity(), picture));
            startActivityForResult(getImage, REQUEST_CAMERA);
        } else {
            ToastUtils.showToast("没有SD卡信息");
        }
        // The dialogs close whether or not the camera was started.
        dissMissAllDialog();
    }

    /**
     * Validates the form, builds a three-entry list of new photo paths or "0" placeholders and
     * sends an alter request; when nothing changed it skips the request and goes straight to the
     * next step.
     */
    private void doAlter() {
        // The old plate is read before setChehao below overwrites it, so the no-change test can
        // still compare against it.
        String oldChehao = car.getChehao();
        List<String> list = new ArrayList<>();
        // Later each slot adds its local path when its flag is "1", or "0" to keep the server
        // photo. Slots 1 and 2 are refused with a toast when they would send "0" and the car has
        // no server photo; slot 3 sends "0" without a check.
        String flag1;
        // The flag is "1" only when a photo was captured or picked in this session and its file
        // still exists.
        if (this.isPhoto1 && new File(file_path1).exists()) {
            flag1 = "1";
        } else {
            flag1 = "0";
        }

        String flag2;
        if (this.isPhoto2 && new File(file_path2).exists()) {
            flag2 = "1";
        } else {
            flag2 = "0";
        }
        String flag3;
        if (this.isPhoto3 && new File(file_path3).exists()) {
            flag3 = "1";
        } else {
            flag3 = "0";
        }
        // 传参 ####################车牌号
        if (tvSelectCarNumber != null && !tvSelectCarNumber.getText().equals("")) {
            // Checks run in order and stop at the first failure with a toast. Setters run as each
            // check passes, so an early return leaves earlier fields already written to car. The
            // area is checked only as text, since its id reached car through setCarLocation or the
            // loaded car.
            car.setChehao(this.tvSelectCarNumber.getText().toString());
        } else {
            ToastUtils.showToast("请输入正确的车牌号");
            return;
        }
        // 车辆常驻地
        if (tvSelectCarLocal == null || tvSelectCarLocal.getText().equals("")) {
            ToastUtils.showToast("请输入正确的常驻地");
            return;
        }
        // The name must be 2 to 9 characters and the phone 6 to 12, so a 5-digit phone is refused.
        // Type, length and weight must then all be set, by a loaded car or by setCarType.
        if (etName.getText().length() > 1 && etName.getText().length() < 10) {
            car.setSuicheliangxiren(etName.getText().toString());
        } else {
            ToastUtils.showToast("请输入正确的姓名");
            return;
        }
        if (etPhone.getText().length() > 5 && etPhone.getText().length() < 13) {
            car.setSuichephone(etPhone.getText().toString());
        } else {
            ToastUtils.showToast("请输入正确的手机号");
            return;
        }

        // 查看车辆信息
        if (car.getChechang() == null || car.getZaizhong() == null || car.getNewchexing() == null) {
            ToastUtils.showToast("请输入正确的车辆类型");
            return;

        }


        //上传照片
        if (flag1.equals("1")) {
            list.add(file_path1);
        } else {
            if (car.getImg_cl().equals("")) {
                ToastUtils.showToast("请上传车辆照片");
                return;
            }
            list.add("0");
        }

        if (flag2.equals("1")) {
            list.add(file_path2);
        } else {
            if (car.getImg_xcz().equals("")) {
                ToastUtils.showToast("请上传车辆行驶证照片");
                return;
            }
            list.add("0");
        }

        if (flag3.equals("1")) {
            list.add(file_path3);
        } else {
            list.add("0");
        }

        showProgressDialog();
        // Counts the "0" placeholders; 3 means no slot got a new photo.
        int comparePhotoresult = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals("0")) {
                comparePhotoresult++;

            }
        }
        // doAlter is only called when showModel is ALTER_MODEL, so this block always runs.
        if (showModel == ALTER_MODEL || showModel == CAR_INFO_MODEL) {

            // b_photo holds the phone comparison. All five texts equal plus no new photo mean
            // nothing changed; editing only the phone makes b_photo false and the request is sent.
            boolean b_chehao = this.tvSelectCarNumber.getText().toString().trim().equals(oldChehao);
            boolean b_carType = tvSelectCarZaizhong.getText().toString().trim().equals(oldCheType);
            boolean b_nama = etName.getText().toString().trim().equals(oldName);
            boolean b_photo = etPhone.getText().toString().trim().equals(oldPhone);
            boolean b_address =tvSelectCarLocal.getText().equals(oldAddress);
            if (comparePhotoresult == 3 && b_chehao && b_carType && b_nama&& b_photo &&b_address ){
                // 只做下一步操作 无其他改动
                if (onNextStepListener != null){
                    onNextStepListener.onNextStepListener();
                }else {
                    showShortString("车辆信息提交成功，请切换个人信息进行填写");

                }
                dismissProgressDialog();
                return;
            }
        }

        // All three entries go to LuBanUtils.compressImages, and its callback passes the three
        // returned entries to AlterCarNew in slot order, with flag1 to flag3 marking the new
        // files. The progress dialog stays up until alterCarSuccess or alterCarFailed.
        LuBanUtils.compressImages(mActivity, list,
                srcList -> mPresenter.AlterCarNew(car, srcList.get(0), srcList.get(1), srcList.get(2), flag1, flag2, flag3, ""));
    }

    /**
     * Same checks as doAlter in a different order, but slots 1 and 2 must hold a new photo and
     * only slot 3 falls back to "0". The area id is not set here; setCarLocation stored it on car
     * when the area was picked.
     */
    private void doPublish() {
        // 传参 ####################
        List<String> list = new ArrayList<>();
        String flag1;
        if (this.isPhoto1 && new File(file_path1).exists()) {
            flag1 = "1";
        } else {
            flag1 = "0";
        }

        String flag2;
        if (this.isPhoto2 && new File(file_path2).exists()) {
            flag2 = "1";
        } else {
            flag2 = "0";
        }
        String flag3;
        if (this.isPhoto3 && new File(file_path3).exists()) {
            flag3 = "1";
        } else {
            flag3 = "0";
        }
        // 传参 ####################车牌号

        if (tvSelectCarNumber != null && !tvSelectCarNumber.getText().equals("")) {
            // As in doAlter, each check stops at the first failure, and setters for checks already
            // passed have written their fields to car.
            car.setChehao(this.tvSelectCarNumber.getText().toString());
        } else {
            ToastUtils.showToast("请输入车牌号");
            return;
        }
        // 查看车辆信息
        if (car.getChechang() != null && car.getZaizhong() != null && car.getNewchexing() != null) {
        } else {
            ToastUtils.showToast("请选择车辆信息");
            return;

        }

        if (etName.getText().length() > 1 && etName.getText().length() < 10) {
            car.setSuicheliangxiren(etName.getText().toString());
        } else {
            ToastUtils.showToast("请输入联系人姓名");
            return;
        }
        if (etPhone.getText().length() > 5 && etPhone.getText().length() < 13) {
            car.setSuichephone(etPhone.getText().toString());
        } else {
            ToastUtils.showToast("请输入联系人的手机号");
            return;
        }
        // 传参 ####################常驻地
        if (tvSelectCarLocal != null && !tvSelectCarLocal.getText().equals("")) {

        }else {
            ToastUtils.showToast("请选择车辆常驻地");
            return;
        }


        // Slots 1 and 2 have no server fallback here: without a new photo whose file exists, the
        // publish stops with a toast.
        if (flag1.equals("1")) {
            list.add(file_path1);
        } else if (flag1.equals("0")) {
            ToastUtils.showToast("请添加车辆照片");
            return;
        }

        if (flag2.equals("1")) {
            list.add(file_path2);
        } else if (flag2.equals("0")) {
            ToastUtils.showToast("请添加车辆行驶证照片");

            return;
        }

        if (flag3.equals("1")) {
            list.add(file_path3);
        } else if (flag3.equals("0")) {
            list.add("0");
        }


        // The list always has three entries here, matching the srcList.get(0) to get(2) calls in
        // the callback.
        showProgressDialog();
        LuBanUtils.compressImages(mActivity, list,
                srcList -> mPresenter.PublishCarNew(car, srcList.get(0), srcList.get(1), srcList.get(2), flag1, flag2, flag3, ""));
    }

    /**
     * A null car only closes the progress dialog, with no message.
     */
    @Override
    public void publishCarSuccess(Car car) {
        dismissProgressDialog();
        if (car != null){
            publishOk(car);
        }
    }

    /**
     * Writes the new car into the in-memory current user as the main car and bumps its car count:
     * "" or "0" becomes "1", "3" becomes "4"; a count that is not a number makes parseInt throw
     * NumberFormatException.
     */
    private void publishOk(Car carNew) {
        WTUserManager.INSTANCE.getCurrentUser().setMainChehao(carNew.getChehao());
        WTUserManager.INSTANCE.getCurrentUser().setCheId(String.valueOf(carNew.getCheId()));
        String userCarNum = WTUserManager.INSTANCE.getCurrentUser().getCarNum();
        if (userCarNum.equals("") || userCarNum.equals("0")) {
            WTUserManager.INSTANCE.getCurrentUser().setCarNum("1");
        } else {
            int carNum = Integer.parseInt(userCarNum) + 1;
            WTUserManager.INSTANCE.getCurrentUser().setCarNum(String.valueOf(carNum));
        }
        WTUserManager.INSTANCE.getCurrentUser().setIsMain("1");
        // Tells the caller a car was published; see REQUEST_SUCCESS for the value.
        mActivity.setResult(REQUEST_SUCCESS);
        //这里需要更新界面车辆照片信息，否则不能正确修改
        this.car = carNew;
        // UpdataUser reloads the user from the server and passes its state to onGetReasonListener.
        UpdataUser();
        if (onNextStepListener != null){
            onNextStepListener.onNextStepListener();
        }else {
            showShortString("辆信息提交成功，请切换个人信息进行填写");
        }
    }



    /**
     * Shows the server message after a failure prefix; the form keeps its values for another try.
     */
    @Override
    public void publishCarFailed(String mag) {
        dismissProgressDialog();
        ToastUtils.showToast("发布失败:"+mag);
    }



    /**
     * The returned id is not used; the user is reloaded and the host moves to its next step, or a
     * toast is shown when no listener is set.
     */
    @Override
    public void alterCarSuccess(String mCheId) {
        dismissProgressDialog();
        UpdataUser();
        if (onNextStepListener != null){
            onNextStepListener.onNextStepListener();
        }else {
            showShortString("车辆信息提交成功，请切换个人信息进行填写");
        }
    }

    @Override
    public void alterCarFailed(String mag) {
        dismissProgressDialog();
        ToastUtils.showToast("修改失败："+ mag);

    }

    /**
     * Code 0 routes the result to mPresenter.setCarLocation in onActivityResult.
     */
    @Override
    public void startActivityForCarLocation(Intent intent) {
        startActivityForResult(intent,0);
    }

    /**
     * The id is parsed and looked up first; the area text is shown and the id stored as a string
     * in carAddress only when both values are non-empty, otherwise a toast asks for an area.
     */
    @Override
    public void setCarLocation(String AreaInfo, String AreaId) {
        mArea = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(AreaId));
        if (AreaInfo != null && AreaId != null && !AreaInfo.equals("") && !AreaId.equals("")) {
            // 设置常驻地
            tvSelectCarLocal.setText(AreaInfo);
            //# 存放到真正对象里
            if (car ==null){
                car = new Car();
            }
            car.setCarAddress(AreaId);
        } else {
            ToastUtils.showToast("请选择车辆常驻地");
        }
    }

    @Override
    public void setcZJianjie(String cZJianjie) {
    }

    @Override
    public void PublishFindCarSuccess(String mCheId) {

    }

    @Override
    public void PublishFindCarFailed(String mag) {

    }


    /**
     * Code 1 routes the result to mPresenter.setCarType in onActivityResult.
     */
    @Override
    public void startActivityForCarType(Intent intent) {
        startActivityForResult(intent,1);
    }

    /**
     * Code 2 returns a "carNumber" extra, which is shown and then checked with the server.
     */
    @Override
    public void startActivityForCarNumber(Intent intent) {
        startActivityForResult(intent,2);
    }

    /**
     * Expects three strings: type, length and weight. Length and weight are stored on car without
     * a trailing 米 or 吨 and shown with it, so ["A", "4.2米", "2"] stores 4.2 and 2 and shows "A
     * 4.2米 2吨".
     */
    @Override
    public void setCarType(ArrayList<String> carInfo) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (car == null){
            car = new Car();
        }
        car.setNewchexing(carInfo.get(0).trim());
        arrayList.add(carInfo.get(0));
        // Only the last character decides whether the unit is already present.
        if (String.valueOf(carInfo.get(1).charAt(carInfo.get(1).length()-1)).equals("米")){
           String cl =  carInfo.get(1).substring(0,carInfo.get(1).length()-1);
            car.setChechang(cl);
            arrayList.add(carInfo.get(1).trim());
        }else {

            car.setChechang(carInfo.get(1).trim());
            arrayList.add(carInfo.get(1).trim()+"米");
        }

        if (String.valueOf(carInfo.get(2).charAt(carInfo.get(2).length()-1)).equals("吨")){
            String zaizhong = carInfo.get(2).substring(0,carInfo.get(2).length()-1);
            car.setZaizhong(zaizhong);
            arrayList.add(carInfo.get(2).trim());
        }else {
            car.setZaizhong(carInfo.get(2).trim());
            arrayList.add(carInfo.get(2).trim()+"吨");
        }

        String carInfoCreateString = new StringBuilder().append(arrayList.get(0)).append(" ").append(arrayList.get(1)).append(" ").append(arrayList.get(2)).toString();
        // 显示 车辆类型 车长 车重
        tvSelectCarZaizhong.setText(carInfoCreateString);

    }

    @Override
    public void setCarNumber(String carNumber) {
        tvSelectCarNumber.setText(carNumber);
    }

    /**
     * The server accepted the plate, so the picked plate is set again through the presenter.
     */
    @Override
    public void checkCarNumberSuccess(String carNumber) {
        dismissProgressDialog();
        mPresenter.setCarNumber(pickedCarNumber);
    }

    /**
     * The code picks the reaction: "0" means the user already published this plate, "1" offers a
     * dialog leading to the find-car screen, "2" means a find request is already pending; other
     * values are ignored.
     */
    @Override
    public void checkCarNumberFailed(String testResult) {
        dismissProgressDialog();
        switch (testResult) {
            case "0":
                dismissDialog();
                dismissProgressDialog();
                ToastUtils.showToast("您已经发布过该车辆，请勿重复发布");
                break;
            case "1":
                showPicDialog(1, "取消", "找回车辆", new SampleCarFindPicDialog.OnClickListener() {
                    @Override
                    public void onPositive() {
                        samplePicDialog.dismiss();
                        dismissDialog();
                        //进入找回车辆界面
                        Intent intent = new Intent(mActivity, CarFindActivity.class);
                        // The find-car screen gets the picked plate, and its result comes back
                        // under request code 0, the same code the area picker uses.
                        intent.putExtra("carNo",pickedCarNumber);
                        startActivityForResult(intent,0);
                    }

                    @Override
                    public void onNegative() {
                        samplePicDialog.dismiss();

                    }
                });
                break;
            case "2":
                ToastUtils.showToast("车辆找回已经提交，请耐心等待");
                break;
            default:
                break;
        }
    }


    /**
     * Acts only for users whose state is "5": the plate, type and two of the photo rows become
     * clickable again and are routed to listener, so any tap shows the tip dialog instead of
     * reaching onClick. The location row keeps its normal handler.
     */
    public void setVipTip() { // 车辆认证弹窗
        if (!"5".equals(WTUserManager.INSTANCE.getCurrentUser().getState())) {
            return;
        }
        llSelectCarNumber.setClickable(true);
        llSelectCarType.setClickable(true);
        llSelectClPhoto.setClickable(true);
        llSelectXczPhoto.setClickable(true);
        llSelectCarNumber.setOnClickListener(listener);
        llSelectCarType.setOnClickListener(listener);
        llSelectClPhoto.setOnClickListener(listener);
        llSelectXczPhoto.setOnClickListener(listener);
    }


    /**
     * Shared by the rows setVipTip reroutes; it ignores which view was tapped.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            InfoUpdateTipDialog infoUpdateTipDialog = new InfoUpdateTipDialog(getActivity());
            infoUpdateTipDialog.show();
        }
    };

    /**
     * Unlocks the form and adopts the main car. The loop does not stop at the first match, so with
     * several cars marked isMain "1" the last one wins; without a match car stays as it was and
     * the screen switches to publish mode.
     */
    @Override
    public void GetCarsFromServerSuccess(ArrayList<Car> cars) {
        isCanPublish = true;
        // Set before the search; the else branch below turns it back to publish mode.
        showModel = ALTER_MODEL;
        getPhotoSuccess = true;
        boolean isSet = false;
        for (int i = 0; i < cars.size(); i++) {
            if (cars.get(i).getIsMain().equals("1")) {
                car = cars.get(i);
                isSet = true;
            }
        }


        // Unlike initAlterData, the area text here comes from the local area database lookup,
        // which also sets mArea for the picker.
        if (car != null && isSet) {
            if (!car.getImg_xcz().equals("")){
                hasXcz = true;
            }
            if (!car.getImg_cl().equals("")){
                hasClz = true;
            }
            if (!car.getImg_dlysxkz().equals("")){
                hasDlysz = true;
            }

            etName.setText(car.getSuicheliangxiren());
            oldName = etName.getText().toString().trim();
            etPhone.setText(car.getSuichephone());
            oldPhone = etPhone.getText().toString().trim();
            if (car.getCarAddress()!=null){
                mArea = AreaDbUtils.newInstance().queryAreaById(Integer.parseInt(car.getCarAddress()));
                oldAddress = AreaUtils.formatAreaSpace(mArea);
                tvSelectCarLocal.setText(oldAddress);
            }
            tvSelectCarNumber.setText(car.getChehao());
            // Same text layout as initAlterData and setCarType, saved on the next line as
            // oldCheType.
            tvSelectCarZaizhong.setText(new StringBuilder(car.getNewchexing()).append(" ").append(car.getChechang()).append("米").append(" ").append(car.getZaizhong()).append("吨"));
            oldCheType = tvSelectCarZaizhong.getText().toString().trim();

            loadPicture();
            // Same audit lock as initAlterData, except the location row stays clickable; its click
            // handler still shows the tip dialog when audit_state is "1".
            if (car.getAudit_state().equals("1")) {
                tvSelectCarNumber.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                tvSelectCarType.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                tvSelectCarLength.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                tvSelectCarZaizhong.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                tvSelectCarLocal.setTextColor(ContextCompat.getColor(mActivity,R.color.color_text_gray));
                llSelectCarNumber.setClickable(false);
                llSelectCarType.setClickable(false);
                setVipTip();
            }
            dismissProgressDialog();

        } else {
            showModel = PUBLISH_MODEL;
            ToastUtils.showToast("您还没有设置主车辆");
            dismissProgressDialog();
        }
    }

    /**
     * A failed fetch still unlocks the form, in publish mode, so the user can add a car.
     */
    @Override
    public void GetCarsFromServerFailed() {
        isCanPublish = true;
        showModel = PUBLISH_MODEL;
        dismissProgressDialog();
        ToastUtils.showToast("获取车辆信息失败，请重试");
    }

    /**
     * Same as a failed fetch but without a toast.
     */
    @Override
    public void GetCarsFromServerNoData() {
        isCanPublish = true;
        showModel = PUBLISH_MODEL;
        dismissProgressDialog();
    }

    /**
     * EditText is tried first; a ClassCastException falls back to TextView, the parent class of
     * EditText, so plain text views are read too.
     */
    @Override
    public String getTextfromid(int id){
        View v;
        String s="";
        v=getChildView(view, id);
        try {
            EditText et =((EditText) v);
            s=et.getText().toString();
        }catch (Exception e){
            TextView tv=((TextView) v);
            s=tv.getText().toString();
        }
        return s;
    }

    /**
     * Codes 0 to 2 act only on RESULT_OK; the photo codes decide by their data or by the file on
     * disk instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    mPresenter.setCarLocation(data);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK){
                    mPresenter.setCarType(data);
                }
                break;
            case 2://补录找车
                if (resultCode == Activity.RESULT_OK){
                    // The plate is shown at once and then checked with the server; the check
                    // answers through checkCarNumberSuccess or checkCarNumberFailed.
                    pickedCarNumber = (String) data.getSerializableExtra("carNumber");
                    mPresenter.setCarNumber(pickedCarNumber);
                    mPresenter.checkCarNumber(pickedCarNumber);
                }
                break;
            case REQUEST_PICTURE:
                // A null data intent, as a cancelled pick can return, is ignored.
                if (null == data) {
                    return;
                }

                try {
                    Uri originalUri = data.getData();
                    // The path is read from the DATA column. No path, or a path whose file is
                    // missing, ends here without a message.
                    String path = UriUtils.getImagePath(mActivity, originalUri);
                    if (path == null || !new File(path).exists()) return;

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA);
                    String timeStamp = dateFormat.format(new Date());
                    RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(4)).priority(Priority.IMMEDIATE).signature(new ObjectKey(System.currentTimeMillis()));
                    // Slot 1 sends the picked file through CameraActivity with the "PATH" extra,
                    // so its result arrives under 128. Slots 2 and 3 use the picked file where it
                    // lies: the path points at the original image, and photoName only gets a new
                    // generated name.
                    if (state == 1) { //车辆照片
                        Intent intent=new Intent(mActivity, CameraActivity.class);
                        intent.putExtra("PATH",path);
                        startActivityForResult(intent,128);
                    } else if (state == 2) {//行驶证照片
                        photoName2 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "xczpicture_" + timeStamp + ".png";
                        file_path2 = path;
                        isPhoto2 = true;
                        Glide.with(myApplication).load(path)
                                .apply(requestOptions)
                                .into(imageViewCard);
                        hasXcz = true;
                    } else if (state == 3) {//道路运输证照片
                        photoName3 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "dlyszpicture_" + timeStamp + ".png";
                        file_path3 = path;
                        isPhoto3 = true;
                        Glide.with(myApplication).load(path)
                                .apply(requestOptions)
                                .into(imgTransportCertificate);
                        hasDlysz = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            case REQUEST_CAMERA:
                // No resultCode check: a capture counts only if the camera wrote the file at
                // file_path.
                if (!new File(file_path).exists()) return;
                // The placeholder shows while Glide decodes the new photo.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCorners(4)).placeholder(R.drawable.car_placeholder).priority(Priority.IMMEDIATE).signature(new ObjectKey(System.currentTimeMillis()));
                if (state == 1) {
                    file_path1 = file_path;
                    isPhoto1 = true;
                    Glide.with(mActivity.getApplication())
                            .load(file_path)
                            .apply(requestOptions)
                            .into(imageViewCar);
                    hasClz = true;
                } else if (state == 2) {
                    file_path2 = file_path;
                    isPhoto2 = true;
                    Glide.with(mActivity.getApplication())
                            .load(file_path)
                            .apply(requestOptions)
                            .into(imageViewCard);
                    hasXcz = true;
                } else if (state == 3) {
                        file_path3 = file_path;
                        isPhoto3 = true;
                        Glide.with(mActivity.getApplication())
                                .load(file_path)
                                .apply(requestOptions)
                                .into(imgTransportCertificate);
                        hasDlysz = true;
                }
                break;
            // CameraActivity's result: file_path and file_path1 both take the "RESULT_PATH" extra,
            // and photoName1 is its last path segment, so "/a/b/c.jpg" gives "c.jpg". Any
            // exception is only printed.
            case 128:
                try {
                    isPhoto1 = true;
                    file_path1=file_path=data.getStringExtra("RESULT_PATH");
                    if (file_path!=null){
                        photoName1=new File(file_path).getName();
                    }
                    Glide.with(mActivity.getApplication())
                            .load(file_path)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(4))
                                    .placeholder(R.drawable.car_placeholder)
                                    .priority(Priority.IMMEDIATE)
                                    .signature(new ObjectKey(System.currentTimeMillis())))
                            .into(imageViewCar);
                    hasClz = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }


    /**
     * Builds three bottom dialogs from separate layouts that reuse the same button IDs, wiring
     * every button and each large preview image to onClick.
     */
    private void initDialog() {
        // The layouts are inflated with the application context, while the dialogs themselves are
        // built on mActivity.
        LayoutInflater inflater = LayoutInflater.from(myApplication);
        View viewDialogCl = inflater.inflate(R.layout.dialog_bottom_select_and_show_photo_clz, null);
        View viewDialogXcz = inflater.inflate(R.layout.dialog_bottom_select_and_show_photo_xcz, null);
        View viewDialogDlysz = inflater.inflate(R.layout.dialog_bottom_select_and_show_photo_dlysz, null);

        // 车辆照片
        viewDialogCl.findViewById(R.id.take_photo_button).setOnClickListener(this);
        viewDialogCl.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        viewDialogCl.findViewById(R.id.cancel_button).setOnClickListener(this);
        viewDialogCl.findViewById(R.id.ll_dismiss).setOnClickListener(this);
        // 行驶证照片
        viewDialogXcz.findViewById(R.id.take_photo_button).setOnClickListener(this);
        viewDialogXcz.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        viewDialogXcz.findViewById(R.id.cancel_button).setOnClickListener(this);
        viewDialogXcz.findViewById(R.id.ll_dismiss).setOnClickListener(this);
        // 道路运输证照片
        viewDialogDlysz.findViewById(R.id.take_photo_button).setOnClickListener(this);
        viewDialogDlysz.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        viewDialogDlysz.findViewById(R.id.cancel_button).setOnClickListener(this);
        viewDialogDlysz.findViewById(R.id.ll_dismiss).setOnClickListener(this);

        imgLargePhotoClz = viewDialogCl.findViewById(R.id.img_large_photo);
        imgLargePhotoClz.setOnClickListener(this);
        imgLargePhotoXcz = viewDialogXcz.findViewById(R.id.img_large_photo);
        imgLargePhotoXcz.setOnClickListener(this);
        imgLargePhotoDlysz = viewDialogDlysz.findViewById(R.id.img_large_photo);
        imgLargePhotoDlysz.setOnClickListener(this);

        dialogCl = new LicenceBottomDialog(mActivity, viewDialogCl);
        dialogXcz = new LicenceBottomDialog(mActivity, viewDialogXcz);
        dialogDlysz = new LicenceBottomDialog(mActivity, viewDialogDlysz);
    }


    /**
     * The dialog is kept in samplePicDialog so its button callbacks can dismiss it. A
     * RuntimeException from show, as when the activity window is gone, is logged, and the button
     * text is still set afterwards.
     */
    public void showPicDialog(int type, String leftBtn, String rightBtn, SampleCarFindPicDialog.OnClickListener onClickListener) {
        samplePicDialog= new SampleCarFindPicDialog(mActivity,type);
        ((SampleCarFindPicDialog)samplePicDialog).setOnClickListener(onClickListener);
        try{
            samplePicDialog.show();
        }catch (RuntimeException e){

            Log.d("debug_msg","Dialog没有有效的引用");
        }
        ((SampleCarFindPicDialog) samplePicDialog).setButtonText(leftBtn, rightBtn);
    }




    /**
     * 关闭所有照片选择弹框
     */

    private void dissMissAllDialog() {

        // Dismissing each of the three covers whichever dialog is open.
        dialogCl.dismiss();
        dialogXcz.dismiss();
        dialogDlysz.dismiss();
    }

    private void showLargeImage(ImageView imgLargePhoto, String file) {
        imgLargePhoto.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(file)
                .into(imgLargePhoto);
    }

    private void showLargeImage(boolean showPhoto, ImageView imgLargePhoto, ImageView img) {
        if (showPhoto) {
            imgLargePhoto.setVisibility(View.VISIBLE);
            imgLargePhoto.setImageDrawable(img.getDrawable());
        }
    }

    /**
     * Shows a fixed sample drawable for 4, 5 or 6, the values passed by the cl, xcz and dlysz
     * rows; any other value only makes the view visible with its current drawable.
     */
    private static void showLargeImage(Context mContext, ImageView imgLargePhoto, int state) {
        imgLargePhoto.setVisibility(View.VISIBLE);
        if (state == 4) {
            imgLargePhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_publish_car_clz));
        } else if (state == 5) {
            imgLargePhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_publish_car_clxsz));
        } else if (state == 6) {
            imgLargePhoto.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_publish_car_dlysz));
        }
    }



    /**
     * Logs in again with the stored name and password of the latest local user and, on success,
     * saves the returned user, makes it current and passes its state to onGetReasonListener. It
     * does nothing when any of those values or wtUserBiz is missing, and a failed request is
     * ignored.
     */
    private void UpdataUser() {
        LocalUser lastUser = WTUserManager.INSTANCE.getLatestUser();
        if (lastUser!=null && lastUser.getUserName()!=null && lastUser.getUserPwd()!=null && WTUserManager.INSTANCE.wtUserBiz !=null){
            WTUserManager.INSTANCE.wtUserBiz.getUserFromServer(lastUser.getUserName(), lastUser.getUserPwd(), new WtUserImpl.OnGetUserInfoListener() {
                @Override
                public void onGetUserInfoSuccess(WtUser mSUer) {
                    //重新登录
                    WTUserManager.INSTANCE.wtUserBiz.saveUserInfoToShare(mSUer);
                    WTUserManager.INSTANCE.updateCurrentUser(mSUer);
                    if (onGetReasonListener != null){
                        onGetReasonListener.onGetReasonListener(mSUer.getState());
                    }else {
                        ToastUtils.showToast("reason加载失败");
                    }
                }

                @Override
                public void onGetUserInfoFailed(String i) {
                }
            });
        }

    }

    /**
     * Closes the fragment's dialogs and progress indicators on every pause, including when a
     * camera or picker screen opens on top.
     */
    @Override
    public void onPause() {
        super.onPause();
        dismissDialog();
        dismissProgressDialog();
        dismissProgress();
    }

    /**
     * Implemented by the host activity; called after a successful publish or alter, and when
     * doAlter finds nothing changed.
     */
    public interface OnNextStepListener{
        void onNextStepListener();
    }

    /**
     * Implemented by the host activity; receives the reloaded user's state after UpdataUser.
     */
    public interface OnGetReasonListener{
        void onGetReasonListener(String reason);
    }

}

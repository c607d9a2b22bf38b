/*
 * Lets the user publish a new vehicle or edit an existing one, with the mode picked from intent
 * extras in selectModel. onCreate binds the views and reads the mode, and in edit mode it fills
 * the form from the Car passed in. Taps on the picker rows go through CarPublishPresenter, which
 * starts sub-screens; their results come back in onActivityResult and return through setCarType,
 * setCarLocation and setCarNumber, which write into the shared car field. Camera or gallery photos
 * are kept in file_path1/file_path2 with the isPhoto flags. Submitting validates the form,
 * compresses the photos with LuBanUtils and calls PublishCar or AlterCar, whose callbacks close
 * the screen. In the registration flow, a successful submit or a skip starts an automatic login,
 * and mHandler opens the main screen once it succeeds.
 */
package com.velmenex.android.aboutcar;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.presenter.CarPublishPresenter;
import com.velmenex.android.aboutcar.view.ICarPublishView;
import com.velmenex.android.bean.Car;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.WtUserImpl;
import com.velmenex.android.main.PhxxbMainViewActivity;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.ImageUtils;
import com.velmenex.android.utils.MD5Utils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.view.LicenceBottomDialog;
import com.velmenex.android.view.SampleCarFindPicDialog;
import com.velmenex.android.view.SampleDialog;

import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**   
 * 类描述：发布/修改车辆信息页面
 * 
 */
public class CarPublishOrAlterActivity extends BaseActivity implements ICarPublishView, View.OnClickListener {
	/*-----UI组件-----*/
	private LinearLayout llSelectCarNumber, llSelectCarType, llSelectCarLocal, llSelectClPhoto, llSelectXczPhoto;
	private ImageView imgBack, imageViewCar, imageViewCard;
	private TextView Tvskip;
	private TextView tvTitleAdd, tvTitleAlter;
	private TextView tvSelectCarNumber, tvSelectCarType, tvSelectCarLocal, tvCall;
	private EditText etName, etPhone;
	private Button btnCarPublish, btnCarAlter;
	/*-----变量定义-----*/
	private static final int PUBLISH_MODEL = 1, ALTER_MODEL = 2;
	/**
	 * Set by selectModel. If the intent carries neither extra it stays 0, and onClick then treats
	 * it like publish mode because only ALTER_MODEL is tested.
	 */
	private int showModel;         			//模式
	/*-----车辆信息-----*/
	private Car car,ItemCar;                			//发布用
	/**
	 * 1 means the vehicle photo slot and 2 the driving-licence photo slot. onClick sets it before
	 * showing the photo dialog, and takePhoto and onActivityResult read it to decide which path,
	 * flag and ImageView to update.
	 */
	private int state;
	/**
	 * Picker screens use request codes 0, 1 and 2, so these two values cannot collide with them in
	 * onActivityResult.
	 */
	public static final int REQUEST_PICTURE = 6;           //请求获取图库照片
	public static final int REQUEST_CAMERA = 7;            //请求拍照
	private CarPublishPresenter mPresenter;
	private WtUser wtUser;

	/*-----相册或拍照选择对话框-----*/
	private LicenceBottomDialog dialog;
	/**
	 * file_path is the camera's output target for a pending shot; file_path1 and file_path2 are
	 * the vehicle and licence image paths that are actually submitted.
	 */
	private String file_path = "", file_path1 = "",file_path2 = "", photoName1 = "", photoName2 = "";              //暂存路径、真正路径
	/**
	 * Become true only after a new image is chosen on this screen; without that, submit sends "0"
	 * for the slot.
	 */
	private boolean isPhoto1 = false, isPhoto2 = false;
	private Dialog samplePicDialog;
	/**
	 * Result code given back to the caller after a normal publish or an edit; its value 1 equals
	 * Activity.RESULT_FIRST_USER.
	 */
	public static int REQUEST_SUCCESS = 1;
	/**
	 * These two codes are posted by the login callbacks and handled in mHandler.
	 */
	private final int LOGIN_SUCCESS = 12;
	private final int LOGIN_FAILED = 11;
	/**
	 * Plate last returned by the plate picker, kept so checkCarNumberSuccess can apply it again
	 * after the server check.
	 */
	private String pickedCarNumber;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_car);

		// initView must run first because it finds the views and creates car, and selectModel
		// writes into both.
		initView();
		initData();
		// selectModel sets showModel and ItemCar, which initAlterData relies on.
		selectModel();
		// Listeners are attached before initAlterData because setOnClickListener makes a view
		// clickable again; the setClickable(false) calls there must come afterwards to take
		// effect.
		setListener();
		initAlterData();
		// The presenter is created last, so it is only used by later clicks and activity results,
		// never during setup.
		mPresenter = new CarPublishPresenter(this, this);
	}

	private void initData() {
		initDialog();
	}

	private void initAlterData() {
		// Only in edit mode: the empty Car from initView is swapped for the passed one, so later
		// setters change that object before it is sent to AlterCar.
		if (showModel == ALTER_MODEL){
			car = ItemCar;
			/*-----车主-----*/
			etName.setText(car.getSuicheliangxiren());
			etPhone.setText(car.getSuichephone());
			/*-----车辆号码-----*/
			tvSelectCarNumber.setText(car.getChehao());
			/*-----车辆信息-----*/
			tvSelectCarType.setText(car.getNewchexing() + " " + car.getChechang() + "米 " + car.getZaizhong() + "吨");
			/*-----常驻地-----*/
			tvSelectCarLocal.setText(AreaUtils.formatAreaSpace(Integer.parseInt(car.getCarAddress())));     //获得地址name
			/*-----图片信息-----*/
			loadPicture();

			/*-----如果车辆审核通过后，不能修改车辆信息-----*/
			if (car.getAudit_state().equals("1")) {
				// Audit state "1" greys out the plate, type and location rows; onClick also checks
				// the same state so that taps still show a message.
				tvSelectCarNumber.setTextColor(ContextCompat.getColor(this,R.color.color_text_gray));
				tvSelectCarType.setTextColor(ContextCompat.getColor(this,R.color.color_text_gray));
				tvSelectCarLocal.setTextColor(ContextCompat.getColor(this,R.color.color_text_gray));

				llSelectCarNumber.setClickable(false);
				llSelectCarType.setClickable(false);
				llSelectCarLocal.setClickable(false);
			}
		}
	}
	/**
	 * 发布/修改
	 */
	private void selectModel() {
		// The two extras are checked one after the other, so if both are present the edit branch
		// runs second and its settings win.
		Intent intent = getIntent();
		if (intent.getStringExtra("addCar") != null && intent.getStringExtra("addCar").equals("addCar")) {
			tvTitleAdd.setVisibility(View.VISIBLE);
			tvTitleAlter.setVisibility(View.GONE);
			btnCarPublish.setVisibility(View.VISIBLE);
			btnCarAlter.setVisibility(View.GONE);
			showModel = PUBLISH_MODEL;

			// With type "Register" the screen becomes a registration step: a skip link appears,
			// some list rows are hidden, and the contact fields are prefilled from the passed
			// WtUser.
			if (intent.getStringExtra("type") != null) {
				if (intent.getStringExtra("type").equals("Register")) {
					Tvskip.setVisibility(View.VISIBLE);
					btnCarPublish.setText("提交");
					tvTitleAdd.setText("车辆信息");
					findViewById(R.id.view_line_list1).setVisibility(View.GONE);
					findViewById(R.id.ll_item_list1).setVisibility(View.GONE);
					findViewById(R.id.ll_item_list2).setVisibility(View.GONE);
					findViewById(R.id.ll_item_list3).setVisibility(View.VISIBLE);

					if (intent.getSerializableExtra("wtUser") != null) {
						wtUser = (WtUser) intent.getSerializableExtra("wtUser");
						if (wtUser != null) {
							etName.setText(wtUser.getLinkMan());
							etPhone.setText(wtUser.getLinkPhone());
							//当自动提交的时候，要设置car的电话以及联系人
							car.setSuicheliangxiren(wtUser.getLinkMan());
							// Copied into car as well as the fields, so a submit with untouched
							// fields still carries the contact.
							car.setSuichephone(wtUser.getLinkPhone());

							// A user id of 0 counts as missing; the screen finishes with RESULT_OK
							// so the caller can go on without a vehicle.
							if (wtUser.getUserId() != 0) {
								car.setId(String.valueOf(wtUser.getUserId()));
							} else {
								setResult(RESULT_OK);
								finish();
								ToastUtils.showToast("获取会员id失败");
							}
						} else {
							etName.setText("");
							etPhone.setText("");
							ToastUtils.showToast("获取信息失败");
						}
					} else {
						ToastUtils.showToast("获取信息失败");
					}
				}
			}
		}
		if (intent.getStringExtra("alterCar") != null && intent.getStringExtra("alterCar").equals("alterCar")) {
			tvTitleAdd.setVisibility(View.GONE);
			tvTitleAlter.setVisibility(View.VISIBLE);
			btnCarAlter.setVisibility(View.VISIBLE);
			btnCarPublish.setVisibility(View.GONE);
			showModel = ALTER_MODEL;
			// Read here but only applied later, by initAlterData.
			ItemCar = (Car) intent.getSerializableExtra("data");

		}
	}

	/**
	 * For each non-empty image URL, builds a cache path from the last path segment. For example,
	 * ".../img/abc.jpg" gives cacheDir/abc.jpg. Depending on the URL and its refresh flag, it
	 * shows the cached file or deletes and downloads it again through ImageUtils.downImage. At the
	 * end Glide loads each non-empty URL straight into its ImageView.
	 */
	private void loadPicture() {
		String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());           //获得当前时间并设置格式

		if (!car.getImg_cl().equals("")) {
			/*-----生成图片存放路径-----*/
			String url = car.getImg_cl();
			photoName1 = url.substring(url.lastIndexOf("/") + 1);
			file_path1 = getExternalCacheDir() + File.separator + photoName1;

			File file = new File(file_path1);
			if (car.getImg_cl().equals("0")) {            //获得路径失败
				if (file.exists()) {
					RequestOptions options = new RequestOptions()
							.placeholderOf(R.mipmap.pictures_auto_icon_stub)
							.signature(new ObjectKey(System.currentTimeMillis()));
					Glide.with(this)
							.load(file_path1)
							.apply(options)
							.into(imageViewCar);
				} else {
					imageViewCar.setImageResource(R.drawable.icon_photo);
					ImageUtils.downImage(imageViewCar, file_path1, url, "1", "1", this);
				}
			} else {
				/*-----刷新文件-----*/
				if (car.getIs_imgcl_refresh().equals("1")) {
					if (file.exists()) {
						file.delete();
					}
					imageViewCar.setImageResource(R.drawable.icon_photo);
					ImageUtils.downImage(imageViewCar, file_path1, url, "1", "1", this);
				}
			}
		}
		if (!car.getImg_xcz().equals("")) {
			/*-----生成图片存放路径-----*/
			String url = car.getImg_xcz();
			photoName2 = url.substring(url.lastIndexOf("/") + 1);
			file_path2 = getExternalCacheDir() + File.separator + photoName2;

			File file = new File(file_path2);
			if (car.getImg_xcz().equals("0")) {
				if (file.exists()) {
					RequestOptions options = new RequestOptions()
							.placeholderOf(R.mipmap.pictures_auto_icon_stub)
							.signature(new ObjectKey(System.currentTimeMillis()));
					Glide.with(this)
							.load(file_path2)
							.apply(options)
							.into(imageViewCard);
				} else {
					imageViewCard.setImageResource(R.drawable.icon_photo);
					ImageUtils.downImage(imageViewCard, file_path2, url, "1", "1", this);
				}
			} else {
				/*-----刷新文件-----*/
				if (car.getIs_imgxcz_refresh().equals("1")) {
					if (file.exists()) {
						file.delete();
					}
					imageViewCard.setImageResource(R.drawable.icon_photo);
					ImageUtils.downImage(imageViewCard, file_path2, url, "1", "1", this);
				}
			}
		}

		/*-----设置图片信息-----*/
		if (car.getImg_cl() != null && !car.getImg_cl().equals("")) {
			Glide.with(this)
					.load(car.getImg_cl())
					.into(imageViewCar);
		}

		if (car.getImg_xcz() != null && !car.getImg_xcz().equals("")) {
			Glide.with(this)
					.load(car.getImg_xcz())
					.into(imageViewCard);
		}
	}

	/**
	 * Besides finding the views, creates the empty Car used in publish mode; edit mode replaces it
	 * later.
	 */
	private void initView() {
		/*-----添加车辆布局-----*/
		Tvskip = findViewById(R.id.tv_skip);
		llSelectCarNumber = findViewById(R.id.ll_add_car_number);
		llSelectCarType = findViewById(R.id.ll_add_car_type);
		llSelectCarLocal = findViewById(R.id.ll_select_car_local);
		llSelectClPhoto = findViewById(R.id.ll_add_car_cl);
		llSelectXczPhoto = findViewById(R.id.ll_add_car_xcz);
		tvTitleAdd = findViewById(R.id.tv_add_car);
		tvTitleAlter = findViewById(R.id.tv_alter_car);
		tvSelectCarNumber = findViewById(R.id.tv_add_car_number);
		tvSelectCarType = findViewById(R.id.tv_add_car_type);
		tvSelectCarLocal = findViewById(R.id.tv_select_car_local);
		imageViewCar = findViewById(R.id.img_car_publish_photo_for_car);
		tvCall = findViewById(R.id.tv_link_kefu);
		imageViewCard = findViewById(R.id.img_car_publish_photo_for_xcz);
		etName = findViewById(R.id.et_add_car_name);
		etPhone = findViewById(R.id.et_add_car_phone_number);
		btnCarPublish = findViewById(R.id.btn_add_car_publish);
		btnCarAlter = findViewById(R.id.btn_add_car_alter);
		imgBack = findViewById(R.id.image_car_publish_back);
		car = new Car();
	}

	private void setListener() {
		Tvskip.setOnClickListener(this);
		llSelectCarNumber.setOnClickListener(this);
		llSelectCarType.setOnClickListener(this);
		llSelectCarLocal.setOnClickListener(this);
		btnCarPublish.setOnClickListener(this);
		btnCarAlter.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		llSelectClPhoto.setOnClickListener(this);
		llSelectXczPhoto.setOnClickListener(this);
		tvCall.setOnClickListener(this);
	}

	/*-----拍摄照片——file保存地址-----*/
	private void takePhoto() {
		String sdState = Environment.getExternalStorageState();
		if (sdState != null && sdState.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.addCategory(Intent.CATEGORY_DEFAULT);

			String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());           //获得当前时间并设置格式、生成图片名称

			if (state == 1) {
				photoName1 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "clpicture_" + timeStamp + ".png";
				file_path = getExternalCacheDir() + File.separator + photoName1;
			} else if (state == 2) {
				photoName2 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "xczpicture_" + timeStamp + ".png";
				file_path = getExternalCacheDir() + File.separator + photoName2;
			}

			Uri uri = UriUtils.getUri(this, new File(file_path));       //获得Uri
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			ToastUtils.showToast("没有SD卡信息");
		}
		dialog.dismiss();
	}

	@Override
	public void onClick(View v) {
		// Handles both the form rows and the photo dialog buttons, since initDialog registers this
		// activity as their listener too.
		switch (v.getId()) {
			/*-----参数-----*/
			case R.id.ll_add_car_number:                 //点击车辆号
				if (showModel == ALTER_MODEL) {                 //修改信息
					ToastUtils.showToast("已发布车辆不允许修改车牌号");
				} else {                      //新增
					// The presenter gets the current plate text so the picker can start from it.
					mPresenter.SelectCarNumber(tvSelectCarNumber.getText().toString());
				}
				break;
			case R.id.ll_add_car_type:                //点击车辆信息
				if (showModel == ALTER_MODEL) {
					/*-----如果车辆审核通过后，不能修改车辆信息-----*/
					if (car.getAudit_state().equals("1")) {
						ToastUtils.showToast("已审核车辆不允许修改车辆类型");
					} else {
						mPresenter.SelectCarType();
					}
				} else {
					mPresenter.SelectCarType();
				}
				break;
			case R.id.ll_select_car_local:            //点击选择常驻地
				if (showModel == ALTER_MODEL) {
					/*-----如果车辆审核通过后，不能修改车辆信息-----*/
					if (car.getAudit_state().equals("1")) {
						ToastUtils.showToast("已审核车辆不允许修改常驻地");
					} else {
						mPresenter.SelectCarLocation();
					}
				} else {
					mPresenter.SelectCarLocation();
				}
				break;
			// A slot counts as "1" only when a photo was chosen on this screen and its file still
			// exists; otherwise it is "0".
			case R.id.btn_add_car_publish:            //点击发布
				List<String> listPublish = new ArrayList<>();
				String isClPhoto = isPhoto1 ? (new File(file_path1).exists() ? "1" : "0") : "0";
				String isXczPhoto = isPhoto2 ? (new File(file_path2).exists() ? "1" : "0") : "0";

				/*-----车辆信息判断-----*/
				if (tvSelectCarNumber == null || tvSelectCarNumber.getText().equals("")) {
					ToastUtils.showToast("请输入车牌号");
					break;
				} else {
					car.setChehao(tvSelectCarNumber.getText().toString());
				}
				// Type, length and load are only set by setCarType, so null here means the type
				// picker never returned valid data.
				if (car.getChechang() == null || car.getZaizhong() == null || car.getNewchexing() == null) {
					ToastUtils.showToast("请选择车型、车长、载重");
					break;
				}

				/*-----联系人、手机号、常驻地判断-----*/
				if (etName == null || etName.getText().toString().equals("")) {
					ToastUtils.showToast("请输入正确的姓名");
					break;
				}
				car.setSuicheliangxiren(etName.getText().toString());
				// Phone length must be 6 to 12 characters inclusive. The edit branch uses <=5 /
				// >=13, which is the same range.
				if (etPhone.getText() == null || etPhone.getText().length() < 6 || etPhone.getText().length() > 12) {
					ToastUtils.showToast("请输入正确的手机号");
					break;
				} else {
					car.setSuichephone(etPhone.getText().toString());
				}
				if (tvSelectCarLocal == null || tvSelectCarLocal.getText().equals("")) {
					ToastUtils.showToast("请选择常驻地");
					break;
				}

				/*-----图片信息判断-----*/
				if (isClPhoto.equals("1")) {
					listPublish.add(file_path1);
				} else if (isClPhoto.equals("0")) {
					listPublish.add("0");
				}
				if (isXczPhoto.equals("1")) {
					listPublish.add(file_path2);
				} else if (isXczPhoto.equals("0")) {
					listPublish.add("0");
				}
				// The progress dialog shown here is closed by the publish or alter result
				// callbacks.
				showProgressDialog();
				LuBanUtils.compressImages(this, listPublish, array -> {
					mPresenter.PublishCar(car, array.get(0), array.get(1), isClPhoto, isXczPhoto);              //car：信息；bit1：车辆图片；bit2：行驶证图片；fileName1：车辆图片name；fileName2：行驶证图片name；
				});
				break;
			case R.id.btn_add_car_alter:              //点击修改
				List<String> listAlter = new ArrayList<>();
				String isClPhoto1 = isPhoto1 ? (new File(file_path1).exists() ? "1" : "0") : "0";
				String isXczPhoto1 = isPhoto2 ? (new File(file_path2).exists() ? "1" : "0") : "0";
				/*-----车辆信息判断-----*/
				if (tvSelectCarNumber == null || tvSelectCarNumber.getText().equals("")) {
					ToastUtils.showToast("请输入正确的车牌号");
					break;
				} else {
					car.setChehao(tvSelectCarNumber.getText().toString());
				}
				if (tvSelectCarLocal == null || tvSelectCarLocal.getText().equals("")) {
					ToastUtils.showToast("请输入正确的常驻地");
					break;
				}

				/*-----联系人、手机号、常驻地判断-----*/
				if (etName == null || etName.getText() == null || etName.getText().length() <= 1 || etName.getText().length() >= 10) {
					ToastUtils.showToast("请输入正确的姓名");
					break;
				}
				car.setSuicheliangxiren(etName.getText().toString());
				if (etPhone == null || etPhone.getText() == null || etPhone.getText().length() <= 5 || etPhone.getText().length() >= 13) {
					ToastUtils.showToast("请输入正确的手机号");
					break;
				} else {
					car.setSuichephone(etPhone.getText().toString());
				}
				if (car.getChechang() == null || car.getZaizhong() == null
                        || car.getNewchexing() ==null) {
					ToastUtils.showToast("请输入正确的车辆类型");
					break;
				}

				/*-----图片信息判断-----*/
				if (isClPhoto1.equals("1")) {
					listAlter.add(file_path1);
				} else if (isClPhoto1.equals("0")) {
					listAlter.add("0");
				}
				if (isXczPhoto1.equals("1")) {
					listAlter.add(file_path2);
				} else if (isXczPhoto1.equals("0")) {
					listAlter.add("0");
				}
				showProgressDialog();

				LuBanUtils.compressImages(this, listAlter, array ->
						mPresenter.AlterCar(car, array.get(0), array.get(1), isClPhoto1, isXczPhoto1));
				break;
			case R.id.tv_skip:
				// Uses the WtUser from the intent. If it is null, autoLogin just finishes with
				// RESULT_OK.
				autoLogin(wtUser);
				break;
			case R.id.ll_add_car_cl:                   //选择照片
				if (showModel == ALTER_MODEL) {
					/*-----如果车辆审核通过后，不能修改车辆信息-----*/
					if (car.getAudit_state().equals("1")) {
						ToastUtils.showToast("已审核车辆不允许修改车辆图片");
					} else {
						// Sets the slot before showing the dialog, so the camera or gallery result
						// lands in the vehicle photo.
						state = 1;
						dialog.show();
					}
				} else {
					state = 1;
					dialog.show();
				}
				break;
			case R.id.ll_add_car_xcz:                  //选择照片
				if (showModel == ALTER_MODEL) {
					/*-----如果车辆审核通过后，不能修改车辆信息-----*/
					if (car.getAudit_state().equals("1")) {
						ToastUtils.showToast("已审核车辆不允许修改行车证图片");
					} else {
						state = 2;
						dialog.show();
					}
				} else {
					state = 2;
					dialog.show();
				}
				break;
			case R.id.image_car_publish_back:           //返回键
				finish();
				break;
			/*-----对话框事件-----*/
			case R.id.pick_photo_button:               //从相册选择
				// The gallery opens only after storage permission is granted; on refusal the
				// dialog stays open.
				PermissionUtils.getInstance().permissionCall(CarPublishOrAlterActivity.this, PermissionUtils.Storage, PermissionUtils.StorageMsg2,
						isAccept -> {
							if (isAccept) {

								String sdState = Environment.getExternalStorageState();
								if (sdState != null && sdState.equals(Environment.MEDIA_MOUNTED)) {
									Intent intent = new Intent(Intent.ACTION_PICK);
									intent.setType("image/*");
									intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
									startActivityForResult(intent, REQUEST_PICTURE);
								} else {
									ToastUtils.showToast("没有SD卡信息");
								}
								dialog.dismiss();
							}
						});
				break;
			case R.id.take_photo_button:
				PermissionUtils.getInstance().permissionCall(CarPublishOrAlterActivity.this, PermissionUtils.Camera, PermissionUtils.CameraMsg,
						isAccept -> {
							if (isAccept) {
								// takePhoto dismisses the dialog itself.
								takePhoto();
							}
						});
				break;
			case R.id.cancel_button:
				dialog.dismiss();
				break;
			case R.id.tv_link_kefu:
				PhoneUtils.callPhone(CarPublishOrAlterActivity.this, "400-000-0000");
				break;
			default:
				break;
		}
	}

	/**
	 * Three outcomes. With type "Register" it logs in automatically, and mHandler ends the screen.
	 * With any other type it returns RESULT_OK. With no type it returns REQUEST_SUCCESS and keeps
	 * the Car from the server.
	 */
	@Override
	public void publishCarSuccess(Car car) {
		if (getIntent().getStringExtra("type") != null) {
			if (getIntent().getStringExtra("type").equals("Register")) {
					autoLogin(wtUser);
			} else {
				setResult(RESULT_OK);
				ToastUtils.showToast("提交成功");
				finish();
			}
		} else {
			setResult(REQUEST_SUCCESS);
			this.car = car;
			dismissProgressDialog();
			finish();
		}

	}

	/**
	 * The password comes from the intent's "password" extra and is hashed with MD5Utils.MD5 before
	 * being sent. Both outcomes are posted to mHandler as messages, so the UI work happens in
	 * handleMessage on the looper the handler was created on.
	 */
	private void autoLogin(WtUser wtUser) {
		//登录一下
		if (wtUser == null) {
			dismissProgressDialog();
			setResult(RESULT_OK);
			finish();
			return;
		}
		String userName = wtUser.userName;
		String passWord = MD5Utils.MD5(getIntent().getStringExtra("password"));
		showProgressDialog();
		final WtUserImpl wtUserModule = new WtUserImpl(this);
		wtUserModule.getUserFromServer(userName, passWord, new WtUserImpl.OnGetUserInfoListener() {
			@Override
			public void onGetUserInfoSuccess(WtUser user) {
				// The user is saved locally and made current before the success message is posted,
				// so the main screen finds it.
				wtUserModule.writeToShare(user);
				WTUserManager.INSTANCE.setCurrentUser(user);
				Message message = new Message();
				message.what = LOGIN_SUCCESS;
				mHandler.sendMessage(message);
			}

			@Override
			public void onGetUserInfoFailed(String msg) {
				Message message = new Message();
				message.what = LOGIN_FAILED;
				message.obj = msg;
				mHandler.sendMessage(message);
			}
		});
	}

	/**
	 * In any flow with a type extra, a failed submit still finishes with RESULT_OK, so the caller
	 * moves past this step.
	 */
	@Override
	public void publishCarFailed(String msg) {
		dismissProgressDialog();
		if (getIntent().getStringExtra("type") != null) {
			setResult(RESULT_OK);
			ToastUtils.showToast("提交失败，即将跳过车辆信息填写");
			finish();
		} else {
			ToastUtils.showToast("发布失败:" + msg);
		}
	}

	/**
	 * Edit success returns REQUEST_SUCCESS, the same result code as a normal publish.
	 */
	@Override
	public void alterCarSuccess(String carId) {
		setResult(REQUEST_SUCCESS);
		dismissProgressDialog();
		finish();
	}

	@Override
	public void alterCarFailed(String msg) {
		dismissProgressDialog();
		ToastUtils.showToast("修改失败：" + msg);
	}

	/**
	 * Request code 0 sends the picked area to the location branch of onActivityResult.
	 */
	@Override
	public void startActivityForCarLocation(Intent intent) {
		startActivityForResult(intent, 0);
	}

	/**
	 * AreaId is stored as the car address; initAlterData later passes it through Integer.parseInt,
	 * so it has to be numeric text.
	 */
	@Override
	public void setCarLocation(String AreaInfo, String AreaId) {
		if (AreaInfo == null || AreaId == null || AreaInfo.equals("") || AreaId.equals("")) {
			ToastUtils.showToast("请选择常驻地");
		} else {
			tvSelectCarLocal.setText(AreaInfo);
			if (car == null) {
				car = new Car();
			}
			car.setCarAddress(AreaId);
		}
	}

	/*-----车型信息选择时执行方法-----*/
	@Override
	public void startActivityForCarType(Intent intent) {
		startActivityForResult(intent, 1);
	}

	@Override
	public void startActivityForCarNumber(Intent intent) {
		startActivityForResult(intent, 2);
	}

	@Override
	public void setCarType(ArrayList<String> msg) {
		if (msg == null || msg.size() < 3 || msg.get(1).length() < 1 || msg.get(2).length() < 1) {
			showShortString("数据错误，请重试或截图联系客服");

		} else {
			ArrayList<String> arr=new ArrayList<>();
			car.setNewchexing(msg.get(0).trim());
			arr.add(msg.get(0));

			String CarChang1 = String.valueOf(msg.get(1).charAt(msg.get(1).length() - 1));                                  //最右边的一个字符
			if (CarChang1.equals("米")) {                                                                                   //如果是"米"，去掉单位再保存
				String CarChang_sql = msg.get(1).substring(0, msg.get(1).length() - 1);
				car.setChechang(CarChang_sql);
				arr.add(msg.get(1).trim() );
			} else {
				car.setChechang(msg.get(1).trim());
				arr.add(msg.get(1).trim() + "米");
			}
			String CarZai1 = String.valueOf(msg.get(2).charAt(msg.get(2).length() - 1));
			if (CarZai1.equals("吨")) {
				String CarZai_sql = msg.get(2).substring(0, msg.get(2).length() - 1);
				car.setZaizhong(CarZai_sql);
				arr.add(msg.get(2).trim());
			} else {
				car.setZaizhong(msg.get(2).trim());
				arr.add( msg.get(2).trim() + "吨");
			}

			tvSelectCarType.setText(arr.get(0) + " " + arr.get(1) + " " + arr.get(2));           //在TextView显示
		}
	}

	@Override
	public void setCarNumber(String msg) {
		// Only changes the shown text; car gets the plate when publish or edit is pressed.
		tvSelectCarNumber.setText(msg);
	}

	@Override
	public void checkCarNumberSuccess(String msg) {
		dismissProgressDialog();
		// pickedCarNumber holds the plate returned by the picker; it is applied again here because
		// checkCarNumberFailed clears the field.
		mPresenter.setCarNumber(pickedCarNumber);
	}

	/**
	 * Clearing the plate blocks submitting a rejected plate, since both submit paths refuse empty
	 * text. Codes "0", "1" and "2" each show a message; any other code only clears the field.
	 */
	@Override
	public void checkCarNumberFailed(final String msg) {
		dismissProgressDialog();
		tvSelectCarNumber.setText("");
		switch (msg) {
			case "0":
				dismissDialog();
				dismissProgressDialog();
				ToastUtils.showToast("您已经发布过该车辆，请勿重复发布");
				break;

			case "1":
				ToastUtils.showToast("此车辆已被注册，如有问题请拨打400-000-0000客服电话");
				break;
			case "2":
				ToastUtils.showToast("车辆找回已经提交，请耐心等待");
				break;
			default:
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 0, 1 and 2 hand the result intent to the presenter, which calls back into
		// setCarLocation, setCarType or setCarNumber.
		switch (requestCode) {
			case 0:  //地址选择界面返回值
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
					pickedCarNumber= (String) data.getSerializableExtra("carNumber");
					// The plate is shown at once and then checked against the current user's id;
					// success applies it again and failure clears it.
					mPresenter.setCarNumber(pickedCarNumber);
					mPresenter.checkCarNumber(String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserId()),pickedCarNumber );

				}
				break;
			case REQUEST_PICTURE:                           //相册返回
				// A cancelled gallery pick returns with no data.
				if (data == null) {
					return;
				}

				/*-----通过Uri获取图片路径-----*/
				Uri uri = data.getData();
				String imagePath = UriUtils.getImagePath(this, uri);
				if (imagePath == null || !new File(imagePath).exists()) {
					return;
				}

				String timeStamp = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());    //获得当前时间并设置格式


				// For gallery picks the submitted path is the original image's path, not a copy;
				// the generated photo name is recorded but not used as a file.
				if (state == 1) {
					photoName1 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "clpicture_" + timeStamp + ".png";
					file_path1 = imagePath;
					isPhoto1 = true;
					Glide.with(getApplicationContext())
							.load(imagePath)
							.into(imageViewCar);
				} else if (state == 2) {
					photoName2 = WTUserManager.INSTANCE.getCurrentUser().getUserId() + "xczpicture_" + timeStamp + ".png";
					file_path2 = imagePath;
					isPhoto2 = true;
					Glide.with(getApplicationContext())
							.load(imagePath)
							.into(imageViewCard);
				}
				break;
			case REQUEST_CAMERA:                            //拍摄照片
				// If the camera was cancelled no file was written to file_path, so nothing
				// changes.
				if (!new File(file_path).exists()) {
					return;
				}

				if (state == 1) {
					file_path1 = file_path;
					isPhoto1 = true;
					RequestOptions options = new RequestOptions()
							.placeholderOf(R.drawable.car_placeholder)
							.signature(new ObjectKey(System.currentTimeMillis()));
					Glide.with(getApplicationContext())
							.load(file_path)
							.apply(options)
							.into(imageViewCar);

				} else if (state == 2) {
					file_path2 = file_path;
					isPhoto2 = true;
					RequestOptions options = new RequestOptions()
							.placeholderOf(R.drawable.car_placeholder)
							.signature(new ObjectKey(System.currentTimeMillis()));
					Glide.with(getApplicationContext())
							.load(file_path)
							.apply(options)
							.into(imageViewCard);
				}
				break;
			default:
				break;
		}
	}


	/**
	 * The dialog buttons share this activity's onClick, which is why their ids appear in that
	 * switch.
	 */
	private void initDialog() {
		/*-----加载对话框——UI-----*/
		View diaView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_bottom_select_photo, null);
		diaView.findViewById(R.id.take_photo_button).setOnClickListener(this);
		diaView.findViewById(R.id.pick_photo_button).setOnClickListener(this);
		diaView.findViewById(R.id.cancel_button).setOnClickListener(this);

		dialog = new LicenceBottomDialog(this, diaView);                       //设置为底部弹出
	}

	/**
	 * 显示示例图片对话框
	 *
	 * @param type             对话框种类
	 * @param leftButtonText   左键文字
	 * @param rightButtonText  右键文字
	 * @param onClickListener  点击事件
	 */
	public void showPicDialog(int type, String leftButtonText, String rightButtonText, SampleCarFindPicDialog.OnClickListener onClickListener) {
		samplePicDialog = new SampleCarFindPicDialog(this, type);
		((SampleCarFindPicDialog) samplePicDialog).setOnClickListener(onClickListener);
		try {
			samplePicDialog.show();
		} catch (RuntimeException e) {
			Log.d("debug_msg", "Dialog没有有效的引用");
		}
		((SampleCarFindPicDialog) samplePicDialog).setButtonText(leftButtonText, rightButtonText);
	}

	@Override
	public String getTextfromid(int id) {
		return null;
	}

	/**
	 * Callbacks of the shared view interface that this screen does not act on are left empty.
	 */
	@Override
	public void PublishFindCarSuccess(String s) {

	}

	@Override
	public void PublishFindCarFailed(String msg) {

	}

	@Override
	public void GetCarsFromServerSuccess(ArrayList<Car> list) {

	}

	@Override
	public void GetCarsFromServerFailed() {

	}

	@Override
	public void GetCarsFromServerNoData() {

	}

	@Override
	public void setcZJianjie(String msg) {
	}

	@Override
	public int initContentID()
	{
		return R.layout.activity_add_car_find;

	}


	/**
	 * Runs the login outcome from autoLogin on this screen. A failure shows the server message in
	 * a dialog, and both of its buttons only close it. A success opens the main screen and
	 * finishes this one.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int status = msg.what;
			switch (status) {
				case LOGIN_FAILED:
					// 登录失败的提示
					dismissProgressDialog();
					String result = (String) msg.obj;
					showDialog("", result, 0, "取消", "确认",
							new SampleDialog.OnClickListener() {
								@Override
								public void onPositive() {
									dismissDialog();
								}

								@Override
								public void onNegative() {
									dismissDialog();
								}
							});
					break;
				case LOGIN_SUCCESS:
					//  登录成功
					dismissProgressDialog();
					Intent intent = new Intent();
					intent.setClass(CarPublishOrAlterActivity.this, PhxxbMainViewActivity.class);
					startActivity(intent);
					finish();
					break;
				default:
					break;
			}
		}
	};
}

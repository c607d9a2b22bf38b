/*
 * Complaint form that collects reasons, a description and up to five images, then posts them with
 * the current user's details. The "type" extra picks the category: it sets msg_type and relabels
 * the four checkboxes, whose checked labels become the reason text. Images come from
 * PictureSelector, by camera or gallery, through PhotoDialog and are kept in two parallel lists,
 * photo_list for displayed paths and img for ImageFile entries. submit validates the form and
 * compresses photo_list through LuBanUtils. mHandler then chains compression done, upload, and
 * success or failure on the thread that created it.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.PhotoChooseAdapter;
import com.velmenex.android.bean.SaveCustomerRQ;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.GlideEngine;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.Tools;
import com.velmenex.android.view.PhotoDialog;

import io.dcloud.uniplugin.utils.LuBanUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplaintActivity extends BaseActivity implements PhotoChooseAdapter.MyOnClickListner,
        PhotoDialog.PhotoListener {
    @BindView(R.id.imb_title_back)
    ImageButton imbTitleBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_vip_phone)
    TextView tvVipPhone;
    @BindView(R.id.cb_freight_fake)
    CheckBox cbFreightFake;
    @BindView(R.id.cb_service_bad)
    CheckBox cbServiceBad;
    @BindView(R.id.cb_false_information)
    CheckBox cbFalseInformation;
    @BindView(R.id.cb_else)
    CheckBox cbElse;
    @BindView(R.id.et_word)
    EditText etWord;
    @BindView(R.id.tv_word_count)
    TextView tvWordCount;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.rv_show)
    RecyclerView rvShow;
    @BindView(R.id.call_service)
    TextView callService;
    /**
     * Contact number taken from the current user at startup; the + "" turns a null value into the
     * text "null".
     */
    private String phone;
    private String type;
    private WtUser user;
    private PhotoChooseAdapter adapter;
    /**
     * Paths of chosen images, in the same order as img; the grid adapter shows this list and
     * submit compresses it.
     */
    private List<String> photo_list = new ArrayList<>();
    SaveCustomerRQ saveCustomerRQ;
    /**
     * 期望保存并上传的集合
     */
    List<SaveCustomerRQ.ImageFile> imageAll = new ArrayList<>();
    /**
     * 本次上传的集合
     */
    List<SaveCustomerRQ.ImageFile> img = new ArrayList<>();

    /**
     * Message code for finished compression; it differs from UPDATE_SUCCESS (0) and UPDATE_FAILED
     * (1), so mHandler can tell the three apart.
     */
    private final int COMPRESS_SUCCESS = 12;
    /**
     * Stays empty unless type is one of the three known values, and is sent unchanged with the
     * upload.
     */
    private String msg_type = "";

    @Override
    public int initContentID() {
        return 0;
    }

    /**
     * Both come from the launching intent; lineId is sent as msgId and lineUserId as toCust_id,
     * and a missing extra becomes the text "null".
     */
    private String lineId;
    private String lineUserId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        // Needs a current user, since user is dereferenced here and again when the upload fields
        // are built.
        user = WTUserManager.INSTANCE.getCurrentUser();
        phone = user.getLinkPhone() + "";
        type = getIntent().getStringExtra("type");
        lineId = getIntent().getStringExtra("lineId");
        lineUserId = getIntent().getStringExtra("userId");
        saveCustomerRQ = new SaveCustomerRQ();
        // Four-column grid of image thumbnails.
        rvShow.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new PhotoChooseAdapter(this);
        rvShow.setAdapter(adapter);
        adapter.setList(photo_list);
        adapter.setMyOnClickListner(this);
    }

    private void initData() {
        etWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the live character count, which is the same length submit checks against
                // its 15-character minimum.
                tvWordCount.setText(String.valueOf(s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        if (!TextUtilsWT.isEmptyWT(phone)) {
            tvVipPhone.setText(phone);
        }
        // Each known type sets a category code and four labels; an unknown or missing type keeps
        // the layout's labels and an empty msg_type.
        if (!TextUtilsWT.isEmptyWT(type)) {
            //转线投诉
            if (type.equals("zhuanxian")) {
                msg_type = "13";
                cbFreightFake.setText("运价不真实");
                cbServiceBad.setText("服务态度差");
                cbFalseInformation.setText("信息虚假");
                cbElse.setText("其他");
            }
            //车源投诉
            if (type.equals("cheyuan")) {
                msg_type = "11";
                cbFreightFake.setText("骗子(骗货)");
                cbServiceBad.setText("就地抬价");
                cbFalseInformation.setText("服务态度差");
                cbElse.setText("其他");
            }
            //货源投诉
            if (type.equals("huoyuan")) {
                msg_type = "12";
                cbFreightFake.setText("虚假货源");
                cbServiceBad.setText("骗取押金");
                cbFalseInformation.setText("号码为空");
                cbElse.setText("其他");
            }
        }
    }

    @OnClick({R.id.imb_title_back, R.id.tv_submit, R.id.call_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.call_service:
                Intent phoneIntent = new Intent();
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                phoneIntent.setAction(Intent.ACTION_DIAL);
                phoneIntent.setData(Uri.parse("tel:4000000000"));
                startActivity(phoneIntent);
                break;
            case R.id.imb_title_back:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }

    }

    /**
     * Kept as fields because updatePhoto reads them later, after compression finishes; a failed
     * later check can leave reason set from this attempt.
     */
    String reason = "";
    String describe = "";

    /**
     * Runs the checks in order and stops at the first failure with a toast: at least one reason,
     * at least 15 characters of description, at least one image, and a contact number that REUtils
     * accepts.
     */
    private void submit() {
        if (!cbFreightFake.isChecked() && !cbServiceBad.isChecked() &&
                !cbFalseInformation.isChecked() && !cbElse.isChecked()) {
            ToastUtils.showToast("至少选择一项投诉理由！");
            return;
        } else {
            // Joins the checked labels with "|" in checkbox order; for example, with the first and
            // third boxes checked it yields "label1|label3", with no separator before the first
            // label.
            String checkedReasons = "";
            if (cbFreightFake.isChecked()) {
                checkedReasons = checkedReasons + cbFreightFake.getText();
            }
            if (cbServiceBad.isChecked()) {
                if (TextUtilsWT.isEmptyWT(checkedReasons)) {
                    checkedReasons = checkedReasons + cbServiceBad.getText();
                } else {
                    checkedReasons = checkedReasons + "|" + cbServiceBad.getText();
                }
            }
            if (cbFalseInformation.isChecked()) {
                if (TextUtilsWT.isEmptyWT(checkedReasons)) {
                    checkedReasons = checkedReasons + cbFalseInformation.getText();
                } else {
                    checkedReasons = checkedReasons + "|" + cbFalseInformation.getText();
                }
            }
            if (cbElse.isChecked()) {
                if (TextUtilsWT.isEmptyWT(checkedReasons)) {
                    checkedReasons = checkedReasons + cbElse.getText();
                } else {
                    checkedReasons = checkedReasons + "|" + cbElse.getText();
                }
            }
            reason = checkedReasons;
        }
        LogUtils.LogEInfo("reason", reason + "");
        // length() counts UTF-16 chars, so each Chinese character counts as one toward the 15.
        if (etWord.getText().toString().length() < 15) {
            ToastUtils.showToast("描述内容最少15个字!");
            return;
        } else {
            describe = etWord.getText().toString();
        }
        if (img.size() != 0 && img != null) {

        } else {
            showShortString("请上传相关图片!");
            return;
        }
        LogUtils.LogEInfo("imgpath", img.toString() + "");
        imageAll.addAll(img);
        // The number is validated from the text view, while updatePhoto sends the phone field read
        // at startup.
        String num = tvVipPhone.getText().toString();
        if (!REUtils.isMobilePhoneNum(num)) {
            showShortString("请输入正确的联系方式!");
            return;
        }
        saveCustomerRQ.setImg(img);

        // Only starts the asynchronous part; the upload begins when the COMPRESS_SUCCESS message
        // arrives.
        compressImg(photo_list);
    }

    /**
     * Builds the form fields for one POST, with picList holding the given list serialized to a
     * JSON array by Gson. Each network callback only posts a message, so the screen updates happen
     * in mHandler.
     */
    private void updatePhoto(List<String> imgBase64List) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "complainInfo");
        hashMap.put("label", reason + "");
        hashMap.put("content", describe + "");
        hashMap.put("msgId", lineId + "");
        hashMap.put("cust_id", user.getUserId() + "");
        hashMap.put("cust_Name", user.getUserName() + "");
        hashMap.put("linkphone", phone + "");
        hashMap.put("picList", new Gson().toJson(imgBase64List));
        hashMap.put("msg_type", msg_type + "");
        hashMap.put("ver_version", "1");
        hashMap.put("toCust_id", lineUserId + "");
        LogUtils.LogEInfo("imgBase64List", imgBase64List.toString() + "");
        HttpRequest.instance().sendPost("https://api.logistics.example/AddData.ashx", hashMap,
                this, new StringCallBack() {
                    @Override
                    public void onError(int errorRet, String errorMsg) {
                        Message message = mHandler.obtainMessage();
                        message.what = UPDATE_FAILED;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onResponse(String response) {
                        Message message = mHandler.obtainMessage();
                        message.what = UPDATE_SUCCESS;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        Message message = mHandler.obtainMessage();
                        message.what = UPDATE_FAILED;
                        mHandler.sendMessage(message);
                    }
                });
    }

    private final int UPDATE_SUCCESS = 0;
    private final int UPDATE_FAILED = 1;

    /**
     * Created with the no-argument constructor in a field initializer, so it binds to the looper
     * of the thread that constructs the activity.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //上传图片成功
                case UPDATE_SUCCESS:
                    // The progress dialog opened in compressImg is closed on both outcomes; only
                    // success finishes the screen, so after a failure the user can submit again.
                    dismissProgressDialog();
                    showShortString("上传成功");
                    finish();
                    break;
                case UPDATE_FAILED:
                    dismissProgressDialog();
                    showShortString("上传失败");
                    break;
                case COMPRESS_SUCCESS:
                    // Unchecked cast; it relies on the compression callback delivering an
                    // ArrayList of strings.
                    ArrayList<String> obj = (ArrayList<String>) msg.obj;
                    updatePhoto(obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void selectPhoto(int position) {
        // img and photo_list grow together, so five entries means the limit has been reached.
        if (img.size() == 5) {
            ToastUtils.showToast("最多上传五张照片");
            return;
        }
        useCreame();
    }

    /**
     * 拍摄和选择照片来源
     */
    public void useCreame() {
        PhotoDialog dialog = new PhotoDialog(this, this);
        dialog.show();
    }

    @Override
    public void takePhoto() {
        PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Camera2,
                PermissionUtils.CameraMsg2, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            initPictureSelectorWithoutCameraCrop();
                        }
                    }
                });
    }

    @Override
    public void chosePicture() {
        PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Storage,
                PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            // Caps the gallery at the remaining slots; for example, with 2 images
                            // already chosen, at most 3 more can be picked.
                            showAlbum(5 - photo_list.size());
                        }
                    }
                });
    }


    /**
     * Both this and the camera path report back with CHOOSE_REQUEST, so onActivityResult handles
     * them the same way; compression is off because submit compresses later.
     */
    private void showAlbum(int i) {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 图片.ofImage()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部图片加载引擎
                // 最大图片选择数量
                .maxSelectNum(i)
                // 最小选择数量
                .minSelectNum(1)
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .enableCrop(false)// 是否裁剪
                .compress(false)// 是否压缩
                .glideOverride(160, 160)
                .rotateEnabled(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    private void initPictureSelectorWithoutCameraCrop() {
        // 单独启动相机
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())// 全部.ofAll(), 图片.ofImage(), 视频.ofVideo(), 音频.ofAudio()
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @Override
    public void deletePhoto(int position) {
        // Removes the same index from both lists to keep them aligned; position must be in range
        // for both.
        photo_list.remove(position);
        adapter.setList(photo_list);
        img.remove(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            List<LocalMedia> images;
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    images = PictureSelector.obtainMultipleResult(data);
                    LogUtils.LogEInfo("hudadage", images.size() + "");
                    // Each returned image adds one path to photo_list and one ImageFile to img,
                    // which keeps the two lists parallel.
                    if (images != null && images.size() >= 1) {
                        for (LocalMedia media : images) {
                            String string = Tools.getString(media.getRealPath(), media.getPath());
                            photo_list.add(string);
                            SaveCustomerRQ.ImageFile img_all = new SaveCustomerRQ.ImageFile();
                            // Names come from the current time in milliseconds, so images handled
                            // within the same millisecond get the same name.
                            img_all.setFilename(System.currentTimeMillis() + ".jpg");
                            try {
                                // At this point the basecode holds the path string, not encoded
                                // image data.
                                img_all.setBasecode(string);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            img_all.setType("imageShow");
                            img.add(img_all);
                        }
                        adapter.setList(photo_list);
                    }
                    break;
            }
        }
    }

    private void compressImg(List<String> imgs) {
        showProgressDialog();
        // Whatever thread the callback runs on, the result reaches the form through mHandler as a
        // COMPRESS_SUCCESS message.
        LuBanUtils.compressImages(this, imgs, obj -> {
            Message message = mHandler.obtainMessage();
            message.what = COMPRESS_SUCCESS;
            message.obj = obj;
            mHandler.sendMessage(message);
        });
    }
}

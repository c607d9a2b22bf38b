/*
 * Lets a signed-in member complete or correct a company profile: company name, ID number, phone,
 * headquarters area, map-picked detail address, an optional address remark, a company
 * introduction, and photos of a business licence and an ID card. On creation it builds the views
 * and asks SignInTask to refresh the user, then fills the form from WTUserManager's current user
 * once the result arrives. Area, map, gallery and camera screens return through onActivityResult
 * by request code. Submitting validates the form, uploads the two photo slots through
 * ImageUploader, then posts the form. Every network callback posts a numbered message to the
 * shared handler, so UI updates and the next step run on the main thread.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.signature.StringSignature;
import com.google.gson.Gson;
import com.velmenex.android.AppConfig;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.baidumap.view.GetDetailActivity;
import com.velmenex.android.bean.AreaBean;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.data.AreaRepository;
import com.velmenex.android.data.RequestCallback;
import com.velmenex.android.data.SignInTask;
import com.velmenex.android.voice.VoiceInputHelper;
import com.velmenex.android.util.AreaFormatter;
import com.velmenex.android.util.ImageUploader;
import com.velmenex.android.util.PhoneValidator;
import com.velmenex.android.ui.SelectAreaActivity;
import com.velmenex.android.view.AlertDialogView;
import com.velmenex.android.view.PhotoPickDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 信息完善页
 */
public class CompleteInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Supplies the layout resource to BaseActivity; onCreate also sets the same layout directly.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_info;
    }

    /**
     * Inflates the bottom photo-source sheet and routes its take, pick and cancel buttons to this
     * activity's onClick, where their ids are handled. The dialog is only built here; the licence
     * and ID card rows show it later, after setting photoType.
     */
    private void showPhotoDialog() {
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.dialog_bottom_select_photo, null);
        view.findViewById(R.id.take_photo_button).setOnClickListener(this);
        view.findViewById(R.id.pick_photo_button).setOnClickListener(this);
        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        photoDialog = new PhotoPickDialog(this, view);
    }

    /**
     * Always builds a two-entry list: index 0 is the licence, index 1 is the ID card. A slot holds
     * "" when that photo was not changed. buildParams depends on this fixed order when it reads
     * the uploaded names back.
     */
    private void uploadPhotos() {
        List<String> imagePathList = new ArrayList<>();
        if (licenseUploaded == 0) {
            imagePathList.add("");
        } else {
            imagePathList.add(licensePicPath);
        }
        if (idCardUploaded == 0) {
            imagePathList.add("");
        } else {
            imagePathList.add(idCardPicPath);
        }
        showLoading();
        // The upload callback can arrive off the main thread, so the resulting list is handed to
        // the handler as message 4 rather than used here; message 4 then builds the request and
        // submits it.
        ImageUploader.upload(imagePathList, new ImageUploader.UploadCallback() {
            @Override
            public List<String> onUpload(List<String> pathList) {
                Message message = handler.obtainMessage();
                message.what = 4;
                message.obj = pathList;
                handler.sendMessage(message);
                return pathList;
            }
        });
    }

    /**
     * Checks the fields in a fixed order and stops at the first failure, showing only that field's
     * toast and returning false. It returns true only when every check passes.
     */
    private boolean validateForm() {
        if (companyNameEdit.getText().toString().equals("")) {
            showToast("请填写公司名");
        } else if (idCardEdit.getText().toString().equals("")) {
            showToast("请填写身份证号");
        } else if (phoneEdit.getText().toString().equals("")) {
            showToast("请填写联系电话");
        } else if (!PhoneValidator.isValidPhone(phoneEdit.getText().toString())) {
            showToast("输入正确的固话或手机号");
        } else if (selectedArea.getName() == null) {
            showToast("请选择总部所在地");
        } else if (detailAddressText.getText().toString().equals("")) {
            showToast("请选择详细地址");
        } else if (companyIntroText.getText().toString().equals("")) {
            showToast("请填写公司简介");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Copies the submitted form values into the cached user and stores it back in WTUserManager.
     * This keeps the local copy in step with what was just sent. It runs only after a successful
     * submit (message 2).
     */
    private void saveUserInfo() {
        currentUser.setCompany_person_name(companyNameEdit.getText().toString().trim());
        currentUser.setLianxiren(idCardEdit.getText().toString().trim());
        currentUser.setLinkPhone(phoneEdit.getText().toString().trim());
        // The area is stored as the decimal text of the area id; bindUserInfo later parses it back
        // with Integer.valueOf.
        currentUser.setArea("" + selectedArea.getId());
        currentUser.setDetail_address(detailAddressText.getText().toString().trim());
        currentUser.setEmail_address("");
        currentUser.setCompany_jianjie(companyIntroText.getText().toString());
        WTUserManager.INSTANCE.setCurrentUser(currentUser);
    }

    /**
     * Builds the form-post parameters for submitCompleteInfo. imageNameList must follow the order
     * uploadPhotos used: entry 0 is the licence, entry 1 is the ID card.
     */
    private HashMap<String, String> buildParams(List<String> imageNameList) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("huiyuanType", "1");
        // If there is no current user, the member id and name keys are left out and a toast is
        // shown, but the rest of the map is still built and returned.
        if (currentUser != null) {
            params.put("huiyuan_id", "" + currentUser.userId);
            params.put("huiyuan_name", currentUser.userName);
        } else {
            Toast.makeText(this, "user is null", Toast.LENGTH_SHORT).show();
        }
        params.put("company_person_name", companyNameEdit.getText().toString().trim());
        params.put("idnumber", idCardEdit.getText().toString());
        params.put("phone", phoneEdit.getText().toString().trim());
        params.put("area", "" + selectedArea.getId());
        // The remark is appended straight after the map address with no separator. For example,
        // "Main Rd 5" plus "Room 2" is sent as "Main Rd 5Room 2".
        params.put("detail_address", detailAddressText.getText().toString().trim().toString().trim() + remarkAddressEdit.getText().toString().trim());
        params.put("company_jianjie", companyIntroText.getText().toString());
        params.put("email_address", "");
        params.put("IsYyzzChange", "" + licenseUploaded);
        params.put("IsSfzChange", "" + idCardUploaded);
        // Without coordinates (neither from the saved profile nor from a picker), lat and lng are
        // sent as empty strings rather than omitted.
        if (latLng == null) {
            params.put("lat", "");
            params.put("lng", "");
        } else {
            params.put("lat", String.valueOf(latLng.latitude));
            params.put("lng", String.valueOf(latLng.longitude));
        }
        // An unchanged photo is sent as "0" together with an IsYyzzChange or IsSfzChange flag of
        // 0. A changed photo uses the name the upload returned for its slot.
        if (licenseUploaded == 0) {
            params.put("Img_yyzz", "0");
        } else {
            params.put("Img_yyzz", imageNameList.get(0));
        }
        if (idCardUploaded == 0) {
            params.put("Img_sfzzm", "0");
        } else {
            params.put("Img_sfzzm", imageNameList.get(1));
        }
        return params;
    }

    /**
     * Divider view that appears and disappears together with the address-remark row.
     */
    View remarkAddressLine;

    /**
     * Binds every view field and click listener. It must run before initData, because the fetched
     * user is written into these views. The remark row starts hidden until a detail address is
     * picked.
     */
    private void initViews() {
        remarkAddressLine = findView(R.id.ll_remark_address_line);
        vipStateTagText = findView(R.id.tv_vip_state_tag);
        vipStateTagText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        vipStateText = findView(R.id.tv_vip_state);
        vipStateText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        infoTagText = findView(R.id.tv_info_tag);
        infoText = findView(R.id.tv_info);
        findView(R.id.ll_complete_info_license).setOnClickListener(this);
        findView(R.id.ll_complete_info_card).setOnClickListener(this);

        licenseImage = findView(R.id.im_biz_license);
        idCardImage = findView(R.id.im_id_card);

        findView(R.id.im_back).setOnClickListener(this);
        ((TextView) findView(R.id.tv_title)).setText("完善资料");
        companyNameEdit = findView(R.id.et_complete_info_company_name);
        idCardEdit = findView(R.id.et_complete_info_id_card);
        phoneEdit = findView(R.id.et_complete_info_link_phone);
        addressText = findView(R.id.tv_complete_info_company_addrss);
        addressText.setOnClickListener(this);

        detailAddressText = findView(R.id.tv_complete_info_company_detail_address);
        detailAddressText.setOnClickListener(this);

        companyIntroText = findView(R.id.et_complete_info_company_detail);
        findView(R.id.btn_complete_info_submit).setOnClickListener(this);
        remarkAddressEdit = findView(R.id.et_remark_address);
        // Hidden at start; onActivityResult request 1 shows the row only when the map screen
        // returns a non-empty address.
        hideRemarkAddress();
    }

    /**
     * Shows the remark row and its divider together so the layout stays consistent.
     */
    private void showRemarkAddress() {
        ((LinearLayout) findView(R.id.ll_remark_address)).setVisibility(View.VISIBLE);
        remarkAddressLine.setVisibility(View.VISIBLE);
    }

    private void hideRemarkAddress() {
        ((LinearLayout) findView(R.id.ll_remark_address)).setVisibility(View.GONE);
        remarkAddressLine.setVisibility(View.GONE);
    }

    /**
     * Shows the loading indicator, then reports the refresh result as message 0 (success, which
     * binds the user) or 1 (failure, which only hides the loader).
     */
    private void fetchUserInfo() {
        showLoading();
        SignInTask signInTask = new SignInTask(this);
        signInTask.requestUserInfo(new RequestCallback.RequestListener() {
            @Override
            public void onSuccess() {
                Message message = handler.obtainMessage();
                message.what = 0;
                handler.sendMessage(message);
            }

            @Override
            public void onFailure() {
                Message message = handler.obtainMessage();
                message.what = 1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Ensures the camera output folder exists before the camera can be asked to write there. It
     * then prepares the photo dialog and starts the user refresh.
     */
    private void initData() {
        File file = new File(AppConfig.PHOTO_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        showPhotoDialog();
        fetchUserInfo();
    }

    /**
     * Fills the form from currentUser, which must already be set (message 0 does this). It also
     * records the review and authentication states that onClick reads before allowing a photo
     * change.
     */
    private void bindUserInfo() {
        // The company name becomes read-only for a user with a positive WtIndex or with UserVip
        // equal to 1.
        if (currentUser.getWtIndex() > 0 || currentUser.getUserVip() == 1) {
            companyNameEdit.setEnabled(false);
        }
        renzhengType = currentUser.getRenzhengType();
        realnameState = currentUser.getShimingState();
        companyNameEdit.setText(currentUser.getCompany_person_name());
        idCardEdit.setText(currentUser.getLianxiren());
        phoneEdit.setText(currentUser.getLinkPhone());
        // Integer.valueOf throws NumberFormatException when the saved area text is empty or not
        // numeric, so the user's area must hold a numeric id.
        selectedArea = new AreaRepository().getAreaById(Integer.valueOf(currentUser.getArea()));
        addressText.setText(AreaFormatter.format(selectedArea));
        detailAddressText.setText(currentUser.getDetail_address());
        companyIntroText.setText(currentUser.getCompany_jianjie());
        // Coordinates are rebuilt only when both latitude and longitude text are present.
        // Otherwise latLng keeps its previous value, which is null on first load.
        if (!TextUtils.isEmpty(currentUser.getLat()) && !TextUtils.isEmpty(currentUser.getLng())) {
            latLng = new LatLng(Double.parseDouble(currentUser.getLat()), Double.parseDouble(currentUser.getLng()));
        }
        // An empty state is treated like state 0: no status text and no reason row.
        if (TextUtils.isEmpty(currentUser.getState())) {
            vipStateText.setText("");
            infoTagText.setVisibility(View.GONE);
            infoText.setVisibility(View.GONE);
        } else {
            // Values 1 to 5 map to review stages from awaiting the first review to passing the
            // second. Only the two failed stages, 2 and 4, show the reason row with the server's
            // reason. Any other value leaves the views unchanged.
            switch (Integer.parseInt(currentUser.getState())) {
                case 0:
                    vipStateText.setText("");
                    infoTagText.setVisibility(View.GONE);
                    infoText.setVisibility(View.GONE);
                    break;
                case 1:
                    vipStateText.setText("等待初审");
                    infoTagText.setVisibility(View.GONE);
                    infoText.setVisibility(View.GONE);
                    break;
                case 2:
                    vipStateText.setText("初审不通过");
                    infoTagText.setVisibility(View.VISIBLE);
                    infoText.setText(currentUser.getReason());
                    infoText.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    vipStateText.setText("初审通过，等待复审");
                    infoTagText.setVisibility(View.GONE);
                    infoText.setVisibility(View.GONE);
                    break;
                case 4:
                    vipStateText.setText("复审不通过");
                    infoTagText.setVisibility(View.VISIBLE);
                    infoText.setText(currentUser.getReason());
                    infoText.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    vipStateText.setText("复审通过");
                    infoTagText.setVisibility(View.GONE);
                    infoText.setVisibility(View.GONE);
                    break;
            }
        }

        loadPhotos();
    }

    /**
     * Loads the saved ID card and licence images into their previews. An empty URL skips that
     * image.
     */
    private void loadPhotos() {
        // A fresh millisecond timestamp is used as the Glide signature, so each call builds a new
        // cache key. This prevents Glide from reusing an older cached copy of the same URL.
        String stringByFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        if (currentUser != null) {
            if (!"".equals(currentUser.getImg_sfzzm())) {
                String user_shenfenzhengzhengmian = currentUser.getImg_sfzzm();
                Glide.with(getApplication()).load(user_shenfenzhengzhengmian).signature(new StringSignature(stringByFormat)).a(500).priority(Priority.IMMEDIATE).into(idCardImage);
            }
            if (!"".equals(currentUser.getImg_yyzz())) {
                String user_yingyezhizhao = currentUser.getImg_yyzz();
                Glide.with(getApplication()).load(user_yingyezhizhao).signature(new StringSignature(stringByFormat)).a(500).priority(Priority.IMMEDIATE).into(licenseImage);
            }
        }
    }

    private PhotoPickDialog photoDialog;
    private TextView addressText;
    private TextView detailAddressText;
    private EditText companyNameEdit;
    private EditText idCardEdit;
    private EditText phoneEdit;
    private EditText remarkAddressEdit;

    private TextView companyIntroText;
    /**
     * Selects which preview a returned photo belongs to: 1 means licence, 2 means ID card. It is
     * set before the photo dialog opens and read when the camera or gallery result arrives.
     */
    private int photoType;
    private ImageView licenseImage;
    private ImageView idCardImage;
    private WtUser currentUser;
    private String realnameState;
    private TextView vipStateTagText;
    private TextView vipStateText;
    private TextView infoTagText;
    private TextView infoText;
    private String renzhengType;
    private AreaBean selectedArea;
    private LatLng latLng;

    /**
     * Photo targets. onActivityResult compares photoType with the literal values 1 and 2, so
     * TYPE_LICENSE and TYPE_ID_CARD must stay 1 and 2.
     */
    private final int TYPE_NONE = 0;
    private final int TYPE_LICENSE = 1;
    private final int TYPE_ID_CARD = 2;
    private final int TYPE_OTHER = 3;
    private final int TYPE_EXTRA = 4;
    /**
     * File the camera is told to write to; request 7 checks this same path when the camera
     * returns.
     */
    private String cameraFilePath = "";

    private String idCardPicPath = "";
    private String licensePicPath = "";
    private String idCardPicName = "";
    private String licensePicName = "";
    /**
     * Set to 1 once a new photo is chosen for that slot. It decides whether the slot is uploaded
     * and which flag and name are sent.
     */
    private int idCardUploaded = 0;
    private int licenseUploaded = 0;

    private VoiceInputHelper voiceHelper;

    /**
     * Creates the voice helper the first time and reuses it afterwards. A recognised result
     * replaces the whole company introduction rather than adding to it.
     */
    public void doVoice(View view) {
        if (voiceHelper == null) {
            voiceHelper = new VoiceInputHelper(this);
        }
        voiceHelper.start();
        voiceHelper.setListener(new VoiceInputHelper.VoiceInputListener() {
            @Override
            public void onResult(String words) {
                companyIntroText.setText(words);
            }

            @Override
            public void onError(String error) {
                showToast("出现了一个错误，请您重试");
            }
        });
    }

    /**
     * Dispatches by request code: 0 is the area picker, 1 is the map detail-address picker, 6 is
     * the gallery and 7 is the camera. Results other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The area picker returns the chosen area as JSON under "selectedArea". Gson turns
                // it back into an AreaBean.
                case 0:
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        String selectedAreaJson = data.getStringExtra("selectedArea");
                        AreaBean bean = new Gson().fromJson(selectedAreaJson, AreaBean.class);
                        // Re-picking the same area id changes nothing. A different area clears the
                        // detail address and moves latLng to the new area's own coordinates, so a
                        // later map pick starts from that area.
                        if (bean.getId() != selectedArea.getId()) {
                            selectedArea = bean;
                            addressText.setText(AreaFormatter.format(selectedArea));
                            detailAddressText.setText("");
                            // Double.parseDouble throws when the area's latitude or longitude text
                            // is empty or not numeric.
                            latLng = new LatLng(Double.parseDouble(selectedArea.getLat()), Double.parseDouble(selectedArea.getLng()));
                        }
                    }
                    break;
                // The map screen returns the address text under "address" and, optionally, a
                // Gson-encoded LatLng under "mlatlng". When no coordinates are returned, the
                // current latLng is kept.
                case 1:
                    if (data == null) {
                        return;
                    }
                    if (resultCode == Activity.RESULT_OK) {
                        final Bundle bundle = data.getExtras();
                        String address = bundle.getString("address");
                        detailAddressText.setText(address);
                        String latlangStr = data.getExtras().getString("mlatlng");
                        if (!TextUtils.isEmpty(latlangStr)) {
                            latLng = new Gson().fromJson(data.getExtras().getString("mlatlng"), LatLng.class);
                        }
                        // The remark row appears only after a non-empty address is chosen, and it
                        // hides again if the returned address is empty.
                        if (detailAddressText.getText().toString().length() > 0) {
                            showRemarkAddress();
                        } else {
                            hideRemarkAddress();
                        }
                    }
                    break;
                // Resolves the picked image's content URI to a file path through the MediaStore
                // DATA column. Nothing changes if the cursor is null, the row or column is
                // missing, or the file is absent.
                case 6:
                    String filePath = "";
                    if (data != null) {
                        Uri originalUri = data.getData();
                        String[] proj = {MediaStore.Images.Media.DATA};
                        Cursor cursor = getContentResolver().query(originalUri, proj, null, null, null);
                        if (cursor != null) {
                            int columnIndex = 0;
                            columnIndex = cursor.getColumnIndex(proj[0]);
                            // The path becomes null when the cursor has no first row or no DATA
                            // column, and the existence check below then skips the result.
                            filePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                            cursor.close();
                            if (filePath != null && new File(filePath).exists()) {
                                String stringByFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
                                // The picked file is used in place, so its path becomes the upload
                                // path for the matching slot. The slot's upload flag is raised so
                                // that submit includes it.
                                if (photoType == 1) {
                                    licensePicName = WTUserManager.INSTANCE.getCurrentUser() + "yyzzpicture_" + stringByFormat + ".png";
                                    licensePicPath = filePath;

                                    Glide.with(getApplicationContext()).load(filePath).into(licenseImage);
                                    licenseUploaded = 1;

                                } else if (photoType == 2) {
                                    idCardPicName = WTUserManager.INSTANCE.getCurrentUser() + "sfzpicture_" + stringByFormat + ".png";
                                    idCardPicPath = filePath;

                                    Glide.with(getApplicationContext()).load(filePath).into(idCardImage);
                                    idCardUploaded = 1;

                                }
                            }
                        }
                    }
                    break;
                // The camera was told to write to cameraFilePath. If that file exists, the
                // matching preview loads it and the slot's upload flag is set. The upload path
                // itself was already set when the camera was launched.
                case 7:
                    if (new File(cameraFilePath).exists()) {
                        if (photoType == 1) {

                            Glide.with(getApplicationContext()).load(cameraFilePath).into(licenseImage);
                            licenseUploaded = 1;

                        } else if (photoType == 2) {

                            Glide.with(getApplicationContext()).load(cameraFilePath).into(idCardImage);
                            idCardUploaded = 1;

                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Handles every click on the page and in the photo dialog, branching on the view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            // The area picker answers as request 0.
            case R.id.tv_complete_info_company_addrss:
                startActivityForResult(new Intent().setClass(getApplication(), SelectAreaActivity.class), 0);
                break;
            // Opening the map requires a named area. The area, and any known coordinates, are
            // passed as JSON so the map can start there. If no area exists at all, the click does
            // nothing.
            case R.id.tv_complete_info_company_detail_address:
                Intent mapIntent = new Intent().setClass(getApplication(), GetDetailActivity.class);
                Bundle mapBundle = new Bundle();
                if (selectedArea != null) {
                    if (selectedArea.getName() != null) {

                        if (latLng != null) {
                            mapBundle.putString("latlng", new Gson().toJson(latLng));
                        }
                        mapBundle.putString("area", new Gson().toJson(selectedArea));
                        mapIntent.putExtras(mapBundle);
                        startActivityForResult(mapIntent, 1);
                    } else {
                        showDialog("提示", "请先选择所在地", 1, "好的", "知道了", new AlertDialogView.ConfirmListener() {
                            @Override
                            public void onCancel() {
                                dismissDialog();
                            }

                            @Override
                            public void onConfirm() {
                                dismissDialog();
                            }
                        });
                    }
                }

                break;
            // Photos are locked when the review state is "5", the stage shown as "second review
            // passed". The licence is also locked when realnameState is "2" and renzhengType is
            // "1". Otherwise photoType is set before the dialog opens, so the returned image lands
            // in the licence slot.
            case R.id.ll_complete_info_license:
                if (!currentUser.getState().equals("5")) {
                    if (realnameState.equals("2") && renzhengType.equals("1")) {
                        Toast.makeText(CompleteInfoActivity.this, "实名认证通过的会员不允许修改此照片", Toast.LENGTH_SHORT).show();
                    } else {
                        photoType = TYPE_LICENSE;
                        photoDialog.show();
                    }
                } else {
                    Toast.makeText(CompleteInfoActivity.this, "复审通过的会员不允许修改照片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_complete_info_card:
                // Same checks as the licence row, except that the authentication lock applies when
                // renzhengType is "3".
                if (!currentUser.getState().equals("5")) {
                    if (realnameState.equals("2") && renzhengType.equals("3")) {
                        Toast.makeText(CompleteInfoActivity.this, "实名认证通过的会员不允许修改此照片", Toast.LENGTH_SHORT).show();
                    } else {
                        photoType = TYPE_ID_CARD;
                        photoDialog.show();
                    }
                } else {
                    Toast.makeText(CompleteInfoActivity.this, "复审通过的会员不允许修改照片", Toast.LENGTH_SHORT).show();
                }
                break;
            // Photos are uploaded only after validation passes; the form itself is posted later,
            // from handler message 4.
            case R.id.btn_complete_info_submit:
                if (validateForm()) {
                    uploadPhotos();
                }
                break;
            // Needs mounted external storage. The output file name is made from the current user,
            // a slot-specific tag and a millisecond timestamp, so each capture gets a new file.
            // The dialog is dismissed whether or not the camera starts.
            case R.id.take_photo_button:
                String sdcardState = Environment.getExternalStorageState();
                if (sdcardState != null && sdcardState.equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    String stringByFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());

                    // For the licence and ID card, the upload path is set to the camera file
                    // before capture. Request 7 then only needs to raise the upload flag.
                    if (photoType == TYPE_LICENSE) {
                        licensePicName = WTUserManager.INSTANCE.getCurrentUser() + "yyzzpicture_" + stringByFormat + ".png";
                        licensePicPath = AppConfig.PHOTO_DIR + licensePicName;
                        cameraFilePath = AppConfig.PHOTO_DIR + licensePicName;
                    } else if (photoType == TYPE_ID_CARD) {
                        idCardPicName = WTUserManager.INSTANCE.getCurrentUser() + "sfzpicture_" + stringByFormat + ".png";
                        idCardPicPath = AppConfig.PHOTO_DIR + idCardPicName;
                        cameraFilePath = AppConfig.PHOTO_DIR + idCardPicName;

                    } else if (photoType == TYPE_OTHER) {
                        String mtzPicName = WTUserManager.INSTANCE.getCurrentUser() + "mtzpicture_" + stringByFormat + ".png";
                        String mtzPicPath = AppConfig.PHOTO_DIR + mtzPicName;
                        cameraFilePath = AppConfig.PHOTO_DIR + mtzPicName;
                    }
                    // Passing EXTRA_OUTPUT makes the camera save the full image to cameraFilePath
                    // instead of returning a thumbnail in the result intent.
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraFilePath)));
                    startActivityForResult(intent, 7);
                } else {
                    Toast.makeText(CompleteInfoActivity.this, "没有SD卡信息", Toast.LENGTH_SHORT).show();
                }
                photoDialog.dismiss();
                break;
            // Opens the image gallery as request 6 when external storage is mounted; otherwise it
            // shows a toast. The dialog is dismissed in both cases.
            case R.id.pick_photo_button:
                String sdcardState2 = Environment.getExternalStorageState();
                if (sdcardState2 != null && sdcardState2.equals(Environment.MEDIA_MOUNTED)) {
                    Intent intent2 = new Intent(Intent.ACTION_PICK);
                    intent2.setType("image/*");
                    intent2.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent2, 6);
                } else {
                    Toast.makeText(CompleteInfoActivity.this, "没有SD卡信息", Toast.LENGTH_SHORT).show();
                }
                photoDialog.dismiss();
                break;
            case R.id.cancel_button:
                photoDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Views must be bound before initData, because the user refresh it starts will write into
     * them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);

        initViews();
        initData();
    }

    /**
     * Created during activity construction on the main thread, so it runs on the main looper.
     * Background callbacks post here to reach the UI. The codes are: 0 user loaded, 1 load failed,
     * 2 submit succeeded, 3 submit failed, 4 photos uploaded.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Takes the refreshed user from WTUserManager and binds it. bindUserInfo relies on
                // currentUser being set here first.
                case 0:
                    hideLoading();
                    currentUser = WTUserManager.INSTANCE.getCurrentUser();
                    bindUserInfo();
                    break;
                case 1:
                    hideLoading();
                    break;
                // On success, the manager's user is refreshed, the local form values are saved
                // into it, and the page closes.
                case 2:
                    hideLoading();
                    showToast("成功");
                    WTUserManager.INSTANCE.updateCurrentUser();
                    saveUserInfo();
                    finish();
                    break;
                // In the failure dialog, onCancel only dismisses it and leaves the form for
                // another try, while onConfirm dismisses it and closes the page.
                case 3:
                    hideLoading();
                    showDialog("操作失败", "操作失败了，是否重试",
                            1, "取消", "重试", new AlertDialogView.ConfirmListener() {
                                @Override
                                public void onCancel() {
                                    dismissDialog();
                                }

                                @Override
                                public void onConfirm() {
                                    dismissDialog();
                                    finish();
                                }
                            });
                    break;
                // Receives the list from the upload callback. It is cast to ArrayList, so
                // ImageUploader must deliver that type. The list is turned into request parameters
                // and the submit result is reported as message 2 or 3.
                case 4:
                    ArrayList<String> pathList = (ArrayList<String>) msg.obj;
                    SignInTask signInTask = new SignInTask(CompleteInfoActivity.this);
                    signInTask.submitCompleteInfo(buildParams(pathList), new RequestCallback.RequestListener() {
                        @Override
                        public void onSuccess() {
                            Message message = handler.obtainMessage();
                            message.what = 2;
                            handler.sendMessage(message);
                        }

                        @Override
                        public void onFailure() {
                            Message message = handler.obtainMessage();
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };
}

/*
 * Lets the user collect up to six photos and upload them in one request, with each photo tagged by
 * the type chosen in the spinner and the name typed in the text field. Photos come from the camera
 * (request code 7, written to a timestamped file in the external cache dir) or from the gallery
 * (REQUEST_PICTURE, resolved to a file path). onActivityResult appends an UpdatePhoto to
 * updatePhotos, a list the grid adapter shares. The upload button compresses every path through
 * LuBanUtils, whose callback posts COMPRESS_SUCCESS to mHandler, which then calls updatePhoto. The
 * network callbacks post UPDATE_SUCCESS or UPDATE_FAILED back to mHandler, which closes the
 * progress dialog and, on success, clears the form and asks the host ImageShowActivity to show its
 * manager view.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.ImageShowRecyclerAdapter;
import com.velmenex.android.bean.UpdatePhoto;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.fragment.BaseFragment;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.view.BottomDialog;
import com.velmenex.android.view.SampleDialog;

import io.dcloud.uniplugin.utils.LuBanUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ImageShowUploadFragment extends BaseFragment {
    private View view;//缓存View

    private Spinner spType;
    /**
     * Labels for the spinner. The selected position is stored in type and indexes this array again
     * when a photo is added, so the order here decides which type string is sent for each photo.
     */
    String[] types = {"车辆照片", "资质证照","荣誉证书"};
    private TextView tvType;
    /**
     * Index into types, set only by the spinner listener. It stays 0 until a selection arrives.
     */
    private int type;//照片类型
    private ArrayAdapter<String> typeAdapter;

    private EditText etName;
    private WtUser user;

    private RecyclerView rvPhoto;
    private ImageShowRecyclerAdapter iAdapter;
    /**
     * Request code for the gallery picker. The camera request uses the literal 7 instead, and
     * onActivityResult switches on both.
     */
    public static final int REQUEST_PICTURE = 10001;//相册
    public static final int REQUEST_PZ = 10002;
    /**
     * Built by takePic and fromLocal as userId + "xxzspicture_" + timestamp + ".png", then stored
     * as the picname of the next photo added.
     */
    private String photoname="";
    /**
     * Camera target path, kept between takePic and onActivityResult. It is reset to "" after each
     * photo is added.
     */
    private String file_path;
    /**
     * This same list instance is handed to the adapter, so adding to it or clearing it and then
     * calling notifyDataSetChanged refreshes the grid. Its order also fixes the index suffixes
     * used in the upload.
     */
    private ArrayList<UpdatePhoto> updatePhotos;
    private Button btnUpdate;

    private BottomDialog dialog;//弹窗

    /**
     * what-codes for mHandler. UPDATE_SUCCESS and UPDATE_FAILED are 0 and 1.
     */
    private final int COMPRESS_SUCCESS = 12;
    private final int COMPRESS_FAILED = 13;
    private final int UPDATE_SUCCESS = 0;
    private final int UPDATE_FAILED = 1;
    /**
     * The no-argument Handler uses the Looper of the thread that builds the fragment. Compression
     * and network callbacks post here so that all view work happens in handleMessage.
     */
    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case COMPRESS_SUCCESS:
                    // The compressed results arrive in the same order as updatePhotos, and
                    // updatePhoto relies on that to pair pic i with picType i and title i.
                    ArrayList<String> images = (ArrayList<String>) msg.obj;
                     updatePhoto(images);
                    break;
                case UPDATE_SUCCESS:
                    dismissProgressDialog();
                    showShortString("上传成功");
                    // The form is cleared before switching to the manager view, so it is empty if
                    // the user comes back to it.
                    clearAll();
                    ((ImageShowActivity)getActivity()).showManger();
                    break;
                case UPDATE_FAILED:
                    dismissProgressDialog();
                    showShortString("上传失败");
                    break;
            }
        }
    };


    @Override
    protected void initData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field because initView looks up every child through it.
        view = inflater.inflate(R.layout.fragment_image_show_upload, container, false);
        initView();
        return view;
    }

    @Override
    protected void initView() {
        etName = getChildView(view,R.id.et_image_show_name);
        user = WTUserManager.INSTANCE.getCurrentUser();

        tvType = getChildView(view,R.id.tv_image_show_type);
        spType = getChildView(view,R.id.sp_image_show);

        rvPhoto = getChildView(view, R.id.rv_image_show_photo);
        // Three-column vertical grid of the chosen photos.
        rvPhoto.setLayoutManager(new GridLayoutManager(getContext(),3,GridLayoutManager.VERTICAL,false));

        typeAdapter = new ArrayAdapter<String>(getContext(), R.layout.layout_spinner_close, types);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(typeAdapter);
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Both the stored index and the visible label follow the spinner selection.
                type = pos;
                tvType.setText(types[type]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                tvType.setText("");
            }
        });
        btnUpdate = getChildView(view,R.id.btn_image_show_update);
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An upload needs at least one photo. The list is null only before initPhotoList
                // has run.
                if (updatePhotos==null){
                    showShortString("请添加照片");
                    return;
                }
                if (updatePhotos.size()<1){
                    showShortString("请添加照片");
                    return;
                }
                // compressPhotos opens the progress dialog, and only the UPDATE cases in mHandler
                // close it.
                compressPhotos();
            }
        });
        initPhotoList();
        initDialog();
    }

    private void clearAll(){
        // Clearing the shared list and notifying the adapter empties the grid in one step.
        updatePhotos.clear();
        iAdapter.notifyDataSetChanged();
        etName.setText("");
        tvType.setText("");
        spType.setSelection(0);
    }
    //初始化
    private void initPhotoList(){
        updatePhotos = new ArrayList<UpdatePhoto>();

        iAdapter = new ImageShowRecyclerAdapter(getContext());
        iAdapter.setUpdatePhotos(updatePhotos);
        iAdapter.setOnItemClickListener(new ImageShowRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping an item only toasts its position.
                showShortString(position+"");
            }
        });
        iAdapter.setOnPhotoClickListener(new ImageShowRecyclerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                // The picker opens only if the type label is not this placeholder text and the
                // name is not empty. The name is trimmed here as it is when stored, so a name of
                // only spaces fails this check.
                if (tvType.getText().toString().equals("请选择图片类型")){
                    showShortString("请选择图片类型");
                    return;
                }
                if (!etName.getText().toString().trim().equals("")){
                    dialog.show();
                }else{
                    showShortString("请输入图片名称");
                }
            }
        });
        rvPhoto.setAdapter(iAdapter);
    }
    //图片选择
    private void initDialog() {
        // Inflated with no parent because BottomDialog hosts the view.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_bottom_select_photo,null);
        contentView.findViewById(R.id.take_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera opens only after PermissionUtils reports the permission as granted.
                // If it is refused, nothing happens and the dialog stays open.
                PermissionUtils.getInstance().permissionCall(requireActivity(), PermissionUtils.Camera,PermissionUtils.CameraMsg,new PermissionUtils.PermissionCallBack(){
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept){
                            takePic();
                        }
                    }
                });
            }
        });
        contentView.findViewById(R.id.pick_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.getInstance().permissionCall(requireActivity(), PermissionUtils.Storage,PermissionUtils.StorageMsg2,new PermissionUtils.PermissionCallBack(){
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept){
                            fromLocal();
                        }
                    }
                });
            }
        });
        contentView.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The dialog is created after the listeners are set. The cancel listener reads the dialog
        // field at click time, so this order works.
        dialog = new BottomDialog(getContext(), contentView);
    }
    //拍摄照片
    private void takePic(){
        String storageState = Environment.getExternalStorageState();
        if (storageState != null && storageState.equals(Environment.MEDIA_MOUNTED)) {
            // The six-photo limit is checked before the camera starts, so the camera path never
            // adds a seventh photo. With 6 photos, only the warning shows, and both of its buttons
            // just dismiss it.
            if (updatePhotos.size()>=6){
                showDialog("温馨提示", "照片文件最多上传六张", 0, "取消", "知道了",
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
            }else{
                Intent iMyPh = new Intent("android.media.action.IMAGE_CAPTURE");
                iMyPh.addCategory(Intent.CATEGORY_DEFAULT);
                // A millisecond timestamp keeps file names distinct between captures. For example,
                // user id 42 gives "42xxzspicture_", then 17 digits, then ".png".
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String timestamp = timeStampFormat.format(new Date());
                photoname = user.userId + "xxzspicture_" + timestamp + ".png";
                file_path = requireActivity().getExternalCacheDir() + File.separator + photoname;
                File imageFile = new File(file_path);
                // The camera app writes the image to this Uri, and onActivityResult later checks
                // that the file exists.
                iMyPh.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(requireActivity(), imageFile));
                startActivityForResult(iMyPh, 7);
            }
        }else{
            ToastUtils.showToast("没有SD卡信息");
        }
        // The bottom dialog is dismissed in every branch of takePic.
        dialog.dismiss();
    }
    //选择相册
    private void fromLocal(){
        // The limit is checked before the storage state here. Unlike in takePic, the bottom dialog
        // is dismissed only in the else branch.
        if (updatePhotos.size()>=6){
            showDialog("温馨提示", "照片文件最多上传六张", 0, "取消", "知道了",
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
        }else{
            String storageState = Environment.getExternalStorageState();
            if (storageState != null && storageState.equals(Environment.MEDIA_MOUNTED)) {
                SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String timestamp = timeStampFormat.format(new Date());
                // The picked file keeps its own path. Only this generated name is stored as its
                // picname.
                photoname = user.userId + "xxzspicture_" + timestamp + ".png";
                Intent intentFormAlbum = new Intent(Intent.ACTION_PICK);
                intentFormAlbum.setType("image/*");
                intentFormAlbum.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intentFormAlbum, REQUEST_PICTURE);
            }else{
                ToastUtils.showToast("没有SD卡信息");
            }
            dialog.dismiss();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled camera or picker, adds nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 7:
                    // file_path was set by takePic. If the camera did not write the file, no photo
                    // is added.
                    File photoFile = new File(file_path);
                    if (!photoFile.exists()){
                        return;
                    }
                    UpdatePhoto updatePhoto1 = new UpdatePhoto();
                    updatePhoto1.setName(etName.getText().toString().trim());
                    // The name and type are read when the result arrives, not when the picker
                    // opened, so edits made in between apply.
                    updatePhoto1.setType(types[type]);
                    updatePhoto1.setPath(file_path);
                    updatePhoto1.setPicname(photoname);
                    updatePhotos.add(updatePhoto1);
                    iAdapter.setUpdatePhotos(updatePhotos);
                    iAdapter.notifyDataSetChanged();
                    file_path="";
                    break;
                case REQUEST_PICTURE:
                    if (data == null) {
                        return;
                    }
                    try {
                        Uri uri = data.getData();
                        //查询所选图片在媒体库中的文件路径
                        String path = UriUtils.getImagePath(getActivity(), uri);
                        // A null path or a missing file skips the photo without a message.
                        if (path == null || !new File(path).exists()) {
                            return;
                        }
                        file_path=path;

                        UpdatePhoto updatePhoto = new UpdatePhoto();
                        updatePhoto.setName(etName.getText().toString().trim());
                        updatePhoto.setType(types[type]);
                        updatePhoto.setPath(file_path);
                        updatePhoto.setPicname(photoname);

                        updatePhotos.add(updatePhoto);

                        iAdapter.setUpdatePhotos(updatePhotos);
                        iAdapter.notifyDataSetChanged();
                        file_path="";
                    } catch (Exception e) {
                        // Any failure while resolving the Uri is printed, and the photo is
                        // skipped.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }
    /**
     * Collects the paths in list order and hands them to LuBanUtils. Its callback is forwarded
     * through mHandler rather than touching views directly.
     */
    private void compressPhotos(){
        List<String> paths = new ArrayList<>();
        int size = updatePhotos.size();
        for (int i = 0; i <size ; i++) {
            paths.add(updatePhotos.get(i).getPath());
        }
        showProgressDialog();
        LuBanUtils.compressImages(mActivity, paths, images -> {
            Message message = mHandler.obtainMessage();
            message.what = COMPRESS_SUCCESS;
            message.obj = images;
            mHandler.sendMessage(message);
        });
    }
    //上传展示照片
    private void  updatePhoto(List<String> imgBase64List){
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "SendPicture");
        params.put("huiyuan_id", "" + user.userId);
        int size = updatePhotos.size();
        params.put("picNum", "" + size);
        UpdatePhoto updatePhoto;
        for (int i = 0; i < size; i++) {
            updatePhoto = updatePhotos.get(i);
            params.put("picType"+i, updatePhoto.getType());
            params.put("title"+i, updatePhoto.getName());
            params.put("pic"+i,  imgBase64List.get(i));//得到base64的结果
        }
        // All three callbacks only post a message, so mHandler does the dialog and view work.
        // onError and onNetError both map to UPDATE_FAILED.
        HttpRequest.instance().sendPost("https://app-host.example/AddData.ashx", params, ImageShowActivity.class,new StringCallBack() {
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

}

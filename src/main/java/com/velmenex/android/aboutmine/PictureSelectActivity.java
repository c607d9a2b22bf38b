/*
 * Lets the signed-in user give a batch of pictures a name and one of two categories, collect up to
 * six images from the gallery or camera, then compress and post them in a single request. Selected
 * images live in updatePhotos and show in a three-column grid. While more can be added, a shared
 * placeholder tile sits last, and canAddMoreImg records whether it is there. Tapping that tile
 * opens a bottom dialog that asks for camera or storage permission and then starts the camera
 * (request 7) or the picker (request 188); onActivityResult rebuilds the list from the result.
 * Upload runs compressPhotos, whose callback posts COMPRESS_SUCCESS to mHandler; mHandler then
 * calls updatePhoto and reacts to the network outcome messages.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.ImageSelectAdapter;
import com.velmenex.android.bean.UpdatePhoto;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.GlideEngine;
import com.velmenex.android.utils.LogUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.TextUtilWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.Tools;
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

public class PictureSelectActivity extends BaseActivity {

    @BindView(R.id.et_image_show_name)
    EditText etName;
    @BindView(R.id.tv_image_show_type)
    TextView tvType;
    @BindView(R.id.sp_image_show)
    Spinner spType;
    @BindView(R.id.rv_image_show_photo)
    RecyclerView rvPhoto;
    @BindView(R.id.btn_image_show_update)
    Button btnUpdate;
    /**
     * Message codes for mHandler: COMPRESS_SUCCESS carries the compressed paths in obj, and the
     * update codes end the progress dialog that compressPhotos opened.
     */
    private final int COMPRESS_SUCCESS = 12;
    private final int COMPRESS_FAILED = 13;
    private final int UPDATE_SUCCESS = 0;
    private final int UPDATE_FAILED = 1;
    private final static int UPDATE_FAILED_BY_NETWORK = 19;
    @BindView(R.id.im_back)
    ImageView imgBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_menu_title_menu)
    TextView tvTitleMenu;
    /**
     * Index into types of the current spinner choice; it is copied onto each photo when the photo
     * is added, so changing the spinner later does not relabel photos already in the list.
     */
    private int type;

    @Override
    public int initContentID() {
        return 0;
    }

    private ArrayAdapter<String> typeAdapter;
    /**
     * Spinner labels; the chosen one becomes each photo's type and is sent as picTypeN by
     * updatePhoto.
     */
    String[] types = new String[]{"公司照片", "荣誉证书"};

    /**
     * Read once in initView; takePic and updatePhoto both read its userId, so both need a current
     * user to exist.
     */
    private WtUser user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture_select);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tvTitle.setText(R.string.image_show);
        tvTitleMenu.setVisibility(View.GONE);
        user = WTUserManager.INSTANCE.getCurrentUser();
        rvPhoto.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        typeAdapter = new ArrayAdapter<String>(this, R.layout.layout_spinner_close, types);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spType.setAdapter(typeAdapter);
        // Keeps type and the visible label in step with the spinner; position indexes types
        // directly, since the adapter was built from that array.
        spType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = position;
                tvType.setText(types[position]);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                tvType.setText("");

            }
        });
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A name is required first; size greater than 1 means at least one real photo
                // exists besides the placeholder tile whenever the tile is present.
                if (TextUtilWT.isEmpty(etName.getText().toString())) {
                    showShortString("请输入图片名称");
                } else {
                    if (updatePhotos != null && updatePhotos.size() > 1) {
                        compressPhotos();
                    } else {
                        showShortString("请上传照片");
                    }
                }
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        //第一先创建本地相册的 adapter
        clickUpdatePhoto = new UpdatePhoto();
        // The placeholder is one shared UpdatePhoto that carries only a drawable; it starts as the
        // sole entry, and the code re-appends or drops this same instance as the count changes.
        clickUpdatePhoto.setImgDrawble(getResources().getDrawable(R.drawable.icon_upload_pic));
        updatePhotos.add(clickUpdatePhoto);
        selectAdapter = new ImageSelectAdapter(R.layout.item_image_company, updatePhotos);
        selectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtils.LogEInfo("PictureSelect", "position" + position + "updatePhotos.size()" + updatePhotos.size());
                switch (view.getId()) {
                    case R.id.img_compant:
                        if (etName.getText().toString().equals("")) {
                            showShortString("请输入图片名称");
                            return;
                        }
                        // Only the last tile opens the source dialog, and only while it is the
                        // placeholder; when six photos fill the list, canAddMoreImg is false and
                        // the last tile is a real photo.
                        if (position == updatePhotos.size() - 1 && canAddMoreImg == true) {
                            dialog.show();
                        }
                        break;
                    case R.id.img_delete:
                        // The placeholder is appended before the removal: with six photos and no
                        // tile, deleting one leaves five plus the tile. The position still points
                        // at the tapped item because the append goes at the end.
                        checkAddEmpty();
                        updatePhotos.remove(position);
                        selectAdapter.setNewData(updatePhotos);
                        break;
                }
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        rvPhoto.setLayoutManager(manager);
        rvPhoto.setAdapter(selectAdapter);
        initDialog();

        // Three columns share the first size value minus four 10dp gaps; for example, 1080 minus
        // 4×30 px at density 3 gives (1080−120)/3 = 320 px per image.
        int[] wh = PhoneUtils.getSize(this);
        int gapWidth = DensityUtil.dp2px(PictureSelectActivity.this,10);
        selectAdapter.setImageSize((wh[0] - gapWidth * 4) / 3);
    }

    /**
     * Restores the placeholder only when the list is full, so the tile is not added a second time.
     */
    private void checkAddEmpty() {
        if (canAddMoreImg == false) {
            updatePhotos.add(clickUpdatePhoto);
            canAddMoreImg = true;
        }
    }

    private BottomDialog dialog;
    /**
     * file_path holds the camera output path between takePic and the request 7 result; photoname
     * is stored on every photo added afterwards, including gallery photos.
     */
    private String file_path, photoname = "";


    /**
     * Builds the bottom sheet once; each button asks for the matching permission and does its work
     * only when the callback reports the permission as granted.
     */
    private void initDialog() {
        View parent = LayoutInflater.from(PictureSelectActivity.this).inflate(R.layout.dialog_bottom_select_photo, null);
        parent.findViewById(R.id.take_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拍照
                PermissionUtils.getInstance().permissionCall(PictureSelectActivity.this, PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            takePic();
                        }
                    }
                });
            }
        });
        parent.findViewById(R.id.pick_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtils.getInstance().permissionCall(PictureSelectActivity.this, PermissionUtils.Storage, PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            if (canAddMoreImg) {
                                // The size includes the placeholder, so three photos plus the tile
                                // give 6 − 4 + 1 = 3 more allowed selections.
                                showAlbum(6 - updatePhotos.size() + 1);
                            }
                        }
                    }
                });
            }
        });
        parent.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog = new BottomDialog(PictureSelectActivity.this, parent);
    }

    /**
     * i caps how many images the picker returns; the selection comes back through onActivityResult
     * with request code 188.
     */
    private void showAlbum(int i) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        PictureSelector.create(PictureSelectActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .loadImageEngine(GlideEngine.createGlideEngine())
                .maxSelectNum(i)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .isCamera(false)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(false)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .rotateEnabled(false)// 裁剪是否可旋转图片 true or false
                .forResult(188);
    }

    private final int MAX_UPLOAD_SIEZE = 6;

    /**
     * Collects the paths of the real photos in list order and skips the trailing placeholder;
     * updatePhoto later pairs the compressed results with updatePhotos by the same index.
     */
    private void compressPhotos() {
        if (updatePhotos == null) return;
        int length = updatePhotos.size();
        if (canAddMoreImg == true) {
            length = length - 1;
        }
        showProgressDialog();
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            UpdatePhoto photo = updatePhotos.get(i);
            pictures.add(photo.getPath());
        }
        // The callback only posts a message, so updatePhoto and its UI calls run on the looper
        // mHandler was created on, not on the thread that delivers the compression result.
        LuBanUtils.compressImages(PictureSelectActivity.this, pictures, photos -> {
            Message message = mHandler.obtainMessage();
            message.what = COMPRESS_SUCCESS;
            message.obj = photos;
            mHandler.sendMessage(message);
        });
    }


    /**
     * Holds the real photos, followed by clickUpdatePhoto while canAddMoreImg is true; at most six
     * real photos.
     */
    private ArrayList<UpdatePhoto> updatePhotos = new ArrayList<>();
    private ImageSelectAdapter selectAdapter;
    private UpdatePhoto clickUpdatePhoto;

    private boolean canAddMoreImg = true;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // Both results rebuild the list in the same order: drop the trailing entry, append
                // the new photos, then re-append the placeholder if there is still room, then
                // refresh the adapter.
                List<LocalMedia> tmplist = PictureSelector.obtainMultipleResult(data);
                LogUtils.LogEInfo("PictureSelect", tmplist.size() + "");
                if (tmplist == null || tmplist.size() < 1) return;
                if (updatePhotos.size() > 0) {
                    // The last entry is the placeholder here, because the picker is only opened
                    // while canAddMoreImg is true.
                    updatePhotos.remove(updatePhotos.size() - 1);
                }
                for (int i = 0; i < tmplist.size(); i++) {
                    UpdatePhoto photo = new UpdatePhoto();
                    photo.setName(etName.getText().toString().trim());
                    photo.setType(types[type]);
                    // Tools.getString chooses between the media's real path and its plain path for
                    // the stored location.
                    photo.setPath(Tools.getString(tmplist.get(i).getRealPath(),tmplist.get(i).getPath()));
                    photo.setPicname(photoname);
                    updatePhotos.add(photo);
                }
                // For example, two existing photos plus three picked make five, so the tile
                // returns and the size becomes 6; picking up to six makes exactly six, so the tile
                // is left off and adding stops.
                if (updatePhotos.size() < 6) {
                    updatePhotos.add(clickUpdatePhoto);
                    canAddMoreImg = true;
                } else {
                    canAddMoreImg = false;
                }
                selectAdapter.setNewData(updatePhotos);
            }
            if (requestCode == 7) {
                File file = new File(file_path);
                // If the camera wrote nothing to file_path, the list is left untouched.
                if (!file.exists()) return;
                UpdatePhoto photo = new UpdatePhoto();
                photo.setName(etName.getText().toString().trim());
                photo.setType(types[type]);
                photo.setPath(file_path);
                photo.setPicname(photoname);
                if (updatePhotos.size() > 0) {
                    updatePhotos.remove(updatePhotos.size() - 1);
                }
                updatePhotos.add(photo);
                // canAddMoreImg is not set here because takePic only launches the camera while it
                // is already true.
                if (updatePhotos.size() < 6) {
                    updatePhotos.add(clickUpdatePhoto);
                } else {
                    canAddMoreImg = false;
                }
                selectAdapter.setNewData(updatePhotos);
                // Clears the path so a later result cannot reuse an earlier capture.
                file_path = "";
            }
        }
    }

    /**
     * Checks that external storage is mounted and that the list is not full. The file name is
     * userId + "xxzspicture_" + a 17-digit yyyyMMddHHmmssSSS stamp + ".png" inside the external
     * cache dir, which gives each capture its own name; its URI is passed as EXTRA_OUTPUT so the
     * camera writes the full image there.
     */
    private void takePic() {
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState != null && sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            //已经插入SD卡
            if (canAddMoreImg == false) {
                showDialog("温馨提示", "照片文件最多上传六张", 0, "取消", "知道了", new SampleDialog.OnClickListener() {
                    @Override
                    public void onPositive() {
                        dismissDialog();
                    }

                    @Override
                    public void onNegative() {
                        dismissDialog();
                    }
                });
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String timeStamp = dateFormat.format(new Date());
                photoname = user.userId + "xxzspicture_" + timeStamp + ".png";
                file_path = getExternalCacheDir() + File.separator + photoname;
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(PictureSelectActivity.this, new File(file_path)));
                //将照片内容写入文件
                startActivityForResult(intent, 7);
            }
        } else {
            ToastUtils.showToast("没有SD卡信息");
        }
        // The bottom dialog closes on every branch, including the "no storage" toast and the
        // full-list notice.
        dialog.dismiss();
    }

    private final String url = "https://api.company.example/AddData.ashx";

    /**
     * Sends the member id plus indexed fields per photo; for example, two photos give picType0,
     * title0, pic0, picType1, title1, pic1 and picNum "2". The length excludes the placeholder
     * exactly as compressPhotos does, so pictures.get(i) matches updatePhotos.get(i).
     */
    private void updatePhoto(List<String> pictures) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "SendPicture");
        params.put("huiyuan_id", user.userId + "");
        int length = updatePhotos.size();
        if (canAddMoreImg == true) {
            length = length - 1;
        }
        for (int i = 0; i < length; i++) {
            UpdatePhoto photo = updatePhotos.get(i);
            params.put("picType" + i, photo.getType());
            params.put("title" + i, photo.getName());
            params.put("pic" + i, pictures.get(i));
        }
        params.put("picNum", length + "");
        // Each callback only posts a code, so the progress dialog and toasts are handled by
        // mHandler.
        HttpRequest.instance().sendPost(url, params, PictureSelectActivity.class, new StringCallBack() {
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
                message.what = UPDATE_FAILED_BY_NETWORK;
                mHandler.sendMessage(message);
            }
        });
    }


    /**
     * Runs the upload steps in order: compression result, then the network request, then one of
     * three outcomes that each dismiss the progress dialog.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COMPRESS_SUCCESS:
                    ArrayList<String> pictures = (ArrayList<String>) msg.obj;
                    updatePhoto(pictures);
                    break;
                case UPDATE_SUCCESS:
                    dismissProgressDialog();
                    showShortString("上传成功");
                    // RESULT_OK tells the opener that the upload succeeded; on failure the
                    // activity stays open with the list intact, so the user can press upload
                    // again.
                    setResult(RESULT_OK);
                    finish();
                    break;
                case UPDATE_FAILED:
                    dismissProgressDialog();
                    showShortString("上传失败");
                    break;
                case UPDATE_FAILED_BY_NETWORK:
                    dismissProgressDialog();
                    showShortString("网络状态不佳，重新上传试试~");
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }
}

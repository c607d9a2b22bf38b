/*
 * Collects a consignee's evaluation of a completed order and posts it to the server, optionally
 * with up to six photos. The user taps five-star rows for three criteria: cargo damage, transport
 * timeliness and service attitude. They can type or dictate a note, and add photos from the camera
 * or gallery through a bottom dialog. On submit, all three ratings must be non-zero. Photos, if
 * any, are compressed and uploaded off the main thread, and their URLs are joined into one string.
 * A Handler message then brings control back to the main thread to send the form. A successful
 * post returns RESULT_OK to the caller and closes the screen.
 */
package com.velmenex.android.consignee.evaluation;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.ImageShowRecyclerAdapter;
import com.velmenex.android.bean.Receipt;
import com.velmenex.android.bean.UpdatePhoto;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.utils.FileUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.utils.UploadPic;
import com.velmenex.android.utils.UriUtils;
import com.velmenex.android.view.BottomDialog;
import com.velmenex.android.view.SampleDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价
 */
public class EvaluationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the gallery picker, matched in onActivityResult; camera captures use the
     * literal code 7 instead, so the two must stay different.
     */
    public static final int REQUEST_PICTURE = 0x2711;// 调用系统相册-选择图片
    /**
     * Order record passed in by the caller; its four IDs are copied into the submitted form.
     */
    private Receipt receipt;
    /**
     * Labels under each star row, showing the text chosen from the matching string array for the
     * current rating.
     */
    private TextView tvEvalutionFirst, tvEvalutionSecond, tvEvalutionThird;
    /**
     * Five stars per criterion; the click handlers repaint a whole row at once, so every star in a
     * row is set on each tap.
     */
    private ImageView ivStarFirst_1, ivStarFirst_2, ivStarFirst_3, ivStarFirst_4, ivStarFirst_5, ivStarSecond_1, ivStarSecond_2, ivStarSecond_3,
            ivStarSecond_4, ivStarSecond_5, ivStarThird_1, ivStarThird_2, ivStarThird_3, ivStarThird_4, ivStarThird_5;
    /**
     * Label texts per criterion, indexed by star count minus one, so each array needs at least
     * five entries.
     */
    private String[] arrFirst, arrSecond, arrThird;
    /**
     * Bottom sheet offering camera, gallery or cancel; built once in initDialog and shown again
     * each time the adapter reports a photo click.
     */
    private BottomDialog dialog;
    private EditText etNotes;
    /**
     * Photos picked so far; the same list instance is handed to the adapter, so adding here and
     * notifying is enough to refresh the grid.
     */
    private ArrayList<UpdatePhoto> updatePhotos;
    private ImageShowRecyclerAdapter iAdapter;
    private RecyclerView recyclerView;
    /**
     * Target path of the pending camera capture; saved across activity recreation and reset to an
     * empty string once a photo is added.
     */
    private String file_path;// 图片文件路径
    /**
     * Ratings from 1 to 5 for the three criteria; 0 means not yet rated and blocks submission.
     */
    private int huoSun = 0, yunShu = 0, fuWu = 0;
    /**
     * Speech recognizer, created on first use and reused for later dictations.
     */
    private Iat iat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // file_path is restored before the views are built, so a camera result delivered after the
        // activity was recreated can still find the captured file.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        if (savedInstanceState != null) {
            file_path = savedInstanceState.getString("file_path");
        }
        // initView must run before initDialog is used, but the photo-click listener only reads
        // dialog when tapped, so building the dialog afterwards is fine.
        initView();
        initStar();
        initDialog();
        initData();
    }

    /**
     * Returns 0 because the layout is set directly with setContentView in onCreate.
     */
    @Override
    public int initContentID() {
        return 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target path alive if the system destroys the activity while the camera
        // app is in front.
        outState.putString("file_path", file_path);
    }

    private void initView() {
        ((TextView) getView(R.id.tv_title)).setText("评价");
        getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EvaluationActivity.this.finish();
            }
        });

        etNotes = (EditText) getView(R.id.et_notes);
        recyclerView = (RecyclerView) getView(R.id.recyclerView);
        // Three-column vertical grid for photo thumbnails.
        recyclerView.setLayoutManager(new GridLayoutManager(EvaluationActivity.this, 3, GridLayoutManager.VERTICAL, false));
        updatePhotos = new ArrayList<>();
        iAdapter = new ImageShowRecyclerAdapter(EvaluationActivity.this);
        iAdapter.setUpdatePhotos(updatePhotos);
        iAdapter.setOnPhotoClickListener(new ImageShowRecyclerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                dialog.show();
            }
        });
        recyclerView.setAdapter(iAdapter);
        getView(R.id.iv_voice).setOnClickListener(this);
        getView(R.id.tv_submit).setOnClickListener(this);
    }

    private void initData() {
        // Read from the launching Intent under the key "Receipt"; submit dereferences it, so
        // callers must supply it.
        receipt = (Receipt) getIntent().getSerializableExtra("Receipt");
    }

    @Override
    public void onClick(View v) {
        // Routes the voice button and the submit button; star taps are handled by the separate
        // clickStar methods.
        switch (v.getId()) {
            case R.id.iv_voice:
                // Dictation starts only after the audio permission is granted; if it is denied,
                // the callback does nothing and no message is shown.
                PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Audio, PermissionUtils.AudioMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAllow) {
                        if (isAllow) {
                            getVoice();
                        }
                    }
                });
                break;
            case R.id.tv_submit:
                submitData();
                break;
        }
    }

    /**
     * 获取语音输入备注
     */
    private void getVoice() {
        // Lazy creation means one recognizer serves every press of the voice button.
        if (iat == null) {
            iat = new Iat(this);
        }
        iat.iatRecognize();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String text) {
                // Replaces any existing note rather than appending, then puts the cursor at the
                // end of the recognized text.
                etNotes.setText(text);
                etNotes.setSelection(text.length());
            }

            @Override
            public void failed(String err) {
                showShortString("出现了一个错误，请您重试");
            }
        });
    }

    private void submitData() {
        // Checks run in a fixed order, so only the first missing rating is reported; for example,
        // with damage rated and timeliness still 0, the timeliness prompt appears and service is
        // not checked.
        if (huoSun == 0) {
            showShortString("请评价货损货差");
            return;
        }
        if (yunShu == 0) {
            showShortString("请评价运输时效");
            return;
        }
        if (fuWu == 0) {
            showShortString("请评价服务态度");
            return;
        }
        // With photos, submission goes compressPhotos, upload, Handler message, then submit;
        // without photos, submit runs at once and urls stays an empty string.
        if (updatePhotos.size() > 0) {
            compressPhotos();
        } else {
            submit();
        }
    }

    private void submit() {
        String notes = etNotes.getText().toString();
        // A blank note is sent as an empty string under pingYu.
        if (TextUtils.isEmpty(notes)) {
            notes = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("type", "addPingJia");
        map.put("huoId", receipt.getHuoId());                   // 货盘ID
        map.put("orderNumber", receipt.getOrderNumber());       // 货盘订单编号
        map.put("huoOrderId", receipt.getHuoOrderId());         // 货主订单ID
        map.put("chengYunId", receipt.getChengYunId());         // 承运ID
        // Ratings go out as decimal strings, for example a four-star rating becomes "4".
        map.put("huoSun", huoSun + "");                         // 货损货差
        map.put("yunShu", yunShu + "");                         // 运输时效
        map.put("fuWu", fuWu + "");                             // 服务态度
        map.put("pingYu", notes);                               // 评语
        // Comma-separated upload URLs built by compressPhotos, or an empty string when no photo
        // was added.
        map.put("picPath", urls);                               // 图片路径

        // When photos were uploaded, the dialog shown in compressPhotos is still up; both paths
        // end in one of the dismiss calls below.
        showProgressDialog();
        HttpRequest.instance().sendPost("https://android.freight.example/AddData2.ashx", map,
                "----AddEvaluate", new StringCallBack() {
                    @Override
                    public void onError(int id, final String result) {
                        // Every callback touches dialogs and toasts only through runOnUiThread.
                        EvaluationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                // Shows the error text supplied by the request callback as is.
                                showShortString(result);
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response) {
                        EvaluationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showShortString("评价成功");
                                dismissProgressDialog();
                                // RESULT_OK tells the launching screen the evaluation was stored
                                // before this activity closes.
                                setResult(RESULT_OK);
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onNetError(Exception e) {
                        EvaluationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showShortString("网络错误，请稍候重试");
                            }
                        });
                    }
                });
    }

    /**
     * 初始化底部弹窗
     */
    private void initDialog() {
        // Inflated once; the same view and dialog are reused on every show.
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_select_photo, null);
        contentView.findViewById(R.id.take_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拍照获取图片
                PermissionUtils.getInstance().permissionCall(EvaluationActivity.this, PermissionUtils.Camera, PermissionUtils.CameraMsg, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAllow) {
                        // The camera opens only when the permission is granted; a denial leaves
                        // the bottom dialog open.
                        if (isAllow) {
                            takePic();
                        }
                    }
                });
            }
        });
        contentView.findViewById(R.id.pick_photo_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 相册选择图片库
                PermissionUtils.getInstance().permissionCall(EvaluationActivity.this, PermissionUtils.Storage, PermissionUtils.StorageMsg2, new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAllow) {
                        // The gallery opens only after the storage permission is granted.
                        if (isAllow) {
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

        // 使用了自定义的底部弹窗
        dialog = new BottomDialog(this, contentView);
    }

    /**
     * 执行拍照
     */
    private void takePic() {
        String state = Environment.getExternalStorageState();//判断sd card是否存在
        // Capture needs mounted external storage, since the file is written under the external
        // cache directory.
        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            // Six photos is the upper limit; the count is checked here before launching, not when
            // the result arrives.
            if (updatePhotos.size() >= 6) {
                showDialog("温馨提示", "照片文件最多上传六张", 0, "取消", "知道了", new SampleDialog.OnClickListener() {
                    @Override
                    public void onPositive() {
                        EvaluationActivity.this.dismissDialog();
                    }

                    @Override
                    public void onNegative() {
                        EvaluationActivity.this.dismissDialog();
                    }
                });
            } else {
                Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                imageCaptureIntent.addCategory(Intent.CATEGORY_DEFAULT);//位于默认类别中
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String time = simpleDateFormat.format(new Date());
                // The file name is the user ID, a fixed marker, a 17-digit timestamp down to
                // milliseconds, and ".png", so two captures differ unless they fall in the same
                // millisecond.
                photoname = WTUserManager.INSTANCE.getCurrentUser().userId + "xxzspicture_" + time + ".png";
                file_path = getExternalCacheDir() + File.separator + photoname;
                // The camera app writes the full image to this URI; the result Intent is not read
                // for capture, only the file at file_path.
                imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.getUri(this, new File(file_path)));
                startActivityForResult(imageCaptureIntent, 7);
            }
        } else {
            ToastUtils.showToast("没有SD卡信息");
        }
        // Runs after every branch, so the bottom dialog closes whether the camera opened, the
        // limit notice appeared or storage was missing.
        dialog.dismiss();
    }

    /**
     * 相册选择
     */
    private void fromLocal() {
        // Same six-photo cap as takePic, checked before the storage state.
        if (updatePhotos.size() >= 6) {
            showDialog("温馨提示", "照片文件最多上传六张", 0, "取消", "知道了", new SampleDialog.OnClickListener() {
                @Override
                public void onPositive() {
                    EvaluationActivity.this.dismissDialog();
                }

                @Override
                public void onNegative() {
                    EvaluationActivity.this.dismissDialog();
                }
            });
        } else {
            String state = Environment.getExternalStorageState();// 取得sd card状态
            if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String msg = simpleDateFormat.format(new Date());
                photoname = WTUserManager.INSTANCE.getCurrentUser().userId + "xxzspicture_" + msg + ".png";
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");// 相片类型
                // Picks from the shared image collection; the chosen item comes back as a content
                // URI in onActivityResult.
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICTURE);
            } else {
                ToastUtils.showToast("没有SD卡信息");
            }
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cancelled or failed camera and gallery results leave the
        // photo list unchanged.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 7:
                        // The photo is added only if the camera actually left a file at the saved
                        // path.
                        File file = new File(file_path);
                        if (file.exists()) {
                            UpdatePhoto photo = new UpdatePhoto();
                            photo.setPath(file_path);
                            updatePhotos.add(photo);
                            iAdapter.setUpdatePhotos(updatePhotos);
                            iAdapter.notifyDataSetChanged();
                            // Clearing the path marks that no capture is pending any more.
                            file_path = "";
                        }
                        break;
                    case REQUEST_PICTURE:
                        // Each of these early returns drops the pick silently: no data, a URI that
                        // UriUtils cannot turn into a path, or a path with no file behind it.
                        if (data == null) return;
                        Uri uri = data.getData();
                        String picked = UriUtils.getImagePath(this, uri);

                        // 判断照片是否存在
                        if (picked == null) return;
                        File f = new File(picked);
                        if (!f.exists()) return;
                        // Goes through file_path only to build the UpdatePhoto; it is cleared
                        // again right after, the same as in the camera case.
                        file_path = picked;
                        UpdatePhoto photo = new UpdatePhoto();
                        photo.setPath(file_path);
                        updatePhotos.add(photo);
                        iAdapter.setUpdatePhotos(updatePhotos);
                        iAdapter.notifyDataSetChanged();
                        file_path = "";
                        break;
                }
                break;
        }
    }

    /**
     * Name generated for each new photo; takePic also uses it to build file_path.
     */
    private String photoname = "";


    /**
     * =========================图片压缩start=============================
     */
    public static final int COMPRESS_FINISH = 0x2712;
    /**
     * Filled by compressPhotos before COMPRESS_FINISH is posted, so submit always reads the
     * finished list.
     */
    private String urls = "";

    /**
     * 压缩图片 byte
     */
    private void compressPhotos() {
        // Final so the anonymous listener can append to it; the listener fills it from a different
        // thread.
        final StringBuffer sb = new StringBuffer();
        List<String> paths = new ArrayList<>();
        int size = updatePhotos.size();
        // Paths are taken in list order, which is the order the listener relies on when it pairs
        // results back by index.
        for (int i = 0; i < size; i++) {
            paths.add(updatePhotos.get(i).getPath());
        }
        // The progress dialog stays up through compression, every upload attempt and the final
        // POST, until a callback in submit dismisses it.
        showProgressDialog();
        FileUtils.compressImgInChildThreadByte(paths, new FileUtils.OnCompressByteListener() {
            @Override
            public void onCompressByteFinish(List<byte[]> bytes) {
                // Each compressed byte array is paired with updatePhotos at the same index, so the
                // listener must return them in the order of paths. An empty URL makes i step back,
                // so the same photo is uploaded again (UploadPic connects on a background thread,
                // so the first tries can come back empty), a tenth of a second apart; after 30
                // seconds without a URL the upload stops, the progress dialog is dismissed and
                // nothing is submitted.
                long giveUpAt = 0;
                for (int i = 0; i < bytes.size(); i++) {
                    // The photo's local path is passed to the uploader as the file name.
                    String name = updatePhotos.get(i).getPath();
                    String url = UploadPic.instance().upload(name, bytes.get(i));
                    if (TextUtils.isEmpty(url)) {
                        if (giveUpAt == 0) {
                            giveUpAt = System.currentTimeMillis() + 30000;
                        }
                        if (System.currentTimeMillis() < giveUpAt) {
                            SystemClock.sleep(100);
                            i--;
                            continue;
                        }
                        EvaluationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                showShortString("网络错误，请稍候重试");
                            }
                        });
                        return;
                    } else {
                        // A successful upload resets the 30-second window, so the limit applies to
                        // each photo on its own rather than to the whole batch.
                        giveUpAt = 0;
                        sb.append(url).append(",");
                    }
                }
                // Removes the trailing comma; for example, URLs a and b give "a,b," and end as
                // "a,b".
                if (sb.length() > 0) {
                    urls = sb.substring(0, sb.length() - 1);
                }
                // Hands control back to mHandler, so submit runs on that Handler's thread instead
                // of the upload thread.
                mHandler.sendEmptyMessage(COMPRESS_FINISH);
            }
        });
    }

    /**
     * A Handler built with no Looper argument binds to the thread that creates it; as a field
     * initializer it is created with the activity on the main thread, so handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // COMPRESS_FINISH is the only message acted on; any other is ignored.
            if (msg.what == COMPRESS_FINISH) {
                submit();
            }
        }
    };

    /**
     * ====================上传图片end===============================
     */

    private void initStar() {
        // Binds the fifteen stars and three labels that the clickStar methods repaint, and loads
        // the label texts for each criterion.
        ivStarFirst_1 = (ImageView) getView(R.id.iv_star_first_1);
        ivStarFirst_2 = (ImageView) getView(R.id.iv_star_first_2);
        ivStarFirst_3 = (ImageView) getView(R.id.iv_star_first_3);
        ivStarFirst_4 = (ImageView) getView(R.id.iv_star_first_4);
        ivStarFirst_5 = (ImageView) getView(R.id.iv_star_first_5);

        ivStarSecond_1 = (ImageView) getView(R.id.iv_star_second_1);
        ivStarSecond_2 = (ImageView) getView(R.id.iv_star_second_2);
        ivStarSecond_3 = (ImageView) getView(R.id.iv_star_second_3);
        ivStarSecond_4 = (ImageView) getView(R.id.iv_star_second_4);
        ivStarSecond_5 = (ImageView) getView(R.id.iv_star_second_5);

        ivStarThird_1 = (ImageView) getView(R.id.iv_star_third_1);
        ivStarThird_2 = (ImageView) getView(R.id.iv_star_third_2);
        ivStarThird_3 = (ImageView) getView(R.id.iv_star_third_3);
        ivStarThird_4 = (ImageView) getView(R.id.iv_star_third_4);
        ivStarThird_5 = (ImageView) getView(R.id.iv_star_third_5);

        tvEvalutionFirst = (TextView) getView(R.id.tv_evaluation_first);
        tvEvalutionSecond = (TextView) getView(R.id.tv_evaluation_second);
        tvEvalutionThird = (TextView) getView(R.id.tv_evaluation_third);

        // Each array is indexed 0 to 4 by the click handlers, so each must have at least five
        // items or a tap throws an index error.
        arrFirst = getResources().getStringArray(R.array.evaluate_1);
        arrSecond = getResources().getStringArray(R.array.evaluate_2);
        arrThird = getResources().getStringArray(R.array.evaluate_3);
    }

    /**
     * Has the signature XML android:onClick handlers need; nothing in this class registers it as a
     * listener. Tapping star n fills stars 1 to n, empties the rest, shows label n minus one and
     * sets huoSun to n; for example, the third star shows arrFirst[2] and stores 3. An unknown
     * view ID changes nothing.
     */
    public void clickStarFirst(View view) {
        int resFull = R.drawable.icon_star_orange;
        int resEmpty = R.drawable.icon_star_hollow;

        // Tapping a lower star after a higher one lowers the rating, because every case repaints
        // all five stars.
        switch (view.getId()) {
            case R.id.iv_star_first_1:
                ivStarFirst_1.setImageResource(resFull);
                ivStarFirst_2.setImageResource(resEmpty);
                ivStarFirst_3.setImageResource(resEmpty);
                ivStarFirst_4.setImageResource(resEmpty);
                ivStarFirst_5.setImageResource(resEmpty);
                tvEvalutionFirst.setText(arrFirst[0]);
                huoSun = 1;
                break;
            case R.id.iv_star_first_2:
                ivStarFirst_1.setImageResource(resFull);
                ivStarFirst_2.setImageResource(resFull);
                ivStarFirst_3.setImageResource(resEmpty);
                ivStarFirst_4.setImageResource(resEmpty);
                ivStarFirst_5.setImageResource(resEmpty);
                tvEvalutionFirst.setText(arrFirst[1]);
                huoSun = 2;
                break;
            case R.id.iv_star_first_3:
                ivStarFirst_1.setImageResource(resFull);
                ivStarFirst_2.setImageResource(resFull);
                ivStarFirst_3.setImageResource(resFull);
                ivStarFirst_4.setImageResource(resEmpty);
                ivStarFirst_5.setImageResource(resEmpty);
                tvEvalutionFirst.setText(arrFirst[2]);
                huoSun = 3;
                break;
            case R.id.iv_star_first_4:
                ivStarFirst_1.setImageResource(resFull);
                ivStarFirst_2.setImageResource(resFull);
                ivStarFirst_3.setImageResource(resFull);
                ivStarFirst_4.setImageResource(resFull);
                ivStarFirst_5.setImageResource(resEmpty);
                tvEvalutionFirst.setText(arrFirst[3]);
                huoSun = 4;
                break;
            case R.id.iv_star_first_5:
                ivStarFirst_1.setImageResource(resFull);
                ivStarFirst_2.setImageResource(resFull);
                ivStarFirst_3.setImageResource(resFull);
                ivStarFirst_4.setImageResource(resFull);
                ivStarFirst_5.setImageResource(resFull);
                tvEvalutionFirst.setText(arrFirst[4]);
                huoSun = 5;
                break;
        }
    }

    /**
     * Same scheme as clickStarFirst for the timeliness row: star n sets yunShu to n and shows
     * arrSecond[n - 1], so the fourth star stores 4.
     */
    public void clickStarSecond(View view) {
        int resFull = R.drawable.icon_star_orange;
        int resEmpty = R.drawable.icon_star_hollow;

        switch (view.getId()) {
            case R.id.iv_star_second_1:
                ivStarSecond_1.setImageResource(resFull);
                ivStarSecond_2.setImageResource(resEmpty);
                ivStarSecond_3.setImageResource(resEmpty);
                ivStarSecond_4.setImageResource(resEmpty);
                ivStarSecond_5.setImageResource(resEmpty);
                tvEvalutionSecond.setText(arrSecond[0]);
                yunShu = 1;
                break;
            case R.id.iv_star_second_2:
                ivStarSecond_1.setImageResource(resFull);
                ivStarSecond_2.setImageResource(resFull);
                ivStarSecond_3.setImageResource(resEmpty);
                ivStarSecond_4.setImageResource(resEmpty);
                ivStarSecond_5.setImageResource(resEmpty);
                tvEvalutionSecond.setText(arrSecond[1]);
                yunShu = 2;
                break;
            case R.id.iv_star_second_3:
                ivStarSecond_1.setImageResource(resFull);
                ivStarSecond_2.setImageResource(resFull);
                ivStarSecond_3.setImageResource(resFull);
                ivStarSecond_4.setImageResource(resEmpty);
                ivStarSecond_5.setImageResource(resEmpty);
                tvEvalutionSecond.setText(arrSecond[2]);
                yunShu = 3;
                break;
            case R.id.iv_star_second_4:
                ivStarSecond_1.setImageResource(resFull);
                ivStarSecond_2.setImageResource(resFull);
                ivStarSecond_3.setImageResource(resFull);
                ivStarSecond_4.setImageResource(resFull);
                ivStarSecond_5.setImageResource(resEmpty);
                tvEvalutionSecond.setText(arrSecond[3]);
                yunShu = 4;
                break;
            case R.id.iv_star_second_5:
                ivStarSecond_1.setImageResource(resFull);
                ivStarSecond_2.setImageResource(resFull);
                ivStarSecond_3.setImageResource(resFull);
                ivStarSecond_4.setImageResource(resFull);
                ivStarSecond_5.setImageResource(resFull);
                tvEvalutionSecond.setText(arrSecond[4]);
                yunShu = 5;
                break;
        }
    }

    /**
     * Same scheme for the service row: star n sets fuWu to n and shows arrThird[n - 1]; fuWu must
     * be set before submitData lets the form through.
     */
    public void clickStarThird(View view) {
        int resFull = R.drawable.icon_star_orange;
        int resEmpty = R.drawable.icon_star_hollow;

        switch (view.getId()) {
            case R.id.iv_star_third_1:
                ivStarThird_1.setImageResource(resFull);
                ivStarThird_2.setImageResource(resEmpty);
                ivStarThird_3.setImageResource(resEmpty);
                ivStarThird_4.setImageResource(resEmpty);
                ivStarThird_5.setImageResource(resEmpty);
                tvEvalutionThird.setText(arrThird[0]);
                fuWu = 1;
                break;
            case R.id.iv_star_third_2:
                ivStarThird_1.setImageResource(resFull);
                ivStarThird_2.setImageResource(resFull);
                ivStarThird_3.setImageResource(resEmpty);
                ivStarThird_4.setImageResource(resEmpty);
                ivStarThird_5.setImageResource(resEmpty);
                tvEvalutionThird.setText(arrThird[1]);
                fuWu = 2;
                break;
            case R.id.iv_star_third_3:
                ivStarThird_1.setImageResource(resFull);
                ivStarThird_2.setImageResource(resFull);
                ivStarThird_3.setImageResource(resFull);
                ivStarThird_4.setImageResource(resEmpty);
                ivStarThird_5.setImageResource(resEmpty);
                tvEvalutionThird.setText(arrThird[2]);
                fuWu = 3;
                break;
            case R.id.iv_star_third_4:
                ivStarThird_1.setImageResource(resFull);
                ivStarThird_2.setImageResource(resFull);
                ivStarThird_3.setImageResource(resFull);
                ivStarThird_4.setImageResource(resFull);
                ivStarThird_5.setImageResource(resEmpty);
                tvEvalutionThird.setText(arrThird[3]);
                fuWu = 4;
                break;
            case R.id.iv_star_third_5:
                ivStarThird_1.setImageResource(resFull);
                ivStarThird_2.setImageResource(resFull);
                ivStarThird_3.setImageResource(resFull);
                ivStarThird_4.setImageResource(resFull);
                ivStarThird_5.setImageResource(resFull);
                tvEvalutionThird.setText(arrThird[4]);
                fuWu = 5;
                break;
        }
    }
}

/*
 * Shows one goods listing passed in as JSON through the launching intent's "good_source" extra,
 * lets the user phone its contact, and toggles whether the listing is starred. onCreate binds the
 * views in initView, then initData parses the JSON into mGoodsSource and fills each view; with no
 * listing it returns early and the views keep their layout defaults. Call clicks pick the mobile
 * number first, then the fixed number, store it in phoneNum, and either dial at once or ask for
 * CALL_PHONE, with onRequestPermissionsResult dialing later. The star button flips the shared
 * state field through the collection module, whose callbacks post to mHandler to update the
 * screen.
 */
package com.velmenex.android.aboutgood;

import android.Manifest;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.biz.CollectionImpl;
import com.velmenex.android.biz.ICollectionModule;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.StringUtils;
import com.velmenex.android.utils.TextUtilsWT;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.ImageSpanCenter;

import java.util.HashMap;
import java.util.Locale;

public class GoodSourceDetailActivity extends BaseActivity {

    /**
     * Stays null when the extra is missing or empty; initData then returns early and
     * collectionOperate does nothing.
     */
    private GoodsSource mGoodsSource;

    private ImageView imgCallHuozhu;
    private ImageView imgWuXinTong;
    private ImageView imgMenu;

    private TextView tvDepartureDestination;
    private TextView tvDistance;
    private TextView tvDate;
    private TextView tvHuoInfo;
    private TextView tvCheInfo;
    private TextView tvRemark;
    private TextView tvValidTime;
    private TextView tvCompanyName;
    private TextView tvVerified;
    private TextView tvWuXinTongYear;
    private TextView tvHuozhuName;
    private TextView tvHuozhuMobile;
    private TextView tvCallHuozhu;
    private TextView secRemark;

    private ICollectionModule collectionModule;

    @Override
    public int initContentID() {
        // Returns 0; onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_source_detail);
        // initView must run before initData, which writes into the views it assigns, imgMenu among
        // them.
        initView();
        initData();
    }

    private void initView() {
        tvDepartureDestination = (TextView) findViewById(R.id.tv_departure_destination);
        tvDistance = (TextView) findViewById(R.id.tv_distance);
        tvDate = (TextView) findViewById(R.id.tv_date);
        tvHuoInfo = (TextView) findViewById(R.id.tv_huo_info);
        tvCheInfo = (TextView) findViewById(R.id.tv_che_info);
        tvRemark = (TextView) findViewById(R.id.tv_remark);
        tvValidTime = (TextView) findViewById(R.id.tv_valid_time);
        tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
        tvVerified = (TextView) findViewById(R.id.tv_verified);
        imgWuXinTong = (ImageView) findViewById(R.id.img_wu_xin_tong);
        tvWuXinTongYear = (TextView) findViewById(R.id.tv_wu_xin_tong_year);
        tvHuozhuName = (TextView) findViewById(R.id.tv_huozhu_name);
        tvHuozhuMobile = (TextView) findViewById(R.id.tv_huozhu_mobile);
        View close = findViewById(R.id.im_back);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("货源详情");
        imgCallHuozhu = (ImageView) findViewById(R.id.img_call_huozhu);
        tvCallHuozhu = (TextView) findViewById(R.id.tv_call_huozhu);
        // Each section heading gets a tinted dot at its left; secRemark is kept in a field because
        // initData hides it when there is no remark.
        setTvDrawableColor((TextView) findViewById(R.id.tv_section_huo), 0xFF12C259);
        setTvDrawableColor((TextView) findViewById(R.id.tv_section_che), 0xFFA9D513);
        secRemark = (TextView) findViewById(R.id.tv_section_remark);
        setTvDrawableColor(secRemark, 0xFF13C5D5);
        imgMenu = (ImageView) getView(R.id.img_menu_title_menu);
        imgMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // RESULT_OK is set before the request runs, so the caller gets OK even if the star
                // change later fails.
                setResult(RESULT_OK);
                collectionOperate();
            }
        });
    }

    private void setTvDrawableColor(TextView tvSection, int color) {
        Drawable drawable = ContextCompat.getDrawable(GoodSourceDetailActivity.this, R.drawable.dot);
        // SRC_IN keeps the dot's shape and alpha and replaces its colour with the given ARGB
        // value.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        tvSection.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    private void initData() {
        // Outline star set before parsing, so the button has an icon even when no listing arrives.
        imgMenu.setImageResource(R.drawable.icon_star_transport);
        Intent intent = getIntent();
        String goodSourceJSON = intent.getStringExtra("good_source");
        Gson gson = new Gson();
        if(!TextUtils.isEmpty(goodSourceJSON)) {
            mGoodsSource = gson.fromJson(goodSourceJSON, GoodsSource.class);
        }

        if (mGoodsSource == null) {
            return;
        }

        // The three from_ parts are joined with no separator, e.g. "A", "B", "C" give "ABC"; a
        // null part is formatted as the text "null".
        String depart = String.format("%s%s%s", mGoodsSource.getFrom_sheng(), mGoodsSource.getFrom_shi(), mGoodsSource.getFrom_xian());
        String destination = String.format("%s%s%s", mGoodsSource.getTo_sheng(), mGoodsSource.getTo_shi(), mGoodsSource.getTo_xian());
        tvDepartureDestination.setText(AreaUtils.formatAreaInfo(depart));
        // Five characters with the image span on index 2 to 3, the "r", so the route icon replaces
        // that letter with two spaces on each side.
        SpannableString separatorSpan = new SpannableString("  r  ");
        separatorSpan.setSpan(new ImageSpanCenter(this,R.drawable.icon_address_line,ImageSpanCenter.CENTRE), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvDepartureDestination.append(separatorSpan);
        tvDepartureDestination.append(AreaUtils.formatAreaInfo(destination));
        // Distance is shown only when non-empty and not "0", e.g. "120" fills the km text;
        // otherwise tvDistance keeps its layout text.
        if (!TextUtils.isEmpty(mGoodsSource.getDistance()) && !mGoodsSource.getDistance().equals("0")) {
            tvDistance.setText(String.format(Locale.CHINA, "距离约：%skm", mGoodsSource.getDistance()));
        }
        tvDate.setText(mGoodsSource.getData_time());
        String weight = StringUtils.getWeightStr(mGoodsSource);
        String volume = StringUtils.volumeConvertation(mGoodsSource);
        // 1 shows the filled star and any other value the outline; collectionOperate later reads
        // state to choose confirm or cancel.
        state = Integer.valueOf(mGoodsSource.getCollectionState());
        if (state == 1) {
            imgMenu.setImageResource(R.drawable.icon_star_white);
        } else {
            imgMenu.setImageResource(R.drawable.icon_star_transport);
        }
        String price = mGoodsSource.getHuo_freight_rates();
        // Null or empty price becomes "面议", that value is kept as is, and anything else gets "元"
        // appended, e.g. "300" becomes "300元".
        price = TextUtils.isEmpty(price)? "" : price;
        price = (price.equals("面议") || price.equals("")) ? "面议" : price + "元";
        // Weight, volume and goods name are joined with commas, then the price follows after " /
        // ".
        tvHuoInfo.setText(String.format(Locale.CHINA,"%s / 运价%s", GoodsSource.joinString(",", weight, volume, mGoodsSource.getGoods_name()), price));
        // The unit "米" is added only to a non-empty length, e.g. "9.6" becomes "9.6米".
        String carInfoFor = String.format("%s%s", mGoodsSource.getCarLength(), TextUtils.isEmpty(mGoodsSource.getCarLength()) ? "" : "米");
        // Car types stored with "|" separators are shown with commas, e.g. "A|B" becomes "A,B".
        tvCheInfo.setText(GoodsSource.joinString(",", carInfoFor, mGoodsSource.getCarType().replace("|", ","), mGoodsSource.getTrans_mode()));

        // Must follow the setText above so the loading time is appended after the price segment.
        if (!TextUtils.isEmpty(mGoodsSource.getTruckLoadingTime())) {
            tvHuoInfo.append(String.format(" / 装车时间%s", mGoodsSource.getTruckLoadingTime()));
        }
        String remark = mGoodsSource.getShuo_ming();
        tvRemark.setText(remark);
        // Both the remark heading and its body are hidden when the remark is empty.
        if (TextUtils.isEmpty(remark)) {
            secRemark.setVisibility(View.GONE);
            tvRemark.setVisibility(View.GONE);
        }
        tvValidTime.setText(String.format("信息有效期：%s", mGoodsSource.getDaoqi_time()));
        tvCompanyName.setText(mGoodsSource.getCompany_name());
        if (!TextUtils.isEmpty(mGoodsSource.getCustKind())) {
            SpannableString kindSpan = new SpannableString(String.format("(%s)", mGoodsSource.getCustKind()));
            ForegroundColorSpan kindColorSpan = new ForegroundColorSpan(0xFF999999);
            kindSpan.setSpan(kindColorSpan, 0, kindSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Customer kind is appended in parentheses, grey, at 18/25 = 0.72 of the company
            // name's size.
            RelativeSizeSpan kindSizeSpan = new RelativeSizeSpan(18f / 25);
            kindSpan.setSpan(kindSizeSpan, 0, kindSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvCompanyName.append(kindSpan);
        }
        // Constant-first equals returns false for a null state instead of throwing.
        tvVerified.setVisibility("2".equals(mGoodsSource.getShimingState()) ? View.VISIBLE : View.GONE);
        // Badge and year show only when the year is non-empty, not "0", and vip is 1.
        boolean isShowWxt = !TextUtils.isEmpty(mGoodsSource.getWxtYear())
                && !mGoodsSource.getWxtYear().equals("0")
                && mGoodsSource.getVip() == 1;
        imgWuXinTong.setVisibility(isShowWxt ? View.VISIBLE : View.GONE);
        tvWuXinTongYear.setVisibility(isShowWxt ? View.VISIBLE : View.GONE);
        if (isShowWxt) {
            SpannableString wxtSpan = new SpannableString(String.format("第%s年", mGoodsSource.getWxtYear()));
            ForegroundColorSpan wxtColorSpan = new ForegroundColorSpan(0xFFFE6C00);
            // Span from 1 to length-1 colours just the year, e.g. "第3年" has length 3, so only
            // index 1, the "3", turns orange.
            wxtSpan.setSpan(wxtColorSpan, 1, wxtSpan.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvWuXinTongYear.setText(wxtSpan);
        }

        tvHuozhuName.setText(mGoodsSource.getHuo_contact());
        tvHuozhuMobile.setText(mGoodsSource.getHuo_phone());
        final String mobile = mGoodsSource.getHuo_phone().trim();
        final String tell = mGoodsSource.getHuo_fixed_phone().trim();
        // Icon and text buttons try mobile then fixed line; the mobile number view gets an empty
        // fallback, so it only ever dials the mobile.
        setPhoneCall(imgCallHuozhu, mobile, tell);
        setPhoneCall(tvCallHuozhu, mobile, tell);
        setPhoneCall(tvHuozhuMobile, mobile, "");
    }

    private void setPhoneCall(View view, final String mobile, final String tell) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen number is saved in phoneNum before any permission request so
                // onRequestPermissionsResult can dial the same one; when neither number passes
                // isPhoneAndMobile a toast is shown.
                if (REUtils.isPhoneAndMobile(mobile)) {
                    phoneNum =  mobile;
                    if (PhoneUtils.checkPermissionCall(GoodSourceDetailActivity.this)) {
                        doCall(phoneNum);
                    } else {
                        ActivityCompat.requestPermissions(GoodSourceDetailActivity.this, new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PERMISSION);
                    }
                } else if (REUtils.isPhoneAndMobile(tell)){
                    phoneNum = tell;
                    if (PhoneUtils.checkPermissionCall(GoodSourceDetailActivity.this)) {
                        doCall(phoneNum);
                    } else {
                        ActivityCompat.requestPermissions(GoodSourceDetailActivity.this, new String[] { Manifest.permission.CALL_PHONE }, REQUEST_CALL_PERMISSION);
                    }
                } else {
                    ToastUtils.showToast("暂无联系方式");
                }
            }
        });
    }

    private void doCall(String phone) {
        // Skips empty numbers and the literal text "null", so neither an upload nor a dial happens
        // for them.
        if (!TextUtils.isEmpty(phone) && !phone.equals("null")) {
            HashMap<String, String> params = new HashMap<>();
            int id = WTUserManager.INSTANCE.getCurrentUser().getUserId();
            params.put("phone", phone + "");
            // When this check matches, it returns before both the upload and the dial.
            if (TextUtilsWT.isEmptyWT(phone)) return;
            params.put("resourceID", mGoodsSource.getChelineID() + "");
            params.put("custID", mGoodsSource.getCust_id() + "");
            params.put("interviewee", id + "");
            params.put("resourceType", "2");
            params.put("type", "dataRecords");
            params.put("source", "Android");
            // Created lazily and shared with collectionOperate.
            if (collectionModule == null) collectionModule = new CollectionImpl();
            // Both upload callbacks are empty, so the dial below goes ahead whatever the upload
            // result.
            collectionModule.doCallUpload(params, new ICollectionModule.doCallUpload() {
                @Override
                public void Success() {

                }

                @Override
                public void Failed() {

                }
            });
            PhoneUtils.callPhone(this, phone);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult to resume a pending call.
     */
    private static final int REQUEST_CALL_PERMISSION = 0;

    /**
     * Last number chosen by a call click, reused after the permission prompt.
     */
    private String phoneNum = "";

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CALL_PERMISSION) {
            // Dials only when the grant check passes; a denial leaves the screen unchanged.
            if (hasAllPermissionGranted(grantResults)) {
                doCall(phoneNum);
            }
        }
    }

    private void collectionOperate() {
        if (mGoodsSource == null) return;
        if (collectionModule == null) collectionModule = new CollectionImpl();
        // State 0 confirms the star and any other value cancels it; the progress dialog shown here
        // is dismissed in mHandler on both outcomes.
        if (state == 0) {
            showProgressDialog();
            collectionModule.confirmCollectionGoodSource(mGoodsSource.getGoodsId() + "", new ICollectionModule.OnOperateCollectionListener() {
                @Override
                public void Success() {
                    // State changes only on success, before the message is sent, so mHandler
                    // redraws the new star; a failure leaves state and icon as they were.
                    state = 1;
                    // Results go through mHandler so view updates run on the thread that created
                    // it rather than whichever thread runs this callback.
                    Message message = mHandler.obtainMessage();
                    message.what = COLLECTION_OPERATE_SUCCESS;
                    message.obj = "收藏成功";
                    mHandler.sendMessage(message);
                }

                @Override
                public void Failed() {
                    Message message = mHandler.obtainMessage();
                    message.what = COLLECTION_OPERATE_FAILED;
                    message.obj = "收藏失败";
                    mHandler.sendMessage(message);
                }
            });
        } else {
            showProgressDialog();
            collectionModule.cancelCollectionGoodSource(mGoodsSource.getGoodsId() + "", new ICollectionModule.OnOperateCollectionListener() {
                @Override
                public void Success() {
                    state = 0;
                    Message message = mHandler.obtainMessage();
                    message.what = COLLECTION_OPERATE_SUCCESS;
                    message.obj = "取消收藏成功";
                    mHandler.sendMessage(message);
                }

                @Override
                public void Failed() {
                    Message message = mHandler.obtainMessage();
                    message.what = COLLECTION_OPERATE_FAILED;
                    message.obj = "取消收藏失败";
                    mHandler.sendMessage(message);
                }
            });
        }
    }

    /**
     * 0 is unstarred, 1 starred; written by initData and the success callbacks, read by
     * collectionOperate and mHandler.
     */
    private int state = 0;

    /**
     * Message codes that tell mHandler which outcome a collection request had.
     */
    private final int COLLECTION_OPERATE_SUCCESS = 0X0C;
    private final int COLLECTION_OPERATE_FAILED = 0X0D;

    /**
     * Both cases dismiss the dialog and toast the text carried in msg.obj; only success redraws
     * the star from state.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case COLLECTION_OPERATE_SUCCESS:
                    dismissProgressDialog();
                    String s = (String) msg.obj;
                    showShortString(s);
                    if (state == 1) {
                        imgMenu.setImageResource(R.drawable.icon_star_white);
                    } else {
                        imgMenu.setImageResource(R.drawable.icon_star_transport);
                    }
                    break;
                case COLLECTION_OPERATE_FAILED:
                    dismissProgressDialog();
                    s = (String) msg.obj;
                    showShortString(s);
                    break;
                default:
            }
        }
    };
}

/*
 * Shows the details of one site passed in the "website" extra: name, area, address, contact
 * person, phone numbers, fax and company. onCreate binds and fills the views only when the intent
 * has extras; without them the layout keeps its defaults and no click listeners are set. Tapping
 * either phone line dials the number currently displayed, and the back button closes the screen.
 */
package com.velmenex.android.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.PhoneUtils;
import com.velmenex.android.utils.ToastUtils;

public class WebSiteDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvWebsiteName;
    private TextView tvWebsiteAddress;
    private TextView tvWebsiteMoreAddress;
    /**
     * 联系人
     */
    private TextView tvWebsiteLinkMan;
    /**
     * 联系电话
     */
    private TextView tvWebsitePhone;
    /**
     * 手机
     */
    private TextView tvWebsiteMobilePhone;
    /**
     * 传真
     */
    private TextView tvWebsiteFax;
    private ImageButton imbStar;
    /**
     * 标题
     */
    private TextView tvMenuTitle;
    private ImageButton imbBack;

    private TextView tvWebsiteHeadName;
    private WebSite webSite;
    private ImageView imgTitleStar;
    /**
     * 联系电话字符串
     */
    private String phoneNum = "";
    private AreaImpl areaImpl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_site_detail);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Reads the site from the "website" key; the cast expects a WebSite object.
            webSite = (WebSite) bundle.getSerializable("website");
            initView();
            initData();
        }
    }

    private void initView() {
        imbBack = (ImageButton) getView(R.id.imb_title_back);
        tvMenuTitle = (TextView) getView(R.id.tv_title);
        // Uses the same id as imbStar below, so both fields point to one view.
        imgTitleStar = (ImageView) getView(R.id.imb_title_star);
        tvWebsiteAddress = getView(R.id.tv_detail_addres);
        tvWebsiteName = getView(R.id.tv_detail_name);
        tvWebsiteMoreAddress = getView(R.id.tv_more_detail_address);
        tvWebsiteLinkMan = getView(R.id.tv_detail_link_man);
        tvWebsitePhone = getView(R.id.tv_detail_phone);
        tvWebsitePhone.setOnClickListener(this);
        tvWebsiteMobilePhone = getView(R.id.tv_detail_mobile_phone);
        tvWebsiteMobilePhone.setOnClickListener(this);
        tvWebsiteFax = getView(R.id.tv_detail_fax);
        tvWebsiteHeadName = getView(R.id.tv_detail_head_name);
        imbStar = (ImageButton) getView(R.id.imb_title_star);
    }


    private void initData() {
        tvMenuTitle.setText(R.string.fac_detail);
        // INVISIBLE keeps the star's space but stops it receiving taps, so the "collect" toast
        // cannot be reached while it is hidden.
        imbStar.setVisibility(View.INVISIBLE);
        imgTitleStar.setOnClickListener(this);
        imbBack.setOnClickListener(this);

        // Each text is set only when the value is non-empty; otherwise the layout's own text
        // stays.
        if (!TextUtils.isEmpty(webSite.getWebsiteName())) {
            tvWebsiteName.setText(webSite.getWebsiteName());
        }
        tvWebsiteAddress.setText(AreaUtils.formatAreaSpace(webSite.getArea()));
        if (!TextUtils.isEmpty(webSite.getAddress())) {
            tvWebsiteMoreAddress.setText(webSite.getAddress());
        }
        if (!TextUtils.isEmpty(webSite.getLianxiren())) {
            tvWebsiteLinkMan.setText(webSite.getLianxiren());
        }
        if (!TextUtils.isEmpty(webSite.getPhone())) {
            tvWebsitePhone.setText(webSite.getPhone());
        }
        if (!TextUtils.isEmpty(webSite.getMobilephone())) {
            tvWebsiteMobilePhone.setText(webSite.getMobilephone());
        }
        if (!TextUtils.isEmpty(webSite.getChuanzhen())) {
            // The empty-string concatenation turns the value into a String.
            tvWebsiteFax.setText("" + webSite.getChuanzhen());
        }
        tvWebsiteHeadName.setText(webSite.getCompany());
    }


    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException at the
        // caller's assignment.
        return (T) findViewById(id);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imb_title_back:
                finish();
                break;
            case R.id.imb_title_star:
                showShortToasst(getString(R.string.collect));
                break;
            case R.id.tv_detail_mobile_phone:
                // Dials the trimmed number as displayed, not the value stored in webSite.
                phoneNum = tvWebsiteMobilePhone.getText().toString().trim();
                makeCall(phoneNum);
                break;
            case R.id.tv_detail_phone:
                phoneNum = tvWebsitePhone.getText().toString().trim();
                makeCall(phoneNum);
                break;
            default:
                break;
        }
    }

    private void showShortToasst(String text) {
        TextUtils.isEmpty(text);
        ToastUtils.showToast(text);
    }


    private void makeCall(String num) {
        // An empty number shows a message instead of dialling.
        if (!TextUtils.isEmpty(num)) {
            PhoneUtils.callPhone(this, num);
        } else {
            showShortString("号码不可用");
        }
    }


    @Override
    public int initContentID() {
        // The same layout that onCreate sets.
        return R.layout.activity_web_site_detail;
    }
}

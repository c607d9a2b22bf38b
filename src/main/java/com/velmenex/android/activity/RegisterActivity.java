/*
 * Drives a registration form whose title, labels and required fields depend on the member type
 * passed in the launching intent. The province, city and district buttons each load a list from
 * AreaDao and show it in a grid dialog. The busy flag lets only one of these requests start at a
 * time, and the city and district lists are keyed by the province and city already selected. A
 * focus change on the login-name field starts an availability check, and the submit image runs a
 * chain of format checks before packing the form into a Map and sending it to RegisterHandler as a
 * Message. Both requests show the shared progress dialog first and pass it along in the same map.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.handler.RegisterHandler;
import com.velmenex.android.model.AreaInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面<br>
 */
public class RegisterActivity extends Activity implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener
{
    private WindowManager windowManager; // 窗口管理者

    Display display; // 获取屏幕当前分辨率

    /**
     * Holds the district list most recently loaded for the selected province and city; it is
     * replaced on each district-button press.
     */
    private List areaList;

    /**
     * Holds the province list from the last province-button press.
     */
    List provinceList;

    /**
     * Holds the city list loaded for selectedProvince on the last city-button press.
     */
    List cityList;

    private TextView titleText;

    Button provinceButton; // 省级跳转

    Button cityButton; // 市级跳转

    Button areaButton; // 区、县级跳转

    private Button leftTitleButton; // 标题栏左边按钮

    private LinearLayout companyLayout;

    private TextView nameLabel;

    private TextView companyLabel;

    private TextView addressLabel;

    private EditText loginNameEdit;

    private EditText passwordEdit;

    private EditText confirmPasswordEdit;

    private EditText nameEdit;

    private EditText phoneEdit;

    private EditText emailEdit;

    private EditText companyEdit;

    private Button rightTitleButton; // 标题栏右边按钮

    private TextView agreementText;

    private CheckBox agreementCheckBox;

    private ImageView sureImage;

    Dialog dialog;

    private App app;

    private AreaDao areaRepository;

    private RegisterHandler registerHandler;

    private ProgressDialog progressDialog;

    /**
     * Member type read from the intent extra "huiyuan_type". 0 means no usable type, and onCreate
     * stops early. 1 hides the company row and drops the company requirement.
     */
    private int huiyuanType = 0;

    /**
     * Package-private; this class only reads it. Submit is refused while it is null, and its
     * getArea() value is what goes into the request.
     */
    AreaInfo selectedArea;

    /**
     * Package-private and read-only here; an empty string counts as "no province chosen" and
     * blocks the city button.
     */
    String selectedProvince = "";

    String selectedCity = "";

    /**
     * Set when an area button starts a request, so a second press is ignored. The branches below
     * clear it themselves only when they show a toast instead of a dialog.
     */
    boolean busy = false;

    /**
     * Last login name sent through onFocusChange. Starting as "" means an empty field never
     * triggers a check.
     */
    private String lastLoginName = "";

    /**
     * Copies the reported state onto the agreement box.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.agreementCheckBox.setChecked(isChecked);
    }

    /**
     * Handles the three area buttons, the submit image and the back button. A click on the
     * agreement box lands in the default branch, where nothing happens beyond the box's own
     * toggle.
     */
    @Override
    public void onClick(final View v) {
        Message msg;
        switch (v.getId())
        {
            // Highlights the province button and resets the other two before loading every
            // province; no earlier selection is needed.
            case R.id.btn_register_sheng:
            {
                if (!busy) {
                    busy = true;
                    provinceButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    provinceButton.setTextColor(Color.WHITE);
                    cityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    cityButton.setTextColor(Color.BLACK);
                    areaButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    areaButton.setTextColor(Color.BLACK);
                    provinceList = areaRepository.getProvinces();
                    showAreaDialog(provinceList, 1);
                }
            }
                break;
            case R.id.btn_register_shi:
            {
                if (!busy) {
                    busy = true;
                    provinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    provinceButton.setTextColor(Color.BLACK);
                    cityButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    cityButton.setTextColor(Color.WHITE);
                    areaButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    areaButton.setTextColor(Color.BLACK);
                    // Cities are keyed by province, so without one the request is dropped and busy
                    // is released at once.
                    if (selectedProvince != null && !selectedProvince.equals(""))
                    {
                        cityList = areaRepository.getCities(selectedProvince);
                        showAreaDialog(cityList, 2);
                    }
                    else
                    {
                        // Clearing busy here matters because no dialog opens that could later end
                        // the request.
                        busy = false;
                        Toast.makeText(this, R.string.select_sheng_tishi, Toast.LENGTH_SHORT).show();
                    }
                }
            }
                break;
            case R.id.btn_register_xian:
            {
                if (!busy) {
                    busy = true;
                    provinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    provinceButton.setTextColor(Color.BLACK);
                    cityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    cityButton.setTextColor(Color.BLACK);
                    areaButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    areaButton.setTextColor(Color.WHITE);
                    // Districts need both the city and the province, since getDistricts is keyed
                    // by the pair.
                    if (selectedCity != null && !selectedCity.equals("") && selectedProvince != null && !selectedProvince.equals(""))
                    {
                        areaList = areaRepository.getDistricts(selectedProvince, selectedCity);
                        showAreaDialog(areaList, 3);
                    }
                    else
                    {
                        busy = false;
                        Toast.makeText(this, R.string.select_shi_tishi, Toast.LENGTH_SHORT).show();
                    }
                }
            }
                break;
            case R.id.img_register_sure:
            {
                // All spaces are stripped from each field, not just the ends, so "ab c" becomes
                // "abc" before validation.
                String loginname = loginNameEdit.getText().toString().replace(" ", "");
                String password = passwordEdit.getText().toString().replace(" ", "");
                String confirmPassword = confirmPasswordEdit.getText().toString().replace(" ", "");
                String username = nameEdit.getText().toString().replace(" ", "");
                String phone = phoneEdit.getText().toString().replace(" ", "");
                String email = emailEdit.getText().toString().replace(" ", "");
                // Company stays empty for type 1, where its row is hidden and it is neither
                // required nor sent.
                String company = "";
                if (huiyuanType != 1)
                {
                    company = companyEdit.getText().toString().replace(" ", "");
                }
                // Runs first so that the format checks below never see an empty field. Each failed
                // check shows a toast and breaks out of the switch without sending anything.
                if (loginname.equals("") || password.equals("") || confirmPassword.equals("") || username.equals("") || phone.equals("") || email.equals("")
                        || (huiyuanType != 1 && company.equals("")) || selectedArea == null)
                {
                    showToast(R.string.register_no_empty);
                    break;
                }
                // 检测邮箱格式合法性
                Pattern emailPattern = Pattern.compile(
                                               "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
                Matcher emailMatcher = emailPattern.matcher(email);
                if (!emailMatcher.matches()) {
                    Toast.makeText(this, "请填写正确的邮箱", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 检测手机号码或座机号合法性
                Pattern phonePattern = Pattern.compile(
                                               "(^[0-9]{7}$)|(^[0-9]{3,4}-[0-9]{3,8}$)|^(13[0-9]|14[5|7]|15[0|1|2|3|5|6|7|8|9]|18[0|2|3|5|6|7|8|9])\\d{8}$");
                // There are three alternatives: exactly 7 digits, an area code of 3 or 4 digits
                // plus "-" plus 3 to 8 digits (such as 010-12345678), or an 11-digit mobile number
                // whose first three digits are in the listed prefixes (such as 13812345678).
                Matcher phoneMatcher = phonePattern.matcher(phoneEdit.getText().toString());
                if (!phoneMatcher.matches()) {
                    Toast.makeText(this, "请填写正确的电话号码", Toast.LENGTH_SHORT).show();
                    break;
                }
                // 检测用户名格式合法性
                Pattern loginnamePattern = Pattern.compile("^[a-zA-Z0-9]{1}[a-zA-Z0-9|-|_]{3,17}$");
                // The first character must be a letter or digit, followed by 3 to 17 more, giving
                // 4 to 18 in total. "ab_12" passes, while "_ab1" and "abc" fail.
                Matcher loginnameMatcher = loginnamePattern.matcher(loginname);
                if (!loginnameMatcher.matches()) {
                    Toast.makeText(this, "用户名必需是4-18个字母或数字组成，不能用中文", Toast.LENGTH_SHORT).show();
                    break;
                }

                // The length is measured after spaces are removed, so 6 to 16 characters are
                // required.
                if (password.length() < 6 || password.length() > 16) {
                    showToast(R.string.loginpasswd_length);
                    break;
                }

                if (!password.equals(confirmPassword))
                {
                    showToast(R.string.different_passwd);
                    break;
                }

                // The box starts checked in onCreate, so this only fails if the user unticks it.
                if (!agreementCheckBox.isChecked())
                {
                    showToast(R.string.unagreement_service);
                    break;
                }

                if (app.getNetworkUtil().isNetworkAvailable())
                {
                    // The content view is set after show(), because the default ProgressDialog
                    // layout is built on first show and would otherwise replace the custom one.
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.v1_dialog_progressbar);
                    // Map keys are the names RegisterHandler receives. company_name is added only
                    // for non-type-1 members, and area carries the selected area's value.
                    Map param = new HashMap();
                    param.put("huiyuanType", huiyuanType);
                    param.put("login_name", loginname);
                    param.put("login_passwd", password);
                    param.put("username", username);
                    param.put("phone", phone);
                    param.put("email", email);
                    if (huiyuanType != 1)
                    {
                        param.put("company_name", company);
                    }
                    param.put("area", selectedArea.getArea());
                    param.put("progressDialog", progressDialog);
                    msg = Message.obtain();
                    // 提交注册
                    msg.what = 604;
                    // The comment above labels what 604 asks RegisterHandler to do: submit the
                    // registration.
                    msg.obj = param;
                    registerHandler.sendMessage(msg);
                }
                else
                {
                    showToast(R.string.no_network);
                }
            }
                break;
            case R.id.btn_title_left:
                finish();
                break;
            default:
            break;

        }
    }

    /**
     * With a non-zero type, this builds the dialogs, wires the listeners and labels the form for
     * that member type.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_register);
        huiyuanType = getIntent().getIntExtra("huiyuan_type", 0);
        // 无效数据时不初始化界面
        if (huiyuanType == 0)
        {
            // Returning here leaves app, areaRepository, the handler, the views and progressDialog
            // all null, so no listener is attached and the form stays inert.
            return;
        }
        windowManager = getWindowManager();
        display = windowManager.getDefaultDisplay();
        app = (App) getApplication();
        // Registers this activity with the application object.
        app.addActivity(this);
        areaRepository = new AreaDao(RegisterActivity.this);
        registerHandler = new RegisterHandler(this);
        // One non-cancelable progress dialog is shared by both requests, so the back key cannot
        // dismiss it while a request is pending.
        progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        provinceList = new ArrayList();
        cityList = new ArrayList();
        areaList = new ArrayList();
        titleText = (TextView) findViewById(R.id.textview_title);
        loginNameEdit = (EditText) findViewById(R.id.et_loginname);
        // The login-name field is the only view with a focus listener, and it drives the
        // availability check.
        loginNameEdit.setOnFocusChangeListener(this);

        passwordEdit = (EditText) findViewById(R.id.et_loginpasswd);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_confirmpasswd);
        nameEdit = (EditText) findViewById(R.id.et_name);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        emailEdit = (EditText) findViewById(R.id.et_email);
        companyEdit = (EditText) findViewById(R.id.et_company);
        nameLabel = (TextView) findViewById(R.id.txt_name);
        companyLabel = (TextView) findViewById(R.id.txt_company);
        addressLabel = (TextView) findViewById(R.id.txt_address);
        companyLayout = (LinearLayout) findViewById(R.id.li_company);
        agreementText = (TextView) findViewById(R.id.agreement);
        agreementCheckBox = (CheckBox) findViewById(R.id.cb_service_agreement);
        sureImage = (ImageView) findViewById(R.id.img_register_sure);
        rightTitleButton = (Button) findViewById(R.id.btn_title_right);
        leftTitleButton = (Button) findViewById(R.id.btn_title_left);
        provinceButton = (Button) findViewById(R.id.btn_register_sheng);
        cityButton = (Button) findViewById(R.id.btn_register_shi);
        areaButton = (Button) findViewById(R.id.btn_register_xian);
        provinceButton.setOnClickListener(this);
        cityButton.setOnClickListener(this);
        areaButton.setOnClickListener(this);
        leftTitleButton.setOnClickListener(this);
        sureImage.setOnClickListener(this);
        agreementCheckBox.setOnClickListener(this);
        rightTitleButton.setVisibility(View.INVISIBLE);
        // Pre-ticks the agreement, so submitting never fails on it unless the user unchecks it.
        agreementCheckBox.setChecked(true);

        // 车主注册
        if (huiyuanType == 1)
        {
            titleText.setText("车主注册");
            nameLabel.setText(R.string.huiyuan_chezhu_name);
            // Type 1 removes the company row entirely, which matches its being skipped in the
            // submit checks.
            companyLayout.setVisibility(View.GONE);
            addressLabel.setText(R.string.huiyuan_che_address);
        }
        // 货主企业或个人注册
        else if (huiyuanType == 2)
        {
            // Types 3 to 8 only change the title. Any other non-zero value keeps the layout's
            // default title and labels.
            titleText.setText("发货企业或个人注册");
            companyLabel.setText(R.string.huiyuan_cp_name);
            addressLabel.setText(R.string.huiyuan_cp_address);
        }
        // 国内物流公司注册
        else if (huiyuanType == 3)
        {
            titleText.setText("国内物流公司注册");
        }
        // 配货信息部注册
        else if (huiyuanType == 4)
        {
            titleText.setText("配货信息部注册");
        }
        // 国际物流企业注册
        else if (huiyuanType == 5)
        {
            titleText.setText("国际物流企业注册");
        }
        // 快递公司注册
        else if (huiyuanType == 6)
        {
            titleText.setText("快递公司注册");
        }
        // 搬家公司注册
        else if (huiyuanType == 7)
        {
            titleText.setText("搬家公司注册");
        }
        // 物流设备企业注册
        else if (huiyuanType == 8)
        {
            titleText.setText("物流设备企业注册");
        }
        String content = "同意物通网使用条款与协议";
        SpannableString msp = new SpannableString(content);
        // The span runs from 0 to 12, the full 12-character length of content, so the whole text
        // is clickable.
        msp.setSpan(new AgreementClickableSpan(RegisterActivity.this), 0, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setText(msp);
        // LinkMovementMethod is what passes taps on the text to the clickable span.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Dismisses whichever area dialog the field last held; showAreaDialog overwrites that field on
     * each call.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            // Clearing the reference lets later null checks see that the dialog is gone.
            progressDialog = null;
        }
    }

    /**
     * Runs on both gaining and losing focus, and the comparison with lastLoginName stops a repeat
     * check when the text has not changed.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        Message msg;
        String loginname = loginNameEdit.getText().toString().replace(" ", "");
        if (!lastLoginName.equals(loginname)){
        // The name is recorded before validation, so an invalid name shows its toast only once
        // until the text changes.
        lastLoginName = loginname;
        // An empty name, such as after clearing the field, records "" but sends nothing.
        if (!loginname.equals("")) {
            // 检测用户名合法性
            Pattern loginnamePattern = Pattern.compile("^[a-zA-Z0-9]{1}[a-zA-Z0-9|-|_]{3,17}$");
            Matcher loginnameMatcher = loginnamePattern.matcher(loginname);
            if (!loginnameMatcher.matches()) {
                Toast.makeText(this, "用户名必需是4-18个字母或数字组成，不能用中文", Toast.LENGTH_SHORT).show();
            } else {
                // Uses the same 4-to-18 rule as submit. Message 602 goes to RegisterHandler only
                // when the network is up.
                if (app.getNetworkUtil().isNetworkAvailable())
                {
                    progressDialog.show();
                    progressDialog.setContentView(R.layout.v1_dialog_progressbar);
                    Map param = new HashMap();
                    param.put("login_name", loginname);
                    param.put("progressDialog", progressDialog);
                    msg = Message.obtain();
                    // 检查登录名是否可用
                    msg.what = 602;
                    msg.obj = param;
                    registerHandler.sendMessage(msg);
                }
                else
                {
                    showToast(R.string.no_network);
                }
            }
        }
        }
    }

    /**
     * Shows a short toast for a string resource id.
     */
    private void showToast(int tips) {
        Toast.makeText(this, tips, Toast.LENGTH_SHORT).show();
    }

    /**
     * Reports the pause to StatService; onResume mirrors this call.
     */
    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * Builds and shows a grid dialog for one area level. type 1, 2 or 3 picks the province, city
     * or district title, and the same type is passed to AreaAdapter.
     */
    private void showAreaDialog(List areas, int type)
    {
        LinearLayout layout = (LinearLayout) this.getLayoutInflater().inflate(R.layout.v1_select_dialog, null);
        TextView title = (TextView) layout.findViewById(R.id.tv_select_area);
        if (type == 1)
        {
            title.setText(R.string.select_sheng_tishi);
        }
        if (type == 2)
        {
            title.setText(R.string.select_shi_tishi);
        }
        if (type == 3)
        {
            title.setText(R.string.select_area_tishi);
        }
        // The activity is passed twice, and the list and level go with it, so the adapter gets
        // everything it needs to act on a choice.
        AreaAdapter adapter = new AreaAdapter(RegisterActivity.this, RegisterActivity.this, areas, type);
        GridView gridView = (GridView) layout.findViewById(R.id.gridview_area);
        gridView.setAdapter(adapter);
        // A new dialog replaces the field each time, and onDestroy dismisses only the newest one.
        dialog = new Dialog(RegisterActivity.this, R.style.Dialog);
        dialog.setContentView(layout);
        // 设置显示位置
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // 此处可以设置dialog显示的位置
        window.setGravity(Gravity.CENTER);

        // 获取屏幕当前分辨率，控制dialog显示的比例
        wl.height = (int) (display.getHeight() * 0.6);
        // The dialog is sized from the screen, at 60% height and 90% width. On a 1080 by 1920
        // display that gives 972 wide by 1152 high, with the casts truncating any fraction.
        wl.width = (int) (display.getWidth() * 0.9);
        // The modified attributes take effect only once they are written back to the window.
        window.setAttributes(wl);
        // 点击Dialog以外部分时Dialog消失
        dialog.setCanceledOnTouchOutside(true);
        // The dismiss listener gets this activity and runs however the dialog closes, including a
        // tap outside it.
        dialog.setOnDismissListener(new RegisterAreaDismissListener(RegisterActivity.this));
        dialog.show();
    }

}

/*
 * Collects a franchise application form and posts it to the server. onCreate prefills the contact
 * name and phone from the current user, sets male as the default sex, and wires up the area
 * picker, the sex dialog, the submit button and the agreement links. The chosen area comes back
 * through onActivityResult as JSON and is kept in selectedArea. The sex dialog reports a choice
 * that showSexSelector turns into userSex. initParams checks the fields in a fixed order and stops
 * at the first problem with a toast; otherwise doInternetOperate posts the map and mHandler shows
 * the outcome.
 */
package com.velmenex.android.aboutmine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.main.WtHeader;
import com.velmenex.android.ui.SelectCityNewActivity;
import com.velmenex.android.utils.AreaUtils;
import com.velmenex.android.utils.PermissionUtils;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.HashMap;

public class JoinVelmeNexActivity extends BaseActivity {

    // 选择城市的对象信息
    private Area selectedArea;

    /**
     * Label in front of the area text; its wording changes once an area has been picked.
     */
    private TextView tvAreaTag;

    // 联系人
    private EditText etLinkMan;

    // 联系电话
    private EditText etLinkPhone;

    // 性别
    private TextView tvSex;

    // 地区
    private TextView tvArea;

    // 公司
    private EditText etCompany;

    // 职位
    private EditText etJob;

    // 传真
    private EditText etFax;

    // 邮箱
    private EditText etEmail;

    // 备注
    private EditText etRemark;

    // 页面变量对象
    private JoinVelmeNexActivity mActivity;

    // 是否接受协议
    private CheckBox cbRegisterAgree;

    // 联系人对象，用户默认信息填充
    private WtUser user;

    // 语音识别对象
    private Iat iat;

    /**
     * Codes posted by the request callbacks to mHandler, which handles them on the main thread.
     */
    private final int JOIN_SUCCESS = 0;

    private final int JOIN_FAILED = 1;

    /**
     * Success shows a toast and finishes the activity; failure keeps the form open so the user can
     * submit again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case JOIN_SUCCESS:
                    showShortString("恭喜!请敬候佳音");
                    finish();
                    break;
                case JOIN_FAILED:
                    showShortString("操作失败，请重试");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_wu_tong);

        AreaImpl impl = new AreaImpl();

        impl.getAreaById(3184).getSheng();

        // 获取变量对象信息
        mActivity = this;

        // The user whose contact name and phone prefill the form; it is used directly, so a
        // current user must exist.
        user = WTUserManager.INSTANCE.getCurrentUser();

        tvAreaTag = (TextView) getView(R.id.tv_join_wu_tong_area_tag);

        // 显示标题
        ((TextView) getView(R.id.tv_title)).setText("加盟云达");
        // 返回
        ((ImageButton) getView(R.id.im_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // 了解加盟
        TextView menu = (TextView) getView(R.id.tv_menu_title_menu);
        menu.setText("了解加盟");
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent().setClass(JoinVelmeNexActivity.this, LearnRuleActivity.class));
            }
        });

        // 联系人
        etLinkMan = (EditText) getView(R.id.et_join_wu_tong_name);
        setLinkMan(user.getLinkMan());

        // 联系电话
        etLinkPhone = (EditText) getView(R.id.et_join_wu_tong_phone);
        // The phone field is prefilled but stays editable; initParams reads the field's current
        // text.
        setLinkPhone(user.getLinkPhone());

        // 所属地区
        tvArea = (TextView) getView(R.id.tv_join_area);
        // 地区添加监听事件
        tvArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 跳转到选择城市的界面
                Intent intent = new Intent().setClass(mActivity, SelectCityNewActivity.class);
                // Passes the current choice under AREA, which is null on first use. Request code 0
                // routes the reply to the matching case in onActivityResult.
                startActivityForResult(intent.putExtra("AREA", selectedArea), 0);
            }
        });

        // 公司
        etCompany = (EditText) getView(R.id.et_join_wu_tong_company);
        // 性别
        tvSex = (TextView) getView(R.id.tv_join_wu_tong_sex);
        // This default label matches the initial userSex value of 1, which this class uses for 男.
        tvSex.setText("男");
        tvSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSexSelector();
            }
        });

        // 职位
        etJob = (EditText) getView(R.id.et_join_wu_tong_job);
        // 传真
        etFax = (EditText) getView(R.id.et_join_wu_tong_fax);
        // 邮箱
        etEmail = (EditText) getView(R.id.et_join_wu_tong_email);

        // 备注
        etRemark = (EditText) getView(R.id.et_join_wu_tong_remark);

        // 接受按钮
        Button btnAccept = (Button) getView(R.id.btn_join_wu_tong_accept);
        // 接受按钮添加点击事件
        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only starts validation; the request is sent only if every check in
                // initParams passes.
                initParams();
            }
        });

        cbRegisterAgree = (CheckBox) findViewById(R.id.cb_register_agree);
        findViewById(R.id.tv_register_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The agreement and privacy texts open in an external viewer through ACTION_VIEW;
                // reading them does not tick the checkbox.
                Uri uri = Uri.parse("https://app.freight-service.example/AppShare/html/fuWu.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        findViewById(R.id.tv_privacy_statement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("https://app.freight-service.example/AppShare/html/baoMi.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // 地区选择返回数据的处理
                if (resultCode == Activity.RESULT_OK) {
                    // The picker returns the area as a JSON string under selectedArea, which is
                    // rebuilt here into an Area with Gson.
                    String json = data.getStringExtra("selectedArea");
                    Gson gson = new Gson();
                    selectedArea = gson.fromJson(json, Area.class);

                    tvAreaTag.setText("加盟区域:");
                    // Shows province, city and county, passing a single space to AreaUtils as the
                    // separator.
                    setArea(AreaUtils.formatAreaSpace(selectedArea.getSheng(), selectedArea.getShi(),
                            selectedArea.getXian(), " "));
                }
                break;
        }
    }

    /**
     * 方法功能描述:设置联系人信息
     *
     * @param linkMan: 联系人对象信息
     */
    private void setLinkMan(String linkMan) {
        etLinkMan.setText(linkMan);
    }

    /**
     * 方法功能描述:设置联系电话信息
     *
     * @param linkPhone: 联系电话
     */
    private void setLinkPhone(String linkPhone) {
        etLinkPhone.setText(linkPhone);
    }

    /**
     * 性别选择对话框
     */
    public static class SexSelector extends Dialog {
        Context context;

        public SexSelector(Context context) {
            super(context);
            this.context = context;
        }

        // 男生的单选按钮
        public RadioButton rbMale;

        // 女生的单选按钮
        public RadioButton rbFeMale;

        // 性别选择之后的接口调用
        public OnSelectedListener onSelectedListener;

        public interface OnSelectedListener {
            public void OnSelected(int selected);
        }

        /**
         * Encoding here: selected 1 pre-checks male and any other value pre-checks female, the
         * same coding as userSex. The listener, however, reports 0 for male and 1 for female.
         */
        public int selected = 0;

        public void setSelected(int selected) {
            this.selected = selected;
        }

        public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
            this.onSelectedListener = onSelectedListener;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_sex_selector);
            rbMale = (RadioButton) findViewById(R.id.rb_sex_selector_male);
            rbFeMale = (RadioButton) findViewById(R.id.rb_sex_selector_female);
            // onCreate runs when the dialog is first shown, so setSelected must be called before
            // show for the right option to be checked.
            if (selected == 1) {
                rbMale.setChecked(true);
                rbFeMale.setChecked(false);
            } else {
                rbMale.setChecked(false);
                rbFeMale.setChecked(true);
            }
            rbMale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A listener must be set before the dialog is shown, because the click calls
                    // it without a null check.
                    onSelectedListener.OnSelected(0);
                }
            });
            rbFeMale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onSelectedListener.OnSelected(1);
                }
            });
        }
    }

    // 记录用户选择的性别
    private int userSex = 1;

    // 用户选择性别的组件对象
    private SexSelector sexSelector;

    /**
     * 方法功能描述:设置用户选择的性别
     *
     * @param sex: 显示的性别文字
     */
    private void setSex(String sex) {
        tvSex.setText(sex);
    }

    /**
     * 方法功能描述:设置用户选择的地区
     *
     * @param area: 地区的选择
     */
    private void setArea(String area) {
        tvArea.setText(area);
    }

    /**
     * 方法功能描述:显示性别选择器
     */
    private void showSexSelector() {
        // 创建性别选择器
        sexSelector = new SexSelector(this);
        // 设置性别选择的默认值
        sexSelector.setSelected(userSex);
        // 性别选择的监听选择
        sexSelector.setOnSelectedListener(new SexSelector.OnSelectedListener() {
            // 选择之后隐藏性别选择器
            @Override
            public void OnSelected(int selected) {
                // Converts the dialog's index into userSex: choosing male (0) stores 1 and
                // choosing female (1) stores 0, so the next dialog pre-checks the same option.
                sexSelector.dismiss();
                if (selected == 0) {
                    setSex("男");
                    userSex = 1;
                } else {
                    setSex("女");
                    userSex = 0;
                }
            }
        });
        sexSelector.show();
    }

    /**
     * 方法功能描述:初始化要发送给服务器端的参数
     */
    private void initParams() {
        HashMap<String, String> map = new HashMap<String, String>();
        String company;
        String remark;
        String phone;
        String job;
        String fax;
        String email;
        // Company and remark are optional; a blank field is sent as an empty string.
        if (TextUtils.isEmpty(etCompany.getText().toString().trim())) {
            company = "";
        } else {
            company = etCompany.getText().toString().trim();
        }
        map.put("company", company);
        // 加盟简述
        if (TextUtils.isEmpty(etRemark.getText().toString().trim())) {
            remark = "";
        } else {
            remark = etRemark.getText().toString().trim();
        }
        map.put("info", remark);
        // 手机号校验
        if (TextUtils.isEmpty(etLinkPhone.getText().toString().trim())) {
            phone = "";
        } else {
            phone = etLinkPhone.getText().toString().trim();
            if (!REUtils.isMobilePhoneNum(phone)) {
                showShortString("请填写正确的手机号");
                return;
            }
        }
        // The contact name sent next comes from the etLinkMan field on screen, not from the
        // stored user profile.
        map.put("sj", phone);
        // 联系人
        map.put("custName", etLinkMan.getText().toString().trim());
        // 地区是否填写了地区
        if (selectedArea == null) {
            showShortString("请选择地区");
            return;
        }
        // Only the area's id is sent; an area without a province counts as not chosen.
        if (selectedArea.getSheng() != null) {
            map.put("area", "" + selectedArea.getId());
        } else {
            showShortString("请选择地区");
            return;
        }
        // 性别
        if (!TextUtils.isEmpty(tvSex.getText().toString().trim())) {
            map.put("sex", "" + userSex);
        } else {
            showShortString("请选择性别");
            return;
        }
        // 职位
        if (!TextUtils.isEmpty(etJob.getText().toString().trim())) {
            job = etJob.getText().toString().trim();
            map.put("zhiwei", job);
        } else {
            showShortString("请填写您的职位");
            return;
        }

        // 传真
        if (!TextUtils.isEmpty(etFax.getText().toString().trim())) {
            fax = etFax.getText().toString().trim();
            if (!REUtils.isTelNum(fax)) {
                showShortString("请填写正确的电话");
                return;
            }
        } else {
            showShortString("请填写您的电话");
            return;
        }
        // The fax field is checked as a telephone number and sent under the key cell.
        map.put("cell", fax);

        // 邮箱
        if (!TextUtils.isEmpty(etEmail.getText().toString().trim())) {
            email = etEmail.getText().toString().trim();
            if (!REUtils.isEmail(email)) {
                showShortString("请填写正确的邮箱");
                return;
            }
        } else {
            showShortString("请填写您的邮箱");
            return;
        }
        // The agreement is checked after all the fields, so field errors are reported first.
        if (!cbRegisterAgree.isChecked()) {
            ToastUtils.showToast("请先阅读相关协议并勾选接受");
            return;
        }
        map.put("email", email);
        // The device identifier from WtHeader is sent along with the form.
        map.put("IMEI", WtHeader.getIMEI(mActivity));
        // 加盟请求
        map.put("type", "joinme");
        // 进行服务器通信
        doInternetOperate(map);
    }

    private void doInternetOperate(HashMap<String, String> map) {

        // Any response body counts as success; only onError and onNetError report a failure.
        HttpRequest.instance().sendPost("https://app.freight-service.example/Addinfo.ashx", map, JoinVelmeNexActivity.class, new StringCallBack() {
            @Override
            public void onError(int ret, String msg) {
                Message message = new Message();
                message.what = JOIN_FAILED;
                mHandler.sendMessage(message);
            }

            @Override
            public void onNetError(Exception e) {
                Message message = new Message();
                message.what = JOIN_FAILED;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                Message message = new Message();
                message.what = JOIN_SUCCESS;
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * doVoice 功能描述:语音输入
     */
    public void doVoice(View view) {
        // Voice input starts only after the audio permission is granted; if it is refused, nothing
        // happens here.
        PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Audio, PermissionUtils.AudioMsg, new PermissionUtils.PermissionCallBack() {
            @Override
            public void permissionChange(boolean flag) {
                if (flag) {
                    getVoice();
                }
            }
        });
    }

    /**
     * getVoice 功能描述:语音识别并填入备注
     *
     */
    private void getVoice() {
        // The recognizer is created once and reused on later taps.
        if (iat == null) {
            iat = new Iat(mActivity);
        }
        iat.iatRecognize();
        // The result listener is attached after recognition starts. A successful result replaces
        // the remark text rather than adding to it.
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String resultStr) {
                etRemark.setText(resultStr);
            }

            @Override
            public void failed(String FailedStr) {
                showShortString("出现了一个错误，请您重试");
            }
        });
    }

    @Override
    public int initContentID() {
        // Returns the same layout that onCreate sets.
        return R.layout.activity_join_wu_tong;
    }
}

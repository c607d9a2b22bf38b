/*
 * Checks whether a phone number has a blacklist record. The input is validated, POSTed with type
 * "blacklist", and the reply is handed to mHandler on the main thread. An empty reply shows
 * tvBlack, and any non-empty reply hides it and opens a warning dialog. Error and network
 * callbacks both become the same failure toast.
 */
package com.velmenex.android.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.utils.REUtils;
import com.velmenex.android.view.SampleDialog;

import java.util.HashMap;

public class SearchBlacklistActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvTitle,tvBlack;
    private EditText etPhone;
    /**
     * Message codes shared by the HTTP callbacks and mHandler.
     */
    private final int SEARCH_SUCCESS = 123;
    private final int SEARCH_FAILED = 124;
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SEARCH_SUCCESS:
                    String mResult = (String) msg.obj;
                    // The whole body is compared with "", so any non-empty text, even whitespace,
                    // counts as a hit.
                    if(mResult.equals("")){
                        tvBlack.setVisibility(View.VISIBLE);
                    }else{
                        tvBlack.setVisibility(View.INVISIBLE);
                        // Both dialog buttons only dismiss the dialog, so the warning has no
                        // further action.
                        showDialog("警告", "该用户被投诉过，请谨慎选择！", 1, "取消", "好的", new SampleDialog.OnClickListener() {
                            @Override
                            public void onPositive() {
                                dismissDialog();
                            }

                            @Override
                            public void onNegative() {
                                dismissDialog();
                            }
                        });
                    }
                    break;
                case SEARCH_FAILED:
                    showShortString("请求失败，请重试");
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        initView();
        initData();
    }

    private void initView() {
        ImageButton ivBack = (ImageButton) getView(R.id.im_back);
        ivBack.setOnClickListener(this);
        tvTitle = (TextView) getView(R.id.tv_title);

        tvBlack = (TextView) getView(R.id.tv_black_list_yes);
        Button btnSearch = (Button) getView(R.id.btn_black_list_search);
        btnSearch.setOnClickListener(this);
        etPhone = (EditText) getView(R.id.et_black_list_phone);
    }

    private void initData() {
        tvTitle.setText("黑名单查询");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_black_list_search:
                // The keyboard is handled before the request so that the result UI is not covered.
                hideInputMethod();
                searchBlack();
                break;
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS );
    }

    /**
     * 搜索黑名单
     */
    private void searchBlack() {
        // Trimmed first, so input made only of spaces is treated as empty.
        String phone = etPhone.getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            showShortString("请输入正确的手机号码");
            return;
        }else{
            // Parentheses are removed only for validation: "(010)12345678" becomes 11 characters
            // and passes if either the mobile or the landline check accepts it. A hyphenated
            // "0755-12345678" keeps 13 characters and gets only the landline check.
            String withoutOpenParen = phone.replace("(", "");
            String strippedPhone = withoutOpenParen.replace(")", "");
            int length = strippedPhone.length();
            if(length <= 11 ){
                if (!REUtils.isMobilePhoneNum(strippedPhone) && !REUtils.isTelNum(strippedPhone)){
                    showShortString("请输入正确的手机号码");
                    return;
                }
                // The request carries the trimmed text as typed, parentheses included, not the
                // stripped copy.
                phone = etPhone.getText().toString().trim();
            }else if(length > 11){
                if(!REUtils.isTelNum(strippedPhone)){
                    showShortString("请输入正确的固话");
                    return;
                }
                phone = etPhone.getText().toString().trim();
            }
        }

        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("phone",phone);
        paramsMap.put("type","blacklist");
        String url = "https://android.freight.example/ComServer.ashx?";

        // onError and onNetError both map to SEARCH_FAILED and drop their details, so the user
        // sees one generic toast.
        HttpRequest.instance().sendPost(url, paramsMap, SearchBlacklistActivity.class, new StringCallBack() {
            @Override
            public void onError(int errorRet, String errorMsg) {
                Message message = mHandler.obtainMessage();
                message.what = SEARCH_FAILED;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(String response) {
                Message message = mHandler.obtainMessage();
                message.what = SEARCH_SUCCESS;
                // The raw response string is passed on; mHandler decides hit or miss by whether it
                // is empty.
                message.obj = response;
                mHandler.sendMessage(message);
            }

            @Override
            public void onNetError(Exception e) {
                Message message = mHandler.obtainMessage();
                message.what = SEARCH_FAILED;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public int initContentID() {
        // Returns the same layout that onCreate sets directly.
        return R.layout.activity_blacklist;
    }
}

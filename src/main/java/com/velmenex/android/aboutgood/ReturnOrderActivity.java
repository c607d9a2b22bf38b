/*
 * Collects a return-order request: the copy count, a free-text delivery requirement (typed or
 * dictated by voice), and fax or paper delivery. On accept it hands these back to the caller as
 * result extras "count", "require" and "method" with RESULT_OK. Back returns RESULT_CANCELED with
 * no data. The setter methods copy the widget state into fields just before the validity check, so
 * the fields only reflect the form at the moment of an accept.
 */
package com.velmenex.android.aboutgood;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.iat.Iat;
import com.velmenex.android.utils.PermissionUtils;

/**
 * 回单详情页面
 */
public class ReturnOrderActivity extends BaseActivity {

    private ImageButton imbBack;//返回
    private TextView tvTitle;
    private EditText etCount;//回单份数
    private EditText etRequire;//配送要求
    private RadioButton rbFax;
    private RadioButton rbPaper;
    private Button btnAccept;

    /**
     * Starts at 0 and is only overwritten by a non-empty entry, so 0 means no valid count yet.
     */
    private int count;
    private String require;
    /**
     * Defaults to 0, but initData checks paper, so an untouched form returns 1.
     */
    private int method;//0-传真；1-纸质

    /**
     * Created on the first voice request and reused afterwards.
     */
    private Iat iat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_order);
        initViews();
        initData();
    }

    private void initViews(){
        imbBack = getView(R.id.im_back);
        tvTitle = getView(R.id.tv_title);
        etCount = getView(R.id.et_return_order_count);
        etRequire = getView(R.id.et_return_order_require);
        rbPaper = getView(R.id.rb_return_order_paper);
        rbFax = getView(R.id.rb_return_order_fax);
        btnAccept = getView(R.id.btn_return_order_accept);
    }

    private void setCount(){
        // An empty or blank field leaves count unchanged. For example, after entering "2" and then
        // clearing the field, count stays 2.
        if (!TextUtils.isEmpty(etCount.getText().toString().trim()))
            count = Integer.valueOf(etCount.getText().toString().trim());
    }

    private void setRequire(){
        require = etRequire.getText().toString().trim();
    }

    private void setMethod(){
        // Paper is checked last, so if both buttons somehow read checked the result is 1. With
        // neither checked, the previous value stays.
        if (rbFax.isChecked())
            method = 0;
        if (rbPaper.isChecked())
            method = 1;
    }

    private boolean paramsIllegal(){
        // Only a zero count blocks the result; an empty requirement is allowed.
        if (count == 0)
            return true;
        else
            return false;
    }

    private void initData(){
        tvTitle.setText("回单");
        // Makes paper the preselected delivery method.
        rbPaper.setChecked(true);
        imbBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order matters: fields must be refreshed from the widgets before
                // paramsIllegal reads count.
                setCount();
                setRequire();
                setMethod();
                // On an invalid count the click does nothing visible and the screen stays open.
                if (paramsIllegal())
                    return;
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("count",count);
                bundle.putString("require",require);
                bundle.putInt("method",method);
                intent.putExtras(bundle);
                // The caller receives the values as extras in a single bundle. For example, count
                // 2, require "", method 1.
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    public void returnOrderDoVoice(View view) {
        // Recognition starts only if the audio permission callback reports true; a refusal does
        // nothing further here.
        PermissionUtils.getInstance().permissionCall(this, PermissionUtils.Audio, PermissionUtils.AudioMsg,
                new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean b) {
                        if (b) {
                            getVoice();
                        }
                    }
                });

    }


    private void getVoice() {
        if (iat == null) {
            iat = new Iat(this);
        }
        // The result listener is attached right after recognition starts; each call replaces the
        // listener on the shared Iat instance.
        iat.iatRecognize();
        iat.setSetRestult(new Iat.setResult() {
            @Override
            public void succeed(String s) {
                // Recognized text replaces whatever was typed, and require is refreshed at once to
                // match.
                etRequire.setText(s);
                setRequire();
            }

            @Override
            public void failed(String s) {
                showShortString("出现了一个错误，请您重试");
            }
        });
    }

    @Override
    public int initContentID() {
        return R.layout.activity_return_order;
    }


}

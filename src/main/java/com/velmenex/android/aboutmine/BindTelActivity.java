/*
 * Lets the user pick which phone number to use: a normal number, plus an optional second number
 * that can be added, changed or deleted. initData loads both through ActivityUtils.getBindTel into
 * telNormal and telEdit. Picking one stores index 0 or 1 with BindTelSpUtils.putCallNum and
 * returns that number under BIND_TEL with RESULT_OK. Add and edit go through changeTel, which
 * reloads with initData on success. Delete only swaps the row visibility locally.
 */
package com.velmenex.android.aboutmine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.bean.BindTelResult;
import com.velmenex.android.popup.BasePopup;
import com.velmenex.android.popup.PopupEditTel;
import com.velmenex.android.utils.ActivityUtils;
import com.velmenex.android.utils.BindTelSpUtils;
import com.velmenex.android.utils.DialogUtils;
import com.velmenex.android.utils.HttpUtils;
import com.velmenex.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class BindTelActivity extends BaseMeActivity {
    private TextView tv_tel_normal, tv_tel_edit;
    private LinearLayout ll_edit, ll_add;
    /**
     * Set only when a load returns a second number; it is the id sent when that number is edited
     * or deleted.
     */
    private String editTelId;
    private BindTelResult telNormal, telEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_tel);
        init();
        initData();
    }

    private void initData() {
        ActivityUtils.getBindTel(true, new ActivityUtils.CallBack() {
            @Override
            public void onSuccess(BindTelResult bindTelResult1, BindTelResult bindTelResult2) {
                // Both callbacks dismiss the progress dialog, which also closes the one changeTel
                // opens before reloading.
                dismissProgressDialog();
                telNormal = bindTelResult1;
                telEdit = bindTelResult2;
                tv_tel_normal.setText(bindTelResult1.getPhone());
                // With no second number, only the add row shows; otherwise only the edit row
                // shows, with that number.
                if (bindTelResult2 == null) {
                    ll_add.setVisibility(View.VISIBLE);
                    ll_edit.setVisibility(View.GONE);
                } else {
                    ll_edit.setVisibility(View.VISIBLE);
                    ll_add.setVisibility(View.GONE);
                    tv_tel_edit.setText(bindTelResult2.getPhone());
                    editTelId = String.valueOf(bindTelResult2.getId());
                }
            }

            @Override
            public void onFail() {
                dismissProgressDialog();
                tv_tel_normal.setText("获取失败");
            }
        });
    }

    private void init() {
        tv_tel_normal = findViewById(R.id.tv_tel_normal);
        tv_tel_edit = findViewById(R.id.tv_tel_edit);


        ll_edit = findViewById(R.id.ll_edit);
        ll_add = findViewById(R.id.ll_add);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.ll_normal:
                if (telNormal == null) {
                    ToastUtils.showToast("获取数据中，请稍后重试");
                    return;
                }
                // Index 0 marks the normal number and 1 the second one, the same order as the two
                // load results.
                BindTelSpUtils.putCallNum(0);
                setResult(RESULT_OK, new Intent().putExtra("BIND_TEL", telNormal));
                finish();
                break;
            case R.id.ll_edit:
                BindTelSpUtils.putCallNum(1);
                setResult(RESULT_OK, new Intent().putExtra("BIND_TEL", telEdit));
                finish();
                break;
            case R.id.iv_edit:
                showEditTel(editTelId);
                break;
            case R.id.tv_del:
                // delEditTel runs only when the user accepts the confirmation.
                DialogUtils.showDialog(this, "", "确定删除手机号？",
                        "删除", "取消", true, new DialogUtils.CallBack() {
                            @Override
                            public void onClickListener(boolean isAccept) {
                                if (isAccept) {
                                    delEditTel(editTelId);
                                }
                            }
                        });
                break;
            case R.id.ll_add:
                // Id "0" means a new number: showEditTel opens with an empty field, and changeTel
                // sends id 0 to the same edit endpoint.
                showEditTel("0");
                break;
        }
    }

    private void delEditTel(String id) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("source", "android");
        HttpUtils.loadUrlNew("https://webapi.provider.example/203/api/PhoneBinding/DelPhoneBinding", params, new HttpUtils.CallBack2() {
            @Override
            public void success(String json) throws Exception {
                dismissProgressDialog();
                ToastUtils.showToast("删除成功");
                // On success the rows are switched locally instead of reloading the list.
                ll_edit.setVisibility(View.GONE);
                ll_add.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }

    private void showEditTel(String id) {

        // For an existing id the field is prefilled from telEdit, which the last load must have
        // set; for "0" it starts empty.
        PopupEditTel.getInstance().create(this).setTel("0".equals(id) ? "" : telEdit.getPhone()).setCallBack(new BasePopup.CallBack2() {
            @Override
            public void clickListener(String tel) {
                changeTel(id, tel);
            }
        }).show();
    }

    private void changeTel(String id, String tel) {
        showProgressDialog();
        HashMap<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("phone", tel);
        params.put("source", "android");
        // On success the progress dialog is closed by the callbacks of initData; on failure it is
        // closed here; HttpUtils shows the error itself.
        HttpUtils.loadUrlNew("https://webapi.provider.example/203/api/PhoneBinding/EditPhoneBinding", params, new HttpUtils.CallBack2() {
            @Override
            public void success(String json) throws Exception {
                // Reloading refreshes both rows with the saved number and closes the progress
                // dialog in its callbacks.
                initData();
            }

            @Override
            public void fail() {
                dismissProgressDialog();
            }
        });
    }
}

/*
 * Shows a sample-certificate screen with a back button and a contact-customer-service icon that
 * places a phone call. onCreate inflates the layout, binds the views, attaches this activity as
 * the click listener and sets the title. Tapping the contact icon dials the fixed service number
 * at once if call permission is already held. Otherwise it requests CALL_PHONE and dials from
 * onRequestPermissionsResult when the grant check passes.
 */
package com.velmenex.android.ui.authentication;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.utils.PhoneUtils;

public class AuthenticationInstructionsActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton imBack;
    private TextView tvTitle;
    private ImageView tvContact;
    @Override
    public int initContentID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication_instructions);
        // initView must run before setListener and initData, because both dereference the view
        // fields assigned there.
        initView();
        setListener();
        initData();

    }

    private void initView() {
        imBack = (ImageButton) getView(R.id.im_back);
        tvTitle = (TextView) getView(R.id.tv_title);
        tvContact = (ImageView) getView(R.id.tv_contact_customer_service);
        tvContact.setVisibility(View.VISIBLE);
    }

    private void setListener() {
        imBack.setOnClickListener(this);
        tvContact.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("证明书示例");
        tvContact.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_contact_customer_service:// 联系客服
                // With permission the call goes straight out; without it, the request's outcome
                // arrives asynchronously in onRequestPermissionsResult.
                if (PhoneUtils.checkPermissionCall(this)) {
                    PhoneUtils.callPhone(this, "400-000-0000");
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Request code 0 tags the CALL_PHONE request so the result callback can recognise it.
     */
    private static final int REQUEST_CALL_PERMISSION = 0x00;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The call is retried only for this request code and when the inherited check on
        // grantResults passes; a refusal does nothing further.
        if (requestCode == REQUEST_CALL_PERMISSION && hasAllPermissionGranted(grantResults)) {
            PhoneUtils.callPhone(this, "400-000-0000");
        }
    }

}

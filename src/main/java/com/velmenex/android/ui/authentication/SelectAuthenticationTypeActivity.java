/*
 * Lets the user pick which kind of vehicle-related person to authenticate as, then forwards to
 * RealNameAuthenticationActivity. A header row holds a checkbox that expands or collapses the list
 * of three choices. openSelectionBox and closeSelectionBox keep the checkbox state, its arrow
 * icon, the header background and the list visibility in step. On start the list is opened, a tip
 * dialog is shown, and two intent extras are cached so each choice can pass them on with a type
 * code. Choosing an entry starts the next screen and finishes this one.
 */
package com.velmenex.android.ui.authentication;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.view.AuthenticationDialog;

public class SelectAuthenticationTypeActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private ImageButton imBack;
    private TextView tvTitle;
    private LinearLayout llItem;
    private LinearLayout llShowType;
    private LinearLayout llDrivingLicenseMaster;
    private LinearLayout llVehicleResponsiblePerson;
    private LinearLayout llSubsidiaryVehicle;
    private CheckBox cbSelectType;
    /**
     * Held so dismissDialog can close the dialog most recently shown by showDialog.
     */
    private Dialog samplePicDialog;
    /**
     * Read from the launching intent and forwarded unchanged; null if the extra was not supplied.
     */
    private String authenticationState;
    private String RenzhengType;
    @Override
    public int initContentID() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_authentication_type);
        initView();
        setListener();
        initData();

    }


    private void initView() {
        imBack = (ImageButton) getView(R.id.im_back);
        tvTitle = (TextView) getView(R.id.tv_title);
        llItem = (LinearLayout) getView(R.id.ll_item);
        llShowType = (LinearLayout) getView(R.id.ll_show_type);
        llDrivingLicenseMaster = (LinearLayout) getView(R.id.ll_driving_license_master);
        llVehicleResponsiblePerson = (LinearLayout) getView(R.id.ll_vehicle_responsible_person);
        llSubsidiaryVehicle = (LinearLayout) getView(R.id.ll_subsidiary_vehicle);
        cbSelectType = (CheckBox) getView(R.id.cb_select_type);
    }

    private void setListener() {
        imBack.setOnClickListener(this);
        llDrivingLicenseMaster.setOnClickListener(this);
        llVehicleResponsiblePerson.setOnClickListener(this);
        llSubsidiaryVehicle.setOnClickListener(this);
        cbSelectType.setOnCheckedChangeListener(this);
        llShowType.setOnClickListener(this);
    }

    private void initData() {
        tvTitle.setText("实名认证");
        // The listener is already attached, so the setChecked(true) inside fires onCheckedChanged,
        // which calls openSelectionBox again. The nested setChecked(true) sees no state change and
        // fires nothing, so the recursion stops after one level.
        openSelectionBox();
        showTipDialog();
        // Both extras are read only in goAuthentication on a later click, so reading them after
        // the UI setup is safe.
        authenticationState = getIntent().getStringExtra("authenticationState");
        RenzhengType = getIntent().getStringExtra("RenzhengType");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.ll_driving_license_master:
                // Each entry sends a fixed type string: this one "0", the responsible-person entry
                // "2" and the subsidiary-vehicle entry "1".
                goAuthentication("0");

                break;
            case R.id.ll_show_type:
                // A header tap flips the current state; the checkbox reflects whether the list is
                // open.
                if (cbSelectType.isChecked()) {
                    closeSelectionBox();
                } else {
                    openSelectionBox();
                }
                break;
            case R.id.ll_vehicle_responsible_person:
                goAuthentication("2");

                break;
            case R.id.ll_subsidiary_vehicle:
                goAuthentication("1");
                break;
            default:
                break;
        }
    }
    /*type:1.挂靠车辆负责人(banner是2）2.行驶证主证信息人（banner是0）3.附属车辆负责人(banner是1）*/
    private void goAuthentication(String type) {
        Intent intent = new Intent(this, RealNameAuthenticationActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("authenticationState",authenticationState);
        intent.putExtra("RenzhengType",RenzhengType);
        startActivity(intent);
        // Finishing here means pressing back on the next screen skips this selection screen.
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A direct checkbox tap lands here. The box methods call setChecked with the value already
        // set, so they do not trigger this callback again.
        if (isChecked) {
            openSelectionBox();
        } else {
            closeSelectionBox();
        }
    }

    private void closeSelectionBox() {

        cbSelectType.setChecked(false);
        // View.setBackground exists from API 16. Below that, closing only unchecks the box and
        // hides the list.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cbSelectType.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_expand_down));
        }
        llItem.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            llShowType.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_authentication_type));

        }
    }

    private void openSelectionBox() {

        cbSelectType.setChecked(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            cbSelectType.setBackground(ContextCompat.getDrawable(this, R.drawable.icon_expand_up));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            llShowType.setBackground(ContextCompat.getDrawable(this, R.drawable.shape_authentication_type2));
            llItem.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出选取照片提示框
     */
    public void showDialog(AuthenticationDialog.OnClickListener onClickListener) {
        // A new dialog is built on every call and replaces the stored reference. The cast is
        // needed because the field is typed as a plain Dialog.
        samplePicDialog = new AuthenticationDialog(this);
        ((AuthenticationDialog) samplePicDialog).setOnClickListener(onClickListener);
        // A RuntimeException from show is logged under debug_msg rather than propagated to the
        // caller.
        try {
            samplePicDialog.show();
        } catch (RuntimeException e) {
            Log.d("debug_msg", "Dialog没有有效的引用");
        }
    }

    /**
     * 销毁弹出选取照片提示框
     */
    @Override
    public void dismissDialog() {
        // Null until showDialog has run at least once.
        if (samplePicDialog != null) {
            try {
                samplePicDialog.dismiss();
            } catch (RuntimeException e) {
                Log.d("debug_msg", "Dialog没有有效的引用");
            }
        }
    }

    private void showTipDialog() {
        // The negative action only closes the dialog; nothing else is recorded.
        showDialog(new AuthenticationDialog.OnClickListener() {
            @Override
            public void onNegative() {
                dismissDialog();
            }
        });
    }

}

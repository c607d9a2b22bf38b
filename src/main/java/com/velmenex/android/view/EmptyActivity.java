/*
 * A see-through activity that explains a missing runtime permission and offers a way to the app's
 * settings page. The caller passes the permission name in the "permission" extra. onCreate makes
 * the window fully transparent. On Android 6.0 and later it then either shows the tip dialog, or
 * finishes at once when the system says a rationale should be shown. The dialog's two buttons,
 * cancelling the dialog and a back press all end in finishSelf, so the activity lasts only as long
 * as the dialog.
 */
package com.velmenex.android.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.velmenex.android.R;
import com.velmenex.android.utils.TextUtilWT;

/**
 *描述：透明activity
 */
public class EmptyActivity extends AppCompatActivity {

    /**
     * Permission name read from the intent extra; null when the extra is missing.
     */
    private String requestPermission;
    private Dialog tipDialog;
    public static final String PACKAGE_URL_SCHEME = "package:";

    private LinearLayout linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Activity全屏显示，但状态栏不会被隐藏，覆盖在Activity顶部
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            //设置状态栏颜色为透明
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.empty_activity_layout);

        linearLayout = (LinearLayout) findViewById(R.id.ll_permission);
        linearLayout.setAlpha(0.0f);

        Window window = getWindow();
        // The flags field is assigned, not OR-ed, so keep-screen-on replaces any window flags set
        // before. Alpha 0 hides this window entirely, while the tip dialog, a window of its own,
        // stays visible.
        WindowManager.LayoutParams params = window.getAttributes();
        //flag：保持屏幕常亮；alpha：窗口透明
        params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        params.alpha = 0f;
        window.setAttributes(params);


        requestPermission = getIntent().getStringExtra("permission");
        // shouldShowRequestPermissionRationale needs API 23, where runtime permissions begin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!TextUtilWT.isEmpty(requestPermission)) {
                if (!shouldShowRequestPermissionRationale(requestPermission)) {
                    //用户选择不再询问或者第一次请求权限时会进入该条件
                    showPermissionTipDialog();
                } else {
                    // A rationale is due, so this screen finishes without showing the dialog.
                    finishSelf();
                }
            }
        }
    }


    /**
     * 用户没有同意权限
     */
    private void showPermissionTipDialog() {
        if (tipDialog == null) {
            tipDialog = new AlertDialog.Builder(this).create();
        }

        if (!tipDialog.isShowing()) {
            tipDialog.show();
        }

        View view = View.inflate(getBaseContext(), R.layout.dialog_require_permissions, null);
        TextView tvTitle = view.findViewById(R.id.tv_dialog_title);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_dialog_require_permissions);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_dialog_negative);
        TextView btnSetting = (TextView) view.findViewById(R.id.btn_dialog_positive);
        btnCancel.setOnClickListener(v -> {
            tipDialog.dismiss();
            finishSelf();
        });
        // Settings opens as a new activity and this one finishes straight away, so coming back
        // from settings lands on the screen below.
        btnSetting.setOnClickListener(v -> {
            tipDialog.dismiss();
            startAppSettings();
            finishSelf();
        });
        tvTitle.setText("温馨提示");
        StringBuilder sb = new StringBuilder();
        // Only these three permissions get a message; any other name leaves the content text
        // empty. requestPermission is non-null here because onCreate calls this method only after
        // the isEmpty check.
        if (requestPermission.equals(Manifest.permission.CALL_PHONE)) {
            sb.append("为使用拨打电话功能，请前往设置界面授予电话权限");
        }
        if (requestPermission.equals(Manifest.permission.CAMERA)) {
            sb.append("为使用拍照功能，请前往设置界面授予拍照权限");
        }
        if (requestPermission.equals(Manifest.permission.RECORD_AUDIO)) {
            sb.append("为使用语音识别功能，请前往设置界面授予麦克风权限");
        }

        tvContent.setText(sb.toString());
        // The custom view is set after show(), so it replaces the content the dialog built when it
        // was first shown.
        tipDialog.setContentView(view);
        tipDialog.getWindow().setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        // Outside taps do not close the dialog; a back press cancels it and also finishes the
        // activity.
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setOnCancelListener(dialog -> finishSelf());
    }


    /**
     * 启动到应用程序信息界面
     */
    public void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Builds "package:" followed by this app's package name, which tells the details screen
        // which app to open.
        intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishSelf();
    }

    private void finishSelf() {
        finish();
    }
}

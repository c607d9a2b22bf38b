/*
 * Shows a confirmation dialog with a title, a message and two button labels. These come from the
 * six-argument constructor and are applied in onCreate. An empty title hides the title view, and
 * an empty cancel label hides the cancel button and its divider. A tap on either button only calls
 * the matching OnClickListener method, so the caller must dismiss the dialog. The window is sized
 * to 80% of the display width.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.utils.TextUtilsWT;

public class UserLogoutDialog  extends Dialog {
    /**
     * Set only by the six-argument constructor. The other constructors leave these at their
     * initial values.
     */
    private String title = "";
    private String content = "";
    private String cancelStr = "";
    private String sureStr = "";
    private OnClickListener clickListener;

    public UserLogoutDialog(Context context) {
        super(context);
    }

    public UserLogoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UserLogoutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public UserLogoutDialog(Context context, int themeResId, String title, String content, String cancelStr, String sureStr) {
        this(context, themeResId);
        this.title = title;
        this.content = content;
        this.cancelStr = cancelStr;
        this.sureStr = sureStr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_logout_sure);
        initView();

        Display d = getWindow().getWindowManager().getDefaultDisplay();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Width is 80% of the default display width, cast down to an int. For a 1080-pixel
        // display, 1080 * 0.8 = 864.0, which gives 864.
        attributes.width = (int) (d.getWidth() * 0.8);
        window.setAttributes(attributes);
    }

    private void initView(){

        TextView tvTitle = findViewById(R.id.tv_delete_car_title);
        TextView tvContent = findViewById(R.id.tv_delete_car_tip);
        TextView tvCanel = findViewById(R.id.tv_delete_car_cancel);
        View viewVertical = findViewById(R.id.view_delete_car_vertical);
        TextView tvSure = findViewById(R.id.tv_delete_car_sure);
        if(TextUtilsWT.isEmptyWTStr(title)){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        tvContent.setText(content);
        // The cancel button and the vertical divider are hidden or shown together, so the divider
        // only appears between two buttons.
        if (TextUtilsWT.isEmptyWTStr(cancelStr)){
            tvCanel.setVisibility(View.GONE);
            viewVertical.setVisibility(View.GONE);
        }else{
            tvCanel.setVisibility(View.VISIBLE);
            viewVertical.setVisibility(View.VISIBLE);
            tvCanel.setText(cancelStr);
        }
        tvSure.setText(sureStr);

        // clickListener must be set through setClickListener before either button is tapped.
        // Neither lambda closes the dialog.
        tvCanel.setOnClickListener(view -> {
            clickListener.cancel();
        });

        tvSure.setOnClickListener(view -> {
            clickListener.sure();
        });
    }

    public void setClickListener(OnClickListener listener){
        this.clickListener = listener;
    }

    public interface OnClickListener{
        void cancel();
        void sure();
    }
}

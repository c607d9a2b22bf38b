/*
 * Shows a contact screen with a fixed title and a back button that closes it, and offers three
 * handlers that each dial one fixed number through PhoneUtils.callPhone.
 */
package com.velmenex.android.aboutmine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.utils.PhoneUtils;

public class LinkMeActivity extends BaseActivity {

    private String phoneNum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_link_me);

        //设置中间标题文字
        TextView tv_title = (TextView) getView(R.id.tv_title);
        tv_title.setText("联系我们");

        ImageButton imgBack = (ImageButton) getView(R.id.im_back);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 拨打400的电话
     * @param v
     */
    public void call400(View v) {
        // The View parameter is not read; it only gives the method the form Android uses for click
        // handlers. The number stored in phoneNum is the same one passed to PhoneUtils.
        phoneNum = "4000000000";
        PhoneUtils.callPhone(LinkMeActivity.this, "4000000000");
    }

    /**
     * 拨打010的电话
     * @param v
     */
    public void call010(View v) {
        phoneNum = "01000000000";
        PhoneUtils.callPhone(LinkMeActivity.this, "01000000000");
    }

    /**
     * Same pattern as the two handlers above, for a third number.
     */
    public void call569(View v) {
        phoneNum = "037100000000";
        PhoneUtils.callPhone(LinkMeActivity.this, "037100000000");
    }

    @Override
    public int initContentID() {
        return R.layout.activity_service_link_me;
    }
}

/*
 * Shows a toolbox screen of lookup tools: the mileage, ID card, blacklist and nearby tiles each
 * open their own search screen, while two further tiles only show a one-button placeholder dialog.
 * onCreate sets the layout, then findViews fetches every view by id, initTitle labels the title
 * bar and setListeners registers this activity as the shared click listener. That order matters
 * because the later two steps dereference fields filled by findViews. onClick switches on the view
 * id, and the back button finishes the activity.
 */
package com.velmenex.android.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.ui.SearchBlacklistActivity;
import com.velmenex.android.ui.SearchIDCardActivity;
import com.velmenex.android.ui.SearchMileageActivity;
import com.velmenex.android.ui.SearchNearbyActivity;
import com.velmenex.android.view.SampleSingleButtonDialog;

/**
 * 工具箱
 */
public class ToolsActivity extends BaseActivity implements View.OnClickListener {
    @Override
    public int initContentID() {
        return R.layout.activity_tools;
    }

    /**
     * All view fields stay null until findViews runs in onCreate.
     */
    private TextView titleView;
    private ImageButton backButton;
    private TextView mileView;
    private TextView idCardView;
    private TextView blacklistView;
    private TextView nearbyView;
    private TextView shunFengView;
    private TextView wuLiuView;

    private void findViews(){
        backButton = (ImageButton)getView(R.id.im_back);
        titleView = (TextView)getView(R.id.tv_title);
        mileView = (TextView)getView(R.id.tv_tools_mile);
        idCardView = (TextView)getView(R.id.tv_tools_id_card);
        blacklistView = (TextView)getView(R.id.tv_tools_black_name);
        nearbyView = (TextView)getView(R.id.tv_tools_nearby);
        shunFengView = (TextView)getView(R.id.tv_tools_shun_feng);
        wuLiuView = (TextView)getView(R.id.tv_tools_wu_liu);
    }

    private void setListeners(){
        backButton.setOnClickListener(this);
        mileView.setOnClickListener(this);
        idCardView.setOnClickListener(this);
        blacklistView.setOnClickListener(this);
        nearbyView.setOnClickListener(this);
        shunFengView.setOnClickListener(this);
        wuLiuView.setOnClickListener(this);
    }

    private void initTitle(){
        titleView.setText("工具箱");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views must exist before findViews looks them up, so this call has to come first.
        setContentView(R.layout.activity_tools);
        findViews();
        initTitle();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        // Each of the seven views registered in setListeners has a case here; any other id falls
        // through without effect.
        switch(v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_tools_mile:
                startActivity(new Intent(this, SearchMileageActivity.class));
                break;
            case R.id.tv_tools_id_card:
                startActivity(new Intent(this, SearchIDCardActivity.class));
                break;
            case R.id.tv_tools_black_name:
                startActivity(new Intent(this, SearchBlacklistActivity.class));
                break;
            case R.id.tv_tools_nearby:
                startActivity(new Intent(this, SearchNearbyActivity.class));
                break;
            case R.id.tv_tools_shun_feng:
                // Placeholder tile: its dialog's only button dismisses it and the screen stays
                // open.
                showSingleButtonDialog("温馨提示",
                        getResources().getString(R.string.waiting_for_complete),
                        "知道了", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                dismissDialog();
                            }
                        });
                break;
            case R.id.tv_tools_wu_liu:
                // Identical to the case above, so changing the placeholder dialog means editing
                // both.
                showSingleButtonDialog("温馨提示",
                        getResources().getString(R.string.waiting_for_complete),
                        "知道了", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                dismissDialog();
                            }
                        });
                break;
        }
    }
}

/*
 * Presents a "more" menu screen whose tiles each open another screen or show a placeholder notice.
 * onCreate inflates the layout through data binding, looks up the title bar's back button and
 * title by id, sets the title, then registers this activity as the one click listener for every
 * tile. onClick dispatches on the clicked view's id. The web, GPS and insurance tiles don't
 * navigate; they show a one-button dialog built from the waiting_for_complete string.
 */
package com.velmenex.android.main;

import android.content.Intent;
import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.ManageLocalLogisticsActivity;
import com.velmenex.android.aboutmine.WTServiceActivity;
import com.velmenex.android.databinding.ActivityMoreBinding;
import com.velmenex.android.ui.SinglePersonSingleVehicle.CompletepersonalInfo;
import com.velmenex.android.view.SampleSingleButtonDialog;

public class MoreActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate from the data-binding inflation; the tile views are reached through it
     * rather than looked up by id.
     */
    private ActivityMoreBinding binding;
    private TextView titleView;
    private ImageButton backButton;
    @Override
    public int initContentID() {
        return R.layout.activity_more;
    }

    /**
     * The back button and title are looked up by id rather than through binding, and both must be
     * set before initTitle and setListeners use them.
     */
    private void findViews(){
        backButton = (ImageButton)getView(R.id.im_back);
        titleView = (TextView)getView(R.id.tv_title);
    }

    private void initTitle(){
        titleView.setText("更多");
    }
    
    private void setListeners(){
        binding.tvLocalLogistics.setOnClickListener(this);
        backButton.setOnClickListener(this);
        binding.tvMoreWeb.setOnClickListener(this);
        binding.tvMoreBiddingManager.setOnClickListener(this);
        binding.tvMoreCompleteInfo.setOnClickListener(this);
        binding.tvMoreServer.setOnClickListener(this);
        binding.tvGps.setOnClickListener(this);
        binding.tvInsured.setOnClickListener(this);
        binding.tvTools.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setListeners, which dereferences binding for each tile.
        binding = (ActivityMoreBinding) DataBindingUtil.setContentView(this, R.layout.activity_more);
        findViews();
        initTitle();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_more_complete_info:
            	// Passes a "carInfo" extra whose value is the same string to the personal info
            	// screen.
            	Intent intent = new Intent(this, CompletepersonalInfo.class);
              
                intent.putExtra("carInfo","carInfo");
                startActivity(intent);
                break;
            case R.id.tv_more_bidding_manager:
                startActivity(new Intent().setClass(this, BidManagerActivity.class));
                break;
            case R.id.tv_more_server:
                startActivity(new Intent().setClass(this, WTServiceActivity.class));
                break;
            case R.id.tv_local_logistics:
                startActivity(new Intent(this, ManageLocalLogisticsActivity.class));
                break;
            case R.id.tv_tools:
                startActivity(new Intent(this, ToolsActivity.class));
                break;
            case R.id.tv_more_web:
                showIncompleteDialog();
                break;
            case R.id.tv_gps:
                showIncompleteDialog();
                break;
            case R.id.tv_insured:
                showIncompleteDialog();
                break;
        }
    }

    /**
     * 敬请期待
     */
    private void showIncompleteDialog() {
        // The dialog's one button only dismisses it, so tapping a placeholder tile leaves the user
        // on this screen.
        showSingleButtonDialog("温馨提示",
                getResources().getString(R.string.waiting_for_complete),
                "知道了", new SampleSingleButtonDialog.OnClickListener() {
                    @Override
                    public void click() {
                        dismissDialog();
                    }
                });
    }
}

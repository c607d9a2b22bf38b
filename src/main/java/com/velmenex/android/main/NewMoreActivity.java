package com.velmenex.android.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.baidu.mobstat.StatService;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.aboutcar.ManageLocalLogisticsActivity;
import com.velmenex.android.aboutmine.WTServiceActivity;
import com.velmenex.android.consignee.ConsigneeManagementActivity;
import com.velmenex.android.databinding.ActivityMoreNewBinding;
import com.velmenex.android.fragment.main.ZiXunFragment;
import com.velmenex.android.ui.NewSearchIDCardActivity;
import com.velmenex.android.ui.PublishGoodLibraryActivity;
import com.velmenex.android.ui.QueryWlKdActivity;
import com.velmenex.android.ui.SearchBlacklistActivity;
import com.velmenex.android.ui.SearchDisrulesActivity;
import com.velmenex.android.ui.SearchMileageActivity;
import com.velmenex.android.ui.SearchMileageChargesActivity;
import com.velmenex.android.ui.SearchNearbyActivity;
import com.velmenex.android.utils.PermissionUtils;

/**
 * Shows a grid of tool and service entries. The "type" extra picks the mode: 1 shows the title
 * "更多" with the more section, any other value (0 when the extra is missing) shows "工具箱" and hides
 * that section. Every entry routes to onClick, which opens the matching screen. Consignee
 * management, local logistics, customer service and the shipper library first call
 * PhxxbMainViewActivity.goLogin and stop when it returns true. Most entries log a StatService
 * event before starting their activity, and the nearby search is opened only after its permissions
 * are granted.
 */
public class NewMoreActivity extends BaseActivity implements View.OnClickListener {

    public static final int SHOW_ALLOT = 15;
    private TextView tvTitle;

    private ImageButton imbBack;
    int type;
    private ActivityMoreNewBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_more_new);

        // A missing extra gives 0, which selects the toolbox mode.
        type = getIntent().getIntExtra("type", 0);

        initView();
        initData();
        setListener();
    }

    private void initView() {
        imbBack = (ImageButton) getView(R.id.im_back);
        tvTitle = (TextView) getView(R.id.tv_title);
        // The "more" section is visible only in type 1 mode. In any other mode it is hidden,
        // though its click listeners are still registered.
        if (type != 1) {
            findViewById(R.id.more).setVisibility(View.GONE);
        }
    }

    private void initData() {
        tvTitle.setText(type == 1 ? "更多" : "工具箱");

    }

    /**
     * Every entry, plus the back button, shares this activity as its listener. Registering the
     * same view twice just replaces the listener with the same object.
     */
    private void setListener() {
        binding.tvLocalLogistics.setOnClickListener(this);

        imbBack.setOnClickListener(this);
        binding.tvConsigneeManagement.setOnClickListener(this);
        binding.tvLocalLogistics.setOnClickListener(this);
        binding.tvMoreBiddingManager.setOnClickListener(this);
        binding.tvToolsBlackName.setOnClickListener(this);
        binding.tvToolsIdCard.setOnClickListener(this);
        binding.tvToolsMile.setOnClickListener(this);
        binding.tvToolsShunFeng.setOnClickListener(this);
        binding.tvToolsNearby.setOnClickListener(this);
        binding.tvConsigneeManagement.setOnClickListener(this);
        binding.tvMoreServer.setOnClickListener(this);
        binding.tvToolsCount.setOnClickListener(this);
        binding.tvToolsWeizhang.setOnClickListener(this);
        binding.tvToolsQiyeku.setOnClickListener(this);
        binding.tvToolsZiXun.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.tv_consignee_management:             // 收货管理
                // When goLogin returns true the click ends here: no event is logged and no screen
                // opens.
                if (PhxxbMainViewActivity.goLogin(this)) {
                    return;
                }
                StatService.onEvent(this, "click_more_shgl", "收货管理", 1);
                startActivity(new Intent().setClass(this, ConsigneeManagementActivity.class));
                break;
            case R.id.tv_local_logistics:   // 同城
                if (PhxxbMainViewActivity.goLogin(this)) {
                    return;
                }
                StatService.onEvent(this, "click_more_tcyj", "", 1);
                startActivity(new Intent(this, ManageLocalLogisticsActivity.class));
                break;
            // Bidding management opens without a login check or a StatService event.
            case R.id.tv_more_bidding_manager:
                startActivity(new Intent().setClass(this, BidManagerActivity.class));
                break;
            case R.id.tv_more_server:                //微客服
                if (PhxxbMainViewActivity.goLogin(this)) {
                    return;
                }
                startActivity(new Intent().setClass(this, WTServiceActivity.class));
                break;
            case R.id.tv_tools_shun_feng:          //顺风单
                StatService.onEvent(this, "click_more_kd", "", 1);
                startActivity(new Intent(this, QueryWlKdActivity.class));
                break;
            case R.id.tv_tools_mile:        //里程数
                StatService.onEvent(this, "click_more_lcs", "", 1);
                startActivity(new Intent(this, SearchMileageActivity.class));
                break;
            case R.id.tv_tools_id_card:             //身份证
                StatService.onEvent(this, "click_more_idCard", "", 1);
                startActivity(new Intent(this, NewSearchIDCardActivity.class));
                break;
            case R.id.tv_tools_nearby:               //附近搜
                // Asks for storage, phone state, audio and fine location together, with the given
                // explanation text. The event is logged and the nearby screen opened only when the
                // callback reports them accepted. Refusal does nothing further.
                PermissionUtils.getInstance().permissionCall(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION}, "为使用此功能，需要您开启相关权限", new PermissionUtils.PermissionCallBack() {
                    @Override
                    public void permissionChange(boolean isAccept) {
                        if (isAccept) {
                            StatService.onEvent(NewMoreActivity.this, "click_more_fjss", "", 1);
                            startActivity(new Intent(NewMoreActivity.this, SearchNearbyActivity.class));
                        }
                    }
                });
                break;
            case R.id.tv_tools_count:          //运输计算
                StatService.onEvent(this, "click_more_ysjs", "", 1);
                startActivity(new Intent(this, SearchMileageChargesActivity.class));
                break;
            case R.id.tv_tools_qiyeku:          //发货企业库
                if (PhxxbMainViewActivity.goLogin(this)) {
                    return;
                }
                // Unlike most entries, this event and consignee management pass a label as the
                // third argument. The others pass an empty string.
                StatService.onEvent(this, "click_more_qyk", "更多-发货企业库", 1);
                startActivity(new Intent(this, PublishGoodLibraryActivity.class));
                break;
            case R.id.tv_tools_black_name:               //黑名单
                StatService.onEvent(this, "click_more_hmd", "", 1);
                startActivity(new Intent(this, SearchBlacklistActivity.class));
                break;
            case R.id.tv_tools_weizhang:               //违章查询
                StatService.onEvent(this, "click_more_wzcx", "", 1);
                startActivity(new Intent(this, SearchDisrulesActivity.class));
                break;

            case R.id.tv_tools_zi_xun:     //资讯
                // Starts ZiXunFragment by class through an Intent, with no login check or event.
                startActivity(new Intent(this, ZiXunFragment.class));
                break;
            default:
                break;
        }

    }


    @Override
    public int initContentID() {
        // Returns the layout that onCreate also binds through DataBindingUtil.
        return R.layout.activity_more_new;
    }

}

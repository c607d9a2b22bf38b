/*
 * Shows the car selection screen: a title bar with a back button, an OK button, a pull list of
 * cars and a tip panel at the top. onCreate sets the layout, looks up the views, fills the title,
 * wires the two buttons and shows the tip. It then gives the list a vertical layout manager and an
 * empty adapter. The tip fragment lives in the rl_tip_content container and is kept in a field, so
 * its close image and later calls act on one instance.
 */
package com.velmenex.android.ui.SinglePersonSingleVehicle;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.adapter.SelectCarAdapter;
import com.velmenex.android.bean.Car;
import com.velmenex.android.utils.ToastUtils;
import com.velmenex.android.view.PullToOperateRecyclerView;
import com.velmenex.android.view.TipFragmentSelectCar;

import java.util.ArrayList;

/**
 * 选择车辆界面
 */
public class SelectCarActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton imgBack;
    private TextView tvTiele;



    private PullToOperateRecyclerView mRecyclerView;
    private SelectCarAdapter mAdapter;

    private FragmentManager fragmentManager;
    private TipFragmentSelectCar tipFragment;

    private Button btnOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car);

        // Must be set before showTipDialog below, which uses it for every transaction.
        fragmentManager = getSupportFragmentManager();

        initView();
        initData();
        setListener();
        showTipDialog();
        //填充数据
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // setAdapter has to run before the next line, since mAdapter stays null until it does.
        setAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }



    private void setAdapter() {
        // The adapter starts with no cars, and its item click does nothing.
        mAdapter = new SelectCarAdapter(this,new ArrayList<Car>());
        mAdapter.setOnItemClickListener(new SelectCarAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {

            }



        });
    }

    @Override
    public int initContentID() {
        return 0;
    }

    private void initView() {
        imgBack = findViewById(R.id.im_back);
        tvTiele = findViewById(R.id.tv_title);
        btnOk = findViewById(R.id.btn_car_select_ok);

        mRecyclerView = (PullToOperateRecyclerView) getView(R.id.car_manage_recylerview);
    }

    private void initData() {
        tvTiele.setText("选择车辆");
    }

    private void setListener() {
        imgBack.setOnClickListener(this);
        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back image and the OK button get this listener in setListener; OK only shows a
        // toast and selects nothing.
        switch (v.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.btn_car_select_ok:
                ToastUtils.showToast("确定");
                break;

        }
    }

    /**
     * 顶部提示框
     */
    public void showTipDialog(){
        // Only the first call creates and adds the fragment, or takes over the one the fragment
        // manager restored. Later calls re-show the same instance, so it is never added twice.
        if(tipFragment==null){
            Fragment restored=fragmentManager.findFragmentById(R.id.rl_tip_content);
            boolean isRestored=restored instanceof TipFragmentSelectCar;
            tipFragment=isRestored?(TipFragmentSelectCar) restored:new TipFragmentSelectCar();
            // Set on both a restored and a new instance, so tapping the tip's image hides the
            // instance this activity holds.
            tipFragment.setImageClickListener(new TipFragmentSelectCar.OnImageClickListener() {
                @Override
                public void onImageClick() {
                    // Hiding keeps the fragment attached, so a later showTipDialog call can show
                    // it again without adding it.
                    fragmentManager.beginTransaction().hide(tipFragment).commit();
                }
            });
            if(isRestored){
                fragmentManager.beginTransaction().show(tipFragment).commit();
            }else{
                fragmentManager.beginTransaction().add(R.id.rl_tip_content,tipFragment).commit();
            }
        }else{
            fragmentManager.beginTransaction().show(tipFragment).commit();
        }
    }


}

/*
 * Shows a dialog that lists the user's cars and lets the user mark one as the main car. onCreate
 * creates CarSelectPresenter and asks it for cars before the views are looked up. The presenter
 * answers through GetCarsFromServerSuccess or GetCarsFromServerFailed. On success, setAdapter
 * fills the RecyclerView. Tapping a row saves that car's id in pos and its plate in carNum. The
 * confirm button sends pos in a GET request. On a success response it updates the current user in
 * WTUserManager, closes the dialog and opens MyFleetActivity. All request callbacks post their UI
 * work through handler.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutcar.presenter.CarSelectPresenter;
import com.velmenex.android.aboutcar.view.ICarSelectView;
import com.velmenex.android.aboutcar.view.ICarSourceAlterView;
import com.velmenex.android.aboutcar.view.ICarSourcePublishView;
import com.velmenex.android.adapter.SelectCarAdapter;
import com.velmenex.android.bean.Car;
import com.velmenex.android.bean.CarNumber;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.ui.SinglePersonSingleVehicle.MyFleetActivity;
import com.velmenex.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectMainCarDialog extends Dialog implements ICarSelectView {

    private CarSelectPresenter mPresenter;
    private Context context;
    private SelectCarAdapter adapter;
    private ImageButton imBack;
    private TextView tvBack;
    private Button btnEnter;
    private RecyclerView rvSelectCarNumber;
    private ArrayList<Car> cars;
    private ArrayList<CarNumber> carNumbers;
    /**
     * Id of the tapped car as a string. It is null until a row is tapped, and the confirm button
     * sends nothing while it is null or empty.
     */
    private String pos;
    private Button btnOk;
    /**
     * Plate of the tapped car. It is written to the current user only after the server reports
     * success.
     */
    private String carNum;
    private String cheId;
    private CarNumber selectedCarNumber;
    /**
     * Bound to the looper of the thread that builds the dialog. Runnables posted here run on that
     * thread.
     */
    private Handler handler=new Handler();
    private String checkId;
    private DialogListener dialogListener;
    private ICarSourcePublishView iCarSourcePublishView;
    private ICarSourceAlterView iCarSourceAlterView;

    public ArrayList<CarNumber> getCarNumbers() {
        return carNumbers;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
    }

    public interface DialogListener{
        void sendModule(int module);
    }


    public SelectMainCarDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_select_main_car);
        mPresenter=new CarSelectPresenter(context,this);
        // Asks for page 1 with the two fixed size strings as given. The result arrives through the
        // ICarSelectView callbacks below, not as a return value.
        mPresenter.getCarFromServer(1,"1080","1920");
        initView();
        initData();
        setListener();

    }
    public void dismiss() {
        super.dismiss();
    }
    private void initData(){
        tvBack.setText("选择主车辆");

    }

    private void setListener() {
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectMainCarDialog.this.cancel();
                SelectMainCarDialog.this.dismiss();
            }
        });
        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides ll1 and shows ll2 within the same layout. No code in this class switches
                // them back.
                findViewById(R.id.ll1).setVisibility(View.GONE);
                findViewById(R.id.ll2).setVisibility(View.VISIBLE);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pos is set only by a row tap in setAdapter, so this check stops a confirm when
                // no car has been chosen.
                if(pos!=null && !pos.equals("")){
                        // operObj and operType are passed as given. id carries the tapped car's
                        // id.
                        Map<String,String>map=new HashMap<>();
                        map.put("operObj","3");
                        map.put("operType","10");
                        map.put("id",pos);
                        // 设置主车辆
                        HttpRequest.instance().sendGet("https://app.freight.example/Manage.ashx", map, context, new StringCallBack() {
                            @Override
                            public void onResponse(String response) {
                                // The user update, toast, dismiss and activity start all run
                                // inside this posted Runnable on handler's thread.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Updates the cached user with the plate saved at tap
                                        // time. For example, after tapping a car whose plate is X,
                                        // mainChehao becomes X and isMain becomes "1".
                                        WTUserManager.INSTANCE.getCurrentUser().setIsMain("1");
                                        WTUserManager.INSTANCE.getCurrentUser().setMainChehao(carNum);
                                        ToastUtils.showToast("设置成功");
                                        dismiss();
                                        context.startActivity(new Intent().setClass(context, MyFleetActivity.class));
                                    }
                                });

                            }

                            @Override
                            public void onError(int errorRet, final String errorMsg) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("设置失败,"+errorMsg);
                                    }
                                });

                            }

                            @Override
                            public void onNetError(Exception e) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.showToast("设置失败，网络错误");
                                    }
                                });

                            }
                        });
                }else{
                    ToastUtils.showToast("请选择车辆");
                }
            }
        });

    }

    private void initView() {
        rvSelectCarNumber = (RecyclerView) findViewById(R.id.rv_select_car_number);
        rvSelectCarNumber.setLayoutManager(new LinearLayoutManager(context));
        imBack = (ImageButton) findViewById(R.id.im_back);
        tvBack = (TextView)findViewById(R.id.tv_title);
        btnEnter = (Button) findViewById(R.id.btn_select_main);
        btnOk = (Button) findViewById(R.id.btn_car_select_ok);
    }


    /**
     * Builds a new SelectCarAdapter over cars inside a posted Runnable and attaches it to the
     * list. This replaces the adapter that GetCarsFromServerSuccess assigned just before calling
     * this method.
     */
    private void setAdapter() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter=new SelectCarAdapter(SelectMainCarDialog.this.getContext(),cars);
                rvSelectCarNumber.setAdapter(adapter);
                adapter.setOnItemClickListener(new SelectCarAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // pos and cheId both hold the same id in string form. Only pos is read by
                        // the confirm button.
                        pos=String.valueOf(cars.get(position).getCheId());
                        carNum=cars.get(position).getChehao();
                        cheId=cars.get(position).getCheId()+"";
                        // After the checked position is set, a full rebind lets every row redraw
                        // against the new checked index.
                        adapter.setCheckedPosition(position);
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void setViewBack() {

    }

    @Override
    public void GetCarsFromServerSuccess(ArrayList<Car> cars) {
        this.cars=cars;
        adapter=new SelectCarAdapter(context,cars);
        setAdapter();
        adapter.setCars(this.cars);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void GetCarsFromServerFailed() {
        // Only a toast is shown. The list stays without an adapter, so nothing can be selected.
        ToastUtils.showToast("获取车辆信息失败");
    }

    @Override
    public void DeleteCarSuccess() {

    }

    @Override
    public void DeleteCarFailed() {

    }

    @Override
    public void reLoadData() {

    }


}

/*
 * Shows the current user's vehicles, fetched from a server, as a list and hands the tapped one
 * back to the caller. onCreate binds the views, shows a progress dialog and asks CarNumberImpl for
 * the vehicles. On success the listener either builds the adapter through setAdapter or shows a
 * toast; on success and on failure it posts the dialog dismissal through mHandler. Tapping a row
 * returns that CarNumber as JSON with RESULT_OK, while the back arrow finishes without setting a
 * result.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.SelectCarNumberRecyclerAdapter;
import com.velmenex.android.bean.CarNumber;
import com.velmenex.android.biz.CarNumberImpl;
import com.velmenex.android.utils.ToastUtils;

import java.util.ArrayList;

public class SelectCarNumberActivity extends BaseActivity {
    @Override
    public int initContentID() {
        return R.layout.activity_select_car_number;
    }

    private TextView tvTitle;
    private ImageView ivBack;
    private RecyclerView rvSelectCarNumber;
    private SelectCarNumberRecyclerAdapter adapter;

    private CarNumber selectedCarNumber;
    private ArrayList<CarNumber> carNumbers;

    /**
     * Created while the activity is constructed, so it is bound to that thread's looper. Posting
     * through it runs the dialog dismissal on the UI thread, whichever thread calls the listener.
     */
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_car_number);
        tvTitle = (TextView) findViewById(R.id.tv_select_car_number_title);
        rvSelectCarNumber = (RecyclerView) findViewById(R.id.rv_select_car_number);
        ivBack = (ImageView) findViewById(R.id.im_selector_car_number_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        showProgressDialog();
        rvSelectCarNumber.setLayoutManager(new LinearLayoutManager(this));
        // The loader is built for the user held by the WTUserManager singleton, so the list shows
        // only that user's vehicles.
        CarNumberImpl carNumber = new CarNumberImpl(this, WTUserManager.INSTANCE.getCurrentUser());
        carNumber.getCarNumberFromServer(new CarNumberImpl.OnGetCarNumberListener() {
            @Override
            public void onGetCarNumberSuccess(final ArrayList<CarNumber> carNumberList) {
                carNumbers = carNumberList;
                // A null or empty list sets no adapter, so the list stays blank. The toast asks
                // the user to add a vehicle first, and the dialog is still dismissed below.
                if (carNumbers != null && carNumbers.size() != 0) {
                    setAdapter();
                } else {
                    ToastUtils.showToast("请先增加车辆");
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                    }
                });
            }

            @Override
            public void onGetCarNumberFailed(final String message) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Appending "" turns a null message into the text "null" instead of
                        // passing null on.
                        ToastUtils.showToast(message + "");
                        dismissProgressDialog();
                    }
                });
            }
        });

    }

    /**
     * Reads the carNumbers field that the success callback set just before the call. It builds the
     * adapter inside runOnUiThread because it touches views.
     */
    private void setAdapter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter = new SelectCarNumberRecyclerAdapter(carNumbers, SelectCarNumberActivity.this);
                adapter.setOnCarNumberClickListener(new SelectCarNumberRecyclerAdapter.OnCarNumberClickListener() {
                    @Override
                    public void onCarNumberClick(int position, CarNumber carNumber) {
                        tvTitle.setText(carNumber.getCarNo());
                        selectedCarNumber = carNumber;
                        // The caller receives a JSON string under "selectedCarNumber" and has to
                        // parse it back into a CarNumber with Gson.
                        setResult(Activity.RESULT_OK, new Intent().putExtra("selectedCarNumber", new Gson().toJson(selectedCarNumber)));
                        finish();
                    }
                });
                rvSelectCarNumber.setAdapter(adapter);
            }
        });
    }

}

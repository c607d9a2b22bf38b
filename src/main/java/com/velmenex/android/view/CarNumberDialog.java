/*
 * Shows a vertical list of car numbers. Tapping one reports its index to the DialogListener,
 * stores it in selectedCarNumber and passes it to whichever of the two view interfaces the
 * constructor supplied. The constructors only store references. The list and its adapter are
 * created in onCreate, and only when carNumbers is non-null and non-empty; the adapter is then
 * built in a Runnable posted to handler, so it runs after onCreate returns. checkId goes to the
 * adapter unchanged.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.aboutcar.view.ICarSourceAlterView;
import com.velmenex.android.aboutcar.view.ICarSourcePublishView;
import com.velmenex.android.adapter.SelectCarNumberRecyclerAdapter;
import com.velmenex.android.bean.CarNumber;

import java.util.ArrayList;

/**
 * 车辆选择对话框
 */
public class CarNumberDialog extends Dialog {
    private RecyclerView rvSelectCarNumber;
    private ArrayList<CarNumber> carNumbers;
    private CarNumber selectedCarNumber;
    private ICarSourcePublishView iCarSourcePublishView;
    private ICarSourceAlterView iCarSourceAlterView;
    private SelectCarNumberRecyclerAdapter adapter;
    private Context context;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the dialog, so
     * setAdapter's Runnable runs on that thread's queue.
     */
    Handler handler = new Handler();
    private DialogListener dialogListener;
    /**
     * Stays null when a constructor without the checkid argument is used.
     */
    private String checkId;

    public interface DialogListener {
        void sendModule(int module);
    }


    public CarNumberDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Each of the four public data constructors sets at most one of the two view fields, so at
     * most one view receives a tapped car number.
     */
    public CarNumberDialog(Context context, ICarSourcePublishView iCarSourcePublishView, DialogListener dialogListener, String checkid, ArrayList<CarNumber> carNumbers) {
        super(context);
        this.context = context;
        this.iCarSourcePublishView = iCarSourcePublishView;
        this.checkId = checkid;
        this.dialogListener = dialogListener;
        this.carNumbers = carNumbers;
    }

    public CarNumberDialog(Context context, ICarSourcePublishView iCarSourcePublishView, DialogListener dialogListener, ArrayList<CarNumber> carNumbers) {
        super(context);
        this.context = context;
        this.iCarSourcePublishView = iCarSourcePublishView;
        this.dialogListener = dialogListener;
        this.carNumbers = carNumbers;
    }

    public CarNumberDialog(Context context, ICarSourceAlterView iCarSourceAlterView, DialogListener dialogListener, String checkid, ArrayList<CarNumber> carNumbers) {
        super(context);
        this.context = context;
        this.iCarSourceAlterView = iCarSourceAlterView;
        this.checkId = checkid;
        this.dialogListener = dialogListener;
        this.carNumbers = carNumbers;
    }

    public CarNumberDialog(Context context, ICarSourceAlterView iCarSourceAlterView, DialogListener dialogListener, ArrayList<CarNumber> carNumbers) {
        super(context);
        this.context = context;
        this.iCarSourceAlterView = iCarSourceAlterView;
        this.dialogListener = dialogListener;
        this.carNumbers = carNumbers;
    }

    protected CarNumberDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;

    }

    /**
     * Returns the list that was passed in; it is null for constructors that take no list.
     */
    public ArrayList<CarNumber> getCarNumbers() {
        return carNumbers;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_car_number);
        // adapter is assigned only inside setAdapter's posted Runnable, so this refresh happens
        // only if that Runnable has already run.
        if (adapter != null)
            adapter.notifyDataSetChanged();

        rvSelectCarNumber = findViewById(R.id.rv_select_car_number);
        rvSelectCarNumber.setLayoutManager(new LinearLayoutManager(context));
        // With a null or empty list, no adapter is attached and the list shows nothing.
        if (carNumbers != null && carNumbers.size() != 0)
            setAdapter();
    }

    private void setAdapter() {
        // Posting defers the work until after onCreate returns; rvSelectCarNumber has been found
        // by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                adapter = new SelectCarNumberRecyclerAdapter(carNumbers, context, checkId);
                adapter.setOnCarNumberClickListener(new SelectCarNumberRecyclerAdapter.OnCarNumberClickListener() {
                    @Override
                    public void onCarNumberClick(int number, CarNumber carNumber) {
                        // The constructors that leave dialogListener null also leave carNumbers
                        // null, so they never reach this call.
                        dialogListener.sendModule(number);
                        selectedCarNumber = carNumber;
                        if (iCarSourcePublishView != null)
                            iCarSourcePublishView.setDialogCarNumber(carNumber);
                        if (iCarSourceAlterView != null)
                            iCarSourceAlterView.setDialogCarNumber(carNumber);
                    }
                });
                rvSelectCarNumber.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        });
    }

}

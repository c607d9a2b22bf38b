/*
 * Shows a full-screen popup holding a four-column grid of car types, anchored below a given view.
 * A tap reports the chosen text and a code looked up for it. The constructor builds the list from
 * the fixed entry "不限" followed by R.array.new_car_type, then builds the popup once; show and
 * disMiss only open and close that window. The adapter is created with
 * SelectCarTypeAdapter.SHOW_TYRE as its mode.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.adapter.SelectCarTypeAdapter;
import com.velmenex.android.utils.CarTypeUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class CarTypePopWindow {
    private SFPopupWindow popupWindow;
    private ArrayList<String> carTypes;
    private Activity context;
    private OnCarTypeClicked onCarTypeClicked;

    public void setOnCarTypeClicked(OnCarTypeClicked onCarTypeClicked) {
        this.onCarTypeClicked = onCarTypeClicked;
    }

    /**
     * carTypes is filled before initPopUpWindow because the adapter is handed this list; the fixed
     * entry sits at index 0, ahead of the resource entries.
     */
    public CarTypePopWindow(Activity context) {
        this.context = context;
        carTypes = new ArrayList<>();
        carTypes.add("不限");
        carTypes.addAll(Arrays.asList(context.getResources().getStringArray(R.array.new_car_type)));

        initPopUpWindow();
    }

    private void initPopUpWindow() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_account_history_heng, null);

        RecyclerView rvAccount = (RecyclerView) rootView.findViewById(R.id.rv_account);
        //美化的结果
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pads 10 dp on every side, converted to pixels by density; at density 2.0 each side gets
        // 20 px.
        rvAccount.setPadding((int) (10 * dm.density), (int) (10 * dm.density), (int) (10 * dm.density), (int) (10 * dm.density));

        rvAccount.setBackgroundColor(context.getResources().getColor(R.color.white));
        GridLayoutManager layoutMannger = new GridLayoutManager(context, 4);
        rvAccount.setLayoutManager(layoutMannger);
        SelectCarTypeAdapter adapter = new SelectCarTypeAdapter(carTypes, SelectCarTypeAdapter.SHOW_TYRE,context);
        adapter.setOnTypeItemClickListener(new SelectCarTypeAdapter.OnTypeItemClickListener() {
            @Override
            public void onTypeItemClick(int position, String carType, int whichToShow) {
                // The second argument is whatever CarTypeUtils.OLD_CAR_TYPEs returns for the
                // tapped text. The listener is read at tap time, and the popup closes whether or
                // not one is set.
                if (onCarTypeClicked!=null)
                    onCarTypeClicked.onCarTypeChecked(carType, CarTypeUtils.OLD_CAR_TYPEs.get(carType));
                disMiss();
            }
        });
        rvAccount.setAdapter(adapter);


        popupWindow = new SFPopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setTouchable(true);
        // Returning false lets every touch continue to normal handling instead of being consumed
        // here.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;

            }
        });
        popupWindow.setBackgroundDrawable(ContextCompat.getDrawable(context, R.color.black_alpha));
    }

    public void show(View view) {
        // Does nothing if the popup is already open, so it cannot be shown twice.
        if (popupWindow == null || popupWindow.isShowing()) return;
        popupWindow.showAsDropDown(view);
    }

    public void disMiss() {
        if (popupWindow == null) return;
        if (!popupWindow.isShowing()) return;
        popupWindow.dismiss();
    }

    public interface OnCarTypeClicked {
        void onCarTypeChecked(String type, String code);
    }
}

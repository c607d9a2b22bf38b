/*
 * Shows a full-screen popup holding a four-column grid of car lengths, anchored below a given
 * view, and reports the tapped entry to a listener. The constructor builds the option list from
 * the fixed entry "不限" followed by the string-array resource R.array.new_car_length_more, then
 * builds the popup once; show and disMiss only open and close that same window. A tap calls the
 * listener, if one is set, with the position and text, then closes the popup.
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

import java.util.ArrayList;
import java.util.Arrays;

public class CarLengthPopWindow {
    private SFPopupWindow popupWindow;
    private ArrayList<String> carTypes;
    private Activity context;
    private OnCarLengthClicked onCarTypeClicked;

    public void setOnCarTypeClicked(OnCarLengthClicked onCarTypeClicked) {
        this.onCarTypeClicked = onCarTypeClicked;
    }

    /**
     * The list is filled before initPopUpWindow runs because the adapter is handed this list.
     * Index 0 is the fixed entry, so the first resource entry arrives in callbacks as position 1.
     */
    public CarLengthPopWindow(Activity context) {
        this.context = context;
        carTypes = new ArrayList<>();
        carTypes.add("不限");
        carTypes.addAll(Arrays.asList(context.getResources().getStringArray(R.array.new_car_length_more)));

        initPopUpWindow();
    }

    private void initPopUpWindow() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.pop_account_history_heng, null);

        RecyclerView rvAccount = (RecyclerView) rootView.findViewById(R.id.rv_account);
        //美化的结果
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pads 10 dp on every side, converted to pixels by density; at density 3.0 each side gets
        // 30 px.
        rvAccount.setPadding((int) (10 * dm.density), (int) (10 * dm.density), (int) (10 * dm.density), (int) (10 * dm.density));

        rvAccount.setBackgroundColor(context.getResources().getColor(R.color.white));
        GridLayoutManager layoutMannger = new GridLayoutManager(context, 4);
        rvAccount.setLayoutManager(layoutMannger);
        SelectCarTypeAdapter adapter = new SelectCarTypeAdapter(carTypes, 0,context);
        adapter.setOnTypeItemClickListener(new SelectCarTypeAdapter.OnTypeItemClickListener() {
            @Override
            public void onTypeItemClick(int position, String type, int whichToShow) {
                // The listener is read at tap time, so it may be set before or after construction;
                // with none set, the tap only closes the popup.
                if (onCarTypeClicked!=null){
                    onCarTypeClicked.onCarLengthChecked( position, type);
                }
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
        // A second call while the popup is already open does nothing.
        if (popupWindow == null || popupWindow.isShowing()) return;
        popupWindow.showAsDropDown(view);
    }

    public void disMiss() {
        if (popupWindow == null) return;
        if (!popupWindow.isShowing()) return;
        popupWindow.dismiss();
    }

    public interface OnCarLengthClicked {
        void onCarLengthChecked(int position, String carType);
    }
}

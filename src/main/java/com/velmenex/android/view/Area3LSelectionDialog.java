/*
 * Shows a three-column province, city and county picker as a dialog fragment, placed under an
 * anchor view and filling the screen below it. Each resume reloads provinces from AreaImpl. A
 * province tap loads its cities, and the first city's counties open automatically. Every final
 * pick goes through selectionAreaHandler, which stores it, closes the search dialog, notifies the
 * select listener and dismisses. setSelectedRegion replays the stored pick on the next resume.
 * setActivity must be called before showPopWindow or the search box can work.
 */
package com.velmenex.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.R;
import com.velmenex.android.adapter.MyCityListAdapter;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.biz.IAreaModule;
import com.velmenex.android.db.Area;

import java.util.List;
import java.util.Objects;

public class Area3LSelectionDialog extends DialogFragment {
    private final Context mContext;
    /**
     * When true, a national entry heads the province list and no province is opened automatically.
     */
    private final boolean mNationalOptional;
    private final IAreaModule areaModule;


    private RecyclerView rlArea, rlCity;
    private MyCityListAdapter proAdapter, cityAdapter, areaAdapter;


    private AppCompatActivity mActivity;
    private Area mSelectedArea;
    /**
     * When true, each city list gets a leading whole-province/city entry (id -1) and each county
     * list gets a leading whole-city entry (id -2).
     */
    private final boolean allProvince;

    /**
     * 用于全省/市的搜索
     */
    private SearchRegionDialog mSearchDialog;

    /**
     * Used by the fragment manager to re-create a shown dialog; it has no anchor view, activity or
     * listener until they are set.
     */
    public Area3LSelectionDialog() {
        this(null, null);
    }

    public Area3LSelectionDialog(Context context, View view) {
        this(context, view, false);//全国不可选
    }

    public Area3LSelectionDialog(Context context, View view, boolean canSelectNational) {
        this(context, view, canSelectNational, false);
    }

    /**
     * A null anchor makes onStart place the dialog at the screen's top-left with full height.
     */
    public Area3LSelectionDialog(Context context, View view, boolean canSelectNational, boolean allProvince) {
        this.mContext = context;
        parentView = view;
        this.mNationalOptional = canSelectNational;
        this.allProvince = allProvince;
        areaModule = new AreaImpl();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_PopupOverlay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(getDialog().getWindow()).setWindowAnimations(R.style.dialog_no_anim);
        View view = inflater.inflate(R.layout.layout_area_3l_pop, null);
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        int[] locations = new int[2];
        if (Objects.nonNull(parentView)) {
            parentView.getLocationOnScreen(locations);
        }
        Objects.requireNonNull(Objects.requireNonNull(getDialog()).getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();
        params.gravity = Gravity.START | Gravity.TOP;
        params.x = locations[0];
        // Places the dialog directly below the anchor. Example: an anchor at y = 200 with height
        // 120 gives y = 320. On a 2000 px tall display the height becomes 2000 − 320 = 1680.
        params.y = locations[1] + (Objects.nonNull(parentView) ? parentView.getHeight() : 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics display = getResources().getDisplayMetrics();
        params.height = display.heightPixels - params.y;
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the lists are rebuilt and the stored pick is highlighted again
        // each time the dialog is shown.
        loadProvince();
        setSelectedRegion();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires for every dismissal, whether from a pick or an outside tap.
        if (Objects.nonNull(mOnClickListener)) {
            mOnClickListener.onDismiss();
        }
    }

    private void initView(View contentView) {
        RelativeLayout searchLayout = contentView.findViewById(R.id.rl_search);
        searchLayout.setOnClickListener(v -> showPopupWindow());

        RecyclerView provinceLevel = contentView.findViewById(R.id.rl_pro);
        provinceLevel.setLayoutManager(new LinearLayoutManager(mContext));
        proAdapter = new MyCityListAdapter(0);
        proAdapter.bindToRecyclerView(provinceLevel);

        rlCity = contentView.findViewById(R.id.rl_city);
        rlCity.setLayoutManager(new LinearLayoutManager(mContext));
        cityAdapter = new MyCityListAdapter(1);
        cityAdapter.bindToRecyclerView(rlCity);

        rlArea = contentView.findViewById(R.id.rl_area);
        rlArea.setLayoutManager(new LinearLayoutManager(mContext));
        areaAdapter = new MyCityListAdapter(2);
        areaAdapter.bindToRecyclerView(rlArea);

        initClick();
    }

    private void initClick() {
        // A province tap highlights the row and scrolls the lower lists back to the top. It then
        // either picks the national entry outright or loads that province's cities.
        proAdapter.setOnItemClickListener((adapter, view, position) -> {
            proAdapter.setArea(position);
            rlCity.scrollToPosition(0);
            rlArea.scrollToPosition(0);
            Area pro = proAdapter.getItem(position);
            Objects.requireNonNull(pro);
            if (pro.isNational) {
                selectionAreaHandler(pro);
            } else {
                getCityByPro(pro);
            }
        });
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            cityAdapter.setArea(position);
            rlArea.scrollToPosition(0);
            Area city = cityAdapter.getItem(position);
            Objects.requireNonNull(city);
            // Id -1 marks the whole-province/city entry added by getCityByPro. It is a final pick
            // with no county level.
            if (city.getId() == -1) {
                selectionAreaHandler(city);
            } else {
                getCountyByCity(city);
            }
        });

        areaAdapter.setOnItemClickListener((adapter, view, position) -> {
            areaAdapter.setArea(position);
            selectionAreaHandler(areaAdapter.getData().get(position));
        });
    }

    private void selectionAreaHandler(Area area) {
        setSelectedArea(area);
        if (Objects.nonNull(mSearchDialog) && mSearchDialog.isShow()) {
            mSearchDialog.dismiss();
        }
        if (Objects.nonNull(mSelectAreaListener)) {
            mSelectAreaListener.selectAreaOk(area, parentView);
        }
        disMissPopWindow();
    }

    /**
     * The anchor's screen position sets the placement in onStart, and the anchor is handed to the
     * select listener. showPopWindow replaces it.
     */
    private View parentView;


    public void showPopWindow(View locationView) {
        parentView = locationView;
        // Without setActivity this does nothing, since the fragment manager comes from that
        // activity.
        if (Objects.nonNull(mActivity)) {
            show(mActivity.getSupportFragmentManager(), Area3LSelectionDialog.class.getSimpleName());
        }
    }

    public void disMissPopWindow() {
        dismiss();
    }

    private void loadProvince() {
        List<Area> area = areaModule.getAllProvince();
        if (mNationalOptional && area != null) {
            area.add(0, Area.newNational());
        }
        proAdapter.setNewData(area);
        if (Objects.nonNull(area) && !area.isEmpty()) {
            proAdapter.setArea(0);
            // With the national entry at index 0, nothing is opened below it. Otherwise the first
            // province's cities and counties load at once.
            if (!mNationalOptional) {
                Area pro = proAdapter.getItem(0);
                Objects.requireNonNull(pro);
                getCityByPro(pro);
            }
        }
    }

    private void getCityByPro(Area pro) {
        String province = pro.getSheng();
        List<Area> area = areaModule.selectByProvince(province);
        //添加允许全省/市
        if (allProvince && !"全国".equals(province)) {
            Area item = new Area();
            item.setId(-1);
            if (province.contains("市")) {
                item.setShi("全市");
            } else {
                item.setShi("全省");
            }
            item.setSheng(province);
            item.setXian("");
            area.add(0, item);
        }
        // For 全国, or when no cities come back, the city and county lists keep their previous
        // contents.
        if (!"全国".equals(province)) {
            if (area.isEmpty()) {
                return;

            }
            // The first city is highlighted and its counties are loaded, so all three columns
            // change together.
            cityAdapter.setNewData(area);
            cityAdapter.setArea(0);
            Area city = cityAdapter.getItem(0);
            Objects.requireNonNull(city);
            getCountyByCity(city);
        }
    }

    private void getCountyByCity(Area city) {
        String province = city.getSheng();
        String municipal = city.getShi();
        List<Area> area = areaModule.selectByCity(province, municipal);
        //添加允许全市
        if (allProvince && !"全市".equals(municipal) && !"全省".equals(municipal)) {
            Area item = new Area();
            item.setId(-2);
            item.setSheng(province);
            item.setShi(municipal);
            item.setXian("全市");
            area.add(0, item);
        }
        //直辖市“市辖区”
        for (int i = 0; i < area.size(); i++) {
            if ("市辖区".equals(area.get(i).getXian())) {
                area.add(0, area.get(i));
                area.remove(i + 1);
            }
        }

        areaAdapter.setNewData(area);
        if (!area.isEmpty()) {
            areaAdapter.setArea(-1);
        }
    }

    /**
     * 设置当前选中的城市
     */
    private void setSelectedRegion() {
        // Does nothing before onCreateView has built the adapters, or when no pick is stored.
        if (Objects.nonNull(proAdapter) && Objects.nonNull(mSelectedArea)) {

            proAdapter.setArea(mSelectedArea);

            if (mSelectedArea.isNational) {
                return;
            }
            String province = mSelectedArea.getSheng();
            if ("全国".equals(province) || TextUtils.isEmpty(province)) {
                return;
            }
            // Loading the stored province's cities also opens the first city's counties. Only
            // after that are the stored city highlighted and its own counties loaded.
            getCityByPro(mSelectedArea);
            cityAdapter.setArea(mSelectedArea);
            if (mSelectedArea.getId() == -1) {
                return;
            }
            getCountyByCity(mSelectedArea);
            areaAdapter.setArea(mSelectedArea);
        }
    }


    public void setActivity(AppCompatActivity mActivity) {
        this.mActivity = mActivity;
    }

    public void setSelectedArea(Area selectedArea) {
        mSelectedArea = selectedArea;
    }

    private OnDialogDismissListener mOnClickListener;

    public void setOnDialogDismissListener(OnDialogDismissListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }

    private AreaPopUpWindow.SelectAreaListener mSelectAreaListener;

    public void setSelectAreaListener(AreaPopUpWindow.SelectAreaListener selectAreaListener) {
        this.mSelectAreaListener = selectAreaListener;
    }

    /**
     * 显示SearchRegionDialog
     */
    private void showPopupWindow() {
        if (Objects.isNull(mActivity)) {
            return;
        }
        //  当弹出键盘时，当前页面不能是adjustResize模式
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The search dialog is built once and then reused. Its picks go through
        // selectionAreaHandler, which also dismisses it.
        if (mSearchDialog == null) {
            mSearchDialog = new SearchRegionDialog(mActivity, 0);
            mSearchDialog.setSelectAreaListener(area -> {
                selectionAreaHandler(area);
            });
        }
        mSearchDialog.show();
    }

    public boolean isShowing() {
        // Before the fragment creates its dialog, or after the dialog is destroyed, this reports
        // not showing.
        if (Objects.isNull(getDialog())) {
            return false;
        }
        return Objects.requireNonNull(getDialog()).isShowing();
    }

    public interface OnDialogDismissListener {
        void onDismiss();
    }

}

/*
 * Shows a three-column province, city and county picker filled from the local area database, and
 * returns the picked place as JSON. A pick in one column reloads the columns to its right. A
 * county pick, an "all" row, or one of the regions 澳门/香港/台湾 ends the screen with RESULT_OK and the
 * Area under "selectedArea". onCreate must run init, initAdapter, initClick and initData in that
 * order, because adapters need the found views and both listeners and data need the adapters. The
 * search popup returns its result in the same form.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.velmenex.android.R;
import com.velmenex.android.aboutmine.BaseMeActivity;
import com.velmenex.android.adapter.MyCityListAdapter;
import com.velmenex.android.db.Area;
import com.velmenex.android.db.AreaDbUtils;
import com.velmenex.android.view.SearchRegionPopupWindow;

import java.util.List;

public class SelectCityNewActivity extends BaseMeActivity {
    /**
     * Created on the first search tap and reused after that, so its listener is attached only
     * once.
     */
    private SearchRegionPopupWindow mPopupWindow;
    private RecyclerView rl_pro, rl_city, rl_area;
    private MyCityListAdapter proAdapter, cityAdapter, areaAdapter;
    private boolean havaAllSheng;//是否需要出现全省的选项
    private Area mArea;//初始选中的地区

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city_new);
        // Defaults to false when the caller sends no extra, in which case no synthetic "all" rows
        // are added to any column.
        havaAllSheng = getIntent().getBooleanExtra("havaAllSheng", false);
        // May be null if the caller sent no "AREA" extra; it is passed unchanged to all three
        // adapters as the initial mark.
        mArea = (Area) getIntent().getSerializableExtra("AREA");
        init();
        initAdapter();
        initClick();
        initData();
    }

    private void initData() {
        getAllProvince();
    }

    /**
     * 获取全部的省
     */
    private void getAllProvince() {
        // Cascades top-down: each adapter can only apply mArea after its own list is loaded, so
        // the order is provinces, then cities, then counties.
        proAdapter.setNewData(AreaDbUtils.newInstance().queryAllArea());
        proAdapter.setArea(mArea);
        getCityByPro(proAdapter.getPro());
        cityAdapter.setArea(mArea);
        // Loaded again because getCityByPro loaded counties for row 0, and the city mark may have
        // moved to mArea's city since then.
        getCountyByCity(proAdapter.getPro(), cityAdapter.getCity());
        areaAdapter.setArea(mArea);
    }

    /**
     * 根据省获取城市集合
     */
    private void getCityByPro(String pro) {
        List<Area> cityList = AreaDbUtils.newInstance().queryCityByProName(pro);
        // Provinces whose name lacks "市" get a leading "全省" row (or "全香港" etc. for the three
        // regions); for example, "北京市" takes the next branch and gets "全市". The row borrows id and
        // areaId from the first real city, so a click on it can still look up a real record by id.
        if (havaAllSheng && !pro.contains("市") && cityList.size() > 0) {
            Area area = new Area();
            area.setId(cityList.get(0).getId());
            area.setAreaId(cityList.get(0).getAreaId());
            if ("澳门".equals(pro) || "香港".equals(pro) || "台湾".equals(pro)) {
                area.setShi("全" + pro);
            } else {
                area.setShi("全省");
            }
            area.setSheng(pro);
            // Inserting at index 0 shifts every real city down by one, so list positions no longer
            // match the database order.
            cityList.add(0, area);
        }
        if (havaAllSheng && pro.contains("市") && cityList.size() > 0) {
            Area area = new Area();
            area.setId(cityList.get(0).getId());
            area.setAreaId(cityList.get(0).getAreaId());
            area.setShi("全市");
            area.setSheng(pro);
            cityList.add(0, area);
        }
        cityAdapter.setNewData(cityList);
        // Marks row 0, which is the synthetic row whenever one was added. Counties are then
        // reloaded for whatever city that row reports, and the county mark is cleared.
        cityAdapter.setArea(0);
        getCountyByCity(proAdapter.getPro(), cityAdapter.getCity());
        areaAdapter.setArea(-1);
    }

    /**
     * 根据城市获取县集合
     */
    private void getCountyByCity(String pro, String city) {
        List<Area> countyList = AreaDbUtils.newInstance().queryDistrictByProAndCityName(pro, city);
        // Adds a leading "全市" row, or "全" plus the region name for 澳门/香港/台湾. Its id comes from the
        // first real county, and the area click handler relies on this label to rewrite xian.
        if (havaAllSheng && countyList.size() > 0) {
            Area area = new Area();
            area.setId(countyList.get(0).getId());
            area.setAreaId(countyList.get(0).getAreaId());
            area.setSheng(pro);
            area.setShi(city);
            if ("澳门".equals(pro) || "香港".equals(pro) || "台湾".equals(pro)) {
                area.setXian("全" + pro);
            } else {
                area.setXian("全市");
            }
            countyList.add(0, area);
        }
        areaAdapter.setNewData(countyList);
        // -1 matches no row, so no county is marked after a reload.
        areaAdapter.setArea(-1);
    }

    private void initClick() {
        // Three regions have no city step: tapping one returns the database record for that row's
        // id at once; any other province reloads the city column.
        proAdapter.setOnItemClickListener((adapter, view, position) -> {
            flushItemCenter(rl_pro, view);
            proAdapter.setArea(position);
            if ("澳门".equals(proAdapter.getPro()) || "香港".equals(proAdapter.getPro()) || "台湾".equals(proAdapter.getPro())) {
                Area area = AreaDbUtils.newInstance().queryAreaById(proAdapter.getData().get(position).getId());
                setResult(Activity.RESULT_OK, new Intent().putExtra("selectedArea", JSON.toJSONString(area)));
                finish();
            } else {
                getCityByPro(proAdapter.getPro());
            }
        });
        cityAdapter.setOnItemClickListener((adapter, view, position) -> {
            flushItemCenter(rl_city, view);
            cityAdapter.setArea(position);
            // These labels are exactly the ones getCityByPro gives its synthetic rows. The
            // returned record is the first real city (by the borrowed id), with shi replaced by
            // the label and xian blanked; for example, "全省" under 广东 returns that city's record
            // reading shi "全省".
            if ("全省".equals(cityAdapter.getCity()) || "全市".equals(cityAdapter.getCity()) || "全香港".equals(cityAdapter.getCity()) || "全澳门".equals(cityAdapter.getCity()) || "全台湾".equals(cityAdapter.getCity())) {
                Area area = AreaDbUtils.newInstance().queryAreaById(cityAdapter.getData().get(position).getId());
                area.setShi(cityAdapter.getCity());
                area.setXian("");//不是县不用加
                setResult(Activity.RESULT_OK, new Intent().putExtra("selectedArea", JSON.toJSONString(area)));
                finish();
            } else {
                getCountyByCity(proAdapter.getPro(), cityAdapter.getCity());
            }
        });
        areaAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Always ends the screen. The record is looked up before the row is marked, and only
            // an "all" label overwrites xian, so that the first county's record reads as the whole
            // city.
            Area area = AreaDbUtils.newInstance().queryAreaById(areaAdapter.getData().get(position).getId());
            flushItemCenter(rl_area, view);
            areaAdapter.setArea(position);
            if ("全市".equals(areaAdapter.getArea()) || "全香港".equals(areaAdapter.getArea()) || "全澳门".equals(areaAdapter.getArea()) || "全台湾".equals(areaAdapter.getArea())) {
                area.setXian(areaAdapter.getArea());
            }
            setResult(Activity.RESULT_OK, new Intent().putExtra("selectedArea", JSON.toJSONString(area)));
            finish();
        });
    }

    /**
     * 刷新选中条目到中间
     */
    private void flushItemCenter(RecyclerView rl, View view) {
        // Scroll delta = item top + half item height − half list height. For example, an item at
        // y=600 with height 100 in an 800px list scrolls 600+50−400 = 250px down, which centres
        // it; a negative result scrolls up.
        int itemHalfHeight = view.getMeasuredHeight() / 2;
        int listHalfHeight = rl.getMeasuredHeight() / 2;
        rl.smoothScrollBy(0, (int) (view.getY() + itemHalfHeight - listHalfHeight));
    }

    private void initAdapter() {
        proAdapter = new MyCityListAdapter(0);
        cityAdapter = new MyCityListAdapter(1);
        areaAdapter = new MyCityListAdapter(2);
        // Needs rl_pro, rl_city and rl_area already found by init; otherwise the adapters would
        // bind to null views.
        proAdapter.bindToRecyclerView(rl_pro);
        cityAdapter.bindToRecyclerView(rl_city);
        areaAdapter.bindToRecyclerView(rl_area);
    }

    private void init() {
        rl_pro = findViewById(R.id.rl_pro);
        rl_city = findViewById(R.id.rl_city);
        rl_area = findViewById(R.id.rl_area);
        rl_pro.setLayoutManager(new LinearLayoutManager(this));
        rl_city.setLayoutManager(new LinearLayoutManager(this));
        rl_area.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Finishes without setResult, so the caller receives the platform default
            // RESULT_CANCELED.
            case R.id.im_back:
                finish();
                break;
            case R.id.rl_search_view:
                showPopupWindow();
                break;
        }
    }

    private void showPopupWindow() {
        if (mPopupWindow == null) {
            mPopupWindow = new SearchRegionPopupWindow(this, 0);
            // Forwards a searched area under the same "selectedArea" JSON key as the list clicks,
            // so the caller needs only one result format.
            mPopupWindow.setSelectAreaListener(new SearchRegionPopupWindow.SelectAreaListener() {
                @Override
                public void choseArea(Area area) {
                    setResult(Activity.RESULT_OK, new Intent().putExtra("selectedArea", JSON.toJSONString(area)));
                    finish();
                }

            });
        }
        mPopupWindow.show();
    }
}

/*
 * Lets the user pick an origin and a destination, each as province, city and district, in one
 * shared grid dialog, then sends the chosen area codes to CheDataLoader as a search request.
 * onCreate builds the dialog and attaches this activity as the click listener of every button, so
 * onClick handles all of them. Each of the six area buttons loads a list from AreaDao into items,
 * sets level (1–3 for the origin, 4–6 for the destination) and shows the dialog. The busy flag
 * keeps a second area button from starting while one is under way. Both search buttons need a
 * network connection and both fromArea and toArea set before a message is sent.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.AreaDao;
import com.velmenex.android.model.AreaInfo;
import com.velmenex.android.handler.CheDataLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fields such as items, level, busy and the from/to strings are package-private, and
 * SearchCheAreaAdapter, DismissListener and KeyListener each receive this activity in their
 * constructors.
 */
public class SearchCheActivity extends Activity implements OnClickListener {

    /**
     * Static, so every instance shares it; each onCreate sets it to 1, and nothing else in this
     * class reads it.
     */
    public static int searchMode;

    private App app;
    private TextView titleText;
    private Button titleLeftButton;
    private Button titleRightButton;
    private Button homeButton;
    private ImageView searchImage;
    private ImageView searchUsedImage;
    private Button clearButton;

    /**
     * Each row shows one endpoint's province, city and district; the button whose list is open
     * gets the v1_peihuo_area2 background and white text, the other two v1_peihuo_area1 and black.
     */
    Button fromProvinceButton, fromCityButton, fromDistrictButton;
    Button toProvinceButton, toCityButton, toDistrictButton;

    /**
     * Hold the lists most recently loaded from AreaDao; the back button returns from a city list
     * to the stored provinces list without querying again.
     */
    List provinces, cities, districts;

    SearchCheAreaAdapter adapter;
    /**
     * One dialog serves both endpoints; level tells which endpoint and which depth its grid
     * currently shows.
     */
    Dialog areaDialog;

    /**
     * Lives inside the dialog layout, not the activity layout, and is reworded each time the grid
     * changes depth.
     */
    TextView hintText;

    private WindowManager windowManager;
    Display display;
    private LinearLayout dialogLayout;

    private GridView gridView;
    //项目数据：省份，城市，县区
    List items = new ArrayList();
    private Button dialogBackButton;
    //菜单显示等级，1：省份：2：城市：3：县区
    int level = 1;
    //出发地省份、城市
    String fromProvince, fromCity;
    //出发地区域
    AreaInfo fromArea = null;
    //目的地省份、城市
    String toProvince, toCity;
    //目的地区域
    AreaInfo toArea = null;

    /**
     * Queried synchronously inside onClick whenever a province, city or district list is opened.
     */
    AreaDao areaDao;

    private ProgressDialog progressDialog;

    /**
     * Receives search requests as Messages through sendMessage; it is constructed with this
     * activity.
     */
    private CheDataLoader handler;

    /**
     * 记录是否正在处理按钮事件：true表示正在处理，false表示空闲。
     */
    boolean busy = false;

    /**
     * Unset selections start as empty strings or null; the checks in onClick treat "" and null
     * alike as not chosen.
     */
    public SearchCheActivity() {
        fromProvince = "";
        fromCity = "";
        fromArea = null;
        toProvince = "";
        toCity = "";
        toArea = null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this order
        // must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_sousuo_che);

        windowManager = getWindowManager();
        display = windowManager.getDefaultDisplay();

        app = (App) getApplication();
        app.addActivity(this);

        areaDao = new AreaDao(this);
        handler = new CheDataLoader(this);
        // Both loader flags are static and shared, so they are reset here and again before every
        // search.
        CheDataLoader.isPaging = false;
        CheDataLoader.isAppending = false;

        searchMode = 1;

        progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the user cannot dismiss it by pressing back while a search is
        // running.
        progressDialog.setCancelable(false);

        dialogLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.v1_select_dialog, null);
        areaDialog = new Dialog(this, R.style.Dialog);
        areaDialog.setContentView(dialogLayout);
        Window dialogWindow = areaDialog.getWindow();
        LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Sized from the display, e.g. a 720×1280 display gives a dialog 648 px wide and 768 px
        // high.
        lp.height = (int)(display.getHeight() * 0.6); // 高度
        lp.width = (int)(display.getWidth() * 0.9); // 宽度
        dialogWindow.setAttributes(lp);
        // Touching outside closes the dialog; dismissal and key presses go to DismissListener and
        // KeyListener.
        areaDialog.setCanceledOnTouchOutside(true);
        areaDialog.setOnDismissListener(new DismissListener(this));
        areaDialog.setOnKeyListener(new KeyListener(this));

        hintText = (TextView)dialogLayout.findViewById(R.id.tv_select_area);

        dialogBackButton = (Button)dialogLayout.findViewById(R.id.btn_dialog_back);
        dialogBackButton.setVisibility(View.VISIBLE);
        dialogBackButton.setOnClickListener(this);

        // The grid adapter is created once and reused; each area list is shown by reassigning
        // items and calling notifyDataSetChanged.
        adapter = new SearchCheAreaAdapter(this, this);

        gridView = (GridView)dialogLayout.findViewById(R.id.gridview_area);

        gridView.setAdapter(adapter);

        // Lists start empty, not null, so items is never null before the first query.
        provinces = new ArrayList();

        cities = new ArrayList();

        districts = new ArrayList();

        titleText = (TextView) findViewById(R.id.textview_title);
        titleLeftButton = (Button) findViewById(R.id.btn_title_left);
        titleRightButton = (Button) findViewById(R.id.btn_title_right);

        fromProvinceButton = (Button)findViewById(R.id.btn_che_sheng1);
        fromCityButton = (Button)findViewById(R.id.btn_che_shi1);
        fromDistrictButton = (Button)findViewById(R.id.btn_che_xian1);
        toProvinceButton = (Button)findViewById(R.id.btn_che_sheng2);
        toCityButton = (Button)findViewById(R.id.btn_che_shi2);
        toDistrictButton = (Button)findViewById(R.id.btn_che_xian2);

        homeButton = (Button) findViewById(R.id.btn_zhuye);
        searchImage = (ImageView) findViewById(R.id.btn_search_che);
        searchUsedImage = (ImageView) findViewById(R.id.btn_search_yishouche);
        clearButton = (Button) findViewById(R.id.btn_c_clear);

        clearButton.setOnClickListener(this);

        searchImage.setOnClickListener(this);
        searchUsedImage.setOnClickListener(this);

        fromProvinceButton.setOnClickListener(this);
        fromCityButton.setOnClickListener(this);
        fromDistrictButton.setOnClickListener(this);

        toProvinceButton.setOnClickListener(this);
        toCityButton.setOnClickListener(this);
        toDistrictButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        titleText.setText(R.string.search_che);
        // The title bar's side buttons are hidden, not removed, so the title text keeps its
        // position.
        titleLeftButton.setVisibility(View.INVISIBLE);
        titleRightButton.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Both dialogs are closed here so their windows do not outlive the activity.
        if (areaDialog != null && areaDialog.isShowing()) {
            areaDialog.dismiss();
        }
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // StatService page statistics need onPause and onResume called in pairs.
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onClick(View v) {
        // Shared by the two search cases; they stay null for every other button.
        Map data = null;
        Message msg = null;
        switch (v.getId()) {
            case R.id.btn_zhuye:
                finish();
                break;
            case R.id.btn_che_sheng1:
                // busy is set before the dialog opens; within this class it is reset only when a
                // prerequisite is missing.
                if (busy == false) {
                    busy = true;
                    //取出省份
                    hintText.setText(R.string.select_sheng_tishi);
                    fromProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    fromProvinceButton.setTextColor(Color.WHITE);
                    fromCityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    fromCityButton.setTextColor(Color.BLACK);
                    fromDistrictButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    fromDistrictButton.setTextColor(Color.BLACK);

                    // Reopening the origin province list clears fromCity, so the district button
                    // refuses until a city is chosen again; fromArea is left as it was.
                    provinces = areaDao.getProvinces();
                    level = 1;
                    items = provinces;
                    fromCity = null;
                    adapter.notifyDataSetChanged();
                    areaDialog.show();
                }
                break;
            case R.id.btn_che_shi1:
                if (busy == false) {
                    busy = true;
                    //取出已选择省份的所有城市
                    hintText.setText(R.string.select_shi_tishi);
                    fromProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    fromProvinceButton.setTextColor(Color.BLACK);
                    fromCityButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    fromCityButton.setTextColor(Color.WHITE);
                    fromDistrictButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    fromDistrictButton.setTextColor(Color.BLACK);

                    // Cities need a chosen province; otherwise busy is released and the user is
                    // asked to pick a province first.
                    if (fromProvince != null && !fromProvince.equals("")) {
                        cities = areaDao.getCities(fromProvince);
                        items = cities;
                        level = 2;
                        adapter.notifyDataSetChanged();
                        // show() is skipped when the dialog is already open, so the grid is only
                        // refreshed in place.
                        if (!areaDialog.isShowing()) {
                            areaDialog.show();
                        }
                    } else {
                        //提示用户先选择省份
                        busy = false;//用户未完成提交，为可以继续点击按钮
                        Toast.makeText(this, R.string.select_sheng_tishi, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_che_xian1:
                if (busy == false) {
                    busy = true;
                    //取出已选择城市的所有县区
                    hintText.setText(R.string.select_area_tishi);
                    fromProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    fromProvinceButton.setTextColor(Color.BLACK);
                    fromCityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    fromCityButton.setTextColor(Color.BLACK);
                    fromDistrictButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    fromDistrictButton.setTextColor(Color.WHITE);
                    // Districts need both a province and a city; if either is null or empty, busy
                    // is released and a toast asks for a city.
                    if (fromCity != null && !fromCity.equals("") && fromProvince != null && !fromProvince.equals("")) {
                        districts = areaDao.getDistricts(fromProvince, fromCity);
                        items = districts;
                        level = 3;
                        adapter.notifyDataSetChanged();
                        if (!areaDialog.isShowing()) {
                            areaDialog.show();
                        }
                    } else {
                        //提示用户先选择城市
                        busy = false;//用户未完成提交，为可以继续点击按钮
                        Toast.makeText(this, R.string.select_shi_tishi, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_che_sheng2:
                if (busy == false) {
                    busy = true;
                    //取出所有省份
                    hintText.setText(R.string.select_sheng_tishi);
                    toProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    toProvinceButton.setTextColor(Color.WHITE);
                    toCityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    toCityButton.setTextColor(Color.BLACK);
                    toDistrictButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    toDistrictButton.setTextColor(Color.BLACK);

                    provinces = areaDao.getProvinces();
                    // Levels 4–6 mirror 1–3 for the destination, which lets the back button tell
                    // which endpoint's province to reload.
                    level = 4;
                    items = provinces;
                    // As on the origin side, choosing a new destination province forces a new city
                    // before districts can open.
                    toCity = null;
                    adapter.notifyDataSetChanged();
                    areaDialog.show();
                }
                break;
            case R.id.btn_che_shi2:
                if (busy == false) {
                    busy = true;
                    //取出已选择省份的所有城市
                    hintText.setText(R.string.select_shi_tishi);
                    toProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    toProvinceButton.setTextColor(Color.BLACK);
                    toCityButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    toCityButton.setTextColor(Color.WHITE);
                    toDistrictButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    toDistrictButton.setTextColor(Color.BLACK);
                    // The destination city list depends only on toProvince, not on any origin
                    // selection.
                    if (toProvince != null && !toProvince.equals("")) {
                        cities = areaDao.getCities(toProvince);
                        items = cities;
                        level = 5;
                        adapter.notifyDataSetChanged();
                        if (!areaDialog.isShowing()) {
                            areaDialog.show();
                        }
                    } else {
                        //提示用户先选择省份
                        busy = false;//用户未完成提交，为可以继续点击按钮
                        Toast.makeText(this, R.string.select_sheng_tishi, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_che_xian2:
                if (busy == false) {
                    busy = true;
                    //取出已选择城市的所有县区
                    hintText.setText(R.string.select_area_tishi);
                    toProvinceButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    toProvinceButton.setTextColor(Color.BLACK);
                    toCityButton.setBackgroundResource(R.drawable.v1_peihuo_area1);
                    toCityButton.setTextColor(Color.BLACK);
                    toDistrictButton.setBackgroundResource(R.drawable.v1_peihuo_area2);
                    toDistrictButton.setTextColor(Color.WHITE);
                    // Same prerequisite rule as the origin district button, checked against the
                    // destination fields.
                    if (toCity != null && !toCity.equals("") && toProvince != null && !toProvince.equals("")) {
                        districts = areaDao.getDistricts(toProvince, toCity);
                        items = districts;
                        level = 6;
                        adapter.notifyDataSetChanged();
                        if (!areaDialog.isShowing()) {
                            areaDialog.show();
                        }
                    } else {
                        //提示用户先选择城市
                        busy = false;//用户未完成提交，为可以继续点击按钮
                        Toast.makeText(this, R.string.select_shi_tishi, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_c_clear:
                // Clearing resets the labels and all six selection fields but leaves button
                // colours, level and busy unchanged.
                fromProvinceButton.setText("省份");
                fromCityButton.setText("市区");
                fromDistrictButton.setText("县区");
                fromProvince = "";
                fromCity = "";
                fromArea = null;
                toProvinceButton.setText("省份");
                toCityButton.setText("市区");
                toDistrictButton.setText("县区");
                toProvince = "";
                toCity = "";
                toArea = null;
                break;
            case R.id.btn_dialog_back:
                // Back moves one depth up: from districts (3 or 6) the cities are reloaded for the
                // current province, from cities (2 or 5) the stored provinces list is reused, and
                // at provinces (1 or 4) the dialog closes. E.g. at level 6, three presses go to 5,
                // then 4, then dismiss.
                if (level == 3) {
                    cities = areaDao.getCities(fromProvince);
                    items = cities;
                    level = 2;
                    hintText.setText(R.string.select_shi_tishi);
                    adapter.notifyDataSetChanged();
                } else if (level == 2) {
                    items = provinces;
                    level = 1;
                    hintText.setText(R.string.select_sheng_tishi);
                    adapter.notifyDataSetChanged();
                } else if (level == 6) {
                    cities = areaDao.getCities(toProvince);
                    items = cities;
                    level = 5;
                    hintText.setText(R.string.select_shi_tishi);
                    adapter.notifyDataSetChanged();
                } else if (level == 5) {
                    items = provinces;
                    level = 4;
                    hintText.setText(R.string.select_sheng_tishi);
                    adapter.notifyDataSetChanged();
                } else if (level == 4) {
                    if (areaDialog.isShowing()) {
                        areaDialog.dismiss();
                    }
                } else if (level == 1) {
                    if (areaDialog.isShowing()) {
                        areaDialog.dismiss();
                    }
                }
                break;
            case R.id.btn_search_che:
                // The network check comes first, so without a connection the selection is not
                // checked at all.
                if (!app.getNetworkChecker().isNetworkAvailable()) {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                } else {
                    data = new HashMap();
                    // Only fully chosen areas count; a province or city alone leaves fromArea or
                    // toArea null and triggers the condition toast.
                    if (fromArea != null && toArea != null) {
                        data.put("from_area", fromArea.getAreaCode());
                        // Appending "" stores to_area as a String, while from_area is stored as
                        // getAreaCode returns it.
                        data.put("to_area", toArea.getAreaCode() + "");
                        // Every new search asks for page 1.
                        data.put("pid", 1);

                        progressDialog.show();
                        // The custom layout is set after show() because a ProgressDialog builds
                        // its own content on first show, which would replace a layout set earlier.
                        progressDialog.setContentView(R.layout.v1_dialog_progressbar);

                        CheDataLoader.isAppending = false;
                        CheDataLoader.isPaging = false;

                        // The progress dialog travels in the message map alongside the search
                        // keys; this case does not dismiss it after sending.
                        data.put("progressDialog", progressDialog);
                        msg = Message.obtain();
                        msg.obj = data;
                        // Both search buttons send what 900; the loader can only tell them apart
                        // by the extra type key.
                        msg.what = 900;

                        handler.sendMessage(msg);
                    } else {
                        Toast.makeText(this, R.string.search_yuan_condition, Toast.LENGTH_SHORT).show();
                    }

                }
                break;

            case R.id.btn_search_yishouche:
                if (!app.getNetworkChecker().isNetworkAvailable()) {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                } else {
                    data = new HashMap();
                    if (fromArea != null && toArea != null) {
                        data.put("from_area", fromArea.getAreaCode());
                        data.put("to_area", toArea.getAreaCode() + "");
                        // The extra type key, with value 8, is the only difference from the other
                        // search button's request.
                        data.put("type", 8);
                        data.put("pid", 1);

                        progressDialog.show();
                        progressDialog.setContentView(R.layout.v1_dialog_progressbar);

                        CheDataLoader.isAppending = false;
                        CheDataLoader.isPaging = false;

                        data.put("progressDialog", progressDialog);
                        msg = Message.obtain();
                        msg.obj = data;
                        msg.what = 900;

                        handler.sendMessage(msg);
                    } else {
                        Toast.makeText(this, R.string.search_yuan_condition, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

}

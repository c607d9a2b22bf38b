/*
 * Looks up nearby freight-allocation listings around a chosen origin area or the device location
 * and draws them on the search map. The caller first sets the mode through parseIntent, then
 * origin, destination, selected area and location, and then calls getDataFormServer. That method
 * builds the request parameters and sends them through SpeLineImpl. The three request callbacks
 * post messages to mHandler, which updates SearchFactoryView. The success callback and the handler
 * share the result list through mSpeLineArrayList. setToArea also saves the destination in
 * SharedPreferences, under a key that includes the user id.
 */
package com.velmenex.android.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.MyApplication;
import com.velmenex.android.R;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.aboutline.module.SpeLineImpl;
import com.velmenex.android.aboutline.module.SpeLineModule;
import com.velmenex.android.baidumap.baidu.BTLocation;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.NearbySpeLine;
import com.velmenex.android.db.Area;
import com.velmenex.android.view.SampleSingleButtonDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFactoryPresenter extends WTBasePresenter<SearchFactoryView> {

    /**
     * Message codes that the request callbacks post to mHandler: 7 on success, 8 on a server
     * failure and 9 on a network error.
     */
    private static final int GET_LOCATION_SUCCESS = 7;
    private static final int GET_LOCATION_FAILED = 8;
    private static final int GET_SPELINEDATA_NET_ERROR = 9;
    private MyApplication app;
    private Context context;
    private String fromArea,toArea;
    private SearchFactoryView searchView;
    private BDLocation mBdLocation;
    private LatLng latLng;
    private Area area;
    /**
     * Sent as the "range" parameter. A value of 1 also makes the success branch move the map to
     * the first result.
     */
    private int range = 1; // 默认查询半径
    private int pid = 1; // 显示页码
    private boolean isRefresh = false;// 是否刷新
    private boolean isLoadMore = false;// 是否加载更多
    private boolean isClear;
    private SpeLineImpl speLineImpl;
    /**
     * Replaced as a whole by the success callback and read by the handler, which draws it.
     */
    private List<NearbySpeLine> mSpeLineArrayList;
    private Area selectFromArea;
    private BTLocation btLocation;
    /**
     * The preferences file where setToArea stores the last chosen destination.
     */
    private final SharedPreferences mSpre;
    /**
     * Only mode 15 sends a request and draws results.
     */
    private int showWhat = 15;// 15为配货信息
    /**
     * Key prefix, joined with the user id before it is stored.
     */
    public static final String LAST_SPELINE_TOAREA_ALLOT = "last_speline_toarea_allot"; // 配货信息标识
    public static final String LAST_SPELINE_TOAREA = "lastSpelineToArea";


    public SearchFactoryPresenter(Context context, SearchFactoryView searchView) {
        this.context = context;
        this.searchView = searchView;
        app = (MyApplication) context.getApplicationContext();
        speLineImpl = new SpeLineImpl(context);
        this.context = context;
        mSpeLineArrayList = new ArrayList<>();
        mSpre = context.getSharedPreferences("FirstConfig", Context.MODE_PRIVATE);
    }

    /**
     * 解析意图传的参数
     */
    public void parseIntent(Intent intent) {
        // Bundle.getInt returns 0 when "show_what" is absent, and mode 0 makes getDataFormServer
        // build parameters without sending them.
        showWhat = intent.getExtras().getInt("show_what");
    }

    public void setBdLocation(BDLocation mBdLocation) {
        this.mBdLocation = mBdLocation;
    }

    /**
     * 弹出提示框，确认后显示选择窗口
     */
    private void showSelectToAreaDialog() {
        View inflate = View.inflate(context, R.layout.dialog_base_single, null);
        Button confirmTV = (Button) inflate.findViewById(R.id.tv_dialog_ok);
        final Dialog dialog = new Dialog(context, R.style.base_dialog);
        confirmTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                searchView.showToWindow();
            }
        });
        dialog.setContentView(inflate);
        dialog.show();
    }

    /**
     * 从服务器获取货源点
     *
     * @param range 查询半径
     */
    public void getDataFormServer(int range) {
        try {
            this.range = range;
            Map<String, String> params = new HashMap<>();
            //传的半径
            params.put("range", String.valueOf(this.range));
            //如果上次选择的参数不存在就是用定位参数
            if ((selectFromArea == null || selectFromArea.getId() == 0) && mBdLocation != null) {
                params.put("lat", "" + mBdLocation.getLatitude());
                params.put("lng", "" + mBdLocation.getLongitude());
            } else if (selectFromArea != null) {
                // Coordinates that are null or not numeric throw here. The catch below reports
                // it, so no request is sent and no progress dialog appears.
                searchView.setLocationState(new LatLng(Double.parseDouble(selectFromArea.getLat()), Double.parseDouble(selectFromArea.getLng())));
                params.put("lat", "" + selectFromArea.getLat());
                params.put("lng", "" + selectFromArea.getLng());
            }
            //发货地
            params.put("fromareaid", "" + fromArea);
            // A null or empty destination becomes "0". This is written back to the field, so later
            // calls also send "0".
            if(this.toArea==null||(toArea.equals(""))){
                toArea="0";
            }
            //收货地址
            params.put("toareaid", "" + toArea);
            //请求数据集合的类型
            params.put("listarea", "2");
            // For any other mode the parameters are built and dropped, so no progress dialog or
            // callback follows.
            if (showWhat == 15) {
                searchView.showProgressDialog();
                //线路类型
                params.put("linetype", "配货信息部");
                speLineImpl.getNearbyAllot(params, new SpeLineModule.OnGetNearByWebsiteListener() {
                    @Override
                    public void Success(List<NearbySpeLine> SpeLine) {
                        // The list is stored in the field before the message is posted, so the
                        // handler reads the new data.
                        mSpeLineArrayList = SpeLine;
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_LOCATION_SUCCESS;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void Failed(String StringError) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_LOCATION_FAILED;
                        msg.obj = StringError;
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onNetError(String str) {
                        Message msg = mHandler.obtainMessage();
                        msg.what = GET_SPELINEDATA_NET_ERROR;
                        msg.obj = str;
                        mHandler.sendMessage(msg);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
            searchView.showShortString("获取位置信息失败");
        }
    }

    /**
     * With no looper given, the handler binds to the looper of the thread that creates the
     * presenter. Posting here runs the view updates on that thread, whichever thread the callback
     * used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_LOCATION_SUCCESS:
                    searchView.dismissNoDataHint();
                    searchView.dismissProgressDialog();
                    if (showWhat == 15) { //配货信息
                        searchView.addAllotOverLay(mSpeLineArrayList);
                        // The map only moves for radius 1 with a non-empty list. For example,
                        // range 1 with three results moves to the first result's company
                        // coordinates, while range 5 leaves the map where it is.
                        if (range == 1 && mSpeLineArrayList != null && mSpeLineArrayList.size() > 0) {
                            LatLng latLng = new LatLng(mSpeLineArrayList.get(0).getCompany().getLat(), mSpeLineArrayList.get(0).getCompany().getLng());
                            searchView.mapMoveTo(latLng);
                        }
                    }
                    break;
                case GET_LOCATION_FAILED:
                    searchView.dismissProgressDialog();
                    searchView.showShortString((String) msg.obj);
                    break;
                case GET_SPELINEDATA_NET_ERROR:
                    searchView.dismissNoDataHint();
                    if (searchView != null) {
                        searchView.showSingleButtonDialog("提示", "网络不给力，请检查网络", "好的", new SampleSingleButtonDialog.OnClickListener() {
                            @Override
                            public void click() {
                                searchView.dismissDialog();
                            }
                        });
                    }
                    // Undoes the page advance of a load-more that failed.
                    if (isLoadMore) {
                        isLoadMore = false;
                        pid--;
                    }
                    // Puts the view back after a refresh that failed.
                    if (isRefresh) {
                        isRefresh = false;
                        searchView.setViewBack();
                    }
                    searchView.dismissProgressDialog();
                    break;
            }
        }
    };
    String url = "https://android.logistics.example/ClickWlLine.ashx";

    public void setFromArea(String fromAreaNname) {
        this.fromArea = fromAreaNname;
    }

    public void setToArea(String toAreaNname) {
        this.toArea = toAreaNname;
        // Saves only in mode 15 with a logged-in user. For example, user id 42 gives the key
        // "last_speline_toarea_allot42".
        if (showWhat == 15 && WTUserManager.INSTANCE.getCurrentUser() != null) {
            mSpre.edit().putString(LAST_SPELINE_TOAREA_ALLOT + WTUserManager.INSTANCE.getCurrentUser().userId, toAreaNname).apply();
        }
    }

    /**
     * Empties the current list and requests again with the last radius. It does nothing if the
     * list is null.
     */
    public void reFreshMapData() {
        if (mSpeLineArrayList != null) {
            mSpeLineArrayList.clear();
            getDataFormServer(range);
        }
    }

    /**
     * 选中的城市
     */
    public void SelectFromArea(Area area) {
        // An area with id 0 counts as no selection, and getDataFormServer then falls back to the
        // device location.
        this.selectFromArea = area;
    }

    /**
     * Only stores the value. getDataFormServer overwrites it with its own argument.
     */
    public void setRange(int range) {
        this.range = range;
    }

    /**
     * 组装扣除物流币所需的参数
     */
    public void deductWuLiuCoin(SpeLine speLine) {
        Map<String, String> map = new HashMap<String, String>();
        // The isPeiHuoZhan flag is added only in allocation mode. The line id, user id and user
        // type are always added.
        if (showWhat == 15) { // 配货信息
            map.put("isPeiHuoZhan", "1");
        }
        map.put("MainLineID", String.valueOf(speLine.getLineId()));
        map.put("cust_id", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().userId));
        map.put("custType", String.valueOf(WTUserManager.INSTANCE.getCurrentUser().getUserType()));
    }

    public void onStop() {
    }

}

/*
 * Resolves the device location into an Area, chooses origin and destination area ids, and requests
 * paged line lists from SpeLineImpl, passing the results to a SearchFactoryView.
 * getLocation(String) reads the cached location and updates the map view. It takes the saved
 * origin from AreaUtils or, if none is saved, the located area. It takes the saved destination, or
 * "0", and then refreshes page 1. getList posts each outcome to the handler. The handler uses
 * isLoadMore and pid to choose between replacing and appending, and to roll back a failed page.
 */
package com.velmenex.android.ui.present;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.MyApplication;
import com.velmenex.android.WTBasePresenter;
import com.velmenex.android.aboutline.module.SpeLineImpl;
import com.velmenex.android.aboutline.module.SpeLineModule;
import com.velmenex.android.bean.SeachLineResponse;
import com.velmenex.android.biz.AreaImpl;
import com.velmenex.android.db.Area;
import com.velmenex.android.ui.SearchFactoryView;
import com.velmenex.android.utils.AreaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchFactoryNewPresenter extends WTBasePresenter<SearchFactoryView> {
    private MyApplication app;
    private Context context;
    private LatLng latLng;
    private SearchFactoryView searchView;
    private BDLocation mBdLocation;

    private Area area;
    /**
     * Origin id sent until a located or saved area, or a setFromArea call, replaces it.
     */
    private String fromArea = "1511";
    /**
     * "0" is sent as the destination when none has been chosen.
     */
    private String toArea = "0";

    private int pid = 1;
    private SpeLineImpl speLineImpl;
    private boolean isLoadMore = false;
    /**
     * Holds only the last page returned. Each success replaces it, and the view decides whether to
     * append it.
     */
    private List<SeachLineResponse> lineResponses = new ArrayList<>();

    private static final int GET_SPELINEDATA_SUCCCESS = 5;
    private static final int GET_SPELINEDATA_FAILED = 6;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SPELINEDATA_SUCCCESS:
                    searchView.dismissProgressDialog();
                    searchView.dismissNoDataHint();
                    // The view is reset only for a first-page load, not when a page is appended.
                    if (!isLoadMore) {
                        searchView.setViewBack();
                    }

                    if (isLoadMore) {
                        searchView.setListMoreNew(lineResponses);
                    } else {
                        searchView.setListNew(lineResponses);
                    }
                    break;
                case GET_SPELINEDATA_FAILED:
                    // Example: a load-more failure with pid 2 skips the no-data hint, then rolls
                    // pid back to 1. A refresh failure at pid 1 shows the hint and keeps pid at 1.
                    if (pid == 1)
                        searchView.showNoDataHint();
                    if (isLoadMore && pid > 1) {
                        pid -= 1;
                    }
                    searchView.dismissProgressDialog();
                    // msg.obj carries the failure text that onFailed attached.
                    searchView.showShortString((String) msg.obj);
                    break;
            }
        }
    };

    private void getList(String lineType) {
        HashMap params = new HashMap();
        params.put("linetype", lineType);
        // Pages hold 15 lines, and pageindex is the one-based pid.
        params.put("pagesize", "15");
        params.put("pageindex", "" + pid);
        params.put("fromareaid", fromArea);
        params.put("toareaid", toArea);
        params.put("usertype", "车主");
        params.put("listarea", "2");

        speLineImpl.getSeacerLineList(params, new SpeLineModule.onSearchLineListener() {
            @Override
            public void onSuccess(List<SeachLineResponse> response) {
                lineResponses = response;
                handler.sendEmptyMessage(GET_SPELINEDATA_SUCCCESS);
            }

            @Override
            public void onFailed(String msg) {
                // A plain Message is built here so the failure text can travel in obj.
                Message message = new Message();
                message.what = GET_SPELINEDATA_FAILED;
                message.obj = msg;
                handler.sendMessage(message);
            }
        });
    }

    public SearchFactoryNewPresenter(SearchFactoryView searchView, Context context) {
        this.searchView = searchView;
        this.context = context;
        app = (MyApplication) context.getApplicationContext();

        speLineImpl = new SpeLineImpl(context);
    }

    /**
     * @return 当前位置的省市
     */
    public Area getLocation() {
        BDLocation bdLocation = MyApplication.getBdLocation();
        if (bdLocation != null) {
            Area newLocation;
            AreaImpl areaModule = new AreaImpl();
            // convertLocation2Area runs inside the condition. Its result is returned only when it
            // has a city. A location without a city, or no location at all, gives an empty Area.
            if ((newLocation = areaModule.convertLocation2Area(bdLocation)).getShi() != null) {
                return newLocation;
            } else {
                return new Area();
            }
        } else {
            return new Area();
        }
    }

    /**
     * An empty or null county becomes "". A county equal to the "市辖区" marker is replaced by the
     * city name. Any other county is returned unchanged.
     */
    private String dealWithLocation(Area area) {
        String str = area.getXian();
        str = TextUtils.isEmpty(str) ? "" : str;
        return str.equals("市辖区") ? area.getShi() : str;
    }

    /**
     * 定位后处理显示的典型线路
     */
    public void getLocation(String lineType) {
        mBdLocation = MyApplication.getBdLocation();
        // Without a cached location, the map and area updates are skipped, and the list is
        // refreshed with the current fromArea and toArea.
        if (mBdLocation != null) {
            searchView.setMapLocation(mBdLocation);
            searchView.notifyLocation(mBdLocation);
            latLng = new LatLng(mBdLocation.getLatitude(), mBdLocation.getLongitude());
            searchView.setLocationState(latLng);

            AreaImpl areaModule = new AreaImpl();
            area = areaModule.convertLocation2Area(mBdLocation);

            // An id of 0 means no origin has been saved, so the located area is used instead.
            if (AreaUtils.getFromArea().getId() != 0) {
                setFromArea(String.valueOf(AreaUtils.getFromArea().getId()));
                searchView.setFromArea(AreaUtils.lastArea(AreaUtils.getFromArea()));
            } else {
                setFromArea(area.getId() + "");
                searchView.setFromArea(AreaUtils.lastArea(area));
            }

            if (AreaUtils.getToArea().getId() != 0) {
                setToArea(String.valueOf(AreaUtils.getToArea().getId()));
                searchView.setToArea(AreaUtils.lastArea(AreaUtils.getToArea()));
            } else {
                // The destination is reset directly, so setMapToID is not called on this path.
                toArea = "0";
            }
            reFreshListData(lineType);


        } else {
            reFreshListData(lineType);

        }

    }

    /**
     * @return 当前位置 经纬度 null如果获取未成功
     */
    public LatLng getLatLng() {
        return latLng;
    }

    /**
     * @param fromArea 设置地图currentLocationID
     */
    public void setFromArea(String fromArea) {
        this.fromArea = fromArea;
        // Every change is also pushed to the map view.
        searchView.setMapFromID(fromArea);
    }

    /**
     * @param toArea 设置地图typicalLocationID
     */
    public void setToArea(String toArea) {
        this.toArea = toArea;
        searchView.setMapToID(toArea);
    }

    public void reFreshListData(String lineType) {
        // Page and mode are reset before getList reads them.
        pid = 1;
        isLoadMore = false;
        getList(lineType);
    }


    public void loadMoreListData(String lineType) {
        pid += 1;//页数+1
        isLoadMore = true;
        getList(lineType);
    }
}

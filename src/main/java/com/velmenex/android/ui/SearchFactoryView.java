/*
 * Defines the calls the search presenter makes on its screen: moving the map, drawing results,
 * showing hints and dialogs, and opening the destination picker. The progress, toast and dialog
 * helpers it also calls are inherited from IBaseView.
 */
package com.velmenex.android.ui;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.IBaseView;
import com.velmenex.android.bean.SeachLineResponse;
import com.velmenex.android.bean.SpeLine;
import com.velmenex.android.bean.NearbySpeLine;
import com.velmenex.android.bean.WebSite;

import java.util.List;

public interface SearchFactoryView extends IBaseView {
    /**
     * The presenter calls this after a network error interrupts a refresh, to restore the refresh
     * UI.
     */
    void setViewBack();

    void setListNew(List<SeachLineResponse> SeachResponses);

    void setListMoreNew(List<SeachLineResponse> SeachResponses);

    void showNoDataHint();

    /**
     * 读取周围的货源
     *
     * @param lineList
     */
    void notifyRecyclerView(List<NearbySpeLine> lineList);

    /**
     * 刷新货源信息
     */
    void notifyRefresh(List<NearbySpeLine> SpeLine);


    /**
     * 显示选择窗口
     */
    void showToWindow();

    void setTitle(String title);

    void setMapLocation(BDLocation location);

    /**
     * Receives the selected origin area's coordinates, parsed from text, before the request is
     * sent.
     */
    void setLocationState(LatLng latLng);

    void mapMoveTo(LatLng latLng);

    /**
     * 将主线数据添加至地图
     *
     * @param lineList    主线列表
     * @param zhanDianList 站点列表
     */
    void addLogisticsOverLay(List<SpeLine> lineList, List<WebSite> zhanDianList);

    /**
     * Receives the whole result list on each success. The presenter passes it without a null
     * check.
     */
    void addAllotOverLay(List<NearbySpeLine> speLineArrayList);

    void notifyLocation(BDLocation location);

    void onLocationFailed();

    void setMapFromID(String mapFromID);

    void setMapToID(String mapToID);

    void addData2Intent(SpeLine line, int switchPanel);

    void setFromArea(String fromAreaName);

    void setToArea(String toAreaName);
}

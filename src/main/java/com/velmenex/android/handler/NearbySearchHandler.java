/*
 * Handles the nearby branch search (1300). The Range ring is clamped and turned into a radius in
 * km, and the current branch search is asked around lat/lng. Success and failure both come back
 * through later() with the map. New branches are deduplicated by id against resultList and sorted
 * into the three ring lists by their measured distance from the centre. The adapters are then
 * notified and the screen's addPointOverlays gets all three lists. Nothing in this class clears
 * the four public lists, so they grow across searches.
 */
package com.velmenex.android.handler;

import android.app.Activity;
import android.location.Location;
import android.os.Message;

import com.baidu.mapapi.model.LatLng;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.biz.WebSiteImpl;
import com.velmenex.android.biz.WebSiteModule;
import com.velmenex.android.model.Website;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The older company search's nearby map (activity.SearchWuliuActivity): 1300 asks the current branch search
 * (WebSiteImpl) for the logistics companies' branches within the ring "Range" (1 to 3: 5, 20 or 50 km) of
 * "lat"/"lng". Those not yet listed go to resultList and, by their ring, to firstPointList, secondPointList or
 * thirdPointList, which the screen puts on its map (addPointOverlays).
 */
public class NearbySearchHandler extends ScreenHandler {

    /**
     * Index 0 is unused so that ring numbers 1 to 3 index it directly, e.g. Range 2 gives a 20 km
     * radius.
     */
    static final int[] RING_KM = {0, 5, 20, 50};

    public List resultList = new ArrayList();
    public List firstPointList = new ArrayList();
    public List secondPointList = new ArrayList();
    public List thirdPointList = new ArrayList();

    public NearbySearchHandler(Activity screen) {
        super(screen);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1300) {
            return;
        }
        final Map<?, ?> map = (Map<?, ?>) msg.obj;
        // Out-of-range rings are clamped: 0 becomes 1 and 7 becomes 3.
        int ring = Math.max(1, Math.min(3, Integer.parseInt(String.valueOf(map.get("Range")))));
        final LatLng center = new LatLng((Double) map.get("lat"), (Double) map.get("lng"));
        new WebSiteImpl().getNearByLogisticsCompany(center, String.valueOf(RING_KM[ring]),
                new WebSiteModule.OnGetWebSiteListListener() {
                    @Override
                    public void Success(final List<WebSite> sites) {
                        later(map, new Runnable() {
                            @Override
                            public void run() {
                                shown(center, sites);
                            }
                        });
                    }

                    @Override
                    public void Failed(final String message) {
                        later(map, new Runnable() {
                            @Override
                            public void run() {
                                toast(message);
                            }
                        });
                    }
                });
    }

    private void shown(LatLng center, List<WebSite> sites) {
        List[] rings = {firstPointList, secondPointList, thirdPointList};
        for (WebSite site : sites) {
            boolean listed = false;
            // This is a linear scan by id, so a branch returned again by a later or wider search
            // is listed once.
            for (Object each : resultList) {
                listed |= ((Website) each).getId() == site.getId();
            }
            if (!listed) {
                Website website = Website.of(site);
                float[] metres = new float[1];
                Location.distanceBetween(center.latitude, center.longitude, Double.parseDouble(site.getLat()),
                        Double.parseDouble(site.getLng()), metres);
                // The list is chosen by the measured distance, not by the ring that was asked for.
                // A branch 12 km away fails the 5 km test, passes the 20 km test and lands in
                // secondPointList even on a 50 km search.
                double km = metres[0] / 1000;
                resultList.add(website);
                rings[km <= RING_KM[1] ? 0 : km <= RING_KM[2] ? 1 : 2].add(website);
            }
        }
        notifyAdapters();
        // The overlays get the whole lists, including points from earlier searches, not just this
        // reply's.
        call("addPointOverlays", firstPointList, secondPointList, thirdPointList);
    }
}

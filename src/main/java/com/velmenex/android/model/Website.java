package com.velmenex.android.model;

import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.GeoPoint;
import com.google.gson.Gson;
import com.velmenex.android.bean.WebSite;
import com.velmenex.android.ui.WebSiteDetailActivity;
import com.velmenex.android.view.PointOverlay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logistics company's branch (网点) found by the older company search (activity.SearchWuliuActivity): the current
 * bean.WebSite, so that the current branch screen (ui.WebSiteDetailActivity) reads it from the "website" extra;
 * on the older maps its point opens that screen.
 */
public class Website extends WebSite implements PointOverlay.Item {

    public static Website from(JSONObject o) throws JSONException {
        return of(parseWebsite(o));
    }

    public static Website of(WebSite site) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(site), Website.class);
    }

    @Override
    public GeoPoint getPoint() {
        return PointOverlay.point(getLat(), getLng());
    }

    @Override
    public String getTitle() {
        return getWebsiteName();
    }

    @Override
    public String getSnippet() {
        return getAddress();
    }

    @Override
    public Intent getDetail(Context context) {
        return new Intent(context, WebSiteDetailActivity.class).putExtra("website", this);
    }
}

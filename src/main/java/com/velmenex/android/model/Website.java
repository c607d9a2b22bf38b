package com.velmenex.android.model;

import com.google.gson.Gson;
import com.velmenex.android.bean.WebSite;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A logistics company's branch (网点) found by the older company search (activity.SearchWuliuActivity): the current
 * bean.WebSite, so that the current branch screen (ui.WebSiteDetailActivity) reads it from the "website" extra.
 */
public class Website extends WebSite {

    public static Website from(JSONObject o) throws JSONException {
        return of(parseWebsite(o));
    }

    public static Website of(WebSite site) {
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(site), Website.class);
    }
}

package com.velmenex.android.data;

import android.content.Context;

import com.velmenex.android.R;
import com.velmenex.android.model.InsurancePlan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * The catalogue the app ships (res/raw/v1_catalog.json): the insurers' plans, each plan's goods categories, packings,
 * conveyance modes with their tools, provinces with their cities (a list the plan does not give is the catalogue's
 * common one), and the product list of db.ProductRepository.
 */
public class InsuranceCatalog {
    private static JSONObject root;

    public InsuranceCatalog(Context context) {
        root(context);
    }

    /** The whole catalogue, read once. */
    public static synchronized JSONObject root(Context context) {
        if (root == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.v1_catalog)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                root = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("res/raw/v1_catalog.json", e);
            }
        }
        return root;
    }

    /** The plan of that insurer, or null. */
    public InsurancePlan findByCompany(String insComName) {
        JSONArray plans = root.optJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject p = plans.optJSONObject(i);
            if (p.optString("insComName").equals(insComName)) {
                return new InsurancePlan(p.optInt("planId"), insComName);
            }
        }
        return null;
    }

    /** The plan's list under key (the children of the entry parentCode when it is given), made into items. */
    public <T> List<T> items(int planId, String key, String parentCode, BiFunction<String, String, T> make) {
        JSONArray list = root.optJSONArray(key);
        JSONArray plans = root.optJSONArray("plans");
        for (int i = 0; i < plans.length(); i++) {
            JSONObject p = plans.optJSONObject(i);
            if (p.optInt("planId") == planId && p.has(key)) {
                list = p.optJSONArray(key);
            }
        }
        List<T> items = new ArrayList<>();
        if (parentCode != null) {
            JSONArray children = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                if (parentCode.equals(list.optJSONObject(i).optString("code"))) {
                    children = list.optJSONObject(i).optJSONArray("children");
                }
            }
            list = children;
        }
        for (int i = 0; i < list.length(); i++) {
            items.add(make.apply(list.optJSONObject(i).optString("code"), list.optJSONObject(i).optString("name")));
        }
        return items;
    }
}

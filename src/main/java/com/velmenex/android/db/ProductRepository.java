package com.velmenex.android.db;

import android.content.Context;

import com.google.gson.Gson;
import com.velmenex.android.data.InsuranceCatalog;
import com.velmenex.android.model.ProductInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's shipped product list (res/raw/v1_catalog.json "products") by product type: 0 a special offer, 21 the GPS
 * monitoring service, 22 coins and the coin rewards of the tasks.
 */
public class ProductRepository {
    private final JSONArray products;

    public ProductRepository(Context context) {
        products = InsuranceCatalog.root(context).optJSONArray("products");
    }

    public List<ProductInfo> getProducts(int type) {
        List<ProductInfo> list = new ArrayList<>();
        for (int i = 0; i < products.length(); i++) {
            JSONObject p = products.optJSONObject(i);
            if (p.optInt("type") == type) {
                list.add(new Gson().fromJson(p.toString(), ProductInfo.class));
            }
        }
        return list;
    }

    public List<ProductInfo> loadProducts(int type) {
        return getProducts(type);
    }
}

package com.velmenex.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmenex.android.R;
import com.velmenex.android.bean.GoqCompany;
import com.velmenex.android.biz.GoqCompanyDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older waybill tracking's companies (activity.QueryWlKdActivity): the user's common logistics and express
 * companies, kept in order in the preferences, and those that can still be added: the express carriers of the
 * app's carrier list (GoqCompanyDao) and the logistics companies the app ships (R.array.v1_wuliu_companies).
 */
public class CompanyRepository {

    private final Context context;
    private final SharedPreferences prefs;

    public CompanyRepository(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("common_companies", Context.MODE_PRIVATE);
    }

    public List<String> getCommonWuliuCompanies() {
        return common("wuliu");
    }

    public List<String> getCommonKuaidiCompanies() {
        return common("kuaidi");
    }

    public List<String> getAddableWuliuCompanies() {
        List<String> all = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.v1_wuliu_companies)));
        all.removeAll(getCommonWuliuCompanies());
        return all;
    }

    public List<String> getAddableKuaidiCompanies() {
        List<String> all = new ArrayList<>();
        for (GoqCompany carrier : new GoqCompanyDao(context).selectAll()) {
            all.add(carrier.getcName());
        }
        all.removeAll(getCommonKuaidiCompanies());
        return all;
    }

    /** Adds the company to the common ones of its kind ("1" logistics, "2" express), last. */
    public void addCommon(String kind, String company) {
        List<String> list = common(key(kind));
        if (!list.contains(company)) {
            list.add(company);
            save(key(kind), list);
        }
    }

    public void removeCommon(String kind, String company) {
        List<String> list = common(key(kind));
        list.remove(company);
        save(key(kind), list);
    }

    private static String key(String kind) {
        return "2".equals(kind) ? "kuaidi" : "wuliu";
    }

    private List<String> common(String key) {
        String saved = prefs.getString(key, "");
        return saved.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(saved.split("\n")));
    }

    private void save(String key, List<String> list) {
        StringBuilder text = new StringBuilder();
        for (String each : list) {
            text.append(text.length() == 0 ? "" : "\n").append(each);
        }
        prefs.edit().putString(key, text.toString()).apply();
    }
}

/*
 * Looks up a single waybill by number and opens its detail screen, keeping every successfully
 * searched number as history in the "wt_search_number" preferences. The history list is rebuilt
 * from those preferences on creation, on resume and after every edit of the search box. Tapping a
 * history entry runs the same search. An empty server response switches to the no-data panel. A
 * non-empty response is parsed as a JSON array, and its first element is opened. The keyboard is
 * raised on a delay after creation and hidden on a delay when going back.
 */
package com.velmenex.android.consignee.search;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.adapter.NumberSearchAdapter;
import com.velmenex.android.bean.Receipt;
import com.velmenex.android.consignee.order.MaterialDetailActivity;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.ui.QueryWlKdActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 物流搜索页
 */
public class SearchOrderActivity extends BaseActivity implements View.OnClickListener {
    private EditText etSearch;
    private TextView tvSearch;
    private LinearLayout linearNoData, linearHistory;
    private TextView tvToTools;

    /**
     * Used as a set of order numbers: each entry's key and value are the same number.
     */
    private SharedPreferences sharedPreferences;

    @Override
    public int initContentID() {
        // onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_order);
        initView();
        // Must follow initView, because the delayed task reads etSearch.
        showSoftKey();
    }

    private void initView() {
        getView(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hide task runs on a timer 8 ms later, after finish() has already been
                // called.
                hintSoftKey();
                finish();
            }
        });
        etSearch = (EditText) getView(R.id.et_search);
        tvSearch = (TextView) getView(R.id.tv_search);
        linearNoData = (LinearLayout) getView(R.id.linear_no_data);
        tvToTools = (TextView) getView(R.id.tv_to_tools);
        tvSearch.setOnClickListener(this);
        tvToTools.setOnClickListener(this);
        etSearch.addTextChangedListener(watcher);
        linearHistory = (LinearLayout) getView(R.id.linear_history);
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        findViewById(R.id.tv_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes the removal synchronously before the in-memory list and adapter
                // are cleared.
                sharedPreferences.edit().clear().commit();
                dataList.clear();
                adapter.notifyDataSetChanged();
            }
        });
        // initHistory needs linearHistory, linearNoData and recyclerView, so it runs after they
        // are found.
        initHistory();
    }

    private NumberSearchAdapter adapter;
    private List<String> dataList;
    private RecyclerView recyclerView;

    /**
     * Rebuilds dataList from the stored preferences on every call. A new adapter is created only
     * when there is history; with none, the history panel is hidden and linearNoData is left as it
     * was.
     */
    private void initHistory() {
        sharedPreferences = getSharedPreferences("wt_search_number", MODE_PRIVATE);
        dataList = new ArrayList<>();
        Map<String, ?> data = sharedPreferences.getAll();
        // Entries come in the iteration order of the map returned by getAll, not in search order.
        for (String key : data.keySet()) {
            dataList.add((String) data.get(key));
        }
        if (dataList.size() == 0) {
            linearHistory.setVisibility(View.GONE);
        } else {
            linearHistory.setVisibility(View.VISIBLE);
            linearNoData.setVisibility(View.GONE);
            adapter = new NumberSearchAdapter(this, dataList);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new NumberSearchAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    searchOrder(dataList.get(position));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up a number saved by searchOrder after returning from the detail screen.
        initHistory();
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The three ints are concatenated with no separator; for example, text "ab" with start
            // 1, before 0 and count 1 logs "ab101".
            Log.i("----onTextChanged>", s.toString() + start + before + count);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The typed text is not used as a filter; the full history is reloaded on each change.
            initHistory();
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                searchOrder(etSearch.getText().toString());
                break;
            case R.id.tv_to_tools:
                startActivity(new Intent(this, QueryWlKdActivity.class));
                break;
        }
    }

    private void searchOrder(final String orderNumber) {
        // Only null or zero-length input is rejected; a number made of spaces is still sent.
        if (TextUtils.isEmpty(orderNumber)) {
            showShortString("运单号不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("type", "GetReceipt");
        params.put("operating", "2");
        params.put("orderNumber", orderNumber);
        params.put("huiyuan_id", "" + WTUserManager.INSTANCE.getCurrentUser().userId);
        showProgressDialog();
        HttpRequest.instance().sendGet("https://app.freight.example/ManageData.ashx", params, "----searchOrder", new StringCallBack() {
            @Override
            public void onError(int errorRet, final String errorMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString(errorMsg);
                    }
                });
            }

            @Override
            public void onResponse(final String response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        if (TextUtils.isEmpty(response)) {
                            showShortString("没有查到此单号信息");
                            linearHistory.setVisibility(View.GONE);
                            linearNoData.setVisibility(View.VISIBLE);
                        } else {
                            // Checked against the list loaded last time; even if a duplicate got
                            // through, putString with the same key would only overwrite it.
                            if (!dataList.contains(orderNumber)) {
                                sharedPreferences.edit().putString(orderNumber, orderNumber).commit();
                            }

                            try {
                                // Only the first element is used. An empty array makes
                                // getJSONObject(0) throw, which is caught and printed, so nothing
                                // opens even though the number was already saved.
                                JSONArray jsArray = new JSONArray(response);
                                JSONObject jsonObject = jsArray.getJSONObject(0);
                                Receipt r = Receipt.parser(jsonObject);
                                Intent intent = new Intent(SearchOrderActivity.this, MaterialDetailActivity.class);
                                intent.putExtra("Receipt", r);
                                startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onNetError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString("网络错误，请稍候重试");
                    }
                });

            }
        });
    }

    private void showSoftKey() {
        // The task runs on the Timer's own thread 998 ms after creation.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etSearch, 0);
            }
        }, 998);
    }

    private void hintSoftKey() {
        // An 8 ms delay, scheduled just before the back handler calls finish().
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        }, 8);
    }


}

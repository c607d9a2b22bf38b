/*
 * Lists the LogisInfo records handed over in the "huodan" intent extra in a vertical RecyclerView,
 * under the title text set here.
 */
package com.velmenex.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.adapter.QueryOrderDetailAdapter;
import com.velmenex.android.bean.LogisInfo;

import java.util.List;

public class QueryOrderDetailActivity extends BaseActivity {

    private List<LogisInfo> list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_order_detail);
        // The back button only closes this screen.
        getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) getView(R.id.tv_title)).setText("查询结果");
        Intent intent = getIntent();
        // Unchecked cast of the serialized extra; if the extra is missing, list is null and is
        // passed to the adapter as is.
        list = (List<LogisInfo>) intent.getSerializableExtra("huodan");
        RecyclerView rv = (RecyclerView) getView(R.id.rv_query_order_detail);
        rv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets its list before it is attached to the RecyclerView.
        QueryOrderDetailAdapter adapter = new QueryOrderDetailAdapter(this);
        adapter.setList(list);
        rv.setAdapter(adapter);

    }

    @Override
    public int initContentID() {
        return 0;
    }
}

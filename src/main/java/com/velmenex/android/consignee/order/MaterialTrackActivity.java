/*
 * Shows the shipment-tracking list: it sets the title, wires back to finish, and attaches a
 * vertical list whose rows come from MaterrialTrackAdapter. The adapter is built with only this
 * context, because nothing is read from the launching Intent.
 */
package com.velmenex.android.consignee.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.adapter.MaterrialTrackAdapter;

public class MaterialTrackActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private MaterrialTrackAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_track);
        initView();
    }

    private void initView() {
        TextView tvTitle = (TextView) getView(R.id.tv_title);
        tvTitle.setText("货单跟踪");
        getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) getView(R.id.recycler_view);
        // LinearLayoutManager defaults to vertical orientation, so tracking rows stack top to
        // bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MaterrialTrackAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int initContentID() {
        return 0;
    }
}

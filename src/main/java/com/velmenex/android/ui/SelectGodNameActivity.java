/*
 * Shows every company record from GoqCompanyDao in a four-column grid and returns the tapped one
 * to the caller. The GoqCompany is put into the result Intent as the Serializable extra "goqName",
 * with RESULT_OK. Leaving with the back button gives no result.
 */
package com.velmenex.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.adapter.SelectGodNameAdapter;
import com.velmenex.android.bean.GoqCompany;
import com.velmenex.android.biz.GoqCompanyDao;

import java.util.List;

/**
 * 选择三理公司界面
 */
public class SelectGodNameActivity extends BaseActivity {

	@Override
	public int initContentID() {
		// Returns 0 because onCreate sets the layout itself with setContentView.
		return 0;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_god_name);
		getView(R.id.im_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes without setResult, so the caller gets RESULT_CANCELED.
				finish();
			}
		});
		((TextView)getView(R.id.tv_title)).setText(getString(R.string.express_or_logistics_search));

		// The query runs on the main thread during onCreate, so a large table delays the first
		// frame.
		GoqCompanyDao companyDao = new GoqCompanyDao(this);
		List<GoqCompany> list = companyDao.selectAll();
		SelectGodNameAdapter godNameAdapter = new SelectGodNameAdapter(this);
		godNameAdapter.setList(list);
		RecyclerView recyclerView = (RecyclerView) getView(R.id.rv_god_list);
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(godNameAdapter);
		godNameAdapter.setOnItemClickListener(new SelectGodNameAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, GoqCompany goqCompany) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// Callers must read the "goqName" key and cast it back to GoqCompany.
				bundle.putSerializable("goqName", goqCompany);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK,intent);
				finish();
			}
		});

	}
}

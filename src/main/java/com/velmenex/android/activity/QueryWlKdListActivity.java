/*
 * Displays the result of a tracking query. The company name and bill number come from the
 * launching intent's extras, and the result list is taken from WuliuQueryHandler's static
 * queryResults when the screen is created. The only control is the back button, which finishes the
 * screen.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.WuliuQueryHandler;

import java.util.ArrayList;
import java.util.List;

public class QueryWlKdListActivity extends Activity implements View.OnClickListener{

	private Button leftButton;
	private Button rightButton;
	
	private TextView titleView;
	private TextView companyNameView;
	private TextView billNumView;
	
	private App app;
	/**
	 * Replaced in onCreate by the handler's static list, so it shows whatever the handler last
	 * stored.
	 */
	List results=new ArrayList();
	private ListView resultList;
	private QueryResultAdapter listAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.v1_query_wlkd_list);

		app = (App) getApplication();
		app.addActivity(this);
		
		listAdapter=new QueryResultAdapter(this,this);
		// The list is read once here, so a later query does not change this screen until it is
		// recreated.
		results=WuliuQueryHandler.queryResults;
		
		leftButton=(Button)findViewById(R.id.btn_title_left);
		rightButton=(Button)findViewById(R.id.btn_title_right);
		/* 界面控件初始化*/
		titleView=(TextView)findViewById(R.id.textview_title);
		companyNameView=(TextView)findViewById(R.id.txt_wl_kd_cpname);
	    billNumView=(TextView)findViewById(R.id.txt_hdhao);
		leftButton.setOnClickListener(this);
		rightButton.setVisibility(View.INVISIBLE);
		
		//获取公司名称和货单号
		Intent intent=getIntent();
		// Each field is filled only when its extra is present; otherwise the layout's own text
		// remains.
		if(intent.getExtras()!=null){
			if(intent.getExtras().get("wuliu_company_name")!=null){
				companyNameView.setText(intent.getExtras().get("wuliu_company_name").toString());
			}
			if(intent.getExtras().get("wuliu_danhao")!=null){
				billNumView.setText(intent.getExtras().get("wuliu_danhao").toString());
			}
		}
		
		titleView.setText("查询结果");
		resultList=(ListView)findViewById(R.id.list_hd);
		resultList.setDivider(null);
		resultList.setAdapter(listAdapter);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left:
			finish();
			break;
		}
	}

	@Override
	public void onPause()
	{
	  super.onPause();
	  
	  StatService.onPause(this);
	}
	/**
	 * Pairs with StatService.onPause so each visible period of the screen is reported.
	 */
	public void onResume()
	{
	  super.onResume();
	  
	  StatService.onResume(this);
	}
}

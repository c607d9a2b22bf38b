/*
 * Shows a paged list of special lines that match the criteria passed in the intent, and opens a
 * detail page when a row is tapped. The rows live in static lists on PeihuoSearchHandler. onCreate
 * takes that handler's speLineList and also gives the handler this activity's adapter. A footer
 * button asks for the next page by sending the handler a message with the criteria and the page
 * number. The handler's static isLoadedAll and isLoading flags are shared with it, and
 * showFooterMessage puts the footer back into its button state.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.Picking;
import com.velmenex.android.model.SpeLine;
import com.velmenex.android.handler.PeihuoSearchHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**查询专线的列表*/
public class SpeLineListActivity extends Activity implements View.OnClickListener , AdapterView.OnItemClickListener{
	
	private Button btnSpeLineHome;//主页按钮
	private Button btnLeft;//返回按钮
	private Button btnRight;//右上角按钮
	private TextView titleText;//title上的文字
	private int type;//专线类型，5为物流专线，6为配货专线，传给详情页
	/**
	 * Replaced in onCreate by the handler's static speLineList, so both names refer to the same
	 * list object; only its size is checked here.
	 */
	List items = new ArrayList();//数据集合
	private String fromArea,toArea,companyName;//请求数据时用到
	/**
	 * Page last requested. onCreate sets it to 1 and each load-more click raises it before
	 * sending, so the first click asks for page 2.
	 */
	public int pageNum;//请求数据时用到
	private App app;//全局变量
	private LinearLayout footerLayout,footerProgress;//底部加载更多布局
	private Button footerButton;
	private PeihuoSearchHandler handler;//分页加载专线数据
	private ProgressDialog progressDialog;//进度提示框
	private ListView listView;//专线列表
	private LinearLayout noInfoLayout;//“没有信息”提示布局
	private SpeLineAdapter adapter;//适配器
	
	//一些加载状态信息
	public final void showFooterMessage(int msgid){
		// Reverses the footer change made by the load-more click: the button comes back with the
		// given string resource and the progress row hides.
		footerButton.setVisibility(View.VISIBLE);
		footerButton.setText(msgid);
		footerProgress.setVisibility(View.GONE);
	}
	
	//点击事件
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_title_left://返回
			finish();
			break;
		case R.id.btn_sl_zhuye://进入主页
			startActivity(new Intent(SpeLineListActivity.this,MainActivity.class));
			finish();
			break;
		case R.id.btn_progressbar://加载更多
			// With no connection only a toast is shown and pageNum stays unchanged.
			if(app.getNetworkState().isConnected()){
				// Once all pages are loaded, further clicks only relabel the button and send
				// nothing.
				if(!PeihuoSearchHandler.isLoadedAll){//如果未加载完全
					footerProgress.setVisibility(View.VISIBLE);//显示进度条
					footerButton.setVisibility(View.GONE);
					// Raised on the handler's static flag just before the request message is sent.
					PeihuoSearchHandler.isLoading = true;
					pageNum ++;//加载下一页
					Map<String, Object> map = new HashMap<String, Object>();
					// Text criteria go in only when non-null and non-empty. With fromArea empty
					// and toArea set, the map holds only to_area, type and pid.
					if(fromArea != null && !fromArea.equals("")){
						map.put("from_area", fromArea);
					}
					if(toArea != null && !toArea.equals("")){
						map.put("to_area", toArea);
					}
					if(companyName != null && !companyName.equals("")){
						map.put("company_name", companyName);
					}
					map.put("type", type);
					map.put("pid", pageNum);
					Message msg = Message.obtain();
					msg.obj = map;
					// Code 1200 carries the criteria map as obj to the handler.
					msg.what = 1200;
					handler.sendMessage(msg);
				}else{//已加载完全
					footerButton.setText(R.string.loaded_all);
				}
			}else{//网络不可用
				Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_speline_list);
		
		//读取传入的查询条件
		Intent intent = getIntent();
		// Each extra is read only when present. Missing extras leave type at 0 and the strings
		// null, which the title code and the request map both tolerate.
		if(intent.getExtras() != null){
			if(intent.getExtras().get("type") != null){
				type = intent.getExtras().getInt("type");
			}
			if(intent.getExtras().get("from_area") != null){
				fromArea = (String) intent.getExtras().get("from_area");
			}
			if(intent.getExtras().get("to_area") != null){
				toArea = (String) intent.getExtras().get("to_area");
			}
			if(intent.getExtras().get("company_name") != null){
				companyName = (String) intent.getExtras().get("company_name");
			}
		}
		app = (App) getApplication();
		app.addActivity(this);
		pageNum = 1;
		adapter = new SpeLineAdapter(this,this);
		items = PeihuoSearchHandler.speLineList;
		
		handler = new PeihuoSearchHandler(this);
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
		
		//找到相关控件
		noInfoLayout = (LinearLayout) findViewById(R.id.li_no_info);
		titleText = (TextView) findViewById(R.id.textview_title);
		btnLeft = (Button) findViewById(R.id.btn_title_left);
		btnRight = (Button) findViewById(R.id.btn_title_right);
		btnSpeLineHome = (Button) findViewById(R.id.btn_sl_zhuye);
		btnSpeLineHome.setOnClickListener(this);
		btnLeft.setOnClickListener(this);
		btnRight.setVisibility(View.INVISIBLE);
		// Any type other than 5 or 6 leaves whatever title text the layout holds.
		if(type == 5){//物流专线
			titleText.setText("物流专线列表");
		}else if(type == 6){//配货专线
			titleText.setText("配货专线列表");
		}
		
		//底部加载更多的布局
		footerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_list_progressbar, null);
		footerButton = (Button) footerLayout.findViewById(R.id.btn_progressbar);
		footerProgress = (LinearLayout) footerLayout.findViewById(R.id.li_progressbar);
		footerButton.setOnClickListener(this);
		footerProgress.setOnClickListener(this);
		
		//列表的初始化
		listView = (ListView) findViewById(R.id.list_condi_sl);
		listView.setDivider(null);//不显示线
		listView.setOnItemClickListener(this);
		listView.addFooterView(footerLayout);//显示底部加载
		listView.setAdapter(adapter);
		handler.setAdapter(adapter);
		// With an empty list, the footer added above is removed and the no-info layout takes the
		// list's place.
		if(items.size() == 0){//没有数据
			noInfoLayout.setVisibility(View.VISIBLE);//显示“没有信息”
			listView.setVisibility(View.GONE);
			listView.removeFooterView(footerLayout);//隐藏加载更多
		}else{//有数据
			noInfoLayout.setVisibility(View.GONE);//隐藏“没有信息”
			listView.setVisibility(View.VISIBLE);
			if(listView.getFooterViewsCount() == 0){//底部加载更多还没加过
				listView.addFooterView(footerLayout);//先加底部加载更多
				listView.setAdapter(adapter);//设置适配器
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A dialog still showing when its activity is destroyed would leak its window, so it is
		// dismissed first.
		if(progressDialog != null){
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}
	//列表项点击事件，跳转详情页
	@Override
	public void onItemClick(AdapterView<?> adapter, final View view, int position,
			long id) {
		Intent intent = new Intent(SpeLineListActivity.this,SpeLineDetailActivity.class);
		// The tapped position indexes both the adapter and the handler's static pickingList, so
		// the two lists must line up position for position.
		intent.putExtra("speLine", (SpeLine)this.adapter.getItem(position));
		Picking picking = (Picking) PeihuoSearchHandler.pickingList.get(position);
		intent.putExtra("picking", picking);
		intent.putExtra("type", type);
		startActivity(intent);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Paired with the onResume call so the analytics library sees each pause and resume of
		// this screen.
		StatService.onPause(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}

/*
 * Shows how many items the user has collected in six categories and opens the matching collection
 * list for each row. Counts are requested by a message sent to a CollectCountHandler bound to this
 * activity, at creation and on every resume; showCollectCounts writes the numbers into the six
 * count labels. A row tap passes an integer "type" extra that tells the shared list screens apart.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.CollectCountHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的足迹
 * 
 */
public class MyHistoryActivity extends Activity implements OnClickListener {
	/**
	 * Tappable rows whose ids also appear as case labels in onClick.
	 */
	private LinearLayout cheLayout;
	private LinearLayout huoLayout;
	private LinearLayout wuliuCompanyLayout;
	private LinearLayout wuliuLineLayout;
	private LinearLayout peihuoStationLayout;
	private LinearLayout peihuoLineLayout;

	private Button leftButton;
	private Button rightButton;
	private Button zhuyeButton;
	private TextView titleView;

	/**
	 * Labels filled by showCollectCounts.
	 */
	private TextView cheCountView;
	private TextView huoCountView;
	private TextView wuliuCompanyCountView;
	private TextView peihuoStationCountView;
	private TextView wuliuLineCountView;
	private TextView peihuoLineCountView;

	private CollectCountHandler collectHandler;
	private App app;

	/**
	 * Sends an empty map as obj with what set to 801, so no parameters go with the request.
	 */
	private void requestCollectCounts() {
		Map<String, String> map = new HashMap<String, String>();
		Message counts = Message.obtain();
		counts.obj = map;
		counts.what = 801;
		collectHandler.sendMessage(counts);
	}

	/**
	 * Fills each label with its count between fixed text; for example, cheCount 3 gives "已收藏3条信息".
	 * All six parameters are ints, so callers must pass the counts in exactly this signature
	 * order, because a swap still compiles.
	 */
	public final void showCollectCounts(int cheCount, int huoCount,
			int wuliuCompanyCount, int peihuoStationCount, int wuliuLineCount,
			int peihuoLineCount) {
		cheCountView.setText("已收藏" + cheCount + "条信息");
		huoCountView.setText("已收藏" + huoCount + "条信息");
		wuliuCompanyCountView.setText("已收藏" + wuliuCompanyCount + "条信息");
		peihuoStationCountView.setText("已收藏" + peihuoStationCount + "条信息");
		wuliuLineCountView.setText("已收藏" + wuliuLineCount + "条信息");
		peihuoLineCountView.setText("已收藏" + peihuoLineCount + "条信息");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_title_left:
			finish();
			break;
		// Types 1 (che) and 2 (huo) go to CollectYuanListActivity, 4 and 3 go to
		// CollectWuliuListActivity, and 5 and 6 go to CollectSpelineListActivity. Each list screen
		// is shared by two rows that differ only by this extra.
		case R.id.my_history_huoline:
			Intent huoIntent = new Intent(this, CollectYuanListActivity.class);
			huoIntent.putExtra("type", 2);
			startActivity(huoIntent);
			break;
		case R.id.my_history_cheline:
			Intent cheIntent = new Intent(this, CollectYuanListActivity.class);
			cheIntent.putExtra("type", 1);
			startActivity(cheIntent);
			break;
		case R.id.my_history_wuliu_company:
			Intent wuliuCompanyIntent = new Intent(this,
					CollectWuliuListActivity.class);
			wuliuCompanyIntent.putExtra("type", 4);
			startActivity(wuliuCompanyIntent);
			break;
		case R.id.my_history_wuliu_line:
			Intent usualWuliuIntent = new Intent(this,
					CollectSpelineListActivity.class);
			usualWuliuIntent.putExtra("type", 5);
			startActivity(usualWuliuIntent);
			break;
		case R.id.my_history_peihuo_station:
			Intent peihuoIntent = new Intent(this,
					CollectWuliuListActivity.class);
			peihuoIntent.putExtra("type", 3);
			startActivity(peihuoIntent);
			break;
		case R.id.my_history_peihuo_line:
			Intent usualPeihuoIntent = new Intent(this,
					CollectSpelineListActivity.class);
			usualPeihuoIntent.putExtra("type", 6);
			startActivity(usualPeihuoIntent);
			break;
		case R.id.my_history_zhuye:
			// CLEAR_TOP brings back an existing MainActivity and finishes the activities above it,
			// including this one.
			Intent intent = new Intent(this, MainActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			this.startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.v1_my_history);
		app = (App) this.getApplication();
		app.registerActivity(this);

		// Must exist before requestCollectCounts runs at the end of onCreate, since the request is
		// sent through it.
		collectHandler = new CollectCountHandler(this);

		cheLayout = (LinearLayout) findViewById(R.id.my_history_cheline);
		huoLayout = (LinearLayout) findViewById(R.id.my_history_huoline);
		wuliuCompanyLayout = (LinearLayout) findViewById(R.id.my_history_wuliu_company);
		wuliuLineLayout = (LinearLayout) findViewById(R.id.my_history_wuliu_line);
		peihuoStationLayout = (LinearLayout) findViewById(R.id.my_history_peihuo_station);
		peihuoLineLayout = (LinearLayout) findViewById(R.id.my_history_peihuo_line);

		leftButton = (Button) findViewById(R.id.btn_title_left);
		rightButton = (Button) findViewById(R.id.btn_title_right);
		zhuyeButton = (Button) findViewById(R.id.my_history_zhuye);
		titleView = (TextView) findViewById(R.id.textview_title);

		cheCountView = (TextView) findViewById(R.id.my_history_cheline_data);
		huoCountView = (TextView) findViewById(R.id.my_history_huoline_data);
		wuliuCompanyCountView = (TextView) findViewById(R.id.my_history_wuliu_company_data);
		peihuoStationCountView = (TextView) findViewById(R.id.my_history_peihuo_station_data);
		wuliuLineCountView = (TextView) findViewById(R.id.my_history_wuliu_line_data);
		peihuoLineCountView = (TextView) findViewById(R.id.my_history_peihuo_line_data);

		leftButton.setOnClickListener(this);
		zhuyeButton.setOnClickListener(this);
		cheLayout.setOnClickListener(this);
		huoLayout.setOnClickListener(this);
		wuliuCompanyLayout.setOnClickListener(this);
		wuliuLineLayout.setOnClickListener(this);
		peihuoStationLayout.setOnClickListener(this);
		peihuoLineLayout.setOnClickListener(this);

		// The right title button is hidden and never gets a listener.
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText(R.string.my_history);

		requestCollectCounts();
	}

	/**
	 * Android calls onResume right after onCreate as well, so the first start sends two count
	 * requests. Later resumes, such as returning from a collection list, refresh the numbers.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		requestCollectCounts();
	}

}

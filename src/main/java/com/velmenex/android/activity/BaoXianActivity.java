/*
 * Shows the online insurance screen, with one tappable row for each of three insurers and icons
 * for order management, policy management and help. A single click handler switches on the view
 * id. An insurer row looks up that insurer's plan in InsuranceCatalog by its full company name,
 * then passes the plan to AddBxOrderActivity as a Serializable extra under the key "plan". The
 * other icons open their screens directly, and the left title button closes this one. Pause and
 * resume report to Baidu StatService.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.data.InsuranceCatalog;
import com.velmenex.android.model.InsurancePlan;

public class BaoXianActivity extends Activity implements View.OnClickListener{
	
	private App app;
	
	private InsuranceCatalog insuranceCatalog;
	
	private TextView titleText;
	
	private Button leftButton;
	
	private Button rightButton;
	
	private ImageView managerOrderIcon;
	
	private ImageView managerBaodanIcon;
	
	private ImageView helpIcon;
	
	private RelativeLayout pinganLayout;
	
	private RelativeLayout renbaoLayout;
	
	private RelativeLayout sulishiLayout;
	
    /**
     * Every clickable view registered in onCreate shares this handler; the right title button has
     * no case here, so its clicks do nothing.
     */
    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.iv_help:
			// The extra "type" with value 2 tells EasyNavigateActivity which guide to show.
			Intent intent = new Intent(this, EasyNavigateActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
		// The company name string must match the catalog's entry exactly, or the plan passed on
		// will be whatever findByCompany returns for no match.
		case R.id.li_pingan_bx:
			Intent pinganIntent = new Intent(this, AddBxOrderActivity.class);
			// The new InsurancePlan is replaced at once by the catalog result; the lookup is what
			// supplies the plan.
			InsurancePlan plan = new InsurancePlan();
			plan = insuranceCatalog.findByCompany("中国平安财产保险股份有限公司");
			Bundle pinganBundle = new Bundle();
			pinganBundle.putSerializable("plan", plan);
			pinganIntent.putExtras(pinganBundle);
			startActivity(pinganIntent);
			break;
		case R.id.li_sulishi_bx:
			Intent sulishiIntent = new Intent(this, AddBxOrderActivity.class);
			plan = new InsurancePlan();
			plan = insuranceCatalog.findByCompany("苏黎世保险公司");
			Bundle sulishiBundle = new Bundle();
			sulishiBundle.putSerializable("plan", plan);
			sulishiIntent.putExtras(sulishiBundle);
			startActivity(sulishiIntent);
			break;
		case R.id.li_renbao_bx:
			Intent renbaoIntent = new Intent(this, AddBxOrderActivity.class);
			plan = new InsurancePlan();
			plan = insuranceCatalog.findByCompany("中国人民财产保险股份有限公司");
			Bundle renbaoBundle = new Bundle();
			renbaoBundle.putSerializable("plan", plan);
			renbaoIntent.putExtras(renbaoBundle);
			startActivity(renbaoIntent);
			break;
		case R.id.iv_manager_bxorder: 
			startActivity(new Intent(this, ManagerBxOrderActivity.class));
			break;
		case R.id.iv_manager_baodan:
			startActivity(new Intent(this, ManagerBaoDanActivity.class));
			break;
		// This is the last case, so leaving out break has no effect.
		case R.id.btn_title_left:
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
      
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_baoxian);
        
        app = (App) getApplication();
        // Registers this screen with the application's activity list, which the application keeps
        // for its own use.
        app.addActivity(this);
        
        // The catalog is built from this activity's Context and must exist before any insurer row
        // can be clicked.
        insuranceCatalog = new InsuranceCatalog(this);
        
        titleText = (TextView)findViewById(R.id.textview_title);
		leftButton = (Button)findViewById(R.id.btn_title_left);
		rightButton = (Button)findViewById(R.id.btn_title_right);
		managerOrderIcon = (ImageView)findViewById(R.id.iv_manager_bxorder);
		managerBaodanIcon = (ImageView)findViewById(R.id.iv_manager_baodan);
		pinganLayout = (RelativeLayout)findViewById(R.id.li_pingan_bx);
		renbaoLayout = (RelativeLayout)findViewById(R.id.li_renbao_bx);
		sulishiLayout = (RelativeLayout)findViewById(R.id.li_sulishi_bx);
		helpIcon = (ImageView)findViewById(R.id.iv_help);
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		managerOrderIcon.setOnClickListener(this);
		managerBaodanIcon.setOnClickListener(this);
		pinganLayout.setOnClickListener(this);
		renbaoLayout.setOnClickListener(this);
		sulishiLayout.setOnClickListener(this);
		helpIcon.setOnClickListener(this);
		
		// The right title button is hidden, not removed, so the shared title layout keeps its
		// shape.
		rightButton.setVisibility(View.INVISIBLE);
		titleText.setText("在线投保");
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onPause() {
		super.onPause();
		// StatService's pause and resume calls are paired in this way so page time is counted per
		// screen.
		StatService.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}

/*
 * Runs a tracking query for a logistics company (activity_type "1") or an express company ("2").
 * The user picks a company from a spinner dialog listing the common companies for that type, then
 * enters a bill number. The filter button validates both and posts a map with the company name,
 * number and progress dialog to WuliuQueryHandler. The add and delete buttons load addable or
 * common companies into dialogItems and open a grid dialog, with dialogMode recording which action
 * is in progress. The type must arrive in the launching intent; any other value leaves the labels
 * and lists unset.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.db.CompanyRepository;
import com.velmenex.android.handler.WuliuQueryHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class QueryWlKdActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private Button leftButton;
	private Button dialogBackButton;
	private Button rightButton;
	private LinearLayout filterButton;
	private Button companySelector;
	private EditText billNumInput;
	private LinearLayout delLayout;
	private LinearLayout addLayout;
	private LinearLayout selectLayout;
	private GridView areaGrid;
	Dialog selectDialog=null;
	private TextView titleView;
	private TextView companyNameView;
	private TextView delCompanyView;
	private TextView addCompanyView;
	private TextView selectAreaTitle;
	private WuliuQueryHandler queryHandler;
	private ProgressDialog progressDialog;
	private String billNumber="";
	private String companyName="";
	private CommonCompanyGridAdapter companyAdapter;
	private Dialog spinnerDialog;
	/**
	 * Stays null until the selector is first opened with a non-empty list; onItemClick reads the
	 * chosen name from it.
	 */
	String[] companyNames;
	/**
	 * Starts as a single placeholder and is replaced with the company names in onCreate and each
	 * time the selector opens.
	 */
	private String[] defaultNames={"请选择公司名字"};
	private CompanySpinnerAdapter spinnerAdapter;
	private LinearLayout spinnerLayout;
	private ListView spinnerList;
	/**
	 * Replaced by the add or delete branch before the grid adapter is notified and the select
	 * dialog opens.
	 */
	List dialogItems=new ArrayList();
	private App app;
	//用以区分是物流还是快递
	private String activityType="";
	/**
	 * 0 means no dialog action, 1 means adding and 2 means deleting. It goes back to 0 when the
	 * list is empty and in onDestroy.
	 */
	int dialogMode=0;
    private WindowManager windowManager;
    private List companies;
    Display display;
    
    CompanyRepository companyRepo;
    /**
     * Records the selector text as it was at the moment the list was opened.
     */
    String selectedCompany;
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		
		case R.id.btn_title_left:
			finish();
			break;

		// Puts the selector back to its placeholder and clears both the bill number field and the
		// stored number.
		case R.id.btn_title_right:
			//重置公司选择和货单号
			if(activityType.equals("1")){
				companySelector.setText("请选择物流公司");
			}else if(activityType.equals("2")){
				companySelector.setText("请选择快递公司");
			}
			billNumInput.setText("");
			billNumber="";
			break;
		// If there is nothing to add, a toast is shown and dialogMode returns to 0, so the dialog
		// never opens with an empty grid.
		case R.id.li_query_wuliu_add:
			dialogMode=1;
			if(activityType.equals("1")){
				dialogItems=companyRepo.getAddableWuliuCompanies();
			}else if(activityType.equals("2")){
				dialogItems=companyRepo.getAddableKuaidiCompanies();
			}
			if(dialogItems!=null&&dialogItems.size()>0){
				companyAdapter.notifyDataSetChanged();
				selectDialog.show();
			}else{
				if(activityType.equals("1")){
					Toast.makeText(this, "没有可以添加的物流公司",Toast.LENGTH_SHORT).show();
				}else if(activityType.equals("2")){
					Toast.makeText(this, "没有可以添加的快递公司", Toast.LENGTH_SHORT).show();
				}
				dialogMode=0;
			}
			break;
		// Mirrors the add branch, but lists the current common companies as the ones that can be
		// removed.
		case R.id.li_query_wuliu_del:
			dialogMode=2;
			if(activityType.equals("1")){
				dialogItems=companyRepo.getCommonWuliuCompanies();
			}else if(activityType.equals("2")){
				dialogItems=companyRepo.getCommonKuaidiCompanies();
			}
			if(dialogItems!=null&&dialogItems.size()>0){
				companyAdapter.notifyDataSetChanged();
				selectDialog.show();
			}else{
				if(activityType.equals("1")){
					Toast.makeText(this, "没有可以删减的物流公司",Toast.LENGTH_SHORT).show();
				}else if(activityType.equals("2")){
					Toast.makeText(this, "没有可以删减的快递公司", Toast.LENGTH_SHORT).show();
				}
				dialogMode=0;
			}
			break;
		case R.id.sp_wuliu_kuaidi_name:
			//点击展开快递公司列表项
			/* 获取公司列表*/
			selectedCompany=companySelector.getText().toString();
			if(activityType.equals("1")){
				companies=companyRepo.getCommonWuliuCompanies();
			}else if(activityType.equals("2")){
				companies=companyRepo.getCommonKuaidiCompanies();
			}
			// Copies the list into a String array for the spinner and sizes the dialog to 90% of
			// the screen width; for example, a 1080-pixel display gives 972.
			if(companies!=null&&companies.size()>0){
				this.defaultNames=(String[]) companies.toArray(new String[companies.size()]);
				companyNames=this.defaultNames;
				spinnerAdapter.notifyDataSetChanged();
				Window dialogWindow=spinnerDialog.getWindow();
		        dialogWindow.setGravity(Gravity.CENTER);
		        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		        lp.width=(int)(display.getWidth()*0.9);
		        dialogWindow.setAttributes(lp);
				spinnerDialog.show();
			}else{
				if(activityType.equals("1")){
					Toast.makeText(this, "没有常用物流公司，请添加物流公司",Toast.LENGTH_SHORT).show();
					// With no common companies, only the first entry of an existing names array is
					// reset to the type's placeholder.
					if(companyNames!=null){
						companyNames[0]="请选择物流公司";
					}
				}else if(activityType.equals("2")){
					if(companyNames!=null){
						companyNames[0]="请选择快递公司";
					}
					Toast.makeText(this, "没有常用快递公司，请添加快递公司", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_query_wuliu_filter:
			// Spaces are removed from both values before any check, so "12 34 56" counts as six
			// characters.
			billNumber=this.billNumInput.getText().toString().replace(" ", "");
			companyName=companySelector.getText().toString().replace(" ", "");
			
			//输入信息检查
			if(companyName==null||"".equals(companyName)){
				Toast.makeText(this,"请选择查询公司",Toast.LENGTH_SHORT).show();
				return;
			}else if(companyName.equals("请选择物流公司")||companyName.equals("请选择快递公司")){
				Toast.makeText(this,"请选择查询公司",Toast.LENGTH_SHORT).show();
				return;
			}
			if(billNumber==null||"".equals(billNumber)){
				Toast.makeText(this,"货单号不能为空",Toast.LENGTH_SHORT).show();
			}
			
			else if(billNumber.length()<6){
				Toast.makeText(this,"货单号长度不能小于6", Toast.LENGTH_SHORT).show();
			}
			
			else if(billNumber.length()>26){
				Toast.makeText(this,"货单号长度不能大于26",Toast.LENGTH_SHORT).show();
			}else{
				// The network is checked only after the input passes, so bad input gets its own
				// message even when offline.
				if(!app.getNetworkState().isConnected()){
					Toast.makeText(this,R.string.no_network, Toast.LENGTH_SHORT).show();
					return;
				}
				HashMap queryHash=new HashMap();
				queryHash.put("wuliu_company_name",this.companySelector.getText().toString().replace(" ", ""));
				queryHash.put("wuliu_danhao",billNumber);
				this.progressDialog.show();
				// The custom progress layout is set after show, because ProgressDialog builds its
				// own content when first shown and would replace a layout set earlier.
				this.progressDialog.setContentView(R.layout.v1_dialog_progressbar);
				// The dialog travels in the message map with the query, so the handler receives it
				// together with the company and number.
				queryHash.put("progressDialog",this.progressDialog);
				Message queryMessage=Message.obtain();
				queryMessage.obj=queryHash;
				queryMessage.what=2101;
				this.queryHandler.sendMessage(queryMessage);
			}
			break;
		case R.id.btn_dialog_back:
			if(selectDialog.isShowing()){
				selectDialog.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.v1_query_wlkd_old);
		app = (App) getApplication();
		app.addActivity(this);
		
		windowManager=getWindowManager();
		display=windowManager.getDefaultDisplay();
		
		queryHandler=new WuliuQueryHandler(this);
		companyRepo=new CompanyRepository(this);
		
		Intent intent=getIntent();
		// When the extra is missing, activityType stays empty, so neither branch below sets labels
		// or loads companies.
		if(intent.getExtras()!=null){
			if(intent.getExtras().get("activity_type")!=null){
				//获取用户选择的点击事件（物流或则快递）
				activityType=(String) intent.getExtras().get("activity_type");
			}
		}
		
		/* 界面控件初始化*/
		titleView=(TextView)findViewById(R.id.textview_title);
		companyNameView=(TextView)findViewById(R.id.wlkd_company_name);
		delCompanyView=(TextView)findViewById(R.id.tv_delwukdcompany);
		addCompanyView=(TextView)findViewById(R.id.tv_addwukdcompany);
		
		leftButton=(Button)findViewById(R.id.btn_title_left);
		filterButton=(LinearLayout)findViewById(R.id.btn_query_wuliu_filter);
		rightButton=(Button)findViewById(R.id.btn_title_right);
		companySelector=(Button)findViewById(R.id.sp_wuliu_kuaidi_name);
		billNumInput=(EditText)findViewById(R.id.et_danhao);
		addLayout=(LinearLayout)findViewById(R.id.li_query_wuliu_add);
		delLayout=(LinearLayout)findViewById(R.id.li_query_wuliu_del);
		
		leftButton.setOnClickListener(this);
		companySelector.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		filterButton.setOnClickListener(this);
		addLayout.setOnClickListener(this);
		delLayout.setOnClickListener(this);
		
		rightButton.setBackgroundResource(R.drawable.btn_reset);
		/* 获取公司列表*/
		if(activityType.equals("1")){
			companies=companyRepo.getCommonWuliuCompanies();
			companyNameView.setText(R.string.wuliu_company_name);
			addCompanyView.setText(R.string.addwlcompany);
            delCompanyView.setText(R.string.delwlcompany);
		}else if(activityType.equals("2")){
			companies=companyRepo.getCommonKuaidiCompanies();
			companyNameView.setText(R.string.kuaidi_company_name);
			addCompanyView.setText(R.string.addkdcompany);
            delCompanyView.setText(R.string.delkdcompany);
		}
		// The placeholder is kept when there are no common companies, so the spinner never starts
		// with an empty array.
		if(companies!=null&&companies.size()>0){
		    this.defaultNames=(String[]) companies.toArray(new String[companies.size()]);
		}

		// The dialog is indeterminate and cannot be cancelled by the user, so it stays up until
		// code dismisses it.
		this.progressDialog=new ProgressDialog(this,R.style.progress_dialog);
		this.progressDialog.setIndeterminate(true);
		this.progressDialog.setCancelable(false);
		
		//公司下拉列表
		spinnerDialog=new Dialog(this,R.style.Dialog);
		spinnerDialog.setCanceledOnTouchOutside(true);
		spinnerLayout=(LinearLayout)this.getLayoutInflater().inflate(R.layout.v1_spinner_long_dialog,null);
		spinnerAdapter=new CompanySpinnerAdapter(this,defaultNames,this);
		spinnerList=(ListView) spinnerLayout.findViewById(R.id.spinner_long_list);
		spinnerList.setDivider(null);
		spinnerList.setAdapter(spinnerAdapter);
		spinnerList.setOnItemClickListener(this);
		spinnerDialog.setContentView(spinnerLayout);
		
		//添加或则删减公司选择框
		selectLayout=(LinearLayout)this.getLayoutInflater().inflate(R.layout.v1_select_dialog, null);
		selectDialog=new Dialog(this,R.style.Dialog);
		selectDialog.setContentView(selectLayout);
		Window window=selectDialog.getWindow();
		WindowManager.LayoutParams layoutParams=window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The select dialog takes 60% of the screen height and 90% of the width; for example, 1920
		// by 1080 gives 1152 by 972.
		layoutParams.height=(int)(display.getHeight()*0.6);
		layoutParams.width=(int)(display.getWidth()*0.9);
		window.setAttributes(layoutParams);
		
		selectDialog.setCanceledOnTouchOutside(true);
		selectDialog.setOnKeyListener(new DialogKeyListener(this));
		
		selectAreaTitle=(TextView)selectLayout.findViewById(R.id.tv_select_area);

		selectAreaTitle.setTextSize(17);
		
		dialogBackButton=(Button)selectLayout.findViewById(R.id.btn_dialog_back);
		dialogBackButton.setVisibility(View.VISIBLE);
		dialogBackButton.setOnClickListener(this);
		
		companyAdapter=new CommonCompanyGridAdapter(this,this);
		areaGrid=(GridView) selectLayout.findViewById(R.id.gridview_area);
		areaGrid.setAdapter(companyAdapter);
		
		if(activityType.equals("1")){
			titleView.setText(R.string.query_wuliu);
			selectAreaTitle.setText("请选择物流公司");
			companySelector.setText("请选择物流公司");
		}else if(activityType.equals("2")){
			titleView.setText(R.string.query_kuaidi);
			selectAreaTitle.setText("请选择快递公司");
			companySelector.setText("请选择快递公司");
		}
	}
	 /**
	  * Along with releasing the dialog, clears the mode, bill number and company name.
	  */
	 protected void onDestroy(){
		super.onDestroy();
		if (this.progressDialog != null){
			 if (this.progressDialog.isShowing()){
				 this.progressDialog.dismiss();
				 this.progressDialog=null;
			 }
			else{
				this.progressDialog=null;
			}
		}
		this.dialogMode=0;
		this.billNumber="";
		this.companyName="";
	}
	 
	/**
	 * position is the tapped position in companyNames. While companyNames is still null, only the
	 * dialog is closed.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//选中公司列表项
	    if(companyNames!=null&&companyNames.length>0){
	        this.companySelector.setText(companyNames[position]);
		}
		this.spinnerDialog.dismiss();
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

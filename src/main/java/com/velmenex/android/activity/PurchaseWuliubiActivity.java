/*
 * Lets the user buy coins and shows their current coin balance. onCreate loads the products with
 * id 22 and builds a promotion banner from those whose remark contains 送. A tap on the purchase
 * image checks the network and validates the typed quantity. It then shows the progress dialog and
 * posts a map to PurchaseHandler, carrying the product id, the quantity and the dialog. The
 * balance shown is always the paid plus present coins held in the App's user info, refreshed in
 * onResume and written back through updateTotal.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.common.DialogFactory;
import com.velmenex.android.util.NetworkChecker;
import com.velmenex.android.db.ProductRepository;
import com.velmenex.android.model.ProductInfo;
import com.velmenex.android.handler.PurchaseHandler;
import com.velmenex.android.util.NumberChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PurchaseWuliubiActivity extends Activity implements View.OnClickListener{

	private App app;
    List products = new ArrayList();
    private ProductRepository productRepo;
    private PurchaseHandler purchaseHandler;
    private ProgressDialog progressDialog;
    private Button backButton;
    private Button rightButton;
    private TextView titleView;
    private TextView myNumView;
    private TextView specialActiveView;
    
    EditText numInput;
    
    TextView payNumView;
    private ImageView purchaseImage;
    
    /**
     * Set to the balance held just before a purchase message is sent, and read back through
     * getPendingCount.
     */
    int pendingCount;

    public final int getPendingCount()
    {
      return this.pendingCount;
    }
    
    /**
     * Shows the sum of both counts and stores each one back into the user info; for example, 300
     * paid and 200 present shows 500.
     */
    public final void updateTotal(int paNum, int presentNum)
    {
      this.myNumView.setText(new StringBuilder(String.valueOf(paNum + presentNum)).toString());
      this.app.getUserInfo().setPaidCoins(paNum);
      this.app.getUserInfo().setPresentCoins(presentNum);
    }
    
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_title_left:
			finish();
			break;
		case R.id.img_purchase:
			// While the progress dialog is showing, a tap does nothing, so repeated taps cannot
			// post a second purchase message.
			if(!progressDialog.isShowing()){
				if (this.app.getNetworkState().isConnected()){
			        //判断购买物流币输入框是否有值
			        String valid = this.numInput.getText().toString();
			        boolean isValid = true;
			        // Checks run in order: empty text, then not a positive integer, then below
			        // 500. For example, "499" gets the minimum-amount toast and "500" passes.
			        if ((valid == null) || ("".equals(valid)))
			        {
			          Toast.makeText(this, "购买物流币个数为空，请输入购买物流币个数", 0).show();
			          
			          isValid = false;
			        }
			        else
			        {
			          if (!NumberChecker.isPositiveInteger(valid))
			          {
			            Toast.makeText(this, "输入有误，请输入正整数", 0).show();
			            
			            isValid = false;
			          }
			          else if (Integer.parseInt(valid) < 500)
			          {
			            Toast.makeText(this, "至少购买500个物流币", 0).show();
			            
			            isValid = false;
			          }
			       }
			          if (isValid)
			          {
			            // The dialog is shown before the second network check, so each early exit
			            // below has to dismiss it again.
			            this.progressDialog.show();
			            if (!new NetworkChecker(this).isAvailable())
			            {
			              this.progressDialog.dismiss();
			              return;
			            }
			            else if (this.app.getUserInfo() != null)
			            {
			              // Works out the balance before the purchase: 120 paid plus 30 present
			              // stores 150 in pendingCount.
			              int i = Integer.parseInt(new StringBuilder(String.valueOf(this.app.getUserInfo().getPaidCoins() + this.app.getUserInfo().getPresentCoins())).toString());
			              this.pendingCount = i;
			              HashMap purchase = new HashMap();
			              purchase.put("ProductId", 22);
			              // Spaces are stripped from the quantity sent, while validation above
			              // used the raw text.
			              purchase.put("sum", this.numInput.getText().toString().replaceAll(" ", ""));
			              purchase.put("progressDialog", this.progressDialog);
			              Message msg = Message.obtain();
			              msg.obj = purchase;
			              msg.what = 1804;
			              this.purchaseHandler.sendMessage(msg);
			            }
			            else
			            {
			              this.progressDialog.dismiss();
			            }
			          }
			        }
			else{
				 Toast.makeText(this, R.string.no_network, 0).show();
			}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v1_online_buywuliubi);
		
		app = (App)getApplication();
		
		app.addActivity(this);
		
		productRepo=new ProductRepository(this);
		// Uses the same product id 22 that the purchase message carries.
		products=productRepo.getProducts(22);
		
		purchaseHandler=new PurchaseHandler(this);
		
		progressDialog=DialogFactory.createProgressDialog(this, "正在响应");
		
		/* 界面控件初始化*/
		backButton=(Button)findViewById(R.id.btn_title_left);
		backButton.setOnClickListener(this);
		
		rightButton=(Button)findViewById(R.id.btn_title_right);
		rightButton.setVisibility(View.INVISIBLE);
		
		titleView=(TextView)findViewById(R.id.textview_title);
		titleView.setText(R.string.recharge_wuliubi);
		
		numInput=(EditText)findViewById(R.id.etnum);
		
		purchaseImage=(ImageView)findViewById(R.id.img_purchase);
		payNumView=(TextView)findViewById(R.id.zhifunum);
		
		myNumView=(TextView)findViewById(R.id.manager_mynum);
		specialActiveView=(TextView)findViewById(R.id.txt_specialActive);
		
		purchaseImage.setOnClickListener(this);
		
		String title="";
		
		// For example, a product with amount 1000 and remark "送100" appends "满1000物流币送100物流币！".
		// Remarks without 送 add nothing.
		for(int i=0;i<products.size();i++)
		{
			ProductInfo info=(ProductInfo)products.get(i);
			
			String spName=info.getRemark();
			
			if(spName.indexOf("送")>=0){
				title+="满"+info.getAmount()+"物流币"+spName+"物流币！";
			}
				
		}
		// When no remark matched, the banner is removed from the layout with GONE instead of
		// showing empty.
		if(!title.equals("")){
			specialActiveView.setVisibility(View.VISIBLE);
			specialActiveView.setText(title);
		}else{
			specialActiveView.setVisibility(View.GONE);
		}
		numInput.addTextChangedListener(new PurchaseTextWatcher(this));
		
	}

	@Override
	public void onDestroy(){
		 super.onDestroy();
		 // Drops the dialog reference whether or not it was showing, dismissing it first if
		 // needed.
		 if (this.progressDialog != null){
			 if (this.progressDialog.isShowing()){
				 this.progressDialog.dismiss();
				 this.progressDialog=null; 
			 }
			 else{
				 this.progressDialog=null; 
			 }
		 }
		}
	
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean hooked=false;
		switch(keyCode){
		// Back finishes the screen and consumes the key; any other key returns false.
		case KeyEvent.KEYCODE_BACK:
			finish();
			hooked=true;
			break;
		}
		return hooked;
	}

	@Override
	public void onPause()
	{
	  super.onPause();
	  
	  StatService.onPause(this);
	}
	/**
	 * Refreshes the displayed balance each time the screen returns, and skips it when no user info
	 * is loaded.
	 */
	public void onResume()
	{
	  super.onResume();
	  
	  if (this.app.getUserInfo() != null)
	  {
	    int paljbNum = this.app.getUserInfo().getPaidCoins();
	    int presentljbNum = this.app.getUserInfo().getPresentCoins();
	    int total = paljbNum + presentljbNum;
	    this.myNumView.setText(new StringBuilder(String.valueOf(total)).toString());
	  }
	  
	  StatService.onResume(this);
	}
}

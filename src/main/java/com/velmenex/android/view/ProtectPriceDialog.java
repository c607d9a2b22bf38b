/*
 * Dialog that asks for a protect-price amount and shows a rate string beside it. onCreate inflates
 * the layout, binds the views, and wires OK and Cancel to this class's onClick; it then shows the
 * stored rate and sizes the window. OK hands the listener the trimmed input, or "0" when it is
 * blank, and Cancel calls onCancelClicked. Either way the dialog dismisses, but only when a
 * listener is set; otherwise the buttons do nothing.
 */
package com.velmenex.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmenex.android.R;

//申请保价输入书框
public class ProtectPriceDialog extends Dialog implements View.OnClickListener {
	private LinearLayout llProtectDialog;
	private EditText etProtectPrice;
	private TextView tvProtectRate;
	private Button btnOK;
	private Button btnCancel;

	/**
	 * The rate is kept so that a value set before onCreate can be shown once the views exist;
	 * after that, setProtectRate also updates the label directly.
	 */
	private String ProtectRate;// 保价比例
	private Context context;
	private OnOKClickedListener onOKClickedListener;

	public ProtectPriceDialog(Context context) {
		super(context, R.style.base_dialog);// theme为一个自定义的dialog样式
		this.context = context;
	}

	//回调接口监听
	// 设置监听器
	public void setOnOKClickedListener(OnOKClickedListener onOKClickedListener) {
		this.onOKClickedListener = onOKClickedListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_protect_price_dialog); 
		findViews();
		setListeners();
		initData();
	}
	
	/**
	 * Generic wrapper that takes the view type from the assignment target.
	 */
	private <T extends View> T getView(int id){
		return findViewById(id);
	}

	private void findViews() {
		llProtectDialog = (LinearLayout)getView(R.id.linear_protect_price_dialog);
		etProtectPrice = (EditText) getView(R.id.et_protect_price);
		tvProtectRate = (TextView) getView(R.id.tv_protect_rate);
		btnOK = (Button) getView(R.id.btn_ok);
		btnCancel = (Button) getView(R.id.btn_cancel);
	}

	private void setListeners() {
		btnOK.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	private void initData() {
		tvProtectRate.setText(ProtectRate);
		dialogStyle(llProtectDialog);
	}

	@Override
	public void onClick(View view) {
		if (onOKClickedListener != null) {
			if(view.getId() == R.id.btn_ok){
				// Blank or whitespace-only input is sent as "0", so the listener always receives a
				// non-empty string.
				onOKClickedListener.onOKClicked("".equals(etProtectPrice.getText().toString().trim())?"0":etProtectPrice.getText().toString().trim());
			}else if(view.getId() == R.id.btn_cancel){
				onOKClickedListener.onCancelClicked();
			}
			dismiss();
		}
	}

	protected void dialogStyle(LinearLayout linearDialog) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)linearDialog.getLayoutParams();

		Window win = getWindow();
		// The constructor's context must be an Activity for this cast to succeed.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams layoutParams = win.getAttributes();
        // Window height copies the root layout's height parameter, which may be MATCH_PARENT or
        // WRAP_CONTENT; width is 90% of the display width, so 1080 px gives 972.
        layoutParams.height = lp.height;
        layoutParams.width   = (int) (d.getWidth() * 0.9);    //宽度为屏幕90%	
		win.setAttributes(layoutParams);
	}

	public void setProtectRate(String protectRate) {
		this.ProtectRate = protectRate;
		if(tvProtectRate!=null){
			tvProtectRate.setText(protectRate);
		}
		
	}

	public interface OnOKClickedListener {
		public void onOKClicked(String content);
		
		public void onCancelClicked();
	}

}

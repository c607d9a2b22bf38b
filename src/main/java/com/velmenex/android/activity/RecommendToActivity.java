/*
 * Sends a recommendation text by SMS to phone numbers that the user types or picks, and reports
 * which numbers received it. On send, the number field is split, cleaned and filtered to mobile
 * numbers, and sendSms splits the text into parts and records one entry per part in sentNumbers
 * and sendStatuses. SMSReceiver counts each sent-result broadcast in sentCount; once it equals
 * totalCount, it gathers the successful numbers into successNumbers. If the network is up and a
 * user is logged in, it passes them to ShareMessageHandler; with no network, it appends them to a
 * preference cache. showResultDialog lists the successful numbers and then resets all of this
 * shared state for the next send.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.telephony.SmsManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.handler.ShareMessageHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推荐界面
 * 
 */
public class RecommendToActivity extends Activity implements View.OnClickListener {

	// 标题栏部分的控件对象
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;

	private EditText linkNumberInput;
	EditText contentEdit;
	TextView countView;
	private ImageView addLinkImage;
	private ImageView sendImage;

	private String numbers;// 输入框中的号码字符串

	ShareMessageHandler handler;
	App app;

	private String pickedNumber;
	private WindowManager windowManager;
	private Display display;
	// 这个dialog在点击发送后的所有操作完成后显示出来，展示发送的成功的人的名单
	Dialog resultDialog = null;

	// 存已经发送过的手机号,和发送过的手机号发送后的状态
	List sentNumbers = new ArrayList();
	/**
	 * Parallel to sentNumbers: the entry at the same index is the outcome of that SMS part, false
	 * until the receiver marks it true.
	 */
	List sendStatuses = new ArrayList();
	/**
	 * Keyed by phone number, so a number whose message went out in several parts, or was entered
	 * twice, appears once; HashMap gives no ordering for the result list.
	 */
	Map successNumbers = new HashMap();
	ProgressDialog progressDialog;
	// sharedPerferences
	SharedPreferences preferences;
	SharedPreferences.Editor preferencesEditor;

	// 接收短信发送结果的广播接收器
	private SMSReceiver smsReceiver;
	// 定义的发送和接收的action
	String sentSmsAction = "SENT_SMS_ACTION";
	private String smsReceivedAction = "DELIVERED_SMS_ACTION";

	// 这里记录一共要发送的短信和已经发送的短信的数量
	int sentCount = 0;
	/**
	 * Expected number of sent-result broadcasts: the count of entered numbers, minus invalid ones,
	 * plus extra parts from long messages.
	 */
	int totalCount = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 2 matches the startActivityForResult call made by the add-contact button.
		switch (requestCode) {

		case 2:// 添加联系人跳转来的
			if (resultCode == Activity.RESULT_OK) {
				Bundle b = data.getExtras();
				if (b != null) {
					// If the result carries no extras, pickedNumber keeps its previous value and
					// that value is still written to the field.
					pickedNumber = b.getString("numberStr");
				}

				// 显示选人界面返回的号码字符串
				linkNumberInput.setText(pickedNumber);
			}

			break;

		default:
			break;
		}

	}

	// 真正发送短信的代码
	private void sendSms(String smsReceiver, String smsContent) {
		SmsManager sms = SmsManager.getDefault();

		// The sent PendingIntent fires the broadcast that SMSReceiver reads through getResultCode;
		// only sentSmsAction is registered in onCreate.
		PendingIntent sendPI = PendingIntent.getBroadcast(RecommendToActivity.this, 0, new Intent(
				sentSmsAction), 0);
		PendingIntent receivePI = PendingIntent.getBroadcast(RecommendToActivity.this, 0, new Intent(
				smsReceivedAction), 0);
		// 将短信内容按长度拆分成多条
		ArrayList<String> contentsList = sms.divideMessage(smsContent);

		// 每个号码原本计为一条，这里补上拆分后多出的条数
		totalCount += contentsList.size() - 1;

		// Example: 3 valid numbers with a message split into 2 parts start at totalCount 3 and
		// gain 1 per number, giving 6, which matches the 6 entries added here.
		for (String splitSmsContent : contentsList) {
			sms.sendTextMessage(smsReceiver, null, splitSmsContent, sendPI, receivePI);

			// The same number is appended once per part, so index i in sentNumbers and
			// sendStatuses always refers to one part.
			sentNumbers.add(smsReceiver);
			sendStatuses.add(false);

		}
	}

	public final EditText getLinkNumberInput() {
		return linkNumberInput;
	}

	/**
	 * msg is a coin count as text; "0" shows the repeat notice, and any other value goes through
	 * Integer.valueOf, which throws on non-numeric text.
	 */
	public final void showResultDialog(String msg) {

		resultDialog = new Dialog(this, R.style.exit_dialog);
		LayoutInflater inflater = getLayoutInflater();
		View v = inflater.inflate(R.layout.v1_exit_dialog, null);

		TextView textTitle_one = (TextView)v.findViewById(R.id.txt_one);// 第一个标题
		TextView textTitle_two = (TextView)v.findViewById(R.id.txt_two);// 第二个标题（提示内容）
		EditText contentView = (EditText)v.findViewById(R.id.listet);// 显示内容

		LinearLayout tishiwuliubi = (LinearLayout)v
				.findViewById(R.id.li_thshiwuliubi); // 提示获得物流币
		TextView coinTipText = (TextView)v.findViewById(R.id.txt_tishiwuliubi); // 获得物流币的提示文字
		TextView wenxintishi = (TextView)v.findViewById(R.id.txt_wenxintishi); // 温馨提示

		Button okButton = (Button)v.findViewById(R.id.btn_sure);
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				resultDialog.dismiss();
			}
		});

		textTitle_one.setVisibility(View.GONE);
		wenxintishi.setVisibility(View.VISIBLE);
		contentView.setVisibility(View.VISIBLE);
		Button cancelButton = (Button)v.findViewById(R.id.btn_cancle);
		cancelButton.setVisibility(View.GONE);
		textTitle_two.setText("您已成功发送至:");

		if (msg.equals("0")) {
			wenxintishi.setText("温馨提示：重复发送的好友，不再赠送物流币，感谢您的分享");
		} else {
			int coins = Integer.valueOf(msg);

			if (coins > 0) {
				tishiwuliubi.setVisibility(View.VISIBLE);
				// Each newly rewarded friend is counted as 10 coins. For example, msg "30" with 5
				// successful numbers gives 3 rewarded friends, so repeats = 2.
				int repeats = successNumbers.size() - Integer.valueOf(msg) / 10;
				coinTipText.setText("恭喜获得" + msg + "个物流币,感谢分享");
				// A negative repeats value leaves the notice visible with its layout text, since
				// it was made visible above.
				if (repeats == 0) {
					wenxintishi.setVisibility(View.GONE);
				} else if (repeats > 0) {

					wenxintishi.setText("温馨提示：上述好友中已有" + repeats + "位是重复分享，不再赠送物流币");
				}

			}
		}

		// Puts two numbers per line: even positions start a line and odd positions add ",number"
		// and a newline, so A, B, C becomes "A,B" then "C".
		String listet = "";
		int index = 0;
		for (Map.Entry entry : (Set<Map.Entry>)successNumbers.entrySet()) {
			if (index % 2 != 0) {
				listet = listet + "," + entry.getKey().toString() + "\n";
			} else {
				listet = listet + entry.getKey().toString();
			}

			index++;

		}
		if (!"".equals(listet)) {
			if (listet.lastIndexOf(",") + 1 == listet.length()) {
				contentView.setText(listet.substring(0, listet.length() - 1));
			} else {
				contentView.setText(listet);
			}

		} else {
			// Reached when successNumbers is empty, for example when every part failed.
			contentView.setText("没有成功发送!");
		}
		resultDialog.setContentView(v);
		Window dialogWindow = resultDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The dialog takes 80% of the screen width, from the display captured in onCreate.
		lp.width = (int)(display.getWidth() * 0.8);
		dialogWindow.setAttributes(lp);

		resultDialog.setCanceledOnTouchOutside(true);
		resultDialog.show();

		// Clears counters, lists and the number field after the dialog is shown, so the next send
		// starts from zero.
		sentCount = 0;
		totalCount = 0;
		sentNumbers.clear();
		sendStatuses.clear();
		successNumbers.clear();

		linkNumberInput.setText("");

	}

	/**
	 * These getters return the live fields themselves, so callers change the same state the
	 * receiver uses.
	 */
	public final List getSentNumbers() {
		return sentNumbers;
	}

	public final List getSendStatuses() {
		return sendStatuses;
	}

	public final void resetSentCount() {
		sentCount = 0;
	}

	public final Map getSuccessNumbers() {
		return successNumbers;
	}

	public final void resetTotalCount() {
		this.totalCount = 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_title_left:
				finish();
				break;
			case R.id.btn_title_right:
				// Reset restores the default text and clears the send-tracking lists; totalCount
				// is not touched here because each send assigns it again.
				contentEdit.setText(R.string.recommend_content);

				linkNumberInput.setText("");

				sentCount = 0;
				sentNumbers.clear();
				sendStatuses.clear();
				successNumbers.clear();
				break;
			case R.id.img_addlink:
				// 来到添加联系人界面
				Intent intent = new Intent();
				intent.setClass(RecommendToActivity.this, ContactListViewActivity.class);
				Bundle b = new Bundle();

				// Spaces are removed before the numbers go to the contact picker as wNumberStr.
				numbers = linkNumberInput.getText().toString().replaceAll(" ", "");
				b.putString("wNumberStr", numbers);
				intent.putExtras(b);

				this.startActivityForResult(intent, 2);
				break;
			case R.id.img_send:

				String smsBody = contentEdit.getText().toString();
				numbers = linkNumberInput.getText().toString();

				if (smsBody != null && !"".equals(smsBody)) {
					// Sending is refused unless the text still contains the app link.
					if (smsBody.contains("http://m.logistics-app.example")) {
						if (numbers != null && !"".equals(numbers)) {

							// 将中文逗号、分号统一替换成逗号并去掉空格，再对处理过的字符串进行分割
							String[] smsReceivers = numbers.replaceAll("，", ",")
									.replaceAll("；", ",").replaceAll(";", ",").replaceAll(" ", "")
									.split(",");

							// Example: "Name<n1>；n2, x" becomes three entries, so totalCount
							// starts at 3 and drops to 2 when x fails the mobile check.
							totalCount = smsReceivers.length;
							for (int i = 0; i < smsReceivers.length; i++) {

								if (smsReceivers[i].contains("<")
										&& smsReceivers[i].contains(">")) {
									// For entries shaped like "Name<number>", keeps only the text
									// between the first '<' and the first '>'.
									smsReceivers[i] = smsReceivers[i].substring(smsReceivers[i]
											.indexOf("<") + 1, smsReceivers[i].indexOf(">"));
								}

								// 规范化号码
								smsReceivers[i] = ContactListViewActivity.normalizePhone(smsReceivers[i]);

								// 筛选手机号
								if (ContactListViewActivity.isMobileNumber(smsReceivers[i])) {
									// The progress dialog is shown once per valid number; its
									// content view is set after show, once the dialog window
									// exists.
									progressDialog.show();
									progressDialog.setContentView(R.layout.v1_dialog_progressbar);

									sendSms(smsReceivers[i], smsBody);

								} else {

									totalCount--;

								}

							}

							// With no valid number nothing was sent, so no broadcast will arrive
							// and the progress dialog was never shown.
							if (totalCount == 0) {
								Toast.makeText(RecommendToActivity.this, "没有有效的手机号码",
										Toast.LENGTH_SHORT).show();
							}

							break;
						} else {
							Toast.makeText(RecommendToActivity.this, "收件人为空", Toast.LENGTH_SHORT)
									.show();
						}

					} else {
						Toast
								.makeText(RecommendToActivity.this,
										"短信内容需包含     http://m.logistics-app.example", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// 没有短信内容
					Toast.makeText(RecommendToActivity.this, "短信内容不能为空", Toast.LENGTH_SHORT)
							.show();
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
		this.setContentView(R.layout.v1_recommend_to);

		app = (App)getApplication();
		app.addActivity(this);

		// 显示结果界面的参数
		windowManager = this.getWindowManager();
		display = windowManager.getDefaultDisplay();

		handler = new ShareMessageHandler(RecommendToActivity.this);
		// Mode 0 is a private file; the editor is kept in a field because the receiver uses it to
		// cache numbers when offline.
		preferences = getSharedPreferences("FirstConfig", 0);
		preferencesEditor = preferences.edit();
		progressDialog = new ProgressDialog(this, R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);

		// 将标题栏的三个控件全部找出来
		leftButton = (Button)this.findViewById(R.id.btn_title_left);
		titleView = (TextView)this.findViewById(R.id.textview_title);
		rightButton = (Button)this.findViewById(R.id.btn_title_right);

		// 给左右两个按钮添加事件监听器
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundResource(R.drawable.btn_reset);
		// 设置标题区域中间部分的文字内容
		titleView.setText(R.string.recommend_to);

		linkNumberInput = (EditText)this.findViewById(R.id.et_link_num);
		contentEdit = (EditText)this.findViewById(R.id.et_content);
		countView = (TextView)this.findViewById(R.id.txt_count);
		addLinkImage = (ImageView)this.findViewById(R.id.img_addlink);
		sendImage = (ImageView)this.findViewById(R.id.img_send);
		addLinkImage.setOnClickListener(this);
		sendImage.setOnClickListener(this);
		contentEdit.setText(R.string.recommend_content);

		// 统计剩余的字数
		countView.setText((70 - contentEdit.getText().length()) + "/1");
		contentEdit.addTextChangedListener(textWatcher);
		// 初始化接收短信发送结果的接收器
		smsReceiver = new SMSReceiver(this);

		// 注册发送短信的接收器
		registerReceiver(smsReceiver, new IntentFilter(sentSmsAction));
	}

	// 短信文字输入事件处理器,当短信内容变化时，执行相应的动作
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Example: a 75-character text shows "-5/2", because the remaining count is negative
			// and the page count becomes 2.
			countView.setText((70 - contentEdit.getText().length()) + "/"
					+ (((70 - contentEdit.getText().length()) <= 0) ? 2 : 1));
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here keeps the receiver from holding the destroyed activity.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}

		if (sentNumbers != null) {
			sentNumbers = null;

		}
		if (sendStatuses != null) {
			sendStatuses = null;
		}
		if (successNumbers != null) {
			successNumbers = null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back while the result dialog is open clears the same state as showResultDialog and
			// closes only the dialog; otherwise the activity finishes.
			if (resultDialog != null && resultDialog.isShowing()) {
				sentCount = 0;
				totalCount = 0;
				sentNumbers.clear();
				sendStatuses.clear();
				successNumbers.clear();

				linkNumberInput.setText("");
				resultDialog.dismiss();
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Activity的pause和resume方法中调用的
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with StatService.onPause so the Baidu statistics library can time this page.
		StatService.onResume(this);
	}

	// 接收短信发送结果的广播接收器
	public static class SMSReceiver extends BroadcastReceiver
	{
	  /**
	   * Reads and updates the activity's package-visible counters and lists directly, so it must
	   * be built with the live activity.
	   */
	  final RecommendToActivity activity;

	  public SMSReceiver(RecommendToActivity activity)
	  {
	    this.activity = activity;
	  }

	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
	    String action = intent.getAction();
	    // RESULT_OK means the part was handed to the network; any other code is an SmsManager
	    // failure.
	    int resultCode = getResultCode();
	    if (action.equals(this.activity.sentSmsAction))
	    {
	      // Every sent broadcast counts, success or failure, so sentCount can reach totalCount
	      // even when parts fail.
	      this.activity.sentCount++;
	      if (resultCode == Activity.RESULT_OK)
	      {
	        // Results are matched to parts by arrival order: the nth broadcast marks the nth
	        // recorded part.
	        this.activity.sendStatuses.set(this.activity.sentCount - 1, true);
	      }
	      else
	      {
	        Toast.makeText(this.activity, "发送失败", Toast.LENGTH_LONG).show();
	        // Counting continues after a failure; the summary runs once every part has reported.
	        this.activity.progressDialog.dismiss();
	      }
	      // 所有短信的发送结果都已返回
	      if (this.activity.sentCount == this.activity.totalCount)
	      {
	        // A number counts as successful if any one of its parts succeeded.
	        for (int i = 0; i < this.activity.sentNumbers.size(); i++)
	        {
	          if ((Boolean) this.activity.sendStatuses.get(i))
	          {
	            this.activity.successNumbers.put(this.activity.sentNumbers.get(i), true);
	          }
	        }
	        // Builds a comma-separated list with a trailing comma, for example "n1,n2,".
	        String sucNumTxT = "";
	        for (Map.Entry entry : (Set<Map.Entry>) this.activity.successNumbers.entrySet())
	        {
	          sucNumTxT = sucNumTxT + entry.getKey() + ",";
	        }
	        if (this.activity.app.getNetworkUtil().isNetworkAvailable())
	        {
	          // 把发送成功的号码提交到平台
	          if (this.activity.app.getUserInfo() != null)
	          {
	            Map hm = new HashMap();
	            hm.put("msgNumber", sucNumTxT);
	            hm.put("progressDialog", this.activity.progressDialog);
	            Message msg = Message.obtain();
	            msg.obj = hm;
	            // Message 1508 carries the number list and the progress dialog to
	            // ShareMessageHandler, which is left to close the dialog.
	            msg.what = 1508;
	            this.activity.handler.sendMessage(msg);
	          }
	          else
	          {
	            this.activity.progressDialog.dismiss();
	            this.activity.sentCount = 0;
	            this.activity.sendStatuses.clear();
	            this.activity.sentNumbers.clear();
	            this.activity.successNumbers.clear();
	          }
	          // Returning here skips the offline handling below.
	          return;
	        }
	        Toast.makeText(this.activity, R.string.no_network, Toast.LENGTH_SHORT).show();
	        this.activity.progressDialog.dismiss();
	        this.activity.preferences.getString("USERID_MSGNUMBER", "");
	        // 没有网络时把本次发送成功的号码追加到缓存中
	        if (this.activity.app.getUserInfo() != null)
	        {
	          // Each offline batch is appended as "userId@n1,n2,#", so cached batches build up one
	          // after another, separated by '#'.
	          String value = String.valueOf(this.activity.app.getUserInfo().getUserId())
	              + "@" + sucNumTxT + "#";
	          this.activity.preferencesEditor.putString("USERID_MSGNUMBER",
	              this.activity.preferences.getString("USERID_MSGNUMBER", "") + value);
	          this.activity.preferencesEditor.commit();
	        }
	      }
	    }
	  }
	}
}

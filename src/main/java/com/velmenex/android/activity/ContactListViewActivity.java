/*
 * Lets the user tick phone contacts that have valid mobile numbers and returns the ticked ones as
 * a comma-joined "name<number>" string. onCreate reads numbers already chosen from the
 * "wNumberStr" extra into presetNumbers and starts ContactLoadTask. The static loaders read a
 * contacts provider or a content URI, normalize each number and pass it to addContact, which keeps
 * only unique valid mobile numbers and pre-ticks the preset ones. Row clicks keep selectedNumbers
 * and selectedCount in step with each checkbox. The add button puts the string, minus its leading
 * comma, into the result intent and closes the screen.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.ContactItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactListViewActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private App app;
	EditText searchEdit;
	ListView listView;
	LinearLayout emptyLayout;
	Button addButton;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	protected ContactAdapter adapter;
	/**
	 * Set and closed by loadContactsFromUri; loadPhoneContacts uses its own local cursors.
	 */
	protected Cursor cursor = null;
	/**
	 * ContactItems added by addContact, at most one per normalized number.
	 */
	ArrayList contacts = new ArrayList();
	ArrayList contactItems = new ArrayList();
	ProgressDialog progressDialog;

	/**
	 * Holds one ",name<number>" entry per ticked contact, so it starts with a comma whenever
	 * anything is selected; onClick strips that first character.
	 */
	String selectedNumbers = "";
	/**
	 * Bare numbers taken from the incoming "wNumberStr"; null when that string is blank.
	 */
	String[] presetNumbers = null;
	/**
	 * Drives the add button's "(n)" suffix and must stay equal to the number of entries in
	 * selectedNumbers.
	 */
	int selectedCount;

	public static String normalizePhone(String phoneNumber) {
		// Removes dashes and spaces, then at most one prefix, checked in order "+86", "86",
		// "12593"; for example "+86 139-1234-5678" becomes "+8613912345678" and then
		// "13912345678". Null input gives "".
		String dest = "";
		if (phoneNumber != null) {
			dest = phoneNumber.replaceAll("-", "").replaceAll(" ", "");
			if (dest.startsWith("+86"))
				dest = dest.substring(3);
			else if (dest.startsWith("86"))
				dest = dest.substring(2);
			else if (dest.startsWith("12593"))
				dest = dest.substring(5);
		}
		return dest;

	}

	/**
	 * 返回 numbers 中不在 list 里的号码，每个前面加逗号
	 */
	static String findMissingNumbers(String[] numbers, ArrayList list) {
		String result = "";
		if (numbers != null) {
			for (int i = 0; i < numbers.length; i++) {
				// The inner loop stops at the first match, so a number is appended only when j
				// reaches the last index without one. Example: numbers {"a","b"} against a list
				// holding only "b" gives ",a". An empty list never enters the loop and gives "".
				for (int j = 0; j < list.size() && !numbers[i].equals(((ContactItem) list.get(j)).number); j++) {
					if (j == list.size() - 1) {
						result += "," + numbers[i];
					}
				}
			}
		}
		return result;
	}

	static void loadContactsFromUri(ContactListViewActivity activity, String uri) {
		try {
			Intent intent = new Intent();
			// The Intent serves only to carry the parsed Uri; the query asks for all columns and
			// reads them by the names "name" and "number".
			intent.setData(Uri.parse(uri));
			Uri data = intent.getData();
			activity.cursor = activity.getContentResolver().query(data, null, null, null, null);
			if (activity.cursor != null) {
				while (activity.cursor.moveToNext()) {
					activity.addContact(activity.cursor.getString(activity.cursor.getColumnIndex("name")),
							normalizePhone(activity.cursor.getString(activity.cursor.getColumnIndex("number"))));
				}
				activity.cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void addContact(String name, String phoneNumber) {

		boolean isExist = false;
		ContactItem item = new ContactItem();
		item.name = name;
		item.number = phoneNumber;
		item.checked = false;
		// Empty numbers and numbers that fail isMobileNumber are dropped without notice.
		if (phoneNumber != null && !"".equals(phoneNumber)&& isMobileNumber(phoneNumber)) {
			if (contacts != null) {
				for (int j = 0; j < contacts.size(); j++) {
					// A linear scan by number, so duplicates are found in O(n) per contact and the
					// first name seen for a number wins.
					if (phoneNumber != null &&((ContactItem) contacts.get(j)).number!=null&& !"".equals(((ContactItem) contacts.get(j)).number) && phoneNumber.equals(((ContactItem) contacts.get(j)).number)) {
						isExist = true;
						break;
					}
				}
			}

			if (!isExist) {
				boolean isPreset = false; 
				if(presetNumbers!=null){
					for (int j = 0; j < presetNumbers.length; j++) {
						if (phoneNumber != null &&!"".equals(phoneNumber)&&phoneNumber.equals(presetNumbers[j])) {
							isPreset = true;
							break;
						}
					}
				}
				
				// A preset number starts ticked and adds its entry and count directly, without
				// going through onItemClick.
				if (isPreset) {
					item.checked = true;
					selectedNumbers += "," + item.getName() + "<" + item.getNumber() + ">";
					selectedCount++;

				}
				contacts.add(item);

			}
		}
	}

	/**
	 * 验证输入的手机号格式是否符合
	 * @param mobile
	 * @return 是否合法
	 */
	public static boolean isMobileNumber(String mobile){
		if(mobile==null){
			return false;
		}
		// The whole string must match: a 13, 15 or 18 prefix, a restricted third character (for
		// 15, any digit but 4), then exactly eight digits. The pattern is compiled again on every
		// call.
		Pattern p=Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m=p.matcher(mobile);
		return m.matches();
	}

	static void loadPhoneContacts(ContactListViewActivity activity) {
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
		// One phone query runs per contact, keyed by the contact's _id.
		while (cursor.moveToNext()) {
			String name = cursor.getString(cursor.getColumnIndex("display_name"));
			Cursor phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
					"contact_id=?", new String[]{cursor.getString(cursor.getColumnIndex("_id"))}, null);
			// Only the first phone row of each contact is read, so any further numbers of that
			// contact are skipped.
			if (phones.moveToNext()) {
				activity.addContact(name, normalizePhone(phones.getString(phones.getColumnIndex("data1"))));
			}
			phones.close();
		}
		cursor.close();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_add:
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			// For example ",a<139...>,b<138...>" becomes "a<139...>,b<138...>"; an empty selection
			// stays "".
			String numberStr = selectedNumbers!=null&&!"".equals(selectedNumbers)?selectedNumbers.substring(1):selectedNumbers;
			bundle.putString("numberStr", numberStr);
			intent.putExtras(bundle);
			this.setResult(RESULT_OK, intent);

		// The add case has no break, so after setting the result it falls through to finish(); the
		// left button alone finishes with no result set.
		case R.id.btn_title_left:
			finish();
			break;

	

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.contact_view);

    	searchEdit = (EditText) findViewById(R.id.edit);
		searchEdit.addTextChangedListener(searchWatcher);
		emptyLayout = (LinearLayout) findViewById(R.id.li_empty);
		addButton = (Button) findViewById(R.id.btn_add);
		leftButton = (Button)findViewById(R.id.btn_title_left);
		rightButton = (Button)findViewById(R.id.btn_title_right);
		titleView = (TextView)findViewById(R.id.textview_title);
		
		addButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		listView.setDividerHeight(0);
		listView.setOnItemClickListener(this);
		emptyLayout.setVisibility(View.GONE);
	
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText("通讯录信息");

		app = (App) this.getApplication();
		app.addActivity(this);
		
		progressDialog = new ProgressDialog(this,R.style.progress_dialog);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		
		// The caller must supply extras with "wNumberStr", or this throws; full-width commas are
		// turned into ASCII commas before splitting.
		String numberText = getIntent().getExtras().getString("wNumberStr");
		numberText = numberText.replaceAll("，", ",");
		if (!numberText.replaceAll(" ", "").equals("")) {
			presetNumbers = numberText.split(",");
			if(presetNumbers!=null&&!"".equals(presetNumbers)){
				for(int i=0;i<presetNumbers.length;i++){
					// Entries of the form "name<number>" keep only the text between the first '<'
					// and the first '>': "a<13912345678>,13800000000" gives {"13912345678",
					// "13800000000"}.
					if(presetNumbers[i].contains("<")&&presetNumbers[i].contains(">")){
						int begin = presetNumbers[i].indexOf("<");
						int end = presetNumbers[i].indexOf(">");
						presetNumbers[i] = presetNumbers[i].substring(begin+1, end);
					}		
				}
			}
		}


		// Started with one empty string; the progress dialog set up above is not shown here.
		new ContactLoadTask(this).execute(new String[] { "" });


	}



	@Override
	protected void onDestroy() {

		super.onDestroy();
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	
	}

	@Override
	public void onItemClick(AdapterView parent,
			View view, int position, long id) {
		LinearLayout row = (LinearLayout)view;
		// The row's first child must be its CheckBox; the item is looked up in contactItems by the
		// same position.
		CheckBox checkBox = (CheckBox)row.getChildAt(0);
		ContactItem item = (ContactItem)contactItems.get(position);
		if (checkBox.isChecked()) {
			String entry = "," + item.getName() + "<" + item.getNumber()+">";
			// replace removes every copy of the entry, so a name and number pair that appears
			// twice is cleared entirely.
			selectedNumbers = selectedNumbers.replace(entry, "");
			((ContactItem)contactItems.get(position)).checked = false;
		
			selectedCount--;
		}else{
			selectedNumbers += "," + item.getName() + "<" + item.getNumber()+">";
			((ContactItem)contactItems.get(position)).checked = true;
			selectedCount++;
		}
		
		
		// The checkbox is flipped only after the state is read above, so the check tests the state
		// before the click.
		checkBox.setChecked(!checkBox.isChecked());
		
		// Shows "确定(n)" while anything is selected and plain "确定" at zero.
		if(selectedCount>0){
			addButton.setText("确定" + "("  +selectedCount +")");
		}else if(selectedCount==0){
			addButton.setText("确定");
		}
		
	
		
	}

	/**
	 * Created as a field initializer, so it already exists when onCreate registers it on
	 * searchEdit.
	 */
	TextWatcher searchWatcher = new SearchWatcher(this);
}

/*
 * Lists the user's collected SpeLine entries of one type, loaded page by page through DataHandler.
 * onCreate resets DataHandler's static paging state, shows the progress dialog and sends code 36
 * with the type and the dialog; the footer button sends code 36 again with only the type. Leaving
 * by the back title button, the home button or the Back key clears DataHandler's static list and
 * paging flags, so the next visit starts empty. showListView, showEmptyView and showLoadMoreText
 * switch which views are visible.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.model.SpeLine;
import com.velmenex.android.handler.DataHandler;

import java.util.HashMap;
import java.util.Map;

public class CollectSpelineListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private App app;

    private SpeLineAdapter listAdapter;
    DataHandler dataLoader;

    ProgressDialog progressDialog;

    private TextView titleText;
    private Button leftButton;
    private Button rightButton;
    private Button homeButton;

    private ListView listView;
    private LinearLayout emptyLayout;

    private LinearLayout footerView;
    private Button footerButton;
    private LinearLayout footerLayout;

    /**
     * Collection type from the intent; only 5 and 6 get a title.
     */
    int type;
    
    /**
     * Counts onResume calls; the first one follows onCreate while the first load is still pending,
     * so only later resumes refresh the list.
     */
    private int resumeCount = 0;

    public final void showListView() {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // The footer is re-added only when showEmptyView removed it, and the adapter is set again
        // after it, in the same order as onCreate.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerView);
            listView.setAdapter(listAdapter);
        }
    }

    public final void showLoadMoreText(int resId) {
        footerButton.setVisibility(View.VISIBLE);
        footerButton.setText(resId);
        footerLayout.setVisibility(View.GONE);
    }

    public final void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Detaching the footer lets showListView see a footer count of 0 and add it back.
        listView.removeFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_progressbar:
            // No page number travels in the map; paging is kept in DataHandler's static pageIndex,
            // which this class only resets.
            if (!DataHandler.loadedAll) {
                footerLayout.setVisibility(View.VISIBLE);
                footerButton.setVisibility(View.GONE);

                dataLoader.loading = true;
                Map map = new HashMap();
                map.put("type", type);
                Message msg = Message.obtain();
                msg.obj = map;
                msg.what = 36;
                dataLoader.sendMessage(msg);
            } else {
                // Nothing is requested once loadedAll is set; the button only shows the loaded_all
                // text.
                footerButton.setText(R.string.loaded_all);
            }
            break;
        // Both buttons fall through to the same reset; only the last step differs.
        case R.id.btn_title_left:
        case R.id.history_list_zhuye:
        	DataHandler.collectedSpeLines.clear();
            DataHandler.pageIndex = 0;
            DataHandler.loadedAll = false;
            // Only a hint to the runtime to collect garbage.
            System.gc();
            if(v.getId()==R.id.btn_title_left){
            	finish();
            }else{
            	Intent i = new Intent(this, MainActivity.class);
            	// With CLEAR_TOP, if a MainActivity is already in the task, the activities above
            	// it are closed and it is brought forward.
            	i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_myhistory_list);

        app = (App) getApplication();
        app.addActivity(this);

        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            // getIntExtra falls back to 5 when extras exist without "type"; with no extras at all,
            // type stays 0, no title case matches, and 0 is sent in the request map.
            type = intent.getIntExtra("type", 5);
        }

        listAdapter = new SpeLineAdapter(this, this);
        dataLoader = new DataHandler(this);
        dataLoader.setAdapter(listAdapter);
        
        // Resets the shared paging state before the first request, so a loadedAll left true by an
        // earlier screen does not make the footer report loaded_all straight away.
        dataLoader.loading=false;
        DataHandler.pageIndex=0;
        DataHandler.loadedAll=false;
        progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        
        // ProgressDialog installs its own layout when it is first shown, so the custom layout is
        // set after show.
        progressDialog.show();

        progressDialog.setContentView(R.layout.v1_dialog_progressbar);
        Map map = new HashMap();
        map.put("type", type);
        map.put("progressDialog", progressDialog);
        Message msg = Message.obtain();
        msg.obj = map;
        msg.what = 36;
        dataLoader.sendMessage(msg);

        titleText = (TextView) findViewById(R.id.textview_title);
        leftButton = (Button) findViewById(R.id.btn_title_left);
        rightButton = (Button) findViewById(R.id.btn_title_right);
        homeButton = (Button) findViewById(R.id.history_list_zhuye);
        emptyLayout = (LinearLayout) findViewById(R.id.history_list_nodata);

        leftButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);

        rightButton.setVisibility(View.INVISIBLE);  //隐藏右边功能

        footerView = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_list_progressbar, null);
        footerButton = (Button) footerView.findViewById(R.id.btn_progressbar);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.li_progressbar);
        footerButton.setOnClickListener(this);
        footerLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.history_list_list);
        listView.setDivider(null);

        listView.setOnItemClickListener(this);
        listView.addFooterView(footerView);
        listView.setAdapter(listAdapter);

        // Only types 6 and 5 set a title; any other type leaves the title unchanged.
        switch (type){
        	case 6:
        		titleText.setText("配货专线收藏");
        		break;
        	case 5:
        		titleText.setText("物流专线收藏");
        }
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
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Passes "intent_type" as "collect", together with the type and the SpeLine at the clicked
        // position.
        Intent i = new Intent(); 
        i.setClass(this, SpeLineDetailActivity.class);
        i.putExtra("intent_type", "collect");
        i.putExtra("type", type);
        i.putExtra("speLine", (SpeLine) listAdapter.getItem(position));
        startActivity(i);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the shared state like the title buttons do. Other keys reach default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	DataHandler.collectedSpeLines.clear();
            DataHandler.pageIndex = 0;
            DataHandler.loadedAll = false;
            System.gc();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();

        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeCount++;
        
        // On returns from another screen the adapter is refreshed, and an emptied shared list
        // switches to the empty view.
        if(resumeCount>1){
        	if (DataHandler.collectedSpeLines.size() == 0) {
                showEmptyView();
            }
            listAdapter.notifyDataSetChanged();
        }

        StatService.onResume(this);
    }
}

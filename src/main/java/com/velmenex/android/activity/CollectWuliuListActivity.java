/*
 * Shows the user's collected entries of one type from the intent, either Picking or Website items,
 * in one CollectWuliuAdapter. onCreate resets the static paging state of the matching handler,
 * shows the progress dialog and sends code 34 for type 3 or 38 for type 4 with the type and the
 * dialog. The footer button resends the same code with only the type. Leaving by the back title
 * button, the home button or the Back key clears the static lists and paging flags of both
 * handlers, whichever type was shown. Row clicks open the detail screen for the type with
 * "intent_type" set to "collect".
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
import com.velmenex.android.model.Picking;
import com.velmenex.android.model.Website;
import com.velmenex.android.handler.DetailHandler;
import com.velmenex.android.handler.PickingCollectHandler;
import com.velmenex.android.ui.WebSiteDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Type 3 lists collected pickings through PickingCollectHandler, and type 4 lists websites through
 * DetailHandler. Only the loader for the current type is created; the other stays null.
 */
public class CollectWuliuListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private App app;

    private CollectWuliuAdapter listAdapter;
    /**
     * Set up in onCreate for type 3 only.
     */
    PickingCollectHandler pickingLoader;
    /**
     * Set up in onCreate for type 4 only.
     */
    DetailHandler websiteLoader;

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
     * A value of 3 or 4 picks the loader, request code, title and detail screen; other values
     * match none of these branches.
     */
    int type;

    /**
     * Counts onResume calls; the first one follows onCreate, so only later resumes refresh the
     * list.
     */
    private int resumeCount = 0;
    
    public final void showListView() {
        emptyLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        // The footer is re-added only when showEmptyView removed it, and the adapter is set again
        // after it.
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

    /**
     * Detaching the footer leaves a footer count of 0, which showListView checks before adding it
     * back.
     */
    public final void showEmptyView() {
        emptyLayout.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        listView.removeFooterView(footerView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_progressbar:
            // The type decides which handler's static loadedAll is checked and which code is sent;
            // for any other type the footer click does nothing.
            if (type == 3) {
                if (!PickingCollectHandler.loadedAll) {
                    footerLayout.setVisibility(View.VISIBLE);
                    footerButton.setVisibility(View.GONE);

                    // No page number is sent; paging is kept in the handler's static pageIndex.
                    pickingLoader.loading = true;
                    Map map = new HashMap();
                    map.put("type", type);
                    Message msg = Message.obtain();
                    msg.obj = map;
                    msg.what = 34;
                    pickingLoader.sendMessage(msg);
                } else {
                    // Once all items are loaded, no request is sent and only the button text
                    // changes.
                    footerButton.setText(R.string.loaded_all);
                }
            } else if (type == 4) {
                if (!DetailHandler.loadedAll) {
                    footerLayout.setVisibility(View.VISIBLE);
                    footerButton.setVisibility(View.GONE);

                    websiteLoader.loading = true;
                    Map map = new HashMap();
                    map.put("type", type);
                    Message msg = Message.obtain();
                    msg.obj = map;
                    msg.what = 38;
                    websiteLoader.sendMessage(msg);
                } else {
                    footerButton.setText(R.string.loaded_all);
                }
            }
            break;
        // Both buttons share the reset; clearing both handlers covers either type without checking
        // which one was shown.
        case R.id.btn_title_left:
        case R.id.history_list_zhuye:
            PickingCollectHandler.collectedPickings.clear();
            DetailHandler.collectedWebsites.clear();
            PickingCollectHandler.pageIndex = 0;
            DetailHandler.pageIndex = 0;
            PickingCollectHandler.loadedAll = false;
            DetailHandler.loadedAll = false;
            // Only a hint to the runtime to collect garbage.
            System.gc();
            if(v.getId()==R.id.btn_title_left){
            	finish();
            }else{
            	Intent i = new Intent(this, MainActivity.class);
            	// With CLEAR_TOP, an existing MainActivity in the task is brought forward and the
            	// activities above it are closed.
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
            // Defaults to 3 when extras exist without "type"; with no extras at all, type stays 0,
            // neither loader is created, and no title is set.
            type = intent.getIntExtra("type", 3);
        }

        listAdapter = new CollectWuliuAdapter(this, this);

        progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        // Resets only the chosen handler's static paging state, so a loadedAll left true by an
        // earlier screen does not make the footer report loaded_all straight away.
        if (type == 3) {
            pickingLoader = new PickingCollectHandler(this);
            pickingLoader.setAdapter(listAdapter);
            pickingLoader.loading = false;
            PickingCollectHandler.pageIndex = 0;
            PickingCollectHandler.loadedAll = false;
        } else if (type == 4) {
            websiteLoader = new DetailHandler(this);
            websiteLoader.setAdapter(listAdapter);
            websiteLoader.loading = false;
            DetailHandler.pageIndex = 0;
            DetailHandler.loadedAll = false;
        }

        // ProgressDialog installs its own layout when it is first shown, so the custom layout is
        // set after show.
        progressDialog.show();

        progressDialog.setContentView(R.layout.v1_dialog_progressbar);
        Map map = new HashMap();
        map.put("type", type);
        map.put("progressDialog", progressDialog);
        Message msg = Message.obtain();
        msg.obj = map;
        // The one message is filled once and handed only to the loader that matches the type.
        if (type == 3) {
            msg.what = 34;
            pickingLoader.sendMessage(msg);
        } else if (type == 4) {
            msg.what = 38;
            websiteLoader.sendMessage(msg);
        }

        titleText = (TextView) findViewById(R.id.textview_title);
        leftButton = (Button) findViewById(R.id.btn_title_left);
        rightButton = (Button) findViewById(R.id.btn_title_right);
        homeButton = (Button) findViewById(R.id.history_list_zhuye);
        emptyLayout = (LinearLayout) findViewById(R.id.history_list_nodata);

        homeButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        rightButton.setVisibility(View.INVISIBLE);      //隐藏右边功能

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

        // The title follows the same type split as the loaders; other types leave it unchanged.
        if (type == 3) {
            titleText.setText("公司信息收藏");
        } else if (type == 4) {
            titleText.setText("物流网点收藏");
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
    
    /**
     * Type 3 rows go to PeihuoDetailActivity as a Picking under "picking", and type 4 rows go to
     * WebSiteDetailActivity as a Website under "website".
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent i = new Intent();
        if (type == 3) {
            i.setClass(this, PeihuoDetailActivity.class);
            i.putExtra("intent_type", "collect");
            i.putExtra("picking", (Picking) listAdapter.getItem(position));
        } else if (type == 4) {
            i.setClass(this, WebSiteDetailActivity.class);
            i.putExtra("intent_type", "collect");
            i.putExtra("website", (Website) listAdapter.getItem(position));
        }

        startActivity(i);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears both handlers like the title buttons do. Other keys go to default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	PickingCollectHandler.collectedPickings.clear();
        	DetailHandler.collectedWebsites.clear();
            PickingCollectHandler.pageIndex = 0;
            DetailHandler.pageIndex = 0;
            PickingCollectHandler.loadedAll = false;
            DetailHandler.loadedAll = false;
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
        
        // On later resumes, the shared list of the handler for the current type is checked, and
        // the view switches to the empty layout when that list is empty; the adapter is refreshed
        // in both cases.
        if(resumeCount>1){
        	if (type == 3) {
                if (PickingCollectHandler.collectedPickings.size() == 0) {
                    showEmptyView();
                }
            } else if (type == 4) {
                if (DetailHandler.collectedWebsites.size() == 0) {
                    showEmptyView();
                }
            }
            listAdapter.notifyDataSetChanged();
        }

        StatService.onResume(this);
    }
}

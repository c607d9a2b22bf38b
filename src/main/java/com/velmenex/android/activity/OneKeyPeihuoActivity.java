/*
 * Shows a paged list of goods offers for a route whose two area codes come from the launching
 * intent, and opens a detail screen for a tapped item. Each page is requested by posting a message
 * with code 800 to OneKeyMessageHandler, whose map carries the page number as "pid" and the route.
 * The handler is given the same adapter the ListView uses. The first page is requested from
 * onCreate and later pages from the footer button, each after pageNo is bumped. The public
 * showNoInfoLayout, hideNoInfoLayout and showFooterButtonText methods switch between the empty
 * view and the footer's button and spinner states.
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
import com.velmenex.android.model.GoodsInfo;
import com.velmenex.android.handler.OneKeyMessageHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 货源列表
 */
public class OneKeyPeihuoActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Page sent as "pid". It is set to 1 in onCreate and incremented before every footer-triggered
     * request.
     */
    public int pageNo;
    private App app;
    private TextView titleText;
    private Button titleLeftButton;
    private Button titleRightButton;

    private Button homeButton;

    private ListView listView;
    private LinearLayout footerLayout;
    private Button progressButton;
    private LinearLayout progressLayout;
    private LinearLayout noInfoLayout;

    private ProgressDialog progressDialog;

    private HuoListAdapter adapter;
    /**
     * Area codes from the intent. A value of 0 means the code was not supplied, and then no first
     * page is requested.
     */
    private int fromArea = 0;
    private int toArea = 0;
    /**
     * Taken from the "is_send" extra. getBoolean yields false when extras exist but the key is
     * absent.
     */
    private boolean isSend = false;

    OneKeyMessageHandler messageHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_onekey_peihuo);

        app = (App) getApplication();
        app.addActivity(this);
        pageNo = 1;
        adapter = new HuoListAdapter(this, this);
        messageHandler = new OneKeyMessageHandler(this);
        Intent intent = getIntent();
        // Without extras both area codes stay 0, so the list is left empty and nothing is loaded.
        if (intent.getExtras() != null) {
            fromArea = intent.getExtras().getInt("from_area", 0);
            toArea = intent.getExtras().getInt("to_area", 0);
            isSend = intent.getExtras().getBoolean("is_send");

        }
        // The dialog cannot be cancelled by the user. It travels to the handler inside the first
        // request's map.
        progressDialog = new ProgressDialog(this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        noInfoLayout = (LinearLayout) findViewById(R.id.li_no_info);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleLeftButton = (Button) findViewById(R.id.btn_title_left);
        titleRightButton = (Button) findViewById(R.id.btn_title_right);
        homeButton = (Button) findViewById(R.id.btn_onekey_zhuye);

        titleLeftButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);


        titleRightButton.setVisibility(View.INVISIBLE);
        titleText.setText(R.string.huo_listname);

        // The footer is inflated without a parent and is not attached here. Only hideNoInfoLayout
        // adds it to the list.
        footerLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.v1_list_progressbar, null);
        progressButton = (Button) footerLayout.findViewById(R.id.btn_progressbar);
        progressLayout = (LinearLayout) footerLayout.findViewById(R.id.li_progressbar);

        progressButton.setOnClickListener(this);
        progressLayout.setOnClickListener(this);

        listView = (ListView) findViewById(R.id.list_onekey_huo);
        listView.setDivider(null);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);

        // The handler must hold the adapter before the first message is sent a few lines below.
        messageHandler.setAdapter(adapter);
        // Both codes must be non-zero. For example, from 0 to 5 sends no request and shows no
        // dialog.
        if (!(fromArea == 0 || toArea == 0)) {
            progressDialog.show();
            // The custom layout is applied after show(), which replaces the dialog's default
            // content.
            progressDialog.setContentView(R.layout.v1_dialog_progressbar);
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("pid", pageNo);
            map.put("from_area", fromArea);
            map.put("to_area", toArea);
            map.put("is_send", isSend);
            map.put("progressDialog", progressDialog);
            Message message = Message.obtain();
            message.obj = map;
            // Code 800 is also used for the later pages sent from onClick.
            message.what = 800;
            messageHandler.sendMessage(message);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a still-visible dialog here avoids leaving its window attached after the
        // activity is gone.
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        }
    }

    public final void showNoInfoLayout() {
        noInfoLayout.setVisibility(View.VISIBLE);
        // With no results the footer is detached, so the load-more button disappears together with
        // the list content.
        listView.removeFooterView(footerLayout);
    }

    public final void showFooterButtonText(int textResId) {
        progressButton.setVisibility(View.VISIBLE);
        progressButton.setText(textResId);
        progressLayout.setVisibility(View.GONE);
    }

    public final void hideNoInfoLayout() {
        noInfoLayout.setVisibility(View.GONE);
        // The count check keeps the footer from being added twice. The adapter is set again
        // because older ListView versions require footers to be added before setAdapter.
        if (listView.getFooterViewsCount() == 0) {
            listView.addFooterView(footerLayout);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.btn_progressbar:
                // When offline only a toast is shown, and pageNo stays unchanged.
                if (app.getNetworkHelper().isNetworkAvailable()) {
                    // Once the handler reports everything loaded, the button only changes its text
                    // and no request is sent.
                    if (!messageHandler.isLoadedAll()) {
                        // The spinner replaces the button until showFooterButtonText swaps them
                        // back.
                        progressLayout.setVisibility(View.VISIBLE);
                        progressButton.setVisibility(View.GONE);
                        messageHandler.startLoading();
                        // The first tap moves from page 1 to page 2. This map carries only page
                        // and route, and the footer spinner stands in for the progress dialog.
                        pageNo++;
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("pid", pageNo);
                        map.put("from_area", fromArea);
                        map.put("to_area", toArea);
                        Message message = Message.obtain();
                        message.obj = map;
                        message.what = 800;
                        messageHandler.sendMessage(message);
                    } else {
                        progressButton.setText(R.string.loaded_all);
                    }
                } else {
                    Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_onekey_zhuye:
                // Finishing after starting MainActivity removes this screen from the back stack.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, HuoDetailActivity.class);
        // The adapter item at the tapped position is cast to GoodsInfo and passed under the
        // "goods" extra.
        intent.putExtra("goods", (GoodsInfo) adapter.getItem(position));
        startActivity(intent);
    }

}

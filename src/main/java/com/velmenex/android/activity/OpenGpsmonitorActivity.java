/*
 * Presents the GPS monitoring offer for product 21. Its price and note come from locally stored
 * product data, while the user name, device IMEI and bind state come from App. A purchase is
 * handed to ProductPurchaseHandler as message 1804, carrying the product id and the progress
 * dialog, and is allowed only when the bind state is 3. showStatusDialog turns a status code into
 * a text dialog and, for state 2, adds the product's reward coins to the user's balance. The bind
 * button, visible only in bind state 0, opens GpsBindActivity.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.util.NetworkChecker;
import com.velmenex.android.db.ProductRepository;
import com.velmenex.android.model.ProductInfo;
import com.velmenex.android.handler.ProductPurchaseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * GPS/北斗定位监控系统
 */
public class OpenGpsmonitorActivity extends Activity implements View.OnClickListener {
    private App app;
    private ProductRepository productRepository;
    private TextView titleText;
    private Button titleLeftButton;
    private Button titleRightButton;
    private TextView imeiText;
    private TextView stateText;
    private TextView usernameText;
    private TextView priceText;
    private TextView noteText;
    private Button bindButton;
    private ImageView buyImage;
    /**
     * Raw list replaced in onCreate by the repository result for product 21. Only its first
     * element is ever read.
     */
    private List productList = new ArrayList<ProductInfo>();

    private ProgressDialog progressDialog;
    private ProductPurchaseHandler messageHandler;

    private WindowManager windowManager;
    /**
     * Kept to size the status dialog relative to the screen width.
     */
    private Display display;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_open_gpsmonitor);

        app = (App) getApplication();
        app.addActivity(this);
        messageHandler = new ProductPurchaseHandler(this);
        productRepository = new ProductRepository(this);
        // Product id 21 matches the ProductId sent in the purchase message.
        productList = productRepository.getProducts(21);

        windowManager = getWindowManager();
        display = windowManager.getDefaultDisplay();

        progressDialog = new ProgressDialog(OpenGpsmonitorActivity.this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);

        titleLeftButton = (Button) findViewById(R.id.btn_title_left);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleRightButton = (Button) findViewById(R.id.btn_title_right);

        titleLeftButton.setOnClickListener(this);

        titleText.setText(R.string.open_gps_service);
        titleRightButton.setVisibility(View.INVISIBLE);

        imeiText = (TextView) findViewById(R.id.txt_gpsmonitor_imei);
        stateText = (TextView) findViewById(R.id.txt_gpsmonitor_state);
        usernameText = (TextView) findViewById(R.id.txt_gpsmonitor_username);
        priceText = (TextView) findViewById(R.id.txt_price);
        noteText = (TextView) findViewById(R.id.txt4);
        bindButton = (Button) findViewById(R.id.btn_goto_bind);
        buyImage = (ImageView) findViewById(R.id.img_buy);

        buyImage.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        // With an empty list the price and note keep whatever text the layout defines.
        if (productList.size() > 0) {
            String price = ((ProductInfo) productList.get(0)).getPrice();
            String description = ((ProductInfo) productList.get(0)).getDescription();
            // indexOf must be above 0, so a missing "元" (-1) or one at index 0 leaves the price
            // untouched. For example, "300元/年" gives index 3 and shows "￥300".
            if (price.indexOf("元") > 0) {
                priceText.setText("￥" + price.substring(0, price.indexOf("元")));
            }
            // For example, "100物流币/次" shows "100物流币". A missing "/", or one at index 0, leaves the
            // note unchanged.
            if (description.indexOf("/") > 0) {
                noteText.setText(description.substring(0, description.indexOf("/")));
            }
        }
        // The name is shown only when both the user info and its name are non-null.
        if (app.getUserInfo() != null) {
            if (app.getUserInfo().getUserName() != null) {
                usernameText.setText(app.getUserInfo().getUserName());
            }
        }
        if (app.getImei() != null) {
            imeiText.setText(app.getImei());
        }
        // Bind states 0 to 3 each select a state text, and only state 0 shows the bind button. Any
        // other value leaves both the text and the button as laid out.
        if (app.getUserInfo() != null) {
            if (app.getUserInfo().getBindState() == 0) {
                stateText.setText(R.string.bind_imei_state0);
                bindButton.setVisibility(View.VISIBLE);
            } else if (app.getUserInfo().getBindState() == 1) {
                stateText.setText(R.string.bind_imei_state1);
                bindButton.setVisibility(View.GONE);
            } else if (app.getUserInfo().getBindState() == 2) {
                stateText.setText(R.string.bind_imei_state2);
                bindButton.setVisibility(View.GONE);
            } else if (app.getUserInfo().getBindState() == 3) {
                stateText.setText(R.string.bind_imei_state3);
                bindButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.img_buy:
                // Taps are ignored while the dialog is visible, so a second purchase request
                // cannot start during one already running.
                if (!progressDialog.isShowing()) {
                    if (app.getNetworkHelper().isNetworkAvailable()) {
                        // Only bind state 3 may buy. Missing user info or any other state only
                        // shows the gpsbind_remind toast.
                        if (app.getUserInfo() != null && app.getUserInfo().getBindState() == 3) {
                            progressDialog.show();
                            // A second check using NetworkChecker and user info. If it fails, the
                            // just-shown dialog is dismissed without any message.
                            if (new NetworkChecker(this).isAvailable() && app.getUserInfo() != null) {
                                Map<String, Object> ma = new HashMap<String, Object>();
                                // The handler receives the dialog in the map, together with the
                                // product id.
                                ma.put("ProductId", 21);
                                ma.put("progressDialog", progressDialog);
                                Message msg = Message.obtain();
                                msg.obj = ma;
                                msg.what = 1804;
                                messageHandler.sendMessage(msg);
                            } else {
                                progressDialog.dismiss();
                            }
                        } else {
                            Toast.makeText(OpenGpsmonitorActivity.this, R.string.gpsbind_remind,
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_goto_bind:
                startActivity(new Intent(OpenGpsmonitorActivity.this, GpsBindActivity.class));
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

    /**
     * States 0 to 3 choose the text, with 3 showing the caller's code as is. Any other state still
     * shows a dialog, but with empty text.
     */
    public final void showStatusDialog(int state, String code) {

        String noteString = "";
        if (state == 0) { // 正在等待支付
            noteString = "该业务正在等待支付";
        } else if (state == 1) { // 开通中
            noteString = "该业务已支付成功，我们将稍后为您开通GPS服务，客服电话400-000-0000";
        } else if (state == 2) { // 成功
            // The description must contain "/" and start with an integer followed by "物流币".
            // Otherwise substring or valueOf throws here. app.getUserInfo() must also be non-null.
            if (productList.size() > 0) {
                String str2 = ((ProductInfo) productList.get(0)).getDescription();
                noteString = "GPS服务已成功开通，奖励您" + str2.substring(0, str2.indexOf("/"))
                        + ",赶紧登录GPS/北斗定位监控系统http://gps.example轻松便捷管理您的车辆吧！";
                // With description "100物流币/次", indexOf("物流币") is 3, so "100" is parsed and 100 is
                // added to the current coin balance.
                int monetary = Integer.valueOf(str2.substring(0, str2.indexOf("物流币")));
                app.getUserInfo().setCoins(monetary + app.getUserInfo().getCoins());
            } else {
                noteString = "GPS服务已成功开通，赶紧登录GPS/北斗定位监控系统http://gps.example轻松便捷管理您的车辆吧！";
            }
        } else if (state == 3) {
            // 显示传入的提示内容
            noteString = code;
        }
        // Reuses the exit dialog layout, hiding the cancel button and the first text line so that
        // only the note and one button remain.
        final Dialog dialog = new Dialog(this, R.style.exit_dialog);
        View view = getLayoutInflater().inflate(R.layout.v1_exit_dialog, null);
        TextView oneTextView = (TextView) view.findViewById(R.id.txt_one);
        TextView twoTextView = (TextView) view.findViewById(R.id.txt_two);
        Button sureButton = (Button) view.findViewById(R.id.btn_sure);
        // The confirm button's listener receives both this activity and the dialog.
        sureButton.setOnClickListener(new GpsDialogDismissListener(this, dialog));
        Button cancleButton = (Button) view.findViewById(R.id.btn_cancle);
        cancleButton.setVisibility(View.GONE);
        oneTextView.setVisibility(View.GONE);
        twoTextView.setText(noteString);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 80% of the display width, truncated. For example, 720 px gives 576 px.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(layoutParams);
        // Touching outside also closes the dialog, so the confirm button's listener does not
        // necessarily run.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }
}

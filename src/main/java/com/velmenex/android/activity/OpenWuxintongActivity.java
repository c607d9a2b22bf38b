/*
 * Presents the Wuxintong service plans and lets the user buy the selected one. On start it shows
 * the progress dialog and posts message 2000 to WuxintongServiceHandler, with only the dialog in
 * the map. showVipList builds one table row per plan from a JSON array, marks the first plan as
 * selected and stores its vipType and detailUrl. Buying posts message 1804 to
 * ProductPurchaseHandler, with vipType as the product id. showStatusDialog shows a short text
 * dialog for a purchase state. The tip text ends in a tappable span handled by TipClickSpan.
 */
package com.velmenex.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.velmenex.android.App;
import com.velmenex.android.R;
import com.velmenex.android.util.NetworkChecker;
import com.velmenex.android.handler.ProductPurchaseHandler;
import com.velmenex.android.handler.WuxintongServiceHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物信通服务
 */
public class OpenWuxintongActivity extends Activity implements View.OnClickListener {
    private App app;
    private TextView titleText;
    private Button titleLeftButton;
    private Button titleRightButton;
    private TextView tipText;
    private ImageView buyImage;
    private WuxintongServiceHandler wuxintongServiceHandler;
    private ProductPurchaseHandler messageHandler;

    private ProgressDialog progressDialog;

    private WindowManager windowManager;
    private Display display;

    /**
     * Rows are appended to this table by showVipList.
     */
    TableLayout vipTable;
    /**
     * Default kept until the first plan in showVipList supplies its own detailUrl.
     */
    String detailUrl = "http://www.example";
    /**
     * Stays 0 until a plan list arrives, so a purchase tapped before that sends ProductId 0.
     */
    int vipType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v1_open_wuxintong);

        titleLeftButton = (Button) findViewById(R.id.btn_title_left);
        titleText = (TextView) findViewById(R.id.textview_title);
        titleRightButton = (Button) findViewById(R.id.btn_title_right);

        titleLeftButton.setOnClickListener(this);

        titleText.setText(R.string.open_wuxintong_service_title);
        titleRightButton.setVisibility(View.INVISIBLE);

        vipTable = (TableLayout) findViewById(R.id.tl_list);
        buyImage = (ImageView) findViewById(R.id.img_kaitong);
        tipText = (TextView) findViewById(R.id.txt_tishi00);

        buyImage.setOnClickListener(this);
        String tishiString = getResources().getString(R.string.ow_tishi3);
        SpannableString spannableString = new SpannableString(tishiString);
        // The span covers the last 7 characters. For example, a 20-character string gives the
        // range 13 to 20. A string shorter than 7 characters would give a negative start.
        int startIndex = tishiString.length() - 7;
        int endIndex = tishiString.length();
        // 提示文字的最后 7 个字符可点击
        ClickableSpan clickableSpan = new TipClickSpan(this);
        spannableString.setSpan(clickableSpan, startIndex, endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipText.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());

        app = (App) getApplication();
        app.addActivity(this);
        wuxintongServiceHandler = new WuxintongServiceHandler(this);
        messageHandler = new ProductPurchaseHandler(this);
        windowManager = getWindowManager();
        display = windowManager.getDefaultDisplay();

        progressDialog = new ProgressDialog(OpenWuxintongActivity.this, R.style.progress_dialog);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        // The dialog is shown straight away, and purchase taps are ignored until it is dismissed.
        progressDialog.show();
        progressDialog.setContentView(R.layout.v1_dialog_progressbar);
        Map<String, Object> ma = new HashMap<String, Object>();
        ma.put("progressDialog", progressDialog);
        Message msg = Message.obtain();
        msg.obj = ma;
        msg.what = 2000;
        wuxintongServiceHandler.sendMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_title_left:
                finish();
                break;
            case R.id.img_kaitong:
                // A visible dialog means a request is already in progress, so the tap is dropped.
                if (!progressDialog.isShowing()) {
                    if (app.getNetworkHelper().isNetworkAvailable()) {
                        progressDialog.show();
                        // If NetworkChecker reports no connection, or no user is set, the dialog
                        // is dismissed and nothing is sent.
                        if (new NetworkChecker(this).isAvailable() && app.getUserInfo() != null) {
                            Map<String, Object> ma = new HashMap<String, Object>();
                            // Sends whatever plan type is stored at the moment of the tap.
                            ma.put("ProductId", vipType);
                            ma.put("progressDialog", progressDialog);
                            Message msg = Message.obtain();
                            msg.obj = ma;
                            msg.what = 1804;
                            messageHandler.sendMessage(msg);
                        } else {
                            progressDialog.dismiss();
                        }
                    } else {
                        Toast.makeText(this, R.string.no_network, Toast.LENGTH_SHORT).show();
                    }
                }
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
     * States 0 to 3 choose the text, with 3 passing the caller's code through. Any other state
     * shows the dialog with empty text.
     */
    public final void showStatusDialog(int state, String code) {

        String noteString = "";
        if (state == 0) { // 正在等待支付
            noteString = "该业务正在等待支付";
        } else if (state == 1) { // 开通中
            noteString = "该业务已支付成功，我们将稍后为您开通物信通服务，客服电话400-000-0000";
        } else if (state == 2) { // 成功
            noteString = "物信通服务已成功开通";
        } else if (state == 3) {
            // 显示传入的提示内容
            noteString = code;
        }
        // Reuses the exit dialog layout, with the cancel button and the first text line hidden.
        final Dialog dialog = new Dialog(this, R.style.exit_dialog);
        View view = getLayoutInflater().inflate(R.layout.v1_exit_dialog, null);
        TextView oneTextView = (TextView) view.findViewById(R.id.txt_one);
        TextView twoTextView = (TextView) view.findViewById(R.id.txt_two);
        Button sureButton = (Button) view.findViewById(R.id.btn_sure);
        sureButton.setOnClickListener(new WuxintongDialogDismissListener(this, dialog));
        Button cancleButton = (Button) view.findViewById(R.id.btn_cancle);
        cancleButton.setVisibility(View.GONE);
        oneTextView.setVisibility(View.GONE);
        twoTextView.setText(noteString);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The width is 80% of the screen width. For example, 1080 px gives 864 px.
        layoutParams.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(layoutParams);
        // Touching outside closes the dialog without going through the confirm button's listener.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

    }

    /**
     * Appends one row per array element: a radio image, a row of stars, the name and the price.
     * Only the first element gets the selected image and sets vipType and detailUrl. An empty
     * array adds nothing and leaves vipType at 0.
     */
    public final void showVipList(JSONArray vipList) {
        int num = vipList.length();
        try {
            for (int i = 0; i < num; i++) {
                JSONObject vip = vipList.getJSONObject(i);
                TableRow row = new TableRow(this);
                row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.FILL_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
                // Padding is given in raw pixels, not density-independent units.
                row.setPadding(10, 15, 10, 15);

                row.setGravity(Gravity.CENTER_VERTICAL);

                ImageView radioImage = new ImageView(this);
                radioImage.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                if (i == 0) {
                    radioImage.setImageResource(R.drawable.v1_sp_rb2);
                    // optInt and optString fall back to defaults, so a missing key does not throw.
                    vipType = vip.optInt("vipType", 0);
                    detailUrl = vip.optString("detailUrl", "http://www.example");
                } else {
                    radioImage.setImageResource(R.drawable.v1_sp_rb1);
                }

                row.addView(radioImage);

                LinearLayout starLayout = new LinearLayout(this);
                // Weight 1 gives the star column the width left over by the other cells.
                starLayout.setLayoutParams(new TableRow.LayoutParams(
                        TableRow.LayoutParams.FILL_PARENT, TableRow.LayoutParams.FILL_PARENT, 1));
                starLayout.setOrientation(LinearLayout.HORIZONTAL);
                starLayout.setGravity(Gravity.CENTER);

                // One 20×20 px star per unit of rate. A missing, 0 or negative rate draws none.
                // For example, a rate of 3 adds three images.
                int rate = vip.optInt("rate", 0);
                for (int index = 0; index < rate; index++) {
                    ImageView starImage = new ImageView(this);
                    starImage.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
                    starImage.setImageResource(R.drawable.v1_small_xing);
                    starLayout.addView(starImage);
                }


                row.addView(starLayout);


                TextView nameText = new TextView(this);
                nameText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                nameText.setText(vip.optString("name", ""));
                nameText.setTextSize(16);
                nameText.setTextColor(Color.BLACK);
                row.addView(nameText);

                TextView priceText = new TextView(this);
                priceText.setLayoutParams(new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT,
                        TableRow.LayoutParams.WRAP_CONTENT));
                priceText.setText(vip.optString("price", ""));
                priceText.setTextSize(14);
                priceText.setTextColor(Color.RED);
                row.addView(priceText);

                // Each row's listener receives the whole array, not the row index.
                row.setOnClickListener(new VipRowClickListener(this, vipList));

                vipTable.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

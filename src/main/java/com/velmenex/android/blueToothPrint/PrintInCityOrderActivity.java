/*
 * Shows an in-city shipping order as a printable form and lets the user correct its weight and
 * volume before printing. initData reads the order passed in the intent, builds the edit dialog,
 * then fetches the full order from the server. The parsed order replaces the field goods, is
 * handed to the dialog, and fills the views on the UI thread. Saving in the dialog posts the new
 * weight, volume and unit, and on success updates goods and the two matching labels. Menu, print
 * and Bluetooth handling come from BasePrintActivity, which prints the scroll view filled here.
 */
package com.velmenex.android.blueToothPrint;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.blueToothPrint.bluetooth.QRCode;
import com.velmenex.android.httpfactory.HttpRequest;
import com.velmenex.android.httpfactory.callback.StringCallBack;
import com.velmenex.android.view.ModifyCityPrintOrderDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PrintInCityOrderActivity extends BasePrintActivity implements View.OnClickListener{

    private ImageView imgqrbarcode;
    private ImageView ivBarcode = null;
    private TextView tvOrderIdBar = null;
    private TextView tvOrderId = null;
    private TextView tvPrintTime = null;
    private TextView tvCarNumber = null;
    private TextView tvCarType = null;
    private TextView tvDriver = null;
    private TextView tvDriverPhone;
    private TextView tvGoodsSender = null;
    private TextView tvGoodsSenderPhone = null;
    private TextView tvGoodsSenderAddress = null;
    private TextView tvGoodsReceiver = null;
    private TextView tvGoodsReceiverPhone = null;
    private TextView tvGoodsReceiverAddress = null;
    private TextView tvGoodsName = null;
    private TextView tvGoodsPackage = null;
    private TextView tvGoodsWeight = null;
    private TextView tvGoodsVolume = null;
    private CheckBox cbOriginal = null;
    private CheckBox cbFax = null;
    private TextView tvOrderReturnCount = null;
    private TextView tvSignedRequest = null;
    private TextView tvOrderReturnFee = null;
    private TextView tvGoodsCount = null;
    private TextView tvDistance = null;
    private TextView tvTotalFee = null;
    private TextView tvPayType = null;
    private TextView tvRemark = null;
    private ImageView ivQRBarcode = null;

    private ImageView imgBarcode;
    private boolean mVisible = true;
    private final Interpolator mInterpolator = new AccelerateDecelerateInterpolator();

    /**
     * The order being shown: first the intent extra, then the server copy, then the edited copy
     * after a successful commitEdit.
     */
    private GoodsSource goods;
    private boolean isEdited = false;
    private ModifyCityPrintOrderDialog modifyDialog;

    private ProgressDialog progressDialog;

    @Override
    protected void initView() {
        // Called from BasePrintActivity.onCreate after setContentView. scrollView is the inherited
        // field that gets rendered for printing, and btnMenu's clicks reach the inherited onClick.
        scrollView = (ScrollView) getView(R.id.scrollView);
        ivBarcode = (ImageView) getView(R.id.imgBarcode);
        tvOrderIdBar = (TextView) getView(R.id.tvOrderIdBar);
        tvOrderId = (TextView) getView(R.id.tvOrderId);
        tvPrintTime = (TextView) getView(R.id.tvPrintTime);
        tvCarNumber = (TextView) getView(R.id.tvCarNumber);
        tvCarType = (TextView) getView(R.id.tvCarType);
        tvDriver = (TextView) getView(R.id.tvDriver);
        tvDriverPhone = (TextView) getView(R.id.tvDriverPhone);
        tvGoodsSender = (TextView) getView(R.id.tvGoodsSender);//发货人信息
        tvGoodsSenderPhone = (TextView) getView(R.id.tvGoodsSenderPhone);
        tvGoodsSenderAddress = (TextView) getView(R.id.tvGoodsSenderAddress);
        tvGoodsReceiver = (TextView) getView(R.id.tvGoodsReceiver);//收货人信息
        tvGoodsReceiverPhone = (TextView) getView(R.id.tvGoodsRecevicerPhone);
        tvGoodsReceiverAddress = (TextView) getView(R.id.tvGoodsRecevicerAddress);
        tvGoodsName = (TextView) getView(R.id.tvGoodsName);//货物信息
        tvGoodsPackage = (TextView) getView(R.id.tvGoodsPackage);
        tvGoodsWeight = (TextView) getView(R.id.tvGoodsWeight);
        tvGoodsVolume = (TextView) getView(R.id.tvGoodsVolume);
        cbOriginal = (CheckBox) getView(R.id.cbOriginal);//回单信息
        cbFax = (CheckBox) getView(R.id.cbFax);
        tvOrderReturnCount = (TextView) getView(R.id.tvOrderReturnNum);
        tvSignedRequest = (TextView) getView(R.id.tvSignedRequest);
        tvOrderReturnFee = (TextView) getView(R.id.tvOrderReturnFee);
        tvGoodsCount = (TextView) getView(R.id.tvGoodsCount);//费用信息
        tvDistance = (TextView) getView(R.id.tvDistance);
        tvTotalFee = (TextView) getView(R.id.tvTotalFee);
        tvPayType = (TextView) getView(R.id.tvPayType);
        tvRemark = (TextView) getView(R.id.tvRemark);
        ivQRBarcode = (ImageView) getView(R.id.ivQRBarcode);
        btnMenu = (ImageButton) getView(R.id.btnMenu);
        btnMenu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // May be null when no extra named Goods was passed; getGoodsFromServers then skips its
        // request and setPrintAndEditState does nothing.
        goods = (GoodsSource) getIntent().getSerializableExtra("Goods");
        // The request is asynchronous; onResponse relies on modifyDialog already being set, so
        // initDialog comes first.
        initDialog();
        getGoodsFromServers();
        // initPopMenu must come before setPrintAndEditState, which changes the popup's print and
        // edit buttons. That state is taken from the intent order, because the server reply has
        // not arrived yet.
        initPopMenu();
        setPrintAndEditState(goods);
    }

    /**
     * Posts a PrintAgain request for the current order's id and replaces goods with the parsed
     * reply.
     */
    private void getGoodsFromServers() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "PrintAgain");//添加请求标识
        map.put("cust_id", String.valueOf(user.getUserId()));
        // Without an order there is no id to send, so neither the request nor the progress dialog
        // starts.
        if (goods == null) {
            return;
        }
        // Every callback below dismisses this dialog on the UI thread, whichever way the request
        // ends.
        showProgressDialog();
        map.put("goodsId", String.valueOf(goods.getGoodsId()));//货源id
        HttpRequest.instance().sendPost("https://android.shipping.example/ComServer.ashx?", map, this, new StringCallBack() {

            @Override
            public void onNetError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString("网络异常，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Parsing runs in the callback itself; only dismissing the dialog and filling
                    // the views are posted to the UI thread.
                    goods = GoodsSource.parseGoodSource(jsonObject);
                    // From here on the edit dialog starts from the server copy instead of the
                    // intent one.
                    modifyDialog.setGoods(goods);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            initOrderContent(goods);
                        }
                    });
                } catch (JSONException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgressDialog();
                            showShortString("数据解析异常，请稍后重试");
                        }
                    });
                }
            }

            @Override
            public void onError(int errorCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString(msg);
                    }
                });
            }
        });
    }


    /**
     * The listener receives the edited order from the dialog and closes it before the save request
     * starts.
     */
    private void initDialog() {
        modifyDialog = new ModifyCityPrintOrderDialog(this);
        modifyDialog.setOnButtonClickListener(new ModifyCityPrintOrderDialog.OnButtonClickListener() {
            @Override
            public void onClick(View v, final GoodsSource g) {
                //点击了修改体积，重量后修改货单
                modifyDialog.dismiss();
                commitEdit(g);
            }
        });
    }

    /**
     * Sends a Print request with printNum fixed at 1 and the edited volume and weight. The unit
     * code is 0 only when the unit is exactly 公斤; any other value, null included, sends 1. goods
     * and the labels change only in onResponse, so a failed request leaves the old values on
     * screen.
     */
    private void commitEdit(final GoodsSource g) {

        Map<String, String> map = new HashMap<>();
        map.put("type", "Print");//添加请求标识
        map.put("cust_id", String.valueOf(user.getUserId()));
        map.put("goodsId", String.valueOf(g.getGoodsId()));//货源id
        map.put("printNum", "1");
        map.put("tiji", g.getTiji());//货物体积
        map.put("weight", g.getZaizhong());//货物重量
        map.put("unit", "公斤".equals(g.getHuounit()) ? "0" : "1");//公斤为0，吨为1
        showProgressDialog();

        HttpRequest.instance().sendPost("https://android.shipping.example/ComServer.ashx?", map, this, new StringCallBack() {

            @Override
            public void onNetError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString("网络异常，请稍后重试");
                    }
                });
            }

            @Override
            public void onResponse(String responseString) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        goods = g;
                        // Only weight and volume are redrawn, matching what the request sent. The
                        // weight label joins amount and unit as text; for example 5 and 吨 give 5吨.
                        tvGoodsWeight.setText(g.getZaizhong() + g.getHuounit());
                        tvGoodsVolume.setText(g.getTiji() + "立方米");
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showShortString(msg);
                    }
                });
            }
        });
    }

    /**
     * Fills every view from the order. The barcode encodes the order number and the QR code a
     * fixed link. Numeric fields are joined to their unit text; for example a distance of 12 shows
     * as 12千米.
     */
    private void initOrderContent(GoodsSource goods) {
        Bitmap bitmap = QRCode.generateBarcode(getApplicationContext(), String.valueOf(goods.getDdNumber()));
        ivBarcode.setImageBitmap(bitmap);
        Bitmap qrBitmap = QRCode.generateQRCode(this,"http://m.shipping.example/d.aspx");
        ivQRBarcode.setImageBitmap(qrBitmap);
        tvOrderIdBar.setText(String.valueOf(goods.getDdNumber()));
        tvOrderId.setText(String.valueOf(goods.getDdNumber()));
        // The time shown is when the form is filled, not when it prints, to the minute, taken from
        // the device clock.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        tvPrintTime.setText(formatter.format(new Date()));
        tvCarNumber.setText(goods.getChengyunChehao());
        tvCarType.setText(goods.getCarType());
        tvDriver.setText(goods.getChengyuanSiJi());
        tvDriverPhone.setText(goods.getChengyunSiJiDianhua());
        tvGoodsSender.setText(goods.getHuo_contact());
        tvGoodsSenderPhone.setText(goods.getHuo_phone());
        tvGoodsSenderAddress.setText(goods.getFrom_detail_address());
        tvGoodsReceiver.setText(goods.getDaoHuo_contact());
        tvGoodsReceiverPhone.setText(goods.getDaoHuo_phone());
        tvGoodsReceiverAddress.setText(goods.getTo_detail_address());
        tvGoodsName.setText(goods.getGoods_name());
        tvGoodsPackage.setText(goods.getGoodsPacking());
        tvGoodsWeight.setText(goods.getZaizhong() + goods.getHuounit());
        tvGoodsVolume.setText(goods.getTiji() + "立方米");
        orderReturn(goods);
        tvGoodsCount.setText(goods.getShuliang() + goods.getDanwei());
        tvDistance.setText(goods.getLiCheng() + "千米");
        tvTotalFee.setText(goods.getSfJia() + "元");
        tvPayType.setText(goods.getZfType());
        tvRemark.setText(goods.getBei_zhu());
    }

//回单信息初始化
    private void orderReturn(GoodsSource goods) {
        // For type 1 or 2 only the matching box is checked and the other is not cleared; any other
        // value, null included, clears both.
        if ("1".equals(goods.getReceipt_Type())) {// 0表示不用回单 1表示原件回单 2表示传真回单
            cbOriginal.setChecked(true);
        } else if ("2".equals(goods.getReceipt_Type())) {
            cbFax.setChecked(true);
        } else {
            cbOriginal.setChecked(false);
            cbFax.setChecked(false);
        }
        // Receipt count, remark and fee are shown as the text the order holds, without conversion.
        tvOrderReturnCount.setText(goods.getReceipt_Num());
        tvSignedRequest.setText(goods.getReceipt_Remark());
        tvOrderReturnFee.setText(goods.getCost_Receipt());
    }


    @Override
    protected void showEditDialog() {
        modifyDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the edit dialog if it is open and otherwise finishes the activity. Only back
        // is consumed; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (modifyDialog.isShowing()) {
                modifyDialog.dismiss();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_print_in_city_order;
    }

    @Override
    public int initContentID() {
        return R.layout.activity_print_in_city_order;
    }
}

/*
 * Base screen for printing an order. A subclass supplies the layout, views, data and edit dialog,
 * and onCreate runs init, initView and initData in that order, so the print manager and current
 * user exist before subclass setup. A floating menu built by initPopMenu sends print, edit and
 * exit clicks to onClick. Printing checks Bluetooth and reads a saved printer address from the
 * "config" preferences. With no saved address it opens a device picker, which saves the chosen
 * address; otherwise it renders scrollView into a bitmap and hands it to PrintOrderManager. Resume
 * and destroy are forwarded to that manager.
 */
package com.velmenex.android.blueToothPrint;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.velmenex.android.BaseActivity;
import com.velmenex.android.R;
import com.velmenex.android.WTUserManager;
import com.velmenex.android.bean.GoodsSource;
import com.velmenex.android.bean.WtUser;
import com.velmenex.android.blueToothPrint.bluetooth.DeviceListFragmentDialog;
import com.velmenex.android.blueToothPrint.bluetooth.PrintOrderManager;
import com.velmenex.android.utils.DensityUtil;
import com.velmenex.android.utils.ImageUtils;
import com.velmenex.android.utils.ToastUtils;

public abstract class BasePrintActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Printer address, loaded from preferences by connectBlueTooth and replaced when a device is
     * picked in showDialog; null means none has been chosen yet.
     */
    protected String address = null;

    protected SharedPreferences sp = null;
    protected PrintOrderManager printOrderManager = null;
    protected WtUser user = null;

    protected ScrollView scrollView = null;

    protected PopupWindow floatingMenu = null;
    protected View view = null;
    protected Button btnPrint = null;
    protected Button btnEdit = null;
    protected Button btnExit = null;

    protected ImageButton btnMenu = null;

    /**
     * Request code for the enable-Bluetooth intent, matched again in onActivityResult.
     */
    public final static int REQUEST_BT_CODE = 0x007;

    //普通蓝牙
    protected BluetoothAdapter bluetoothAdapter = null;


    abstract protected void initData();
    abstract protected void showEditDialog();
    abstract protected void initView();
    abstract protected int getContentView();


    /**
     * Runs before initView and initData, so subclasses can rely on printOrderManager and user
     * being set there.
     */
    protected void init(){
        printOrderManager = PrintOrderManager.newInstance();
        user = WTUserManager.INSTANCE.getCurrentUser();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());
        init();
        initView();
        initData();
    }


    /**
     * Must run before onClick or setPrintAndEditState touch floatingMenu or the three buttons;
     * subclasses call it from initData. The popup is 120dp wide and as tall as its content.
     */
    protected void initPopMenu() {
        view = getLayoutInflater().inflate(R.layout.layout_floating_button, null);
        floatingMenu = new PopupWindow(view,
                DensityUtil.dp2px(this,120), ViewGroup.LayoutParams.WRAP_CONTENT);
        floatingMenu.setTouchable(true);

        btnPrint = (Button) view.findViewById(R.id.btn_print);
        btnPrint.setOnClickListener(this);
        btnEdit = (Button) view.findViewById(R.id.btn_edit);
        btnEdit.setOnClickListener(this);
        btnExit = (Button) view.findViewById(R.id.btn_exit);
        btnExit.setOnClickListener(this);
    }

    /**
     * If the device has no Bluetooth, this returns early and leaves bluetoothAdapter null, which
     * onClick checks. The enable request is started for REQUEST_BT_CODE without waiting for its
     * result, which onActivityResult checks; onClick then opens the device list when no printer
     * was saved.
     */
    protected void connectBlueTooth(){
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if(bluetoothAdapter == null){
            ToastUtils.showToast("蓝牙不可用");
            return;
        }else if(!bluetoothAdapter.isEnabled()){
            Intent openBlueIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(openBlueIntent, REQUEST_BT_CODE);
        }
        sp = getSharedPreferences("config", Context.MODE_PRIVATE);
        // The "blue_address" key in the "config" file is also written by showDialog, so a picked
        // printer is reused on later prints.
        address = sp.getString("blue_address", null);
    }

    /**
     * Needs a non-null bluetoothAdapter, so it is reached only after connectBlueTooth found one.
     * Any running discovery is cancelled first so the device list starts from a fresh scan.
     */
    protected void showDialog(){
        DeviceListFragmentDialog deviceListFragmentDialog = new DeviceListFragmentDialog();
        if(bluetoothAdapter.isDiscovering()){
            bluetoothAdapter.cancelDiscovery();
        }
        bluetoothAdapter.startDiscovery();
        deviceListFragmentDialog.show(getFragmentManager(),"dialog");
        deviceListFragmentDialog.setOnBlueDialogItemClickListener(new DeviceListFragmentDialog.onBlueDialogItemClickListener() {
            @Override
            public void getAddress(String address) {
                BasePrintActivity.this.address = address;
                // The address is stored for later prints, then printing goes on with it right
                // away, so one pick both saves and prints.
                sp.edit().putString("blue_address",BasePrintActivity.this.address).apply();
                onpenBlueToothDevice();
            }
        });
    }


    /**
     * Does nothing while no address is set. The scroll view is captured and scaled by
     * ImageUtils.zoomBitmap to 570 by 1600 before it goes to the printer.
     */
    protected void onpenBlueToothDevice(){
        if(address != null){
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            printOrderManager.openDevice(this, device,
                    ImageUtils.zoomBitmap(getBitmapByView(scrollView), 570, 1600), 0);
        }
    }

    /**
     * Height is the sum of the children's heights, not the visible viewport, so the whole
     * scrollable content is drawn. Children get a white background first so the captured image is
     * opaque. createBitmap throws on a zero width or height, so the view must already be laid out.
     */
    public static Bitmap getBitmapByView(ScrollView scrollView){
        int totalHeight = 0;

        for (int i = 0; i < scrollView.getChildCount(); i++) {
            totalHeight += scrollView.getChildAt(i).getHeight();
            scrollView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), totalHeight,
                Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**可打印状态设置
     *
     * @param goods
     */
    protected void setPrintAndEditState(GoodsSource goods) {
        // A print count of 2 or more relabels the print button as a reprint and hides edit; a
        // lower count, null or empty text leaves the menu as built. Integer.valueOf throws on
        // non-numeric text. Example: printNum "3" gives num 3, so edit is hidden.
        if (goods != null) {
            String printNum = goods.getPrintNum();
            if (printNum != null && !"".equals(printNum)) {
                int num = Integer.valueOf(printNum);
                if (num >= 2) {
                    btnPrint.setText("货单补打");
                    btnEdit.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 弹出菜单
            case R.id.btnMenu:
                if (floatingMenu.isShowing()) {
                    floatingMenu.dismiss();
                } else {
                    // Anchored at the bottom-right of the window, offset 13dp from the right and
                    // 80dp from the bottom.
                    floatingMenu.showAtLocation(btnMenu, Gravity.BOTTOM | Gravity.RIGHT, DensityUtil.dp2px(this,13), DensityUtil.dp2px(this,80));
                }
                break;
            // 编辑
            case R.id.btn_edit:
                floatingMenu.dismiss();
                showEditDialog();
                break;
            // 打印
            case R.id.btn_print:
                floatingMenu.dismiss();
                //弹出对话框连接蓝牙
                connectBlueTooth();
                // connectBlueTooth leaves the adapter null when the device has no Bluetooth, and
                // then printing stops here.
                if (bluetoothAdapter == null) {
                    break;
                }

                // With no saved printer the picker opens and printing continues from its callback;
                // otherwise printing starts at once.
                if(address == null){
                    showDialog();
                }else{
                    onpenBlueToothDevice();
                }
                break;
            // 退出
            case R.id.btn_exit:
                floatingMenu.dismiss();
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        printOrderManager.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a refused enable request is reported; any other result is left to the superclass.
        if (requestCode == REQUEST_BT_CODE && resultCode != RESULT_OK) {
            ToastUtils.showToast("蓝牙没有开启");
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards destruction to the print manager when one was created.
        if (printOrderManager != null) {
            printOrderManager.onDestory();
        }
    }
}

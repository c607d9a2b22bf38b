/*
 * Prints order bitmaps on a Bluetooth printer through the OperateInterface SDK object, held by one
 * shared PrintOrderManager. openDevice stores the context, lazily creates the SDK object with that
 * context and a Handler, opens the device if it is not yet connected, and then prints the bitmap
 * on a page whose height depends on the order type. The Handler turns status messages from the SDK
 * into toasts. onResume and onDestory forward to the SDK's resume and close calls once the object
 * exists.
 */
package com.velmenex.android.blueToothPrint.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fujitsu.LPK130SDK.OperateInterface;
import com.velmenex.android.utils.ToastUtils;

public class PrintOrderManager {
    private OperateInterface mOperateInterface;
    private BluetoothAdapter mBlueToothAdapter;
    private Context context;
    private static PrintOrderManager printOrderManager;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from each creating one.
     */
    public static PrintOrderManager newInstance() {
        if (printOrderManager == null)
            synchronized (PrintOrderManager.class) {
                if (printOrderManager == null)
                    printOrderManager = new PrintOrderManager();
            }

        return printOrderManager;
    }

    /**
     * Builds the SDK object from the context stored by an earlier openDevice call; the argument
     * passed here is not used.
     */
    public void setBlueToothAdapter(Context context) {
        mOperateInterface = getmOperateInterface();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes sent by the SDK: 1 carries a connection state in arg1, 2 carries read bytes
            // with their length in arg1, and 5 carries toast text under the bundle key "toast".
            switch (msg.what) {
                case 1:
                    // 连接状态变化
                    switch (msg.arg1) {
                        case 0:
                        case 1:
                            // For states 0 and 1 a failure toast appears only when the device has
                            // no Bluetooth adapter at all.
                            if (BluetoothAdapter.getDefaultAdapter() == null) {
                                ToastUtils.showToast("连接设备失败");
                            }
                            break;
                        case 3:
                            ToastUtils.showToast("连接设备成功");
                            break;
                    }
                    break;
                case 2:
                    byte[] readBuf = (byte[]) msg.obj;
                    new String(readBuf, 0, msg.arg1);// 构造字符串
                    break;
                case 5:
                    Bundle bundle = msg.getData();
                    String toast = bundle.getString("toast");
                    ToastUtils.showToast(toast);
                    break;
                default:
                    break;
            }
        }
    };

    private OperateInterface getmOperateInterface() {
        if (mOperateInterface == null)
            synchronized (PrintOrderManager.class) {
                if (mOperateInterface == null)
                    mOperateInterface = new OperateInterface(context, mHandler);
            }
        return mOperateInterface;
    }


    public void printOnlineOrderBitmap(Bitmap ditmap) {
        mOperateInterface.CreatePage(576, 1680);
        mOperateInterface.Page_DrawPicture(0, 0, ditmap, 0);
        mOperateInterface.PrintPage(0, 0);//走纸
    }

    public void printCityOrderBitmap(Bitmap ditmap) {
        mOperateInterface.CreatePage(576, 1200);
        mOperateInterface.Page_DrawPicture(0, 0, ditmap, 0);
        mOperateInterface.PrintPage(0, 0);//走纸
    }


    public void openDevice(Context context, BluetoothDevice blueToothDevice, Bitmap ditmap, int cityOrTaoBao) {
        this.context = context;
        mOperateInterface = getmOperateInterface();
        // When a connection is already open it is reused, so repeated prints skip opening the
        // device.
        if (!mOperateInterface.isDeviceConnected()) {
            //未打开未连接
            mOperateInterface.openDeivce(blueToothDevice);
        }
        // Printing starts right after openDeivce returns.
        prinerBitrmap(cityOrTaoBao, ditmap);
    }

    //恢复打印服务
    public void onResume() {
        if (mOperateInterface != null)
            mOperateInterface.resumeService();
    }

    private void prinerBitrmap(int cityOrTaoBao, Bitmap ditmap) {
        // Only 1 selects the 1200-high page; every other value, 0 included, prints on the
        // 1680-high page.
        if (cityOrTaoBao == 1) {//同城
            printCityOrderBitmap(ditmap);
        } else {
            printOnlineOrderBitmap(ditmap);
        }
    }

    public void onDestory() {
        if (mOperateInterface != null) {
            mOperateInterface.closeDeivce();
        }
    }
}

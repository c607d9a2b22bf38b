/*
 * Shows a dialog listing Bluetooth devices as "name\naddress" rows and passes the chosen device's
 * address to a listener. Bonded devices are added once when the dialog is built. At the same time
 * a broadcast receiver is registered on the host activity; it appends devices reported by
 * ACTION_FOUND that are not bonded, and shows a toast when discovery finishes. Tapping a row takes
 * the address from the row text, hands it to the listener and closes the dialog, and the receiver
 * is unregistered from the activity in onDetach.
 */
package com.velmenex.android.blueToothPrint.bluetooth;

import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velmenex.android.R;
import com.velmenex.android.utils.ToastUtils;

import java.util.Set;

public class DeviceListFragmentDialog extends DialogFragment {

    /**
     * Shared by onCreateDialog, which creates and fills it, and by mReceiver, which appends to it
     * later; it is created before the receiver is registered, so broadcasts arriving after
     * registration have a list to add to.
     */
    private ArrayAdapter<String> arrayAdapter;

    public DeviceListFragmentDialog() {
        super();
    }

    /**
     * Receives only the address part of the tapped row, e.g. "00:11:22:33:44:55".
     */
    public interface onBlueDialogItemClickListener {
        void getAddress(String address);
    }

    /**
     * While this is null, tapping a row does nothing and the dialog stays open.
     */
    public onBlueDialogItemClickListener onBlueDialogItemClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View contentView = View.inflate(getActivity(), R.layout.dialog_bluetooth_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.lv);
        arrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_blue_array_list);

        // 获取本地蓝牙适配器，即蓝牙设备。
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // 获取配对设备(Paired)
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

        // 如果有配对设备,把所有的加入到列表中
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                // Each row is name, newline, address; the click handler depends on the address
                // being the last part of the text.
                arrayAdapter.add(device.getName() + "\n" + device.getAddress());
            }
        }
        // 注册广播
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Both filters point at the same receiver, which tells the two actions apart in onReceive;
        // it is registered on the activity and released in onDetach.
        getActivity().registerReceiver(mReceiver, filter);

        IntentFilter filterFS = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(mReceiver, filterFS);

        listView.setAdapter(arrayAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                TextView textView = (TextView) view;
                String info = textView.getText().toString();
                // 末尾17个字符为设备地址
                String address = info.substring(info.length() - 17);

                if (onBlueDialogItemClickListener != null) {
                    onBlueDialogItemClickListener.getAddress(address);
                    dismiss();
                }
            }
        });

        dialog.setContentView(contentView);

        return dialog;
    }

    public void setOnBlueDialogItemClickListener(DeviceListFragmentDialog.onBlueDialogItemClickListener onBlueDialogItemClickListener) {
        this.onBlueDialogItemClickListener = onBlueDialogItemClickListener;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().unregisterReceiver(mReceiver);
    }

    // 创建BroadcastReceiver来查找设备
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 当找到设备时
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                // 从intent中获取BluetoothDevice对象
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // 如果它是一个已配对的设备，跳过
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    arrayAdapter.add(device.getName() + "\n"
                            + device.getAddress());
                    arrayAdapter.notifyDataSetChanged();
                }

                // 当搜索完成时，提示搜索完成
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                ToastUtils.showToast("搜索完成");
            }
        }
    };
}

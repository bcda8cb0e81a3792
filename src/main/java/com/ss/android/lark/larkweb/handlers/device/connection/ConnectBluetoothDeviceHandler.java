package com.ss.android.lark.larkweb.handlers.device.connection;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.BluetoothDeviceModel;

/**
 * The "device.connection.connectBluetoothDevice" api: pairs with the device of the page's address
 * ({"code":0} when the pairing started or the device is already paired, 1 when there is no such
 * device or bluetooth is off).
 */
public class ConnectBluetoothDeviceHandler extends AbstractJSApiHandler<BluetoothDeviceModel> {

    @Override
    public void handle(BluetoothDeviceModel model, CallBackFunction function) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        boolean started = false;
        if (adapter != null && adapter.isEnabled() && model != null
                && BluetoothAdapter.checkBluetoothAddress(model.getDeviceId())) {
            adapter.cancelDiscovery();
            BluetoothDevice device = adapter.getRemoteDevice(model.getDeviceId());
            started = device.getBondState() == BluetoothDevice.BOND_BONDED || device.createBond();
        }
        function.onCallBack("{\"code\":" + (started ? 0 : 1) + "}");
    }
}

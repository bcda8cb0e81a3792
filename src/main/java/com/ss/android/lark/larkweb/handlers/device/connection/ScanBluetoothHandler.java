/*
 * Runs one bluetooth discovery for each page request and answers it once, when the system
 * broadcasts that discovery has finished. handle stores the page's callback in pending, clears
 * found and registers a single receiver on the activity the first time. The receiver collects
 * devices into found and calls answer when discovery finishes. answer builds the list and clears
 * pending, so each callback fires at most once. finishesToSkip counts the finish broadcasts of
 * discoveries this class cancelled itself, so those broadcasts do not answer the new scan.
 */
package com.ss.android.lark.larkweb.handlers.device.connection;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The "device.connection.scanBluetoothDevice" api: starts a bluetooth discovery; when it ends the page
 * hears the devices found ({"devices": [{"name", "deviceId"}]}). destroy stops the discovery and
 * unregisters from the system's broadcasts.
 */
public class ScanBluetoothHandler extends AbstractJSApiHandler<Object> {
    private final Activity activity;
    /**
     * Keyed by address, so a device seen twice in one scan is listed once, in the order first
     * found; the later broadcast replaces the stored device object.
     */
    private final Map<String, BluetoothDevice> found = new LinkedHashMap<>();
    private CallBackFunction pending;
    private BroadcastReceiver receiver;
    /**
     * Number of discovery-finished broadcasts still to ignore: one for each running discovery that
     * handle cancelled before starting its own.
     */
    private int finishesToSkip;

    public ScanBluetoothHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handle(Object object, CallBackFunction function) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (activity == null || adapter == null || !adapter.isEnabled()) {
            function.onCallBack("{\"code\":1,\"devices\":[]}");
            return;
        }
        // A scan that is still waiting gets answered with what it has found so far before its
        // callback is replaced. This must run before found is cleared.
        answer();
        pending = function;
        found.clear();
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (device != null) {
                            found.put(device.getAddress(), device);
                        }
                    } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
                        if (finishesToSkip > 0) {
                            finishesToSkip--;
                            return;
                        }
                        answer();
                    }
                }
            };
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            activity.registerReceiver(receiver, filter);
        }
        if (adapter.isDiscovering()) {
            // Only a successful cancel is counted. This keeps its finish broadcast from answering
            // the scan about to start with an empty list.
            if (adapter.cancelDiscovery()) {
                finishesToSkip++;
            }
        }
        // If discovery cannot start, the pending callback is dropped and answered with code 1. The
        // receiver stays registered for later scans.
        if (!adapter.startDiscovery()) {
            pending = null;
            function.onCallBack("{\"code\":1,\"devices\":[]}");
        }
    }

    private void answer() {
        if (pending == null) {
            return;
        }
        JSONArray devices = new JSONArray();
        for (BluetoothDevice device : found.values()) {
            JSONObject item = new JSONObject();
            item.put("name", device.getName());
            item.put("deviceId", device.getAddress());
            devices.add(item);
        }
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("devices", devices);
        // pending is cleared before the callback runs, so a later finish broadcast or a re-entrant
        // call finds nothing to answer.
        CallBackFunction function = pending;
        pending = null;
        function.onCallBack(result.toJSONString());
    }

    /**
     * Stops any running discovery and unregisters the receiver. finishesToSkip is reset because no
     * receiver remains to see the broadcasts it counted. A later handle registers a new receiver.
     */
    public void destroy() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
            receiver = null;
        }
        pending = null;
        finishesToSkip = 0;
    }
}

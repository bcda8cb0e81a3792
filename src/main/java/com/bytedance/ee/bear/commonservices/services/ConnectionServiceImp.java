/*
 * Turns NetworkType readings into NetworkState codes, either as a LiveData that follows network
 * changes or as a one-off reading. Both use the application context stored in init, so init must
 * run before either is called. destroy passes the same context on.
 */
package com.bytedance.ee.bear.commonservices.services;

import android.app.Application;
import android.arch.core.util.Function;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Transformations;
import android.content.Context;

import com.bytedance.ee.bear.connection.NetStateChangeReceiver;
import com.bytedance.ee.bear.connection.NetworkCheck;
import com.bytedance.ee.bear.connection.NetworkDetector;
import com.bytedance.ee.bear.connection.NetworkType;
import com.bytedance.ee.bear.contract.AbsConnectionService;
import com.bytedance.ee.log.Log;

public class ConnectionServiceImp extends AbsConnectionService {

    private Context context;

    @Override
    public LiveData<NetworkState> getNetworkStateLiveData() {
        // Each call builds its own detector, so every caller gets a separate LiveData.
        NetworkDetector detector = new NetworkDetector(this.context);
        // Transformations.map runs the mapping on the main thread for each new type, and only
        // while the returned LiveData has active observers.
        return Transformations.map(detector, new Function<NetworkType, NetworkState>() {
                    @Override
                    public NetworkState apply(NetworkType src) {
                        Log.i("ConnectionServiceImp", "apply: received network change event. type = " + (src == null ? "" : src.name()));
                        return toNetworkState(src);
                    }
                }
        );
    }

    @Override
    public NetworkState getNetworkState() {
        NetworkType type = NetworkCheck.a(context);
        Log.i("ConnectionServiceImp", "getNetworkState: type = " + (type == null ? "" : type.name()));
        return toNetworkState(type);
    }

    /**
     * The other mappings are WIFI to 1, 4G to 2, 3G to 3 and MOBILE to 5. A null type maps to 6.
     */
    private NetworkState toNetworkState(NetworkType networkType) {
        // 2G and unknown share state 4; any other type, or none, maps to 6
        int state = 4;
        if (networkType == NetworkType.NETWORK_2G) {
            state = 4;
        } else if (networkType == NetworkType.NETWORK_3G) {
            state = 3;
        } else if (networkType == NetworkType.NETWORK_4G) {
            state = 2;
        } else if (networkType == NetworkType.NETWORK_MOBILE) {
            state = 5;
        } else if (networkType == NetworkType.NETWORK_WIFI) {
            state = 1;
        } else if (networkType != NetworkType.NETWORK_UNKNOWN) {
            state = 6;
        }
        return new NetworkState(state);
    }

    @Override
    public void init(Application app) {
        // getNetworkState and getNetworkStateLiveData both depend on this field.
        this.context = app.getApplicationContext();
        NetStateChangeReceiver.a(context);
    }

    @Override
    public void destroy() {
        // Uses the same context that init passed in.
        NetStateChangeReceiver.b(context);
    }
}

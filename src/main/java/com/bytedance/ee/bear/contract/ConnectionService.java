package com.bytedance.ee.bear.contract;

import android.arch.lifecycle.LiveData;

import com.bytedance.ee.bear.binder.annotation.LocalService;

/**
 * The device's network connection.
 */
@LocalService
public interface ConnectionService {

    LiveData<NetworkState> getNetworkStateLiveData();

    NetworkState getNetworkState();

    /**
     * A network state: 1 wifi, 2 4G, 3 3G, 4 2G or unknown mobile, 5 other mobile, 6 none.
     */
    class NetworkState {
        private final int type;

        public NetworkState(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public boolean isConnected() {
            return type != 6;
        }

        public boolean isAvailable() {
            return isConnected();
        }

        public boolean isWifi() {
            return type == 1;
        }

        /**
         * On a mobile network (4G, 3G, 2G or other).
         */
        public boolean isCellular() {
            return type >= 2 && type <= 5;
        }

        @Override
        public String toString() {
            return "NetworkState{type=" + type + '}';
        }
    }
}

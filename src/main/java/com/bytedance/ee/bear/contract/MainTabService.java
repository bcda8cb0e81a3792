/*
 * Local main-tab contract that also accepts registration of another IMainTabProtocol. It exposes a
 * shared holder whose LiveData flag carries the list refreshing state.
 */
package com.bytedance.ee.bear.contract;

import android.arch.lifecycle.MutableLiveData;

import com.bytedance.ee.bear.binder.annotation.LocalService;
import com.bytedance.ee.bear.contract.maintab.IMainTabProtocol;

@LocalService
public interface MainTabService extends IMainTabProtocol {

    void registerMainTab(IMainTabProtocol iMainTabProtocol);

    ListRefreshDetector getListRefreshDetector();

    class ListRefreshDetector {
        /**
         * Starts with no value set, so observers receive nothing until true or false is first
         * posted.
         */
        private MutableLiveData<Boolean> refreshing = new MutableLiveData<>();

        public MutableLiveData<Boolean> getRefreshing() {
            return refreshing;
        }
    }

}

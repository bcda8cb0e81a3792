/*
 * Loads the app list through the Rust SDK provider and publishes its category units through one
 * shared MediatorLiveData held by a lazily created singleton. Each getAppList call starts a new
 * load and returns that same LiveData at once, so observers get the list later, when the
 * provider's callback fires. A successful load also parses the JSON global info and hands the
 * result to AppCenter.
 */
package com.ss.android.appcenter.ui.remote;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;

import com.google.gson.Gson;
import com.ss.android.appcenter.AppCenter;
import com.ss.android.appcenter.netproxy.IAppCenterCallBack;
import com.ss.android.appcenter.provider.Providers;
import com.ss.android.appcenter.ui.bean.AppCategoryUnit;
import com.ss.android.appcenter.ui.bean.AppListData;
import com.ss.android.appcenter.ui.bean.GlobalInfo;
import com.ss.android.appcenter.util.Logger;

import java.util.List;

public class AppListRemoteDataSource {

    /**
     * One instance for the life of the singleton, so every caller of getAppList observes the same
     * object and sees each later load.
     */
    final MediatorLiveData<List<AppCategoryUnit>> appCategories;//分类后的数据

    private AppListRemoteDataSource() {
        appCategories = new MediatorLiveData<>();

    }

    public static AppListRemoteDataSource getInstance() {
        return HOLDER.instance;
    }

    public static class HOLDER {
        private static final AppListRemoteDataSource instance = new AppListRemoteDataSource();
    }


    /**
     * Returns before the load finishes. If no Rust SDK provider is registered, no load starts and
     * the LiveData keeps its last value, which is null before any load.
     */
    public LiveData<List<AppCategoryUnit>> getAppList() {

        if (Providers.getInstance().getRustSDKProvider() != null) {
            Providers.getInstance().getRustSDKProvider().loadAppList(new IAppCenterCallBack<AppListData>() {
                @Override
                public void onSuccess(AppListData appListData) {
                    if (appListData != null) {
                        if (appListData.getAppCategoryUnits() != null) {
                            Logger.d("AppListRemoteDataSource", "AppCategoryUnit size:" + appListData.getAppCategoryUnits().size());
                        } else {
                            appListData.setAppCategoryUnits(null);
                            Logger.d("AppListRemoteDataSource", "AppCategoryUnit size is empty!");
                        }

                        // A null category list reaches observers as null. setValue, unlike
                        // postValue, must run on the main thread under LiveData's contract.
                        appCategories.setValue(appListData.getAppCategoryUnits());
                        AppCenter.setGlobalInfo(parseGlobalInfo(appListData.getGlobalInfoJson()));
                    }
                }

                @Override
                public void onError(Object o) {

                    if (o != null) {
                        Logger.e("AppListRemoteDataSource", o.toString());
                    } else {
                        Logger.e("AppListRemoteDataSource", "getAppList is error!!!!");
                    }
                }
            });

        }

        return appCategories;
    }

    /**
     * Any parse exception gives null instead of failing the load. Gson itself also returns null
     * for null or empty input.
     */
    private GlobalInfo parseGlobalInfo(String result) {
        GlobalInfo globalInfo;
        try {
            Gson gson = new Gson();
            globalInfo = gson.fromJson(result, GlobalInfo.class);

        } catch (Exception exception) {
            globalInfo = null;
        }
        return globalInfo;
    }

}

package com.bytedance.ee.bear.list;

import android.app.Application;

import com.bytedance.ee.bear.contract.AbsListDataService;
import com.bytedance.ee.bear.contract.BinderListDataChangeCallback;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.share.ShareDocInfo;
import com.bytedance.ee.bear.list.pingview.PinExecutor;
import com.bytedance.ee.log.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The list data service: keeps the screens' change callbacks and tells them what changed (added,
 * pinned, folder shared, home to reload); pins go to the docs server first.
 */
public class ListDataServiceImpl extends AbsListDataService {
    private static final String TAG = "ListDataServiceImpl";

    /** The personal root folder's token, set when a list load brings the header entry. */
    static volatile String headerToken;

    private final List<BinderListDataChangeCallback> callbacks = new CopyOnWriteArrayList<>();

    @Override
    public void init(Application application) {
    }

    @Override
    public void destroy() {
        callbacks.clear();
    }

    @Override
    public void clearUserData() {
        Log.logInfo(TAG, "clearUserData");
        headerToken = null;
    }

    @Override
    public void notifyListAdd() {
        for (BinderListDataChangeCallback callback : callbacks) {
            callback.onAdd();
        }
    }

    @Override
    public void registerChangeCallback(BinderListDataChangeCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void unRegisterChangeCallback(BinderListDataChangeCallback callback) {
        callbacks.remove(callback);
    }

    @Override
    public void refreshHomePage() {
        for (BinderListDataChangeCallback callback : callbacks) {
            callback.onRefreshHome();
        }
    }

    @Override
    public void notifyListUpdateFolderItem(ShareDocInfo shareDocInfo) {
        for (BinderListDataChangeCallback callback : callbacks) {
            callback.updateDocFolderItem(shareDocInfo);
        }
    }

    @Override
    public void pinDoc(final String token, String type) {
        new PinExecutor(getService(NetService.class)).addPin(token, type, new PinExecutor.OnRequestCallback() {
            @Override
            public void onSuccess() {
                for (BinderListDataChangeCallback callback : callbacks) {
                    callback.onPin(token);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                Log.logError(TAG, "pinDoc failed, code=" + code, throwable);
            }
        });
    }

    @Override
    public void unpinDoc(final String token, String type) {
        new PinExecutor(getService(NetService.class)).removePin(token, type, new PinExecutor.OnRequestCallback() {
            @Override
            public void onSuccess() {
                for (BinderListDataChangeCallback callback : callbacks) {
                    callback.onUnpin(token);
                }
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                Log.logError(TAG, "unpinDoc failed, code=" + code, throwable);
            }
        });
    }

    @Override
    public String getPersonalDirToken() {
        return headerToken;
    }
}

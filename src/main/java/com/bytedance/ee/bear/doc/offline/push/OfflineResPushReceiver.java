/*
 * Receives push messages of type RESOURCE through a binder callback, parses the payload for a new
 * version string and hands it to a listener. Parsing happens on the calling thread, while the
 * listener call is scheduled on the default scheduler. The listener is held by weak reference, so
 * if it has been collected, or the data cannot be parsed, the push is dropped.
 */
package com.bytedance.ee.bear.doc.offline.push;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.BinderIPushReceiveCallback;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.entities.frontier.PushBusiness;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineResPushReceiver extends BinderIPushReceiveCallback.Stub {

    public static final String TAG = OfflineResPushReceiver.class.getSimpleName();

    /**
     * Weak so that the receiver does not keep the listener alive; it has to be read again before
     * each use because it can be cleared at any time.
     */
    private WeakReference<IOfflinePushListener> mReference;
    public static final String KEY_TYPE_RESOURCE = "RESOURCE";

    public OfflineResPushReceiver(IOfflinePushListener listener) {
        mReference = new WeakReference<>(listener);
    }

    @Override
    public String getType() {
        return KEY_TYPE_RESOURCE;
    }

    @Override
    public void onReceiveAsync(String pushData) {
        final WsUpgradResBean bean = getParse(pushData);
        if (mReference.get() == null || bean == null) {
            return;
        }
        String test = "";
        Flowable.just(test)
                .observeOn(BearSchedulers.getLegacyContextScheduler())
                .doOnNext((Consumer<String>) s -> {
                })
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe((Consumer<String>) s -> {
                    mReference.get().onPush(bean.getNewVersion());
                }, throwable -> {
                    Log.logInfo(TAG, throwable.getMessage());
                });
    }

    /**
     * Returns null for empty input or for text that is not JSON; otherwise the PushBusiness
     * payload goes to WsUpgradResBean.fromJson, which always returns a bean.
     */
    public WsUpgradResBean getParse(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            Log.logInfo(e.getMessage());
        }
        if (jsonObj == null) {
            return null;
        }
        PushBusiness pushBusiness = new PushBusiness(jsonObj);
        return WsUpgradResBean.fromJson(pushBusiness.getPayload());
    }

}

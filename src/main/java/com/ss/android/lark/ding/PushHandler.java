/*
 * Receives ding pushes and forwards them to one listener from a background thread pool. start
 * stores the listener, registers the annotated push methods with the collector and this object
 * with the event bus; stop undoes those in reverse order, clears the listener and cancels pending
 * tasks. Each push method checks only for a null payload on the push thread, then reads and
 * validates the payload inside a pool task, so the listener is called off the push thread and only
 * while one is set.
 */
package com.ss.android.lark.ding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.eventbus.EventBus;
import com.ss.android.lark.chat.entity.message.MessageInfo;
import com.ss.android.lark.ding.service.DingInfo;
import com.ss.android.lark.ding.service.UnConfirmDingInfo;
import com.ss.android.lark.exception.ExceptionDetectorCallable;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.push.service.Push;
import com.ss.android.lark.push.service.PushAnnotationCollector;
import com.ss.android.thread.CoreThreadPool;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

public class PushHandler {

    /**
     * Tasks submitted by the push methods, kept so stop can cancel any that have not run yet.
     */
    private Set<Future> futures;

    /**
     * Volatile because start and stop write it on the caller's thread while pool tasks read it;
     * null means results are dropped.
     */
    volatile PushListener listener;

    private PushAnnotationCollector annotationCollector = new PushAnnotationCollector(this);


    public PushHandler(){
        // A concurrent set by identity, so distinct futures are all kept.
        futures = Collections.newSetFromMap(new ConcurrentHashMap<Future, Boolean>());
    }

    public void start(PushListener listener) {
        this.listener = listener;
        startAnnotationCollector();
        EventBus.getDefault().register(this);
    }

    public void stop() {
        EventBus.getDefault().unregister(this);
        stopAnnotationCollector();
        this.listener = null;

        for(Future future : futures){
            // cancel(false) removes tasks that have not started but lets a running one finish.
            future.cancel(false);
        }
        futures.clear();
    }

    private void startAnnotationCollector(){
        annotationCollector.registerAnnotatedListeners();
    }

    private void stopAnnotationCollector(){
        annotationCollector.unregisterListeners();
    }

    /**
     * Bound by the collector to the "pushDing" push; the map carries the ding and its message
     * under the params_ keys read below.
     */
    @Push("pushDing")
    public void onPushDing(JSONObject data) {
        if (data == null) {
            return;
        }
        Future future = CoreThreadPool.getInstance().getExecutor().submit(new ExceptionDetectorCallable<Boolean>() {
            @Override
            public Boolean process() throws Exception {
                DingInfo dingInfo = (DingInfo) data.get("params_ding_info");
                MessageInfo msgInfo = (MessageInfo) data.get("params_message_info");
                // Dings on messages the current user sent are skipped, so only dings received from
                // others become unconfirmed entries.
                if (dingInfo == null || msgInfo == null|| msgInfo.getMessage().isFromMe()) {
                    return false;
                }
                UnConfirmDingInfo unconfirmedDings = new UnConfirmDingInfo(dingInfo);
                unconfirmedDings.setMessageInfo(msgInfo);
                // Runs before the listener sees the entry, so the listener gets it already
                // resolved.
                DingHelper.resolveDingInfo(unconfirmedDings);

                if (listener != null) {
                    listener.onUnconfirmedDing(unconfirmedDings);
                }

                // The Boolean is true only when the ding was handled; it stays in the future and
                // nothing here reads it.
                return true;
            }
        });
        futures.add(future);
    }

    @Push("pushDingConfirm")
    public void onPushDingConfirm(JSONObject data) {
        if (data == null) {
            return;
        }
        Future future = CoreThreadPool.getInstance().getExecutor().submit(new ExceptionDetectorCallable<Boolean>() {
            @Override
            public Boolean process() throws Exception {
                DingInfo dingInfo = (DingInfo) data.get("params_ding_info");
                MessageInfo msgInfo = (MessageInfo) data.get("params_message_info");
                if (dingInfo == null || msgInfo == null) {
                    return false;
                }
                // An empty or missing operator id cannot be matched to the user, so such pushes
                // are dropped.
                String operatorId = dingInfo.getOperatorId();
                if (TextUtils.isEmpty(operatorId)) {
                    return false;
                }
                // Only confirmations made by the current user are forwarded.
                if (!operatorId.equals(LarkModuleManager.getModule(ILoginModule.class).getAccountManager().getUserId())) {
                    return false;
                }
                if (listener != null) {
                    // Reports the confirmed ding by its message id and its own id.
                    listener.onDingConfirmed(dingInfo.getMessageId(), dingInfo.getId());
                }
                return true;
            }
        });
        futures.add(future);
    }


    public interface PushListener {
        void onUnconfirmedDing(UnConfirmDingInfo dingInfo);

        void onDingConfirmed(String messageId,String id);
    }
}

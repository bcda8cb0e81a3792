/*
 * Coordinates WebView preloads across BinderPreloadEntry callbacks. preloadAll runs every
 * registered entry's preload one after another in a single chain. preload queues an entry with its
 * URL and runs queued entries one at a time: the first to arrive starts at once and later ones
 * wait. Each finished preload unregisters its entry and starts the next. Each caller's emitter and
 * binder death recipient are kept in maps keyed by the entry's hashCode until that entry's turn
 * comes.
 */
package com.bytedance.ee.bear.doc.preload;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.util.Log;

import com.bytedance.ee.bear.contract.AbsPreloadManagerService;
import com.bytedance.ee.bear.contract.BinderPreloadEntry;
import com.bytedance.ee.bear.thread.BearSchedulers;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.reactivestreams.Publisher;

public class PreloadManagerServiceImp extends AbsPreloadManagerService {

    private final RemoteCallbackList<BinderPreloadEntry> entryCallbacks = new RemoteCallbackList<>();
    /**
     * Waiting and running preload() entries, each registered with its URL as cookie; every access
     * happens inside synchronized (preloadQueue).
     */
    private final RemoteCallbackList<BinderPreloadEntry> preloadQueue = new RemoteCallbackList<>();
    /**
     * Emitter of the waiting preload() subscriber for each entry hashCode; a second call for the
     * same entry replaces the earlier emitter.
     */
    private final Map<Integer, FlowableEmitter<Boolean>> emitterMap = new ConcurrentHashMap<>();
    private final Map<Integer, IBinder.DeathRecipient> deathRecipientMap = new ConcurrentHashMap<>();

    @Override
    public void init(final Application application) {

    }

    @Override
    public void register(final BinderPreloadEntry entry) {
        entryCallbacks.register(entry);
    }

    @Override
    public void destroy() {
    }

    @Override
    public Flowable<Boolean> preloadAll(final String preloadUrl) {
        // The chain starts from one true so the first flatMap subscribes the first entry's
        // preload. defaultIfEmpty(true) keeps the chain going when an entry emits nothing, as when
        // it finds no reload is needed.
        Flowable<Boolean> allPreload = Flowable.just(true);
        int count;
        try {
            // The entries are read here, at call time, but their preload calls happen only when
            // the result is subscribed; an error from one ends the whole chain.
            count = entryCallbacks.beginBroadcast();
            for (int i = 0; i < count; i++) {
                final BinderPreloadEntry entry = entryCallbacks.getBroadcastItem(i);
                allPreload = allPreload.flatMap((Function<Boolean, Publisher<Boolean>>) ignore -> entry.preload(preloadUrl).defaultIfEmpty(true));
            }
        } finally {
            entryCallbacks.finishBroadcast();
        }
        return allPreload;
    }

    @SuppressLint("CheckResult")
    @Override
    public Flowable<Boolean> preload(final BinderPreloadEntry entry, final String preloadUrl) {
        Log.d("Preload_ServiceImp", "preload()... preloadUrl = " + preloadUrl);
        return Flowable
                .create((FlowableOnSubscribe<Boolean>) emitter -> {
                    synchronized (preloadQueue) {
                        preloadQueue.register(entry, preloadUrl);
                        emitterMap.put(entry.hashCode(), emitter);
                        // If the entry's process dies while it waits, its emitter and recipient
                        // are dropped from the maps.
                        IBinder.DeathRecipient deathRecipient = () -> {
                            FlowableEmitter<Boolean> removedEmitter = emitterMap.remove(entry.hashCode());
                            deathRecipientMap.remove(entry.hashCode());
                        };
                        // A recipient left from an earlier call for the same entry is unlinked, so
                        // only the newest stays linked.
                        IBinder.DeathRecipient oldRecipient = deathRecipientMap.put(entry.hashCode(), deathRecipient);
                        if (oldRecipient != null) {
                            entry.asBinder().unlinkToDeath(oldRecipient, 0);
                        }
                        entry.asBinder().linkToDeath(deathRecipient, 0);
                        try {
                            int count = preloadQueue.beginBroadcast();
                            // More than one queued entry means an earlier preload is running; this
                            // entry starts later through triggerNextPreload, and its emitter stays
                            // unsignalled until then.
                            if (count > 1) {
                                Log.i("Preload_ServiceImp", "preload: already have a preloading task, wait for it finish.");
                                return;
                            }
                        } finally {
                            preloadQueue.finishBroadcast();
                        }
                        triggerNextPreload(preloadUrl);
                    }
                }, BackpressureStrategy.BUFFER)
                .subscribeOn(BearSchedulers.getExecutorServiceScheduler());
    }

    @SuppressLint("CheckResult")
    private void triggerNextPreload(final String preloadUrl) {
        Log.d("Preload_ServiceImp", "triggerNextFlowable()... preload url = " + preloadUrl);
        final BinderPreloadEntry entry;
        Flowable<Boolean> preloadFlowable;
        try {
            int count = preloadQueue.beginBroadcast();
            if (count <= 0) {
                Log.i("Preload_ServiceImp", "triggerNextFlowable: no appending preload task, exit");
                return;
            }
            entry = preloadQueue.getBroadcastItem(0);
            final String entryUrl = (String) preloadQueue.getBroadcastCookie(0);
            preloadFlowable = Flowable
                    .just(true)
                    .flatMap((Function<Boolean, Publisher<Boolean>>) ignore -> entry.preload(entryUrl))
                    .defaultIfEmpty(true);
        } finally {
            preloadQueue.finishBroadcast();
        }
        // The entry stays queued until its preload ends, so a new preload() call waits for it.
        FlowableEmitter<Boolean> emitter = emitterMap.remove(entry.hashCode());
        IBinder.DeathRecipient deathRecipient = deathRecipientMap.remove(entry.hashCode());
        if (deathRecipient != null) {
            entry.asBinder().unlinkToDeath(deathRecipient, 0);
        }
        Log.i("Preload_ServiceImp", "triggerNextFlowable: begin preload for " + entry);
        preloadFlowable.subscribe((Consumer<Boolean>) success -> {
            Log.i("Preload_ServiceImp", "accept: preload succes = " + success);
            // The subscriber gets true whatever the success value was; a cancelled subscriber is
            // skipped, but the queue still advances.
            if (!emitter.isCancelled()) {
                emitter.onNext(true);
                emitter.onComplete();
            }
            synchronized (preloadQueue) {
                preloadQueue.unregister(entry);
                triggerNextPreload(preloadUrl);
            }
        }, (Consumer<Throwable>) throwable -> {
            Log.e("Preload_ServiceImp", "failed preload", throwable);
            if (!emitter.isCancelled()) {
                emitter.onError(throwable);
                emitter.onComplete();
            }
            // A failure also unregisters the entry and starts the next one, so the queue keeps
            // moving; the recursion ends once the queue is empty.
            synchronized (preloadQueue) {
                preloadQueue.unregister(entry);
                triggerNextPreload(preloadUrl);
            }
        });
    }
}

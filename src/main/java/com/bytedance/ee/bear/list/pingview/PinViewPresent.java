/*
 * Drives the pinned documents view. It shows cached pins first, then fetches the pin list from the
 * server, passes it to the view and replaces the cache with it. Account changes reach the attached
 * view through a callback registered in the constructor, and the presenter is attached to an
 * offline operation wrapper that is registered with the proxy. Removing a pin deletes it from the
 * database and, when rows were deleted, drops matching tokens from the view's list. detach
 * unregisters the callback, disposes the latest pin request and releases the view.
 */
package com.bytedance.ee.bear.list.pingview;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.BinderAccountChangeCallback;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.DocsDataService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.list.OfflineOperationProxy;
import com.bytedance.ee.bear.list.OfflineOperationWrapper;
import com.bytedance.ee.bear.list.RequestGetInfoCreator;
import com.bytedance.ee.bear.list.cache.DatabaseManager;
import com.bytedance.ee.bear.list.pingview.bean.PinBean;
import com.bytedance.ee.bear.service.ServiceContext;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * pin会话presenter
 * 注意：请在onDstory的时候调用 detach方法，防止不当的内存泄漏操作
 */

public class PinViewPresent {

    private static String PIN_GET_PATH = "/api/explorer/pin/get/";
    private RequestGetInfoCreator requestInfoCreator;
    private NetService netService;
    private Context context;
    private NetService.Puller<PinResult> puller;
    private PinedView pinedView;
    private AccountService accountService;
    private PinPresentListener listener;
    private PinedCache pinedCache;
    private BinderAccountChangeCallback accountChangeCallback;
    /**
     * Holds only the most recent loadPins subscription, which is the one detach disposes.
     */
    private Disposable pinDisposable;

    public PinViewPresent(Context context, ServiceContext serviceContext) {
        this.context = context;
        accountService = serviceContext.getService(AccountService.class);
        netService = serviceContext.getService(NetService.class);
        pinedCache = new PinedCache(accountService);
        puller = netService.createPuller(new PinedParse());
        requestInfoCreator = createRequestInfo();
        // Account changes arrive in onChangeInUi and are applied only while a view is attached.
        accountChangeCallback = new AccountService.AccountChangeUICallback() {
            @Override
            public void onChangeInUi(AccountService.Account account) {
                if (pinedView != null) {
                    pinedView.setAccount(account);
                }
            }
        };
        if (accountService != null) {
            accountService.registerChangeCallback(accountChangeCallback);
        }
        OfflineOperationWrapper wrapper = new OfflineOperationWrapper(netService, accountService,
                serviceContext.getService(ConnectionService.class),
                serviceContext.getService(DocsDataService.class),
                serviceContext.getService(ListDataService.class));
        // Gives the offline wrapper access to this presenter before the wrapper is registered with
        // the proxy.
        wrapper.attachPinPresenter(this);
        OfflineOperationProxy.register(wrapper);
    }

    public void attachView(PinedView pinedView) {
        this.pinedView = pinedView;
        if (pinedView != null && accountService != null) {
            this.pinedView.setAccount(accountService.findLoginUserBlocked());
        }
        // Refresh is always enabled here, so attaching shows the cached pins and then requests
        // fresh ones.
        loadCachedPins(true);
    }

    public void clearPins() {
        pinedCache.clearCache();
        // Requires an attached view, since pinedView is used here without a null check.
        pinedView.updateData(new ArrayList<>());
    }

    /**
     * 绑定对响应结果需要处理的状态
     *
     * @param listener
     */
    public void setListener(PinPresentListener listener) {
        this.listener = listener;
    }

    private RequestGetInfoCreator createRequestInfo() {
        return new RequestGetInfoCreator(netService.getConfig().baseUrl, PIN_GET_PATH, new HashMap<>(), 2);
    }

    /**
     * 加载置顶列表
     */
    public void loadPins() {
        // Each call replaces pinDisposable, so detach can dispose only the latest request.
        pinDisposable = puller.pull(requestInfoCreator.createRequestInfo(null))
                .subscribe(pinResult -> {
                    ArrayList<PinBean> pinBeans = pinResult.toList();
                    if (pinedView != null) {
                        pinedView.updateData(pinBeans);
                    }
                    // The listener must be set through setListener before loading, because both
                    // branches call it without a null check.
                    listener.onPinLoadSuccess();
                    //刷新缓存
                    cachePins(pinBeans);
                }, throwable -> {
                    Log.e("PinViewPresent", throwable);
                    listener.onPinLoadFail();
                });
    }

    public void loadCachedPins(final boolean refreshPins) {
        pinedCache.load()
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onCacheLoaded((ArrayList<PinBean>) o);
                    }

                    public void onCacheLoaded(ArrayList<PinBean> cache) throws Exception {
                        pinedView.updateData(cache);
                        // A network load follows after both a cache hit and a cache error, so the
                        // server list still arrives when the cache fails.
                        if (refreshPins) {
                            loadPins();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onCacheError((Throwable) o);
                    }

                    public void onCacheError(Throwable throwable) throws Exception {
                        Log.e("PinViewPresent", throwable);
                        if (refreshPins) {
                            loadPins();
                        }
                    }
                });
    }

    /**
     * 移除某个置顶项
     *
     * @param uuid
     * @param docKey
     */
    public void removePin(String uuid, String docKey) {
        // The filter drops null or empty keys, so nothing is deleted and nothing is emitted for
        // them.
        Flowable.just(docKey)
                .filter(item -> !TextUtils.isEmpty(item))
                .observeOn(BearSchedulers.io())
                .map(item -> DatabaseManager.getInstance().deletePinedDocs(docKey))
                .observeOn(BearSchedulers.main())
                .subscribe(count -> {
                    // A count of zero or less means nothing was deleted, and the view is left
                    // unchanged.
                    if (count <= 0) {
                        return;
                    }
                    if (pinedView != null) {
                        // Removes from the list returned by getPins every pin whose token equals
                        // the key, then passes that list back to the view.
                        List<PinBean> list = pinedView.getAdapter().getPins();
                        Iterator<PinBean> iterator = list.iterator();
                        while (iterator.hasNext()) {
                            if (TextUtils.equals(iterator.next().getToken(), docKey)) {
                                iterator.remove();
                            }
                        }
                        pinedView.updateData(list);
                    }

                }, throwable -> {
                    Log.e("PinViewPresent", throwable);
                });
    }

    private void cachePins(List<PinBean> pinBeanList) {
        // Clears the old entries first, then saves a new ArrayList holding the same pins.
        pinedCache.clearCache();
        ArrayList<PinBean> beans = new ArrayList<>();
        beans.addAll(pinBeanList);
        pinedCache.save(beans);
    }

    public interface PinPresentListener {
        void onPinLoadSuccess();

        void onPinLoadFail();
    }

    /**
     * Call this from the owner's teardown. After it, account changes and the latest pin response
     * no longer reach the view.
     */
    public void detach() {
        if (accountService != null && accountChangeCallback != null) {
            accountService.unregisterChangeCallback(accountChangeCallback);
        }
        if (pinDisposable != null) {
            pinDisposable.dispose();
        }
        pinedView = null;
    }
}

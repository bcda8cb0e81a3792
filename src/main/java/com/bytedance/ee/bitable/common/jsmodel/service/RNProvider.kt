/*
 * Hands out RN JSClient instances from a small pool, which is refilled with preloaded clients when
 * preloading is both allowed and enabled. Each acquireClient call takes the oldest pooled client
 * or builds a new one, then tops the pool back up. It also subscribes to the Gecko ready stream,
 * so that clients still pooled get connected on the main thread a second after each ready
 * resource. The pool is a plain list reached from main-thread code, which is why the entry points
 * are marked for the UI thread.
 */
package com.bytedance.ee.bitable.common.jsmodel.service

import android.annotation.SuppressLint
import android.app.Application
import android.support.annotation.UiThread
import com.bytedance.ee.bear.contract.ModuleSingletonService
import com.bytedance.ee.bear.contract.doc.DocUtil
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference
import com.bytedance.ee.bear.thread.BearSchedulers
import com.bytedance.ee.bitable.common.jsmodel.jsrequest.JSResponseFactory
import com.bytedance.ee.bitable.common.services.jsres.GeckoRes
import com.bytedance.ee.bitable.common.services.jsres.IConstants
import com.bytedance.ee.bitable.common.services.jsres.IGeckoResUpdate
import com.bytedance.ee.bridge.client.JSClient
import com.bytedance.ee.util.DebugChecker
import io.reactivex.Flowable
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

/**
 * RN 视图提供器
 */
class RNProvider @UiThread constructor(private val mApplication: Application, private val mGeoUpdateService: IGeckoResUpdate) : ModuleSingletonService.SingletonService {

    /**
     * RN JS Client 实例池
     */
    private val clientPool: MutableList<JSClient> = mutableListOf()

    /**
     * 获取 JS Client 实例
     * Gecko 资源就绪后，再次连接池中的 Client
     */
    @UiThread
    fun acquireClient(): JSClient {
        // An empty pool falls back to a freshly built client, and a pooled client is removed
        // before it is returned, so it is not left in the pool.
        val client = (if (clientPool.isNotEmpty()) clientPool.removeAt(0) else null) ?: createClient()
        preloadClients()
        // Connects only what is in the pool when each ready resource arrives; the client returned
        // by this call has already left the pool.
        observeGeckoReady().doOnNext {
            clientPool.forEach(this::connectRN)
        }.subscribe()
        return client
    }

    /**
     * 监听 Gecko 资源就绪，在主线程回调
     */
    private fun observeGeckoReady(): Flowable<GeckoRes> {
        return mGeoUpdateService.readyRes()
            .observeOn(BearSchedulers.main())
    }

    /**
     * 创建 ReactNative 的 js 的 client
     */
    private fun createClient(): JSClient {
        val builder = JSClient.Builder()
        builder.setApplication(mApplication)
        val isDebug = DebugChecker.isDebuggable(mApplication)
        builder.setDebug(isDebug)
        DebugChecker.isDebuggable(mApplication)
        builder.setModuleName(IConstants.JS_MODULE_RN)
        builder.setBundleName(this.mGeoUpdateService.bundleName())
        builder.setResponseFactory(JSResponseFactory())
        return builder.build()
    }

    /**
     * 预加载 RN
     */
    private fun preloadClients() {
        if (isPreloadAllowed() && isRnPreloadEnabled()) {
            // Fills only the gap up to MAX_POOL_SIZE: with a size of 1, an empty pool gets one new
            // client, and a pool that already holds one gets none.
            for (i in clientPool.size until MAX_POOL_SIZE) {
                clientPool.add(createClient())
            }
        }
    }

    /**
     * 延迟 1 秒后连接 Client
     */
    @SuppressLint("CheckResult")
    private fun connectRN(client: JSClient) {
        // Holds the client weakly, so the pending delay does not keep a dropped client alive; if
        // it has been collected within the second, connect is skipped.
        val clientRef = WeakReference(client)
        Flowable
            .just("")
            .delay(1000, TimeUnit.MILLISECONDS)
            .subscribe({ _ ->
                clientRef.get()?.connect()
            })
    }

    /**
     * 是否允许预加载 RN
     */
    private fun isRnPreloadEnabled(): Boolean {
        val persistence = PersistenceSharedPreference("debug_config")
        // Reads true when no rn_preload flag has been stored in the debug_config preferences.
        return persistence.get("rn_preload", true)
    }

    /**
     * 是否允许预加载 RN
     */
    private fun isPreloadAllowed(): Boolean {
        return !DocUtil.isDocTypeDisabled(8)
    }

    companion object {

        /**
         * 预加载的 Client 数量
         */
        private const val MAX_POOL_SIZE = 1
    }
}

/*
 * Fetches the feed for a document token and pushes the result into a ring adapter, an empty-state
 * mediator and a UI callback. loadWithToken stores the token, then either handles a locally built
 * list for tokens that DocUtil.isFakeDocToken flags, or sends a request carrying the token through
 * a puller created once at construction. A successful result goes to handleFeedList, which updates
 * the adapter, picks an empty state from the adapter's contents and notifies the preload listener.
 * Failures and missing network go to handleError. setAdapter must run before any result arrives,
 * because both handlers dereference the adapter with !!.
 */
package com.bytedance.ee.bear.doc.comment.ring

import android.support.v4.app.FragmentActivity
import android.text.TextUtils
import com.bytedance.ee.bear.contract.ConnectionService
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.contract.doc.DocUtil
import com.bytedance.ee.bear.doc.R
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData
import com.bytedance.ee.bear.facade.common.empty.EmptyMediator
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource
import com.bytedance.ee.bear.facade.common.widget.Toast
import com.bytedance.ee.log.Log
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.io.IOException
import java.io.Serializable
import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * @Description: 加载网络数据
 */
class DocFeedPresenter
constructor(mContext: FragmentActivity,
            mNetService: NetService,
            parser: NetService.Parser<RingFeedList>,
            mEmptyMediator: EmptyMediator,
            mFeedsUiCallback: FeedsUICallback,
            mConnectionService: ConnectionService) : OnRefreshListener {

    private val activity: FragmentActivity = mContext
    private val netService: NetService = mNetService
    private val emptyMediator: EmptyMediator = mEmptyMediator
    // Created once in init from the given parser and reused for every request.
    private val puller: NetService.Puller<RingFeedList>
    private val feedsUICallback: FeedsUICallback = mFeedsUiCallback
    private val connectionService: ConnectionService = mConnectionService

    private var adapter: IRingAdapter? = null
    // Holds the last non-empty token passed to loadWithToken; onRefresh replays it, so a refresh
    // before any load returns early.
    private var token: String? = null
    // Whether this holds a live referent decides if handleError shows a toast.
    private var preloadListener: WeakReference<IFeedPreloadListener>? = null

    init {
        puller = netService.createPuller(parser)
    }

    fun setAdapter(adapter: IRingAdapter?) {
        this.adapter = adapter
    }

    fun setPreloadListener(preloadListener: WeakReference<IFeedPreloadListener>?) {
        this.preloadListener = preloadListener
    }

    fun loadWithToken(token: String?) {
        // A null or empty token returns before the stored token is overwritten, so the previous
        // token survives.
        if (TextUtils.isEmpty(token)) {
            return
        }

        this.token = token

        // Flagged tokens never reach the network. Because no subscription completes on this path,
        // the refresh is finished here.
        if (DocUtil.isFakeDocToken(token)) {
            handleFeedList(RingFeedList(""))
            feedsUICallback.finishRefresh()
            return
        }

        val data = HashMap<String, String?>()
        data["token"] = this.token
        requestFeed(DocRequestInfo("/api/message/get_message/", data, 1))
    }

    private fun requestFeed(info: DocRequestInfo) {
        Log.logInfo(TAG, "url = " + info.path)

        val start = System.currentTimeMillis()

        // Offline requests skip the puller and go straight to handleError, which also ends the
        // refresh.
        if (!isNetworkAvailable) {
            handleError(IOException("No Network"))
            return
        }

        // The refresh ends in the completion action on success and in handleError on failure, so
        // the indicator stops on either path.
        puller.pull(info).subscribe(Consumer { ringFeedList ->
            Log.logInfo(TAG,
                    "DocFeedPresenter.loadData finish, duration:" + (System.currentTimeMillis() - start))

            handleFeedList(ringFeedList)
            Log.logInfo(TAG, "DocFeedPresenter.loadData json, duration:" + (System.currentTimeMillis() - start))
        }, Consumer { throwable ->
            Log.logError(TAG, throwable)
            handleError(throwable)
        }, Action {
            Log.logInfo(TAG, "loadData complete!!")
            feedsUICallback.finishRefresh()
        })
    }

    private fun updateAdapter(data: ShowCardsJsData?) {
        adapter?.setData(data)
        adapter?.notifyDataSetChanged()
    }

    override fun onRefresh(refreshlayout: RefreshLayout) {
        loadWithToken(token)
    }

    private fun handleError(e: Throwable) {
        feedsUICallback.finishRefresh()
        // The state depends on whether the adapter already holds data: an empty adapter gets state
        // 3, a filled one state 2, and the error is attached either way.
        if (adapter!!.isEmpty()) {
            val emptyState = EmptyStateSource.EmptyState(3)
            emptyState.setError(e)
            emptyMediator.updateState(emptyState)
        } else {
            val emptyState = EmptyStateSource.EmptyState(2)
            emptyState.setError(e)
            emptyMediator.updateState(emptyState)

            // Toasts only when no listener is alive. DocFeedView always passes a WeakReference, so
            // a null listener there yields get() == null and a toast.
            if (preloadListener?.get() == null) {
                Toast.showText(activity, activity.getString(R.string.Doc_Facade_OperateFailed), 0)
            }
        }
    }

    private fun handleFeedList(ringFeedList: RingFeedList) {
        // The parsed payload must be a ShowCardsJsData; any other type makes the cast throw
        // ClassCastException.
        val jsData: Serializable = ringFeedList.getData()
        updateAdapter(jsData as ShowCardsJsData)
        // Checked after updateAdapter, so the state reflects the new data rather than the old.
        if (adapter!!.isEmpty()) {
            emptyMediator.updateState(EmptyStateSource.EmptyState(1))
        } else {
            emptyMediator.updateState(EmptyStateSource.EmptyState(2))
        }

        // Reached only on the success and flagged-token paths, never after an error.
        preloadListener?.get()?.onPreloaded()
    }

    private val isNetworkAvailable: Boolean
        get() {
            val networkState = connectionService.networkState
            return networkState.isConnected
        }

    companion object {
        private const val TAG = "DocFeedPresenter"
    }

}

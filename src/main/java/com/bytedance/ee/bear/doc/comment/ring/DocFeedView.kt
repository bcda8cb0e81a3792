/*
 * Builds the feed screen: it inflates the layout, wires a refresh layout, a recycler view and an
 * empty view to a DocFeedPresenter, and serves as the presenter's FeedsUICallback so the presenter
 * can stop the refresh animation. Callers load through load or loadWithListener, which clear the
 * adapter only when the token changes and then delegate to the presenter. Pull-to-refresh and the
 * empty view's retry both reload through the presenter's stored token or this view's token.
 * refreshDelayed schedules an automatic refresh after a delay, and the adapter flag is pushed to
 * the adapter at construction and on every change.
 */
package com.bytedance.ee.bear.doc.comment.ring

import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.bytedance.ee.bear.contract.ConnectionService
import com.bytedance.ee.bear.contract.NetService
import com.bytedance.ee.bear.doc.R
import com.bytedance.ee.bear.facade.common.empty.EmptyMediator
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource
import com.bytedance.ee.bear.facade.common.empty.EmptyView
import com.bytedance.ee.bear.facade.common.widget.recyclerview.DocsLinearLayoutManager
import com.bytedance.ee.bear.facade.common.widget.recyclerview.LoadMoreFooter
import com.bytedance.ee.bear.thread.BearSchedulers
import com.bytedance.ee.log.Log
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit

class DocFeedView
constructor(mContext: FragmentActivity,
            mNetService: NetService,
            mAdapter: IRingAdapter,
            mConnectionService: ConnectionService) : FeedsUICallback {

    private val activity: FragmentActivity
    private val netService: NetService
    private val contentView: View
    private val refreshLayout: SmartRefreshLayout
    private val recyclerView: RecyclerView
    private val emptyView: EmptyView
    private val emptyMediator: EmptyMediator
    private val layoutManager: DocsLinearLayoutManager
    private val presenter: DocFeedPresenter
    private val adapter: IRingAdapter

    private val connectionService: ConnectionService
    // Each refreshDelayed call replaces this with a new task.
    private var updateTimer: TimeCallback.TimerTask<Int>? = null

    // Starts false and is pushed to the adapter during init.
    private var adapterFlag: Boolean = false

    // Changed only by loadWithListener.
    var token: String? = null
        private set

    init {
        activity = mContext
        netService = mNetService
        adapter = mAdapter
        connectionService = mConnectionService
        contentView = LayoutInflater.from(activity).inflate(R.layout.doc_feed_list, null, false)
        refreshLayout = contentView.findViewById(R.id.list_refresh_layout)
        recyclerView = contentView.findViewById(R.id.list_recycler_view)
        emptyView = contentView.findViewById(R.id.list_no_data_tip)
        emptyMediator = EmptyMediator(activity, emptyView, refreshLayout)

        // Receives this view as its callback, so the presenter's finishRefresh calls end up
        // stopping refreshLayout.
        presenter = DocFeedPresenter(activity, netService, RingFeedParse(), emptyMediator, this, connectionService)

        val header = DocFeedRefreshHeader(activity)
        header.setBackgroundColor(activity.resources.getColor(R.color.common_bg_darker))
        refreshLayout.setRefreshHeader(header)
        refreshLayout.setRefreshFooter(LoadMoreFooter(activity))
        // Only pull-to-refresh is enabled. The footer is set, but load-more never triggers.
        refreshLayout.setEnableLoadmore(false)
        refreshLayout.setEnableRefresh(true)
        // A pull calls presenter.onRefresh, which reloads the presenter's stored token, not this
        // view's token.
        refreshLayout.setOnRefreshListener(presenter)

        // 初始化emptyview view and handle event

        emptyView.visibility = View.GONE
        emptyView.config = DocFeedViewEmptyConfig(activity).emptyConfig()
        layoutManager = DocsLinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // Hands the adapter over during construction, before any load can start, since the
        // presenter's result handlers dereference it.
        presenter.setAdapter(adapter)

        adapter.setFlag(adapterFlag)

        adapter.setRecyclerView(recyclerView)
        // State 0 is set before the first load; retry sets the same state again before it reloads.
        emptyMediator.updateState(EmptyStateSource.EmptyState(0))
        emptyView.setOnRetryListener {
            emptyMediator.updateState(EmptyStateSource.EmptyState(0))
            // On a retry before any load, token is null and the presenter returns without
            // requesting.
            presenter.loadWithToken(token)
        }
    }

    fun getContentView(): View {
        return contentView
    }

    fun load(token: String) {
        loadWithListener(token, null)
    }

    // The delay is in milliseconds. For example, refreshDelayed(500) emits the wrapped callback
    // after 500 ms on the default BearSchedulers scheduler, then calls tick(0) on it; the task's
    // onTick runs autoRefresh(0), which triggers the presenter's onRefresh.
    fun refreshDelayed(delay: Long) {
        updateTimer = object : TimeCallback.TimerTask<Int> {
            override fun onTick(tick: Int) {
                refreshLayout.autoRefresh(0)
            }
        }
        Flowable.just(TimeCallback(updateTimer))
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(Consumer { timeCallback ->
                    Log.logInfo(TAG, "updateListDelay, donext")
                    timeCallback.tick(0)
                }, Consumer { e -> Log.logError(TAG, "updateListDelay", e) }, Action { Log.logInfo(TAG, "updateListDelay, complete!") })
    }

    fun loadWithListener(token: String, listener: IFeedPreloadListener?) {
        // TextUtils.equals treats two nulls as equal. load("a") followed by load("a") keeps the
        // current items during the reload, while load("b") clears them first.
        if (!TextUtils.equals(this.token, token)) {
            adapter.clear()
        }
        this.token = token

        // Even a null listener is wrapped, so the presenter always gets a reference whose get()
        // may be null.
        presenter.setPreloadListener(WeakReference(listener))
        presenter.loadWithToken(token)
    }

    override fun finishRefresh() {
        refreshLayout.finishRefresh()
    }

    fun setAdapterFlag(flag: Boolean) {
        this.adapterFlag = flag
        // Applied to the adapter immediately, as well as stored.
        adapter.setFlag(flag)
    }

    companion object {

        private val TAG = "FeedsFragment"
    }
}

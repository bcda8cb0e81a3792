/*
 * Connects the share screen's view to its model: onStart requests the first PAGE_SIZE inbox chats
 * and shows them. The inner ViewDelegate forwards selection, count, search and paging requests
 * from the view to the model. Search and loadMore both call model.search with the one shared
 * listener; paging differs from a new search only by reusing the model's current query text. This
 * presenter also turns back presses and deletions reported in a Bundle into model updates and view
 * refreshes.
 */
package com.ss.android.lark.videochat.share

import android.os.Bundle
import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.mvp.BasePresenter
import com.ss.android.mvp.IView

class VideoChatSharePresenter : BasePresenter<IVideoChatShareContract.IModel, IVideoChatShareContract.IView> {

    /**
     * One callback serves both search and loadMore, so both paths update the view the same way.
     */
    val mSearchListener: VideoChatShareView.ISearchResultCallback

    constructor(model: VideoChatShareModel, view: VideoChatShareView) : super(model, view) {
        mSearchListener = object : VideoChatShareView.ISearchResultCallback {

            override fun onSearchKeyChanged(searchKey: String) {
                view.showSearchEmpty(searchKey)
            }

            override fun onSearchResult(result: List<VideoChatShareItem>) {

                view.showSearchResult(result)
            }

            override fun onSearchStart() {
                view.hideSearchResult()
            }

            override fun onSearchFailed(errorResult: ErrorResult) {
            }
        }
    }

    override fun onStart() {
        super.onStart()

        loadFeedList()
    }

    fun loadFeedList() {
        val model = getModel() as IVideoChatShareContract.IModel

        // Requests at most PAGE_SIZE (20) visible feed entries. The view is fetched only when the
        // listener fires.
        model.loadFeedList(PAGE_SIZE, object : IVideoChatShareContract.IModel.OnFeedLoadedFinishListener {
            override fun onFeedLoadedFinish(datas: ArrayList<VideoChatShareItem>) {
                val view = getView() as IVideoChatShareContract.IView
                view.showFeed(datas)
            }
        })
    }

    /**
     * Returns true to consume the back press while the model is in search mode, switching the view
     * back to the feed. This method does not change the model's display mode itself.
     */
    fun handleBackPressed(): Boolean {
        val model = getModel() as IVideoChatShareContract.IModel
        if (model.isSearchMode) {
            val view = getView() as IVideoChatShareContract.IView
            view.showFeedView()
            return true
        }
        return false
    }

    /**
     * 删除选中项，并刷新view
     */
    fun removeDeletedItems(bundle: Bundle) {
        val deletedItems = bundle.getStringArray(VideoChatShareActivity.getBundleDeletedItems())
        // A missing or empty array returns early, so neither the map nor the count is touched and
        // the view is not refreshed.
        if (deletedItems == null || deletedItems.size == 0) {
            return
        }

        // A missing group count defaults to 0, so ids are still removed but totalCount stays
        // unchanged.
        val deletedGroupCount = bundle.getInt(VideoChatShareActivity.getBundleDeletedGroupCount(), 0)
        val model = getModel() as IVideoChatShareContract.IModel
        model.removeItems(deletedItems, deletedGroupCount)

        val view = getView() as IVideoChatShareContract.IView
        view.refreshSelectionState()
    }

    fun getItems(): LinkedHashMap<String, VideoChatShareItem> {
        val model = getModel() as IVideoChatShareContract.IModel
        return model.getItems()
    }

    fun getTotalCount(): Int {
        val model = getModel() as IVideoChatShareContract.IModel
        return model.getTotalCount()
    }

    /**
     * The delegate is an inner class, so each of its calls reaches this presenter's current model
     * and view.
     */
    override fun createViewDelegate(): IView.IViewDelegate {
        return createDelegate()
    }

    protected fun createDelegate(): IVideoChatShareContract.IView.Delegate {
        return ViewDelegate()
    }

    inner class ViewDelegate : IVideoChatShareContract.IView.Delegate {

        override fun getSelectedItems(): LinkedHashMap<String, VideoChatShareItem> {
            val model = getModel() as IVideoChatShareContract.IModel
            return model.getItems()
        }

        /**
         * The selected chat count is stored as the model's totalCount.
         */
        override fun getSelectedChatCount(): Int {
            val model = getModel() as IVideoChatShareContract.IModel
            return model.getTotalCount()
        }

        override fun setSelectedChatCount(count: Int) {
            val model = getModel() as IVideoChatShareContract.IModel
            model.setTotalCount(count)
        }

        override fun cancelSearch() {

            val view = getView() as IVideoChatShareContract.IView
            view.showFeedView()
        }

        override fun search(content: String) {
            val model = getModel() as IVideoChatShareContract.IModel
            model.search(content, mSearchListener)
        }

        override fun canLoadMore(): Boolean {
            val model = getModel() as IVideoChatShareContract.IModel
            return model.hasMore()
        }

        /**
         * Passing the model's own query text back means search sees an unchanged key. It keeps the
         * offset and fetches the next page instead of restarting.
         */
        override fun loadMore() {
            val model = getModel() as IVideoChatShareContract.IModel
            model.search(model.queryText, mSearchListener)
        }

        override fun isSearching(): Boolean {
            val model = getModel() as IVideoChatShareContract.IModel
            return model.isSearchMode
        }

        override fun getMeetingId(): String {
            val model = getModel() as IVideoChatShareContract.IModel
            return model.getMeetingId()
        }

        override fun setDisplayMode(mode: VideoChatShareModel.DisplayMode) {
            val model = getModel() as IVideoChatShareContract.IModel
            model.setDisplayMode(mode)
        }
    }

    companion object {
        /**
         * Limits the initial feed load. It is a separate constant from the model's search page
         * size, though both are 20.
         */
        private val PAGE_SIZE = 20
    }
}

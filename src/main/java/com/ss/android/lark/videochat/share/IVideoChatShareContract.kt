package com.ss.android.lark.videochat.share

/**
 * The share-a-meeting page: the model keeps the picked chats and people, pages the search and loads
 * the recent chats; the view shows them; the view reaches the model through its delegate.
 */
interface IVideoChatShareContract {

    interface IModel : com.ss.android.mvp.IModel {
        val isSearchMode: Boolean
        val queryText: String

        fun hasMore(): Boolean
        fun getMeetingId(): String
        fun getItems(): LinkedHashMap<String, VideoChatShareItem>
        fun setDisplayMode(mode: VideoChatShareModel.DisplayMode)
        /** How many of the picked items are group chats. */
        fun getTotalCount(): Int
        fun setTotalCount(totalCount: Int)
        fun loadFeedList(limit: Int, listener: OnFeedLoadedFinishListener)
        fun removeItems(deletedItems: Array<String>, deletedGroupCount: Int)
        fun search(key: String, callback: VideoChatShareView.ISearchResultCallback)

        interface OnFeedLoadedFinishListener {
            fun onFeedLoadedFinish(datas: ArrayList<VideoChatShareItem>)
        }
    }

    interface IView : com.ss.android.mvp.IView<IView.Delegate> {
        /** Builds the page's widgets; done when the presenter brings the view up. */
        fun initViews()

        override fun create() {
            initViews()
        }

        fun showFeed(feed: ArrayList<VideoChatShareItem>)
        fun showFeedView()
        fun refreshSelectionState()
        fun showSearchResult(data: List<VideoChatShareItem>)
        fun showSearchEmpty(key: String)
        fun hideSearchResult()

        interface Delegate : com.ss.android.mvp.IView.IViewDelegate {
            fun getSelectedItems(): LinkedHashMap<String, VideoChatShareItem>
            fun getSelectedChatCount(): Int
            fun setSelectedChatCount(count: Int)
            fun cancelSearch()
            fun search(content: String)
            fun canLoadMore(): Boolean
            fun loadMore()
            fun isSearching(): Boolean
            fun getMeetingId(): String
            fun setDisplayMode(mode: VideoChatShareModel.DisplayMode)
        }
    }
}

/*
 * Backs the video chat share screen with two data sources: a one-shot load of inbox chat feeds and
 * a paged search over chats and users. Feed loading builds share items in the producer passed to
 * execInIO and hands them to the listener through its consumer. Search keeps its paging state
 * here, so calling search again with the same key fetches the next page, while a new key starts
 * over from offset 0. The items map and totalCount are kept for the view delegate, and removeItems
 * trims both.
 */
package com.ss.android.lark.videochat.share

import android.content.Intent
import android.text.TextUtils
import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.callback.IGetDataCallback
import com.ss.android.lark.chat.IChatModule
import com.ss.android.lark.chat.entity.chat.Chat
import com.ss.android.lark.chat.entity.chatter.Chatter
import com.ss.android.lark.feed.FeedCard
import com.ss.android.lark.feed.IFeedModule
import com.ss.android.lark.module.manager.LarkModuleManager
import com.ss.android.lark.search.service.ISearchModule
import com.ss.android.lark.search.service.entity.BaseSearchInfo
import com.ss.android.lark.search.service.entity.SearchChatInfo
import com.ss.android.lark.search.service.entity.SearchChatterInfo
import com.ss.android.lark.search.service.entity.SearchResponse
import com.ss.android.lark.utils.rxjava.RxScheduledExecutor
import com.ss.android.mvp.BaseModel

class VideoChatShareModel : BaseModel, IVideoChatShareContract.IModel {

    /**
     * Keyed by item id, and removeItems deletes entries by these keys. getItems returns this same
     * map instance, not a copy.
     */
    private val items: LinkedHashMap<String, VideoChatShareItem>
    private var displayMode: VideoChatShareModel.DisplayMode

    var searchKey: String

    /**
     * Each page accepted for the current key is appended here, and search results always deliver
     * this whole list. It therefore grows across loadMore calls until the key changes.
     */
    private var searchResults: ArrayList<VideoChatShareItem>
    private val meetingId: String
    /**
     * Changed only through setTotalCount and by subtracting the deleted group count in
     * removeItems.
     */
    private var totalCount: Int = 0
    /**
     * 更多结果
     */
    var hasMore: Boolean = false

    /**
     * Start of the next page to request. It moves forward only after a non-empty page for the
     * current key arrives.
     */
    var searchOffset: Int = 0

    override val isSearchMode: Boolean
        get() = displayMode == DisplayMode.SEARCH

    override val queryText: String
        get() = searchKey

    constructor(intent: Intent) : super() {
        items = LinkedHashMap()
        displayMode = DisplayMode.NORMAL
        searchKey = ""
        searchResults = ArrayList<VideoChatShareItem>()
        totalCount = 0
        hasMore = false
        searchOffset = 0
        // The intent must carry the meeting id extra, because the !! makes construction throw if
        // it is absent.
        meetingId = intent.getStringExtra(VideoChatShareActivity.getKeyMeetingId())!!
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun getMeetingId(): String {
        return meetingId
    }

    override fun getItems(): LinkedHashMap<String, VideoChatShareItem> {
        return items
    }

    override fun setDisplayMode(mode: DisplayMode) {
        this.displayMode = mode
    }

    override fun getTotalCount(): Int {
        return totalCount
    }

    override fun setTotalCount(totalCount: Int) {
        this.totalCount = totalCount
    }

    override fun loadFeedList(limit: Int, listener: IVideoChatShareContract.IModel.OnFeedLoadedFinishListener) {
        var count = 0
        val result = ArrayList<VideoChatShareItem>()

        val feedLoader = LarkModuleManager.getModule(IFeedModule::class.java).getFeed().createFeedLoader(FeedCard.FeedType.INBOX, FeedCard.Type.CHAT)
        RxScheduledExecutor.execInIO(object : RxScheduledExecutor.Producer<ArrayList<VideoChatShareItem>> {

            override fun produce(): ArrayList<VideoChatShareItem> {
                // Deleted feeds and those hidden in the delayed box are skipped and don't count toward limit. The check
                // runs after each add, so a limit of 0 or less takes every feed.
                for (info in feedLoader.getFeedList(FeedCard.FeedType.INBOX)) {
                    if (info.isDeleted || info.isDelayed) {
                        continue
                    }

                    val chatService = LarkModuleManager.getModule(IChatModule::class.java).getChatService()
                    // Each visible feed must resolve to a chat, otherwise the !! throws inside the
                    // producer.
                    val chat = chatService.getChat(info.id)!!
                    val id: String
                    // One-to-one chats use the value from getChatIdentifier as the item id instead
                    // of the raw chat id.
                    if (chat.isP2PChat) {
                        id = chatService.getChatIdentifier(chat)
                    } else {
                        id = chat.id!!
                    }
                    val item = VideoChatShareItem(id,
                            info.name, info.avatarKey,
                            "",
                            info.chatType == Chat.Type.GROUP,
                            null, null)
                    result.add(item)
                    count++
                    if (count == limit) {
                        break
                    }
                }
                return result
            }
        }, object : RxScheduledExecutor.Consumer<ArrayList<VideoChatShareItem>> {
            override fun consume(datas: ArrayList<VideoChatShareItem>) {
                listener.onFeedLoadedFinish(datas)
            }
        })
    }

    override fun removeItems(deletedItems: Array<String>, deletedGroupCount: Int) {
        for (id in deletedItems) {
            items.remove(id)
        }

        // The count drops by the caller-supplied group count, whatever number of ids was actually
        // present in the map.
        totalCount -= deletedGroupCount
    }

    override fun search(key: String, callback: VideoChatShareView.ISearchResultCallback) {
        // An empty key only clears searchKey and lets the callback hide results. Display mode,
        // offset and accumulated results stay as they were.
        if (TextUtils.isEmpty(key)) {
            searchKey = ""
            callback.onSearchStart()
            return
        }

        // A different key restarts paging, while the same key keeps the offset. For example, a
        // first call requests 0 to 20 and, once it succeeds, offset becomes 20; the next call with
        // that key then requests 20 to 40.
        if (searchKey != key) {
            resetSearchState()
            searchKey = key
        }

        displayMode = DisplayMode.SEARCH

        val dataCallback = object : IGetDataCallback<SearchResponse> {
            override fun onSuccess(searchResponse: SearchResponse) {

                // Responses for a key that is no longer current are dropped, so a slow reply to an
                // earlier query cannot replace newer results.
                if (searchKey != searchResponse.searchKey) {
                    return
                }

                val metaList = searchResponse.metaList
                searchKey = searchResponse.searchKey
                hasMore = searchResponse.isHasMore

                // An empty page leaves the offset unchanged and is reported through
                // onSearchKeyChanged instead of onSearchResult.
                if (metaList.size == 0) {
                    callback.onSearchKeyChanged(searchKey)
                    return
                }

                // The offset advances by a full PAGE_SIZE even when fewer entries come back.
                searchOffset += PAGE_SIZE
                callback.onSearchResult(toShareItems(metaList))
            }
            override fun onError(err: ErrorResult) {
                callback.onSearchFailed(err)
            }
        }

        val service = LarkModuleManager.getModule(ISearchModule::class.java).searchService
        service.searchByQueryWithFlag(key, searchOffset, searchOffset + PAGE_SIZE, false, toUiCallback().wrap<SearchResponse>(dataCallback))
    }

    private fun resetSearchState() {
        searchOffset = 0
        searchResults.clear()
        hasMore = false
    }

    /**
     * 将后端返回的数据转化为前端展示item
     */
    private fun toShareItems(metaList: List<BaseSearchInfo>): List<VideoChatShareItem> {
        val items = ArrayList<VideoChatShareItem>()
        for (info in metaList) {
            var item: VideoChatShareItem? = null
            // Chat hits keep their title hit terms. Chatters become items only when their type is
            // USER, and any other kind of result is skipped.
            if (info is SearchChatInfo) {
                item = VideoChatShareItem(info.id,
                        info.title, info.avatarKey,
                        "",
                        info.chatType == Chat.Type.GROUP, null,
                        info.titleHitTerms)
            } else if (info is SearchChatterInfo) {
                if (info.chatterType == Chatter.ChatterType.USER) {
                    item = VideoChatShareItem(info.id,
                            info.title, info.avatarKey,
                            info.subTitle, false,
                            info.chatterDescription, info.titleHitTerms)
                }
            }

            if (item != null) {
                items.add(item)
            }
        }

        // Returns the accumulated list, not just this page: a first page of 20 followed by a
        // second of 15 yields 20, then 35 items.
        searchResults.addAll(items)

        return searchResults
    }

    enum class DisplayMode {
        NORMAL,
        SEARCH
    }

    companion object {

        /**
         * Sets both the width of each requested search range and how far searchOffset advances.
         */
        private val PAGE_SIZE = 20
    }
}

/*
 * Runs the screen for sharing a video meeting: a feed list, a search list with pull-to-load
 * paging, a title bar, and a bottom bar that shows selection counts and sends the share. All
 * selection state lives in the delegate, so setViewDelegate must be called before any listener or
 * display method runs, because mViewDelegate is lateinit. Both lists share one click listener that
 * toggles an item in the delegate's selected map and keeps a group-chat count beside it. The
 * person count is always derived as map size minus that count. Confirm splits the selection on an
 * io thread, then calls the share service on the main thread.
 */
package com.ss.android.lark.videochat.share

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.ss.android.callback.Entity.ErrorResult
import com.ss.android.callback.IGetDataCallback
import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.ui.toast.UIToast
import com.ss.android.lark.utils.SimpleTextWatcher
import com.ss.android.lark.utils.TextUtil
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.videochat.service.impl.GroupVideoChatService
import com.ss.android.lark.videochat.service.impl.R
import com.ss.android.lark.widget.ChatWindowPtrLoadingHeader
import com.ss.android.lark.widget.ExtendedEditText
import com.ss.android.vc.statistics.utils.StatisticsUtils

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler2
import `in`.srain.cube.views.ptr.PtrFrameLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

/**
 * Every view is looked up by id on the activity each time it is used, so no view references are
 * held; dependency carries out the host-side actions such as keyboard hiding, finishing a share
 * and search focus handling.
 */
class VideoChatShareView(val activity: VideoChatShareActivity, val dependency: ViewDependency) : IVideoChatShareContract.IView {
    /**
     * Read by nearly every listener and display method; accessing it before setViewDelegate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewDelegate: IVideoChatShareContract.IView.Delegate
    /**
     * Created in initFeedList, so showFeed or refreshSelectionState before initViews would throw.
     */
    lateinit var mAdapter: VideoChatShareListAdapter
    lateinit var mSearchAdapter: VideoChatShareListAdapter

    /**
     * One listener for both adapters, so a click in the search list and in the feed toggles the
     * same selection. Example: 3 selected with 1 group, clicking a new person gives size 4 and
     * chatCount 1, so updateSelectedCount(3, 1); clicking the selected group then gives size 3 and
     * chatCount 0, so (3, 0).
     */
    private val itemClickListener = object : OnVideoChatShareItemClickListener {
        override fun onItemClick(item: VideoChatShareItem, position: Int) {
            // The map is changed in place and never passed back, while the changed group count is
            // written back through setSelectedChatCount.
            val selectionDataList = mViewDelegate.getSelectedItems()
            var chatCount = mViewDelegate.getSelectedChatCount()
            // Keyed by id, so a second click on the same item removes it instead of adding a
            // duplicate.
            if (!selectionDataList.containsKey(item.id)) {
                // Stores a new item built from the clicked item's fields, not the clicked instance
                // itself.
                selectionDataList[item.id] = VideoChatShareItem(
                    item.id, item.name, item.imageKey, item.desc, item.isGroup, item.status, item.hitTerms
                )
                // Only groups move chatCount, which keeps map size minus chatCount equal to the
                // number of selected people.
                if (item.isGroup) {
                    chatCount += 1
                }
            } else {
                selectionDataList.remove(item.id)
                if (item.isGroup) {
                    chatCount -= 1
                }
            }
            mViewDelegate.setSelectedChatCount(chatCount)
            updateSelectedCount(selectionDataList.size - chatCount, chatCount)
        }
    }

    override fun setViewDelegate(d: IVideoChatShareContract.IView.Delegate) {
        mViewDelegate = d
    }

    override fun showFeed(feed: ArrayList<VideoChatShareItem>) {
        mAdapter.setItems(feed)
    }

    override fun initViews() {
        initTitleBar()
        initSearchBar()
        initFeedList()
        initSearchList()
        initBottomBar()
    }

    private fun initTitleBar() {
        // The Cancel action ends the search; it is hidden at start and shown only by the search
        // display methods.
        activity.findViewById<CommonTitleBar>(R.id.titlebar).addAction(object : IActionTitlebar.TextAction(activity.resources.getString(R.string.Lark_Legacy_Cancel)) {
            override fun performAction(view: View?) {
                mViewDelegate.cancelSearch()
            }
        })

        // The keyboard is dismissed before finishing so it does not stay open over the closing
        // screen.
        activity.findViewById<CommonTitleBar>(R.id.titlebar).setLeftClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dependency.onDismissKeyboard()
                activity.finish()
            }
        })

        setTitleBarActionVisibility(View.GONE)
    }

    /**
     * Index 0 is the Cancel action added in initTitleBar; if getActionView returns null nothing
     * changes.
     */
    fun setTitleBarActionVisibility(visibility: Int) {
        activity.findViewById<CommonTitleBar>(R.id.titlebar).getActionView(0)?.let {
            it.visibility = visibility
        }
    }

    private fun initSearchBar() {
        // The edit text is made focusable first because requestFocus does not take effect on a
        // view that cannot take focus.
        activity.findViewById<LinearLayout>(R.id.search_bar).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity.findViewById<ExtendedEditText>(R.id.search_edittext).isFocusable = true
                activity.findViewById<ExtendedEditText>(R.id.search_edittext).isFocusableInTouchMode = true
                activity.findViewById<ExtendedEditText>(R.id.search_edittext).requestFocus()
                dependency.onSearchClick()
            }
        })

        activity.findViewById<ExtendedEditText>(R.id.search_edittext).setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                dependency.onSearchFocusChanged(hasFocus, activity.findViewById<ExtendedEditText>(R.id.search_edittext))
            }
        })

        activity.findViewById<ExtendedEditText>(R.id.search_edittext).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Every text change starts a search, including the clear done by showFeedView.
                mViewDelegate.search("" + s)
            }
        })

        // The header is both set as the view and registered as a UI handler so it follows the pull
        // gesture.
        val headerView = ChatWindowPtrLoadingHeader(activity)
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).setKeepHeaderWhenRefresh(true)
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).setHeaderView(headerView)
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).addPtrUIHandler(headerView)
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).disableWhenHorizontalMove(true)
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).setForceBackWhenComplete(true)
        // The pull-down refresh gesture is used to load more search results: it is allowed only
        // when the delegate says more exist and the default top-of-content check passes, while the
        // load-more gesture is disabled. refreshComplete in showSearchResult or hideSearchResult
        // ends it.
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).setPtrHandler(object : PtrDefaultHandler2() {
            override fun checkCanDoRefresh(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return mViewDelegate.canLoadMore() && super.checkCanDoRefresh(frame, content, header)
            }

            override fun checkCanDoLoadMore(frame: PtrFrameLayout?, content: View?, header: View?): Boolean {
                return false
            }

            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                mViewDelegate.loadMore()
            }

            override fun onLoadMoreBegin(frame: PtrFrameLayout?) {
            }
        })
    }

    private fun initFeedList() {
        // The feed adapter gets false and the search adapter true as their third argument; both
        // receive this view.
        activity.findViewById<RecyclerView>(R.id.feed_container).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mAdapter = VideoChatShareListAdapter(activity, this, false)
        activity.findViewById<RecyclerView>(R.id.feed_container).adapter = mAdapter
        mAdapter.setOnItemClickListener(itemClickListener)
    }

    private fun initSearchList() {
        activity.findViewById<RecyclerView>(R.id.search_list).layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        mSearchAdapter = VideoChatShareListAdapter(activity, this, true)
        activity.findViewById<RecyclerView>(R.id.search_list).adapter = mSearchAdapter
        mSearchAdapter.setOnItemClickListener(itemClickListener)

        // Any scroll state change, even to idle, hides the keyboard.
        activity.findViewById<RecyclerView>(R.id.search_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                dependency.onDismissKeyboard()
            }
        })
    }

    /**
     * Clearing the edit text here fires the text watcher and so calls search with empty text; the
     * feed adapter is redrawn so selections made during search show in the feed.
     */
    override fun showFeedView() {
        mViewDelegate.setDisplayMode(VideoChatShareModel.DisplayMode.NORMAL)
        activity.findViewById<RecyclerView>(R.id.feed_container).visibility = View.VISIBLE
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.search_empty_container).visibility = View.GONE
        activity.findViewById<ExtendedEditText>(R.id.search_edittext).text.clear()
        setTitleBarActionVisibility(View.GONE)
        dependency.onDismissKeyboard()
        mAdapter.notifyDataSetChanged()
    }

    private fun initBottomBar() {
        // Tapping the count only does something when at least one item is selected.
        activity.findViewById<TextView>(R.id.select_count).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (mViewDelegate.getSelectedItems().size > 0) {
                    dependency.onSelectedCountClick()
                }
            }
        })

        // The analytics event is sent first; a JSONException there is only printed and the share
        // still proceeds.
        activity.findViewById<Button>(R.id.confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val meetingId = mViewDelegate.getMeetingId()
                val shareItemSet = mViewDelegate.getSelectedItems()
                val chatterList = ArrayList<String>()
                val chatList = ArrayList<String>()

                try {
                    val jsonObject = JSONObject()
                    jsonObject.put("conference_id", meetingId)
                    StatisticsUtils.sendEvent("vc_in_meeting_link_share", jsonObject)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

                // The emitted 0 is only a trigger: the doOnNext step fills both lists on an io
                // thread, and subscribe reads them after observeOn moves to the main thread, so
                // the share call always sees the filled lists.
                Observable.just<Any>(0).subscribeOn(Schedulers.io())
                        .doOnNext(object : Consumer<Any> {
                            // Split the selection into group chat ids and chatter ids
                            override fun accept(t: Any) {
                                shareItemSet.forEach {
                                    if (it.value.isGroup) {
                                        chatList.add(it.value.id)
                                    } else {
                                        chatterList.add(it.value.id)
                                    }
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<Any> {
                            override fun accept(t: Any) {
                                // Success goes to dependency.onShareSuccess; failure only shows a
                                // toast, with no retry and the selection kept.
                                GroupVideoChatService.shareVideoChat(meetingId, chatterList, chatList, object : IGetDataCallback<String?> {
                                    override fun onSuccess(result: String?) {
                                        dependency.onShareSuccess()
                                    }

                                    override fun onError(error: ErrorResult?) {
                                        UIToast.showToastRes(activity, R.string.Lark_VideoChat_ShareFailed)
                                    }
                                })
                            }
                        })
            }
        })
    }

    /**
     * With chatCount above 0, the template takes both numbers, for example (2, 1) fills
     * chatter_number 2 and chat_number 1; otherwise only the person count is shown. A total of 0
     * greys out the confirm button and makes it not clickable.
     */
    fun updateSelectedCount(chatterCount: Int, chatCount: Int) {
        if (chatCount > 0) {
            val args = mapOf("chatter_number" to "${chatterCount}", "chat_number" to "${chatCount}")
            activity.findViewById<TextView>(R.id.select_count).text = UIHelper.mustacheFormat(R.string.Lark_Legacy_SelectedChatterVideochat, args)
        } else {
            activity.findViewById<TextView>(R.id.select_count).text = UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupSettingSelectedNumberVideochat, "number", "${chatterCount}")
        }
        if (chatterCount + chatCount > 0) {
            activity.findViewById<Button>(R.id.confirm).setBackgroundResource(R.drawable.group_chat_select_bg_selector)
            activity.findViewById<Button>(R.id.confirm).isClickable = true
        } else {
            activity.findViewById<Button>(R.id.confirm).setBackgroundResource(R.drawable.common_corner3dp_color_c12)
            activity.findViewById<Button>(R.id.confirm).isClickable = false
        }
    }

    /**
     * Answers by id against the delegate's selected map, the same key the click listener toggles.
     */
    fun isItemSelected(id: String): Boolean {
        return mViewDelegate.getSelectedItems().containsKey(id)
    }

    /**
     * Recomputes counts from the delegate rather than from local state, then redraws both lists so
     * their selection marks match.
     */
    override fun refreshSelectionState() {
        val chatCount = mViewDelegate.getSelectedChatCount()
        val chatterCount = mViewDelegate.getSelectedItems().size - chatCount
        updateSelectedCount(chatterCount, chatCount)
        mAdapter.notifyDataSetChanged()
        mSearchAdapter.notifyDataSetChanged()
    }

    /**
     * Results that arrive after search mode has ended are dropped, so they cannot replace the feed
     * view.
     */
    override fun showSearchResult(data: List<VideoChatShareItem>) {
        if (!mViewDelegate.isSearching()) {
            return
        }
        // Ends any pull-to-load still running before new data is shown.
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).refreshComplete()
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).visibility = View.VISIBLE
        activity.findViewById<RecyclerView>(R.id.feed_container).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.search_empty_container).visibility = View.GONE
        setTitleBarActionVisibility(View.VISIBLE)
        mSearchAdapter.setItems(data)
    }

    override fun showSearchEmpty(key: String) {
        if (!mViewDelegate.isSearching()) {
            return
        }
        activity.findViewById<LinearLayout>(R.id.search_empty_container).visibility = View.VISIBLE
        activity.findViewById<RecyclerView>(R.id.feed_container).visibility = View.GONE
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).visibility = View.GONE
        setTitleBarActionVisibility(View.VISIBLE)
        // The key is highlighted between the first and last apostrophe in the formatted hint.
        val hintStr = UIHelper.mustacheFormat(R.string.Lark_Legacy_Noresult, "search_key", key)
        val firstIndex = hintStr.indexOf("'")
        val lastIndex = hintStr.lastIndexOf("'")
        activity.findViewById<TextView>(R.id.search_empty_hint).text = TextUtil.highColorFirst(hintStr, firstIndex, lastIndex, key, UIHelper.getColor(R.color.lkui_blue_6))
    }

    /**
     * All three containers are hidden, so nothing shows until a result or empty state arrives; the
     * search list is emptied so old results do not reappear.
     */
    override fun hideSearchResult() {
        if (!mViewDelegate.isSearching()) {
            return
        }
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).refreshComplete()
        activity.findViewById<PtrClassicFrameLayout>(R.id.search_container).visibility = View.GONE
        activity.findViewById<RecyclerView>(R.id.feed_container).visibility = View.GONE
        activity.findViewById<LinearLayout>(R.id.search_empty_container).visibility = View.GONE
        setTitleBarActionVisibility(View.VISIBLE)
        mSearchAdapter.setItems(ArrayList())
    }

    override fun onDestroy() {

    }

    interface ISearchResultCallback {
        fun onSearchStart()

        fun onSearchResult(items: List<VideoChatShareItem>)

        fun onSearchFailed(errorResult: ErrorResult)

        fun onSearchKeyChanged(query: String)
    }

    /**
     * Host-side actions this view triggers but does not carry out itself.
     */
    interface ViewDependency {
        fun onSearchClick()

        fun onSelectedCountClick()

        fun onDismissKeyboard()

        fun onSearchFocusChanged(hasFocus: Boolean, view: View)

        fun onShareSuccess()
    }
}

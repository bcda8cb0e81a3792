/*
 * Feeds a RecyclerView with the message-page list of comment, title and mention rows, which
 * FeedListFilter builds from the ShowCardsJsData handed to updateData. View type numbers 0 to 4
 * choose the holder layout, the bind path and the analytics source string. Binding an unread
 * FeedCommentRecord reports it read through mReadedList at once, then two seconds later passes its
 * position to timeCallback so that onTick can hide its unread icon. Taps come back through
 * openCommentRecord and clickMention, which hand data to the card listeners and report a click
 * event. The filter only gets a user id once findLoginUser emits.
 */
package com.bytedance.ee.bear.doc.comment.ring

import android.content.ClipboardManager
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bytedance.ee.bear.contract.AccountService
import com.bytedance.ee.bear.contract.AnalyticService
import com.bytedance.ee.bear.contract.HostService
import com.bytedance.ee.bear.doc.R
import com.bytedance.ee.bear.doc.comment.AbsSpan
import com.bytedance.ee.bear.doc.comment.CommentContextMenu
import com.bytedance.ee.bear.doc.comment.CommentRecordAdapter
import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord
import com.bytedance.ee.bear.doc.comment.ring.bean.FeedCommentRecord
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData
import com.bytedance.ee.bear.doc.offline.OfflineUtils
import com.bytedance.ee.bear.facade.common.widget.recyclerview.DocsLinearLayoutManager
import com.bytedance.ee.bear.thread.BearSchedulers
import com.bytedance.ee.log.Log
import com.bytedance.ee.util.EncriptUtil
import io.reactivex.Flowable
import java.util.concurrent.TimeUnit

class RingAdapter(private val mContext: Context, private val mHostService: HostService, private val mAnalyticService: AnalyticService, private val mAccountService: AccountService, private val mOpenCommentListener: IOpenCommentCard, private val mOpenMentionListener: IOpenMentionCard, private val mReadedList: IFeedReadedListener, private val mIsCanCopyCallback: CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback) : IRingAdapter(), IOpenCommentRecord, IOpenMentionCard, TimeCallback.TimerTask<Int> {
    companion object {
        /**
         * Lives in the companion, so one value is shared by every RingAdapter instance; it is
         * copied into isShow_input each time a comment card is opened.
         */
        private var showInput = true
        fun setShowInput(value: Boolean) {
            showInput = value
        }
    }

    /**
     * Holds the last value passed to updateData; openCommentRecord returns early while it or its
     * cards are null.
     */
    private var jsData: ShowCardsJsData? = null
    // 点击@的监听事件
    private var mSpanClickListener: AbsSpan.ISpanClickListener? = null
    /**
     * Indexed directly by adapter position in binding and getItemViewType; updateData replaces it
     * as a whole and clear empties it.
     */
    private var recordList = ArrayList<CommentRecord>()
    private var feedListFilter: FeedListFilter

    /**
     * Built with this adapter as its TimerTask; addTimerTask feeds delayed positions into it.
     */
    private val timeCallback: TimeCallback = TimeCallback(this)

    /**
     * One menu and one clipboard manager are passed to every comment and mention holder instead of
     * one per row.
     */
    private val mContextMenu: CommentContextMenu = CommentContextMenu(mContext).apply {
        setContent(mContext.getString(R.string.Doc_Doc_Copy))
    }
    private var clipboardManager: ClipboardManager

    init {
        clipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        feedListFilter = FeedListFilter(mContext)
        // The user id arrives asynchronously, so the filter may run before this callback has set
        // it; a failed lookup is only logged.
        mAccountService.findLoginUser().observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe({ account ->
                    Log.logInfo("RingAdapter", "account is:" + account.toString())
                    feedListFilter.setUserId(account.userId)
                }, { e ->
                    Log.logError("RingAdapter", e)
                })
    }

    override fun onTick(position: Int) {
        readItemView(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder {
        // Types 0 and 2 share the comment layout, 1 and 3 the title layout, and 4 the mention
        // layout; any other value falls back to the comment layout. onBindViewHolder casts holders
        // by the same grouping, so both switches must change together or those casts fail.
        return when (viewType) {
            0, 2 -> {
                createCommentHolder(parent)
            }

            1, 3 -> {
                createTitleHolder(parent)
            }

            4 -> {
                createMentionHolder(parent)
            }

            else -> {
                createCommentHolder(parent)
            }
        }
    }

    private fun createCommentHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.doc_card_feed_comment_item, parent, false)
        return DocFeedItemComment(view)
    }

    private fun createMentionHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.doc_card_feed_mention_item, parent, false)
        return DocFeedItemMention(view)
    }

    private fun createTitleHolder(parent: ViewGroup?): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.doc_card_feed_title_item, parent, false)
        return DocFeedItemTitle(view)
    }

    override fun getItemCount(): Int {
        return recordList.size
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder?, position: Int) {
        // Binds nothing when the list is empty, for example right after clear.
        if (viewHolder == null || recordList.size == 0) {
            return
        }
        val record = recordList[position]
        when (record.viewType) {
            0, 2 -> {
                bindComment(viewHolder as DocFeedItemComment, record, position)
            }

            1, 3 -> {
                bindTitle(viewHolder as DocFeedItemTitle, record)
            }

            4 -> {
                bindMention(viewHolder as DocFeedItemMention, record, position)
            }

            else -> {
                bindComment(viewHolder as DocFeedItemComment, record, position)
            }
        }
    }

    private fun bindTitle(holder: DocFeedItemTitle, record: CommentRecord) {
        holder.bindData(record, this)
    }

    private fun bindComment(holder: DocFeedItemComment, record: CommentRecord, position: Int) {
        holder.bindData(record, mSpanClickListener, mContextMenu, clipboardManager, mHostService, position, this, mIsCanCopyCallback)
        // Status 1 counts as unread. It is set to 2 at once, so a later rebind of the same row
        // neither schedules a second timer nor sends a second read call; the icon itself is hidden
        // only after the delayed tick.
        if (record is FeedCommentRecord) {
            if (record.status == 1) {
                addTimerTask(position)
                record.status = 2
                mReadedList.readedMessage(arrayOf(record.message_id))
            }
        }
    }

    private fun bindMention(holder: DocFeedItemMention, record: CommentRecord, position: Int) {
        holder.bindData(record, mSpanClickListener, mContextMenu, clipboardManager, mHostService, position, this, mIsCanCopyCallback)
    }

    override fun getItemViewType(position: Int): Int {
        val record = recordList[position]
        return record.viewType
    }

    private fun addTimerTask(position: Int) {
        Log.logInfo("RingAdapter", ">>>addTimerTask,position:$position")
        // Example: an unread row bound at position 5 logs addTimerTask, and 2000 ms later 5 is
        // passed to timeCallback on the default scheduler. The position is the one captured at
        // bind time.
        Flowable.just(position).delay(2000, TimeUnit.MILLISECONDS)
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe({ position1 ->
                    Log.logInfo("RingAdapter", "<<<doTask,position:$position1")
                    timeCallback.tick(position1)
                }, { e ->
                    Log.logError("RingAdapter", e)
                })
    }

    private fun readItemView(position: Int) {
        Log.logInfo("RingAdapter", "readItem,position:$position")
        val layoutManager = getRecyclerView()?.layoutManager
        val castManager = layoutManager as DocsLinearLayoutManager
        castManager.findFirstVisibleItemPosition()
        castManager.findLastVisibleItemPosition()
        // A row scrolled off screen has no holder, so notifyItemChanged asks for a rebind instead;
        // bindComment then skips the read logic because the status is already 2.
        val viewHolder = getRecyclerView()?.findViewHolderForAdapterPosition(position)
        if (viewHolder == null) {
            Log.logInfo("RingAdapter", "readItem,viewHolder is null")
            notifyItemChanged(position)
        } else if (viewHolder is DocFeedItemComment) {
            viewHolder.hideUnreadIcon()
        } else if (viewHolder is DocFeedItemMention) {
            viewHolder.hideUnreadIcon()
        }
    }

    override fun isEmpty(): Boolean {
        return recordList.size == 0
    }

    override fun clear() {
        // Empties the rows and redraws at once; updateData, by contrast, only swaps the list.
        recordList.clear()
        notifyDataSetChanged()
    }

    override fun updateData(jsData: ShowCardsJsData) {
        val startTime = System.currentTimeMillis()
        this.jsData = jsData
        // Stores jsData for later card opening and takes a freshly filtered list; no notify call
        // is made here, and the time taken is logged under the calculate tag.
        recordList = feedListFilter.filterList(jsData)
        Log.logInfo("RingAdapter", "mList is:" + recordList.toString())
        Log.logInfo("calculate", "RingAdapter.updateData json, duration:" + (System.currentTimeMillis() - startTime))
    }

    /**
     * 点击评论项跳转到具体评论
     */
    override fun openCommentRecord(record: CommentRecord, position: Int) {
        Log.logInfo("RingAdapter", "mData is :$jsData")
        if (record is FeedCommentRecord) {
            if (jsData == null || jsData?.cards == null) {
                return
            }
            // The opening fields are written onto the result of shallowClone rather than onto
            // jsData itself; position is the tapped row and token is the document being opened.
            val openCardData: ShowCardsJsData? = jsData?.shallowClone()
            openCardData?.cur_comment_id = record.comment_id
            openCardData?.from_source = getRecordSource(record)
            openCardData?.isShow_input = showInput
            openCardData?.token = OfflineUtils.getOpeningDocToken()
            openCardData?.position = position
            // getRecordSource treats types 2 and 3 as the whole-document kinds, so no single
            // comment is targeted and the id set above is cleared.
            if (record.viewType == 3 || record.viewType == 2) {
                openCardData?.cur_comment_id = null
            }
            mOpenCommentListener.openCommentCard(openCardData!!)
            reportOpenDocSuccess(record)
        }
    }

    override fun clickMention(record: CommentRecord, position: Int) {
        // Unlike comment rows, a mention is reported read on every click, not only when it is
        // unread. An unread one is also set to 2 and its icon is hidden at once rather than after
        // the 2-second delay.
        mOpenMentionListener.clickMention(record, position)
        mReadedList.readedMessage(arrayOf(record.message_id))
        if (record is FeedCommentRecord) {
            if (record.status == 1) {
                record.status = 2
                readItemView(position)
            }
        }
        reportOpenDocSuccess(record)
    }

    // 打开文档，上报点击事件
    private fun reportOpenDocSuccess(cardRecord: CommentRecord) {
        Log.logDebug("RingAdapter", "reportOpenDocSuccess")
        // Any failure while building or sending the event, including signing the token, is logged
        // and swallowed, so the tap itself is not affected.
        try {
            val eventParams: MutableMap<String, String> = HashMap()
            eventParams["click_item"] = getRecordSource(cardRecord)
            // file_id carries the value returned by EncriptUtil.sign, not the raw document token.
            val encriptToken = EncriptUtil.sign(OfflineUtils.getOpeningDocToken())
            eventParams["file_id"] = encriptToken
            mAnalyticService.trackEventExt("click_docs_message_page", eventParams)
        } catch (e: Throwable) {
            Log.logError("RingAdapter", e)
        }
    }

    private fun getRecordSource(cardRecord: CommentRecord): String {
        // Each title type reports the same source as its comment type: 0 and 1 give
        // MESSAGE_DOC_COMMENT, 2 and 3 give MESSAGE_DOC_COMMENT_WHOLE, 4 gives
        // MESSAGE_DOC_MENTION, and any other type reports feed.
        return when (cardRecord.viewType) {
            0 -> {
                "MESSAGE_DOC_COMMENT"
            }

            2 -> {
                "MESSAGE_DOC_COMMENT_WHOLE"
            }

            4 -> {
                "MESSAGE_DOC_MENTION"
            }

            1 -> {
                "MESSAGE_DOC_COMMENT"
            }

            3 -> {
                "MESSAGE_DOC_COMMENT_WHOLE"
            }
            else -> {
                "feed"
            }
        }
    }

    override fun setShowAll(showAll: Boolean) {
        // Only forwards the flag to the filter; the list already on screen is not filtered again
        // here.
        feedListFilter.setShowAll(showAll)
    }

}

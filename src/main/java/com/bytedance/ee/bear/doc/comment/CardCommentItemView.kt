/*
 * Shows the records of one comment card in a vertical RecyclerView and keeps that list scrolled as
 * cards change. setData binds the card at a given index and remembers its commentId. updateData
 * later finds the card again by that commentId and refreshes the adapter. Both ask for a scroll
 * only when the adapter reports new records. scrollTo then either jumps straight to the target or
 * hands off to startCheck, which retries on a delay until the last record is visible. setupViews
 * runs from every constructor, so the adapter and layout manager exist before any data call.
 */
package com.bytedance.ee.bear.doc.comment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SimpleItemAnimator
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.bytedance.ee.bear.doc.R
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData
import com.bytedance.ee.log.Log
import kotlinx.android.synthetic.main.doc_comment_list_layout.view.*

class CardCommentItemView : LinearLayout {


    var mCommentId: String? = null

    // This is the index of the shown card in cardsData; updateData sets it to -1 when no card
    // matches.
    var mPosition: Int? = null

    private lateinit var linearLayoutManager: LinearLayoutManager

    private lateinit var commentRecordAdapter: CommentRecordAdapter

    private var cardsData: ShowCardsJsData? = null

    // Counts startCheck attempts; scrollTo resets it to 0 before each new round.
    private var checkIndex = 0

    private var spanClickListener: AbsSpan.ISpanClickListener? = null

    private var analytic: CommentAnalytic? = null
    private var serviceContext: CommentServiceContext? = null
    private var contextMenu: CommentContextMenu? = null


    // Only this constructor sets the listener, analytics, service context and menu. It assigns
    // them before setupViews so the adapter is built with them; the other constructors leave them
    // null.
    constructor(context: Context, fileSpanClickListener: AbsSpan.ISpanClickListener?, commentAnalytic: CommentAnalytic?, serviceContext: CommentServiceContext, commentCopyPopupWindow: CommentContextMenu) : super(context) {
        spanClickListener = fileSpanClickListener
        analytic = commentAnalytic
        this.serviceContext = serviceContext
        this.contextMenu = commentCopyPopupWindow
        setupViews(context)
    }

    constructor(context: Context) : super(context) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupViews(context)
    }

    constructor(context: Context, attrs: AttributeSet, style: Int) : super(context, attrs, style) {
        setupViews(context)
    }

    private fun setupViews(context: Context) {

        val layoutInflater = LayoutInflater.from(context)
        layoutInflater.inflate(R.layout.doc_comment_list_layout, this)
        linearLayoutManager = LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false)
        // Zero durations and no change animation make record updates appear at once instead of
        // animating.
        comment_list.layoutManager = linearLayoutManager
        (comment_list.itemAnimator).addDuration = 0
        (comment_list.itemAnimator).changeDuration = 0
        (comment_list.itemAnimator).moveDuration = 0
        (comment_list.itemAnimator).removeDuration = 0
        (comment_list.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        commentRecordAdapter = CommentRecordAdapter(getContext(), serviceContext)
        commentRecordAdapter.setSpanClickListener(spanClickListener)
        commentRecordAdapter.setContextMenu(contextMenu)
        comment_list.adapter = commentRecordAdapter
    }


    fun setData(cardsData: ShowCardsJsData, position: Int, scrollIndex: Int, shouldScroll: Boolean, isCanCopyCallback: CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback) {
        this.cardsData = cardsData
        // position must be a valid index into cards; a null entry returns early and leaves the
        // previously bound card in place.
        val card = cardsData.cards[position]
        if (card == null) {
            Log.logInfo(TAG, "setData(), card is null, cardsData:$cardsData, position:$position")
            return
        }
        mCommentId = card.commentId
        this.mPosition = position
        // This is read before updateRecords, so it is judged against the records the adapter held
        // before this call.
        val hasNewRecords = commentRecordAdapter.hasNewRecords(card.comment_list)
        commentRecordAdapter.updateRecords(card.comment_list)
        commentRecordAdapter.setDocToken(mCommentId)
        commentRecordAdapter.setCommentAnalytic(analytic)
        commentRecordAdapter.setCanCopyCallback(isCanCopyCallback)

        // Here scrollIndex is an item index passed to scrollTo; -1 means the last item.
        if (shouldScroll) {
            if (hasNewRecords) {
                scrollTo(scrollIndex)
            }
        }
    }


    fun updateData(cardsData: ShowCardsJsData, position: Int, scrollIndex: Int) {
        this.cardsData = cardsData
        // Example: with 3 cards, position 3 returns early, after cardsData has already been
        // replaced.
        if (position > this.cardsData!!.cards.size - 1) {
            return
        }
        var shouldScroll = false
        // Updates only the first card whose commentId matches this view, and moves the view to
        // that card's index; with no match it is -1. TextUtils.equals treats two nulls as equal.
        mPosition = -1
        loop@ for ((index, card) in this.cardsData!!.cards.withIndex()) {

            if (!TextUtils.equals(mCommentId, card.commentId)) {
                continue@loop
            }
            mPosition = index
            // In this method scrollIndex names a card position, not an item index. The list
            // scrolls only when it equals position, and then always to the card's last record.
            if (scrollIndex == position) {
                shouldScroll = commentRecordAdapter.hasNewRecords(card.comment_list)
            }
            commentRecordAdapter.updateRecords(card.comment_list)
            break
        }

        if (scrollIndex == position && shouldScroll) {
            scrollTo(commentRecordAdapter.itemCount - 1)
        }
    }

    private fun scrollTo(index: Int) {
        // Posted so the visible positions are read after the RecyclerView has laid out the new
        // records.
        comment_list.post {
            if (index == -1 || index == commentRecordAdapter.itemCount - 1) {
                val firstIndex = linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                val lastIndex = linearLayoutManager.findLastCompletelyVisibleItemPosition()

                // Example: 5 items with items 0 to 4 fully visible gives 5 == itemCount, so
                // everything fits and a direct jump is enough. Having no fully visible item also
                // takes the direct jump.
                if (firstIndex == -1 || lastIndex == -1 || lastIndex - firstIndex + 1 == commentRecordAdapter.itemCount) {
                    linearLayoutManager.scrollToPositionWithOffset(commentRecordAdapter.itemCount - 1, 0)
                } else {
                    Log.logInfo("scroll", "scroll index:" + (commentRecordAdapter.itemCount - 1))

                    comment_list.scrollToPosition(commentRecordAdapter.itemCount - 1)
                    checkIndex = 0
                    startCheck()
                }

            } else {
                // Any other index is placed at the top of the list.
                linearLayoutManager.scrollToPositionWithOffset(index, 0)
            }
        }
    }

    // Keeps scrolling to the last item until it is visible, up to MAX_CHECK_COUNT attempts
    private fun startCheck() {
        Log.logInfo("scroll", "start check, index:" + checkIndex.toString())
        comment_list.postDelayed({
            comment_list.scrollToPosition(commentRecordAdapter.itemCount - 1)
            val lastCompletelyVisibleIndex = linearLayoutManager.findLastVisibleItemPosition()
            checkIndex++
            Log.logInfo("scroll", "scroll last:" + lastCompletelyVisibleIndex.toString() + ", check index:" + checkIndex.toString())
            // The check uses the last partly visible item, so a clipped last record ends the
            // retries. With MAX_CHECK_COUNT 4 and a 50 ms delay, there are at most 4 tries, about
            // 200 ms in total.
            if (lastCompletelyVisibleIndex != commentRecordAdapter.itemCount - 1 && checkIndex < MAX_CHECK_COUNT) {
                startCheck()
            }
        }, CHECK_DELAY_MS)

    }

    companion object {
        val MAX_CHECK_COUNT = 4
        private val CHECK_DELAY_MS = 50L
        private val TAG = "CardCommentItemView"
        /**
         * Strips surrounding whitespace, newlines included.
         */
        fun trimNewlines(s: String): String {
            return s.trim().trim('\n')
        }
    }


}

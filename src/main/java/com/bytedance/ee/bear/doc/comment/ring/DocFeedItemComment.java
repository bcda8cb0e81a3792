/*
 * Binds one CommentRecord to a recycled row of the feed list and wires its gestures. The holder is
 * reused across records, so bindData sets every text, the dot's visibility and each listener anew
 * on every bind, so nothing carries over from the record shown before. A tap goes through the
 * overridable onClick, which DocFeedItemMention replaces with clickMention. A long press first
 * asks isCanCopyCallback and only arms the shared context menu when the answer is true.
 * hideUnreadIcon clears the dot without rebinding the row.
 */
package com.bytedance.ee.bear.doc.comment.ring;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.HostService;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.comment.AbsSpan;
import com.bytedance.ee.bear.doc.comment.CommentContextMenu;
import com.bytedance.ee.bear.doc.comment.CommentRecordAdapter;
import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord;
import com.bytedance.ee.bear.doc.comment.ring.bean.FeedCommentRecord;
import com.bytedance.ee.log.Log;

/**
 * A comment row of the feed: who wrote what and when, a dot while unread. A tap opens the
 * comment; a long press offers to copy the text when the document lets the user copy; the name
 * opens the writer's profile.
 */
public class DocFeedItemComment extends RecyclerView.ViewHolder {

    protected final TextView name;
    protected final TextView content;
    protected final TextView time;
    protected final View unread;

    public DocFeedItemComment(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.doc_feed_item_name);
        content = itemView.findViewById(R.id.doc_feed_item_content);
        time = itemView.findViewById(R.id.doc_feed_item_time);
        unread = itemView.findViewById(R.id.doc_feed_item_unread);
    }

    public void bindData(CommentRecord record, AbsSpan.ISpanClickListener spanClickListener,
                         CommentContextMenu contextMenu, ClipboardManager clipboardManager,
                         HostService hostService, int position, IOpenCommentRecord openRecord,
                         CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback isCanCopyCallback) {
        name.setText(record.getName());
        content.setText(record.getContent());
        time.setText(record.getCreate_time());
        // Only a FeedCommentRecord whose status equals TYPE_UNREAD shows the dot; a plain
        // CommentRecord never does.
        boolean isUnread = record instanceof FeedCommentRecord
                && record.getStatus() == FeedCommentRecord.TYPE_UNREAD;
        // Both branches set visibility, because a recycled view may still show the previous
        // record's dot.
        unread.setVisibility(isUnread ? View.VISIBLE : View.GONE);
        // The lambda keeps the position passed at bind time, so if rows shift without a rebind,
        // the tap reports the old position.
        itemView.setOnClickListener(v -> onClick(openRecord, record, position));
        name.setOnClickListener(v -> {
            // Without a host service, a tap on the name does nothing.
            if (hostService != null) {
                hostService.goToProfileMain(record.getUser_id());
            }
        });
        itemView.setOnLongClickListener(v -> {
            // The copy permission arrives asynchronously. Until it does, nothing is shown, and on
            // false or on an error nothing is shown at all.
            isCanCopyCallback.isCanCopy().subscribe(canCopy -> {
                if (canCopy) {
                    // The menu is handed in from outside, so its click listener is replaced on
                    // each long press to copy this row's text rather than an earlier row's.
                    contextMenu.setOnMenuClickListener(menu -> {
                        clipboardManager.setPrimaryClip(ClipData.newPlainText("comment", record.getContent()));
                        contextMenu.dismiss();
                    });
                    // Anchored to the content view, offset by half its width; for a 400 px wide
                    // text, 200 px in and 0 down.
                    contextMenu.showAt(content, Gravity.NO_GRAVITY, content.getWidth() / 2, 0);
                }
            }, e -> Log.logError("DocFeedItemComment", "isCanCopy failed", e));
            // The press is consumed at once, before the permission is known, so no other
            // long-press handling runs even when copying is refused.
            return true;
        });
    }

    /**
     * The hook a subclass overrides to change what a tap does.
     */
    protected void onClick(IOpenCommentRecord openRecord, CommentRecord record, int position) {
        openRecord.openCommentRecord(record, position);
    }

    public void hideUnreadIcon() {
        unread.setVisibility(View.GONE);
    }
}

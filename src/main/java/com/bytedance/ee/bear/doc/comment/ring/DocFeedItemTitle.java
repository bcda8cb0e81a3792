package com.bytedance.ee.bear.doc.comment.ring;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.comment.ring.bean.CommentRecord;

/**
 * The title row over a comment card's rows: the quoted text; a tap opens the card.
 */
public class DocFeedItemTitle extends RecyclerView.ViewHolder {

    private final TextView title;

    public DocFeedItemTitle(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.doc_feed_title_text);
    }

    public void bindData(CommentRecord record, IOpenCommentRecord openRecord) {
        title.setText(record.getContent());
        itemView.setOnClickListener(v -> openRecord.openCommentRecord(record, getAdapterPosition()));
    }
}

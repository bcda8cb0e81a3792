/*
 * Holds the text message content views: create inflates text_content_item into the parent, and the
 * constructor has ButterKnife fill the annotated fields, including the message text, the show-more
 * mask and label, and two ViewStubs.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.richtext.RichTextView;

/**
 * 文本格式消息的ViewHolder
 */

public class TextMessageContentHolder extends RecyclerView.ViewHolder {
    public LinearLayout contentLayout;
    public ImageView statusIcon;
    public ImageView errorIcon;
    public TextView nameText;
    public TextView timeText;
    public TextView titleText;
    public TextView subtitleText;
    public TextView editedText;
    public ViewGroup extraContainer;
    @BindView(R.id.text_message_layout)
    public ConstraintLayout mTextMessageLayout;
    @BindView(2131494576)
    public View mShowMoreMask;
    @BindView(2131495947)
    public TextView mShowMoreTV;
    @BindView(R.id.message_tv)
    public RichTextView mMessageTV;

    /**
     * ViewStub.inflate replaces the stub in its parent and works once; a second inflate on the
     * same stub throws because the stub no longer has a parent, so keep the view that call
     * returns.
     */
    @BindView(R.id.doc_permission_stub)
    public ViewStub mDocPermissionStub;
    @BindView(R.id.url_preview_stub)
    public ViewStub mUrlPreviewStub;

    public TextMessageContentHolder(View itemView) {
        super(itemView);
        // Binding throws if any annotated id is missing from the inflated layout or names a view
        // of the wrong class.
        ButterKnife.bind(this, itemView);
    }

    public static TextMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.text_content_item, parent, true);
        return new TextMessageContentHolder(view);
    }
}

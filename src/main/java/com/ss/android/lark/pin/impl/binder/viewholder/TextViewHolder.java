/*
 * Row holder for a text pin: the shared row frame with the text content inside. It holds the
 * message text plus two link-preview blocks, one for a doc and one for a web page.
 */
package com.ss.android.lark.pin.impl.binder.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ss.android.lark.pin.impl.R;
import com.ss.android.lark.widget.linked_emojicon.widget.LinkEmojiTextView;
import com.ss.android.lark.widget.richtext.RichTextView;

/**
 * A text pin: its text, and under it the preview of the doc or the web page it links to.
 */
public class TextViewHolder extends PinViewHolder {
    public RichTextView mContentTV;
    /**
     * Doc preview block; the icon, title and owner views below belong to it.
     */
    public View mDocsLayout;
    public ImageView mDocIconIV;
    public TextView mDocTitleTV;
    public TextView mDocOwnerTV;
    /**
     * Web-page preview block; the icon, title, description and preview content views below belong
     * to it.
     */
    public View mUrlPreviewLayout;
    public ImageView mUrlIconIV;
    public TextView mUrlTitleTV;
    public TextView mUrlDescTV;
    /**
     * Found by pin_url_content, so it belongs to the web-page preview, not to the message text.
     */
    public LinkEmojiTextView mPreviewContentTV;

    public TextViewHolder(View itemView) {
        super(itemView);
        mContentTV = itemView.findViewById(R.id.pin_text_content);
        mDocsLayout = itemView.findViewById(R.id.pin_doc_layout);
        mDocIconIV = itemView.findViewById(R.id.pin_doc_icon);
        mDocTitleTV = itemView.findViewById(R.id.pin_doc_title);
        mDocOwnerTV = itemView.findViewById(R.id.pin_doc_owner);
        mUrlPreviewLayout = itemView.findViewById(R.id.pin_url_layout);
        mUrlIconIV = itemView.findViewById(R.id.pin_url_icon);
        mUrlTitleTV = itemView.findViewById(R.id.pin_url_title);
        mUrlDescTV = itemView.findViewById(R.id.pin_url_desc);
        mPreviewContentTV = itemView.findViewById(R.id.pin_url_content);
    }

    public static class Factory {
        public static TextViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            return new TextViewHolder(inflate(inflater, parent, R.layout.pin_item_text_content));
        }
    }
}

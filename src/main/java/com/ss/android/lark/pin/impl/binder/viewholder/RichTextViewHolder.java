/*
 * Row holder for a post pin: the shared row frame with the post content inside, exposing the
 * PostView that renders the post.
 */
package com.ss.android.lark.pin.impl.binder.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ss.android.lark.pin.impl.R;
import com.ss.android.lark.widget.PostView;

/**
 * A post pin: the post (its title and rich text).
 */
public class RichTextViewHolder extends PinViewHolder {
    public PostView richText;

    public RichTextViewHolder(View itemView) {
        super(itemView);
        richText = itemView.findViewById(R.id.pin_post_content);
    }

    /**
     * Inflates the full row through PinViewHolder.inflate, which is package-private and so
     * reachable only from this package.
     */
    public static class Factory {
        public static RichTextViewHolder create(LayoutInflater inflater, ViewGroup parent) {
            return new RichTextViewHolder(inflate(inflater, parent, R.layout.pin_item_post_content));
        }
    }
}

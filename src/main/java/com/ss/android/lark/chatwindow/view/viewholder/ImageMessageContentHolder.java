/*
 * Holds the views of an image message: the ChatImageGroup found by R.id.image, the rounding
 * wrapper, and the ImageView that the group exposes as its image field. create inflates the image
 * layout into a parent and wraps it.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.ee.android.larkui.layout.LKUIRoundableLayout;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.widget.ChatImageGroup;

public class ImageMessageContentHolder extends RecyclerView.ViewHolder {

    public ChatImageGroup          progressContainer;
    public LKUIRoundableLayout     roundLayout;
    public ImageView               imageView;

    public ImageMessageContentHolder(View itemView) {
        super(itemView);
        progressContainer = (ChatImageGroup) itemView.findViewById(R.id.image);
        roundLayout = (LKUIRoundableLayout) itemView.findViewById(R.id.round_container);
        // progressContainer must be non-null, which means R.id.image is in the layout, or this throws
        // NullPointerException.
        imageView = progressContainer.image;
    }

    public static ImageMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent, which becomes itemView.
        View view = inflater.inflate(R.layout.image_content_item, parent, true);
        return new ImageMessageContentHolder(view);
    }
}

/*
 * Holds the cover, play button, upload progress ring, failure icon, duration text, compressing
 * view and sending mask of a media message, all looked up inside the media_content container. The
 * constructor also styles the progress ring once, so later binds only need to set its value.
 * create inflates the media layout into a parent and wraps it.
 */
package com.ss.android.lark.chatwindow.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.android.larkui.imageview.LKUIRoundedImageView;
import com.ss.android.lark.chat.impl.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.DonutProgress;

public class MediaMessageContentHolder extends RecyclerView.ViewHolder {

    public View               coverContainer;
    public LKUIRoundedImageView coverView;
    public ImageView          playButton;
    public DonutProgress      progressView;
    public ImageView          failedIcon;
    public TextView           durationText;
    public View               compressingView;
    public View               sendingMask;

    public MediaMessageContentHolder(View itemView) {
        super(itemView);
        // Every other view is looked up under coverContainer, so a missing R.id.media_content throws
        // NullPointerException on the next line.
        this.coverContainer = itemView.findViewById(R.id.media_content);
        this.coverView = (LKUIRoundedImageView) coverContainer.findViewById(R.id.media_cover);

        // The ring shows no text and draws the finished and unfinished parts in the two grey
        // colors, with video_ctrl_close in the middle and a grey_8_alpha_50 inner fill.
        progressView = (DonutProgress) coverContainer.findViewById(R.id.media_upload_progress);
        progressView.setShowText(false);
        progressView.setFinishedStrokeColor(UIHelper.getColor(R.color.lkui_grey_1));
        progressView.setUnfinishedStrokeColor(UIHelper.getColor(R.color.grey_1_alpha_50));
        // Both strokes get the value dp2px returns for 2.0F, so the two arcs have the same
        // thickness.
        float strokeWidth = UIHelper.dp2px(2.0F);
        progressView.setFinishedStrokeWidth(strokeWidth);
        progressView.setUnfinishedStrokeWidth(strokeWidth);
        progressView.setAttributeResourceId(R.drawable.video_ctrl_close);
        progressView.setInnerBackgroundColor(UIHelper.getColor(R.color.grey_8_alpha_50));
        // Progress values are on a 0 to 100 scale, so a caller passing a percentage such as 40
        // shows 40 out of 100.
        progressView.setMax(100);

        // These lookups also search only under coverContainer, so a view with the same id
        // elsewhere in itemView is not found.
        this.playButton = (ImageView) coverContainer.findViewById(R.id.media_media_play);
        this.failedIcon = (ImageView) coverContainer.findViewById(R.id.media_continue_upload);
        this.durationText = (TextView) coverContainer.findViewById(R.id.media_duration);
        this.compressingView = coverContainer.findViewById(R.id.compressing_layout);
        this.sendingMask = coverContainer.findViewById(R.id.media_cover_foreground);
    }

    public static MediaMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot true, inflate returns parent, which becomes itemView.
        View view = inflater.inflate(R.layout.media_content_item, parent, true);
        return new MediaMessageContentHolder(view);
    }
}

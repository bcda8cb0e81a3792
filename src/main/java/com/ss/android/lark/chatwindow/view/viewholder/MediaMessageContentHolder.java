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

/**
 * Holder for video or media messages: the cover, play and continue-upload icons, the duration
 * label, the compressing overlay, and an upload progress ring.
 */
public class MediaMessageContentHolder extends RecyclerView.ViewHolder {

    public View               mediaContent;
    public LKUIRoundedImageView cover;
    public ImageView          mediaPlayIcon;
    public DonutProgress      progress;
    public ImageView          continueUploadIcon;
    public TextView           durationTv;
    public View               compressingLayout;
    public View               coverForeground;

    public MediaMessageContentHolder(View itemView) {
        super(itemView);
        // Every other view is looked up under mediaContent, so a missing R.id.media_content throws
        // NullPointerException on the next line.
        this.mediaContent = itemView.findViewById(R.id.media_content);
        this.cover = (LKUIRoundedImageView) mediaContent.findViewById(R.id.media_cover);

        progress = (DonutProgress) mediaContent.findViewById(R.id.media_upload_progress);
        // The ring is styled once per holder, not per bind, so per-message style changes must be
        // made elsewhere and reset on reuse.
        progress.setShowText(false);
        progress.setFinishedStrokeColor(UIHelper.getColor(R.color.lkui_grey_1));
        progress.setUnfinishedStrokeColor(UIHelper.getColor(R.color.grey_1_alpha_50));
        float strokeWidth = UIHelper.dp2px(2.0F);
        // Finished and unfinished strokes share one width, so the filled arc and the track line
        // up.
        progress.setFinishedStrokeWidth(strokeWidth);
        progress.setUnfinishedStrokeWidth(strokeWidth);
        progress.setAttributeResourceId(R.drawable.video_ctrl_close);
        progress.setInnerBackgroundColor(UIHelper.getColor(R.color.grey_8_alpha_50));
        // Progress values passed to this ring must be on a 0 to 100 scale.
        progress.setMax(100);

        this.mediaPlayIcon = (ImageView) mediaContent.findViewById(R.id.media_media_play);
        this.continueUploadIcon = (ImageView) mediaContent.findViewById(R.id.media_continue_upload);
        this.durationTv = (TextView) mediaContent.findViewById(R.id.media_duration);
        this.compressingLayout = mediaContent.findViewById(R.id.compressing_layout);
        this.coverForeground = mediaContent.findViewById(R.id.media_cover_foreground);
    }

    public static MediaMessageContentHolder create(LayoutInflater inflater, ViewGroup parent) {
        // attachToRoot is true, so inflate returns parent, and parent becomes this holder's
        // itemView.
        View view = inflater.inflate(R.layout.media_content_item, parent, true);
        return new MediaMessageContentHolder(view);
    }
}

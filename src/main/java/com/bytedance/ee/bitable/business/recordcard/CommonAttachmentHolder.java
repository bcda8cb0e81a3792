/*
 * Binds one attachment row in a RecyclerView list. The constructor looks up the thumbnail, name
 * and size views once and puts a click listener on the whole row; bind then fills those views for
 * a given attachment. The listener reads the attachment field at click time, so a recycled holder
 * reports whatever bind stored last. Clicks go to the IAttachmentViewEvent passed at construction,
 * or are only logged when none was given.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.AttachmentDataModel;
import com.bytedance.ee.log.Log;

public class CommonAttachmentHolder extends RecyclerView.ViewHolder {

    private View itemView;
    private Context context;
    ImageView thumbnailView;
    TextView nameView;
    TextView sizeView;
    /**
     * Set by bind and read by the click listener. It is null until the first bind, and a click
     * before then forwards null.
     */
    AttachmentDataModel.AttachmentEntity attachment;
    CommonAttachmentTemplate.IAttachmentViewEvent viewEvent;
    int position;


    public CommonAttachmentHolder(View itemView, Context context, CommonAttachmentTemplate.IAttachmentViewEvent attachmentViewEvent) {
        super(itemView);
        this.itemView = itemView;
        // Kept so bind can format the file size with this context's locale.
        this.context = context;
        thumbnailView = this.itemView.findViewById(R.id.bitable_attachview_item_thumbnail);
        nameView = this.itemView.findViewById(R.id.bitable_attachview_item_name);
        sizeView = this.itemView.findViewById(R.id.bitable_attachview_item_size);

        this.viewEvent = attachmentViewEvent;
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // viewEvent is fixed at construction, so a null here means every click on this
                // holder only logs.
                if (viewEvent != null) {
                    viewEvent.onAttachmentClick(v, attachment);
                } else {

                    Log.logInfo("RECORD_MODULE", "onClick:attachmentViewEvent is null ");
                }
            }
        });
    }


    public void bind(AttachmentDataModel.AttachmentEntity attachment, int position) {
        this.attachment = attachment;
        this.position = position;
        //bind thumbnail
        switch (attachment.getFileType()) {
            case PPT: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_ppt);
                break;
            }
            case ZIP: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_zip);
                break;
            }
            case WORD: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_word);
                break;
            }
            case VIDEO: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_video);
                break;
            }
            case XLSX: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_xlsx);
                break;
            }
            case PDF: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_ppt);
                break;
            }
            case IMAGE: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_image);
                break;
            }
            case FOLDER: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_folder);
                break;
            }
            default: {
                thumbnailView.setImageResource(R.drawable.bitable_attachment_unknow);
                break;
            }
        }

        //bind name and size text
        nameView.setText(attachment.getFileName());
        // The raw byte count is turned into readable units by the platform Formatter. For example,
        // 1500000 bytes shows as roughly 1.5 MB; the unit base and rounding follow the platform
        // and the context's locale.
        sizeView.setText(Formatter.formatFileSize(context, attachment.getFileSize()));

    }
}

/*
 * Plugs attachment entries into a multi-type list. The list matches data to this template by the
 * entity class and asks it for the view type. The template makes holders from the attachment item
 * layout and binds each entry with its position. The tap listener given at construction is handed
 * to every holder the template creates.
 */
package com.bytedance.ee.bitable.business.recordcard;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.AttachmentDataModel;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.multitype.BaseTemplate;

/**
 * The row template of an attached file in the record card's attachment list; taps go to the
 * event sink given.
 */
public class CommonAttachmentTemplate extends BaseTemplate<AttachmentDataModel.AttachmentEntity, CommonAttachmentHolder> {
    /**
     * Drawn once from the shared typeIdCounter when the class loads, so all instances of this
     * template report the same view type.
     */
    private static final int VIEW_TYPE = typeIdCounter.incrementAndGet();
    private final IAttachmentViewEvent viewEvent;

    /** Told when an attached file is tapped. */
    public interface IAttachmentViewEvent {
        void onAttachmentClick(View view, AttachmentDataModel.AttachmentEntity entity);
    }

    public CommonAttachmentTemplate(IAttachmentViewEvent viewEvent) {
        this.viewEvent = viewEvent;
    }

    @NonNull
    @Override
    public Object getDataType() {
        return AttachmentDataModel.AttachmentEntity.class;
    }

    @Override
    public int getViewType() {
        return VIEW_TYPE;
    }

    @NonNull
    @Override
    public CommonAttachmentHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the parent's layout params apply
        // and the list adds the view itself.
        View itemView = inflater.inflate(R.layout.bitable_attachview_item, parent, false);
        return new CommonAttachmentHolder(itemView, parent.getContext(), viewEvent);
    }

    @Override
    public void bindViewHolder(@NonNull CommonAttachmentHolder holder, @NonNull AttachmentDataModel.AttachmentEntity entity, int position) {
        holder.bind(entity, position);
    }
}

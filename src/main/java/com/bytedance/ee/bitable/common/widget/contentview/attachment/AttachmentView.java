package com.bytedance.ee.bitable.common.widget.contentview.attachment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.multitype.BaseTemplate;
import com.bytedance.ee.bitable.common.widget.contentview.attachment.recyclerview.multitype.MultiTypeAdapter;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.BaseDataModel;

import java.util.List;

import io.reactivex.Flowable;

/**
 * The record card's attachment cell: the attached files as a list, each row drawn by the template
 * registered for its kind of item.
 */
public class AttachmentView extends RecyclerView {
    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private AttachmentDataModel data;

    public AttachmentView(Context context) {
        this(context, null);
    }

    public AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter.setItems(new java.util.ArrayList<>(), true);
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setTemplates(List templates) {
        adapter.registerAll((List<BaseTemplate<?, RecyclerView.ViewHolder>>) templates);
    }

    /**
     * Shows the model's files; a model of another kind shows none.
     */
    public void setData(BaseDataModel model) {
        data = model instanceof AttachmentDataModel ? (AttachmentDataModel) model : null;
        adapter.setItems(data != null ? data.getAttachments() : new java.util.ArrayList<>(), true);
    }

    public Flowable<BaseDataModel> buildData() {
        return Flowable.just((BaseDataModel) data);
    }
}

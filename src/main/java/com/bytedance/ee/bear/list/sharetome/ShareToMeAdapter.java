/*
 * Binds the rows of a shared-document list. The owner name is hidden, and the time line shows who
 * shared the document and how long ago. In the "file" list, rows of type 2, 3 or 8 get a
 * greyed-out delete button with no click listener.
 */
package com.bytedance.ee.bear.list.sharetome;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bytedance.ee.bear.list.BaseViewHolder;
import com.bytedance.ee.bear.list.DocListAdapter;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.homepage.DateUtil;
import com.bytedance.ee.bear.util.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class ShareToMeAdapter extends DocListAdapter {
    private Drawable menuDeleteIcon;
    private String docType;

    public ShareToMeAdapter(Context context, String docType) {
        super();
        menuDeleteIcon = context.getResources().getDrawable(R.drawable.list_doc_item_menu_delete);
        // mutate keeps the alpha change off other users of this drawable. 255 * 0.3 is 76.5, which
        // the cast truncates to 76.
        menuDeleteIcon.mutate().setAlpha((int) (255 * 0.3));
        this.docType = docType;
    }

    @Override
    protected void bindOwnerName(final BaseViewHolder holder, Document doc) {
        holder.ownerView.setVisibility(View.GONE);
    }

    @Override
    protected void bindTimeInfo(final BaseViewHolder holder, Document doc) {
        // When the share time is empty, this method leaves the time view unset.
        if (!TextUtils.isEmpty(doc.getShareTime())) {
            Map<String, String> templateData = new HashMap<>();
            templateData.put("ownerName", doc.getLocalizedName());
            // The share time is stored in seconds and multiplied by 1000 for milliseconds, so
            // "1600000000" becomes 1600000000000.
            templateData.put("time", DateUtil.INSTANCE.formatRelativeTime(context, Long.parseLong(doc.getShareTime()) * 1000, language));
            holder.timeView.setText(UIHelper.formatString(context, R.string.Doc_List_ShareBy, templateData));
        }
    }

    @Override
    public void bindItemExtra(final Document doc, final RecyclerView.ViewHolder adapterViewHolder, final int position) {
        super.bindItemExtra(doc, adapterViewHolder, position);
        if (docType.equals("file")) {
            if (2 == doc.getType()
                || 3 == doc.getType()
                || 8 == doc.getType()) {
                final DocViewHolder viewHolder = (DocViewHolder) adapterViewHolder;
                // Only these types lose the click listener and get the disabled look; other rows
                // keep what the parent class bound.
                viewHolder.deleteButton.setOnClickListener(null);
                viewHolder.deleteButton.setBackgroundResource(R.color.list_doc_item_menu_delete_bg_disable);
                viewHolder.deleteButton.setImageDrawable(menuDeleteIcon);
            }
        }
    }
}

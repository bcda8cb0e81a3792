/*
 * Binds trash rows in a RecyclerView on top of ListAdapter, where each row has a swipe menu with
 * restore and delete buttons. During binding, each button is tagged with its row position and
 * routed to this adapter's onClick. onClick looks up the document by that tag, dispatches to the
 * item listener or the trash menu listener, and then closes any open swipe menu. Each swipe-menu
 * state change reports a "left_slide" analytics event for the row's document. When offlineState is
 * set, the item count gains one extra slot.
 */
package com.bytedance.ee.bear.list.trash;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ee.bear.facade.common.widget.recyclerview.SwipeMenuLayout;
import com.bytedance.ee.bear.list.BaseViewHolder;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListAdapter;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.EncriptUtil;

import java.util.HashMap;

public class TrashDocListAdapter extends ListAdapter {
    private OnTrashMenuItemClickListener onTrashMenuItemClickListener;

    static class TrashViewHolder extends BaseViewHolder {
        ImageView deleteButton;
        ImageView restoreButton;

        public TrashViewHolder(View view) {
            super(view);
            this.restoreButton = view.findViewById(R.id.swipe_menu_recovery);
            this.deleteButton = view.findViewById(R.id.swipe_menu_do_delete);
        }
    }

    /**
     * Receives restore and permanent-delete taps from a row's swipe menu.
     */
    public interface OnTrashMenuItemClickListener {
        void onMenuRecoveryClick(View view, int position, Document document);

        void onMenuTrashDeleteClick(View view, int position, Document document);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int viewType) {
        return new TrashViewHolder(LayoutInflater.from(this.context).inflate(R.layout.list_trash_recycler_item, viewGroup, false));
    }

    @Override
    public void bindItemExtra(final Document document, RecyclerView.ViewHolder viewHolder, int position) {
        TrashViewHolder trashViewHolder = (TrashViewHolder) viewHolder;
        // onClick reads the position back from this tag to index documents, so the tag holds the
        // position as of the last bind.
        trashViewHolder.restoreButton.setTag(Integer.valueOf(position));
        trashViewHolder.restoreButton.setOnClickListener(this);
        trashViewHolder.deleteButton.setTag(Integer.valueOf(position));
        trashViewHolder.deleteButton.setOnClickListener(this);
        // The event is reported on every state change, whether the menu opens or closes, because
        // isOpen is not checked.
        trashViewHolder.swipeMenuLayout.setOnMenuStateChangeListener(new SwipeMenuLayout.OnMenuStateChangeListener() {
            @Override
            public void onMenuStateChange(SwipeMenuLayout swipeMenuLayout, boolean isOpen) {
                Log.logDebug("TrashDocListAdapter", "slide");
                TrashDocListAdapter.this.reportSlideEvent(document);
            }
        });
    }

    public void setOnTrashMenuItemClickListener(OnTrashMenuItemClickListener listener) {
        this.onTrashMenuItemClickListener = listener;
    }

    /**
     * When offlineState is set there is one extra slot, so 4 documents give 5.
     */
    @Override
    public int getItemCount() {
        if (this.offlineState == null) {
            return this.documents.size();
        }
        return this.documents.size() + 1;
    }

    /**
     * Only English caps the text at 8 ems, and other languages keep the layout's width.
     */
    @Override
    protected void styleTextView(TextView textView) {
        if ("en".equals(this.language)) {
            textView.setMaxEms(8);
        }
    }

    /**
     * Content clicks go to itemClickListener. Menu button clicks are forwarded only when a trash
     * listener is set. The open swipe menu is closed afterwards in every case.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        int position = ((Integer) view.getTag()).intValue();
        Document document = this.documents.get(position);
        if (id == R.id.item_content) {
            this.itemClickListener.onItemClick(view, position, document);
        } else if (this.onTrashMenuItemClickListener != null) {
            if (id == R.id.swipe_menu_recovery) {
                this.onTrashMenuItemClickListener.onMenuRecoveryClick(view, position, document);
            } else if (id == R.id.swipe_menu_do_delete) {
                this.onTrashMenuItemClickListener.onMenuTrashDeleteClick(view, position, document);
            }
        }
        if (SwipeMenuLayout.getViewCache() != null) {
            SwipeMenuLayout.getViewCache().closeMenu();
        }
    }

    /**
     * Token and tenant ids are sent signed with EncriptUtil.sign, and an empty creator tenant id
     * becomes "". The cross-tenant flag is sent only when the account is known, and it is true
     * when the tenant ids differ. Any exception is logged instead of rethrown.
     */
    private void reportSlideEvent(Document document) {
        if (document == null || this.analyticService == null) {
            Log.logDebug("TrashDocListAdapter", "reportSlideEvent: obj is null");
            return;
        }
        try {
            HashMap params = new HashMap();
            params.put("file_type", document.getTypeName());
            params.put("module", "trash");
            params.put("file_id", EncriptUtil.sign(document.getToken()));
            params.put("file_tenant_id", TextUtils.isEmpty(document.getCreatorTenantId()) ? "" : EncriptUtil.sign(document.getCreatorTenantId()));
            if (this.account != null) {
                params.put("file_is_cross_tenant", String.valueOf(!TextUtils.equals(this.account.tenantId, document.getCreatorTenantId())));
            }
            this.analyticService.trackEventExt("left_slide", params);
        } catch (Exception e) {
            Log.logError("TrashDocListAdapter", "reportSlideEvent: error", e);
        }
    }
}

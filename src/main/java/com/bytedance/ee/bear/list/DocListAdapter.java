/*
 * RecyclerView adapter on top of ListAdapter that shows folders (type 0) and documents (types 2, 3
 * and 8), each with a swipe menu of more, share and delete. Holders are chosen by view type.
 * bindItemExtra wires each row's buttons with its position as the view tag. onClick, shared by
 * those buttons, reads the tag back to find the document and route the click to the matching
 * listener. Documents that cannot be opened offline are dimmed and cannot be swiped. The document
 * list, listeners and flags it uses are fields inherited from ListAdapter.
 */
package com.bytedance.ee.bear.list;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.facade.common.widget.recyclerview.SwipeMenuLayout;
import com.bytedance.ee.bear.list.docstate.SyncStateView;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.EncriptUtil;

import java.util.HashMap;

public class DocListAdapter extends ListAdapter {
    /**
     * Receives the removed document when a close icon is tapped; while it is null, a close-icon
     * tap only closes the open swipe menu.
     */
    private OnItemCloseIconClickListener itemCloseIconClickListener;
    /**
     * Replaced on every holder creation and shared by all rows; the delete handlers read the field
     * when clicked, so they play the newest instance.
     */
    private Animation slideAnimation;

    public void setOnItemCloseIconClickListener(OnItemCloseIconClickListener itemCloseIconClickListener) {
        this.itemCloseIconClickListener = itemCloseIconClickListener;
    }

    public interface OnItemCloseIconClickListener {
        void onCloseIconClick(View view, int position, Document document);
    }

    @Override
    public int getItemCount() {
        // A non-null offlineState adds one row beyond the documents, so 5 documents give 6 rows
        // with offlineState set and 5 otherwise.
        if (offlineState == null) {
            return documents.size();
        } else {
            return documents.size() + 1;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        initSlideAnimation();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Types 2, 3 and 8 are the document types bindItemExtra casts to DocViewHolder; type 4 is
        // a zero-height placeholder, and any other type gets a folder row.
        if (viewType == 2 || viewType == 3 || viewType == 8) {
            return new DocViewHolder(layoutInflater.inflate(R.layout.list_doc_recycler_item, parent, false));
        } else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.list_doc_recycler_item, parent, false);
            // Zero height keeps the placeholder row from taking up any space.
            view.getLayoutParams().height = 0;
            return new EmptyViewHodler(view);
        }
        return new FolderViewHolder(layoutInflater.inflate(R.layout.list_folder_recycler_item, parent, false));
    }

    /**
     * Only document types can be unavailable. A document is unavailable when it has no fake token,
     * the list is not loading more, and no data is cached for it. A folder (type 0) is always
     * available, and a type 2 document with cached data is available even without a fake token.
     */
    private boolean isDocAvailable(Document document) {
        return !(document.getType() == 2 || document.getType() == 3 || document.getType() == 8) || !TextUtils.isEmpty(document.getFakeToken())
                || isLoadingMore() || document.hasDataCached();
    }


    private void initSlideAnimation() {
        // Slides horizontally from one full own width to the right back into place, over 300 ms at
        // constant speed; the vertical position stays fixed.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        slideAnimation.setDuration(300);
        slideAnimation.setInterpolator(new LinearInterpolator());
    }

    @Override
    public void bindItemExtra(final Document document, RecyclerView.ViewHolder holder, final int position) {
        // The cast assumes this row's holder was built as a FolderViewHolder; any other holder
        // class throws ClassCastException here.
        if (document.getType() == 0) {
            final FolderViewHolder folderHolder = (FolderViewHolder) holder;
            folderHolder.swipeMenuLayout.setOnMenuStateChangeListener(new SwipeMenuLayout.OnMenuStateChangeListener() {
                @Override
                public void onMenuStateChange(SwipeMenuLayout swipeMenuLayout, boolean isOpen) {
                    // Closing the menu hides the confirm button, so the next swipe shows the plain
                    // delete button again.
                    if (!isOpen) {
                        folderHolder.deleteConfirmButton.setVisibility(View.GONE);
                    }
                    // A set menu scroll listener replaces analytics: reportSlideEvent runs only
                    // without one, and it runs on closing as well as opening because isOpen is not
                    // checked.
                    if (menuScrollChangeListener != null) {
                        menuScrollChangeListener.onMenuScrollChange(document, isOpen);
                    } else {
                        reportSlideEvent(document);
                    }
                }

            });

            HashMap tagData = new HashMap();
            tagData.put("position", position);
            tagData.put("view", folderHolder.swipeMenuLayout);
            // Each button carries its bind-time position as an Integer tag, which onClick casts
            // back to look up the document.
            folderHolder.moreButton.setTag(position);
            folderHolder.moreButton.setOnClickListener(this);
            folderHolder.shareButton.setTag(position);
            folderHolder.shareButton.setOnClickListener(this);
            // Delete does not go through onClick; it only reveals the confirm button with the
            // slide, and the confirm button then reports to onMenuDelConfirmClick.
            folderHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    folderHolder.deleteConfirmButton.setVisibility(View.VISIBLE);
                    folderHolder.deleteConfirmButton.startAnimation(slideAnimation);
                }
            });
            folderHolder.deleteConfirmButton.setTag(position);
            folderHolder.deleteConfirmButton.setOnClickListener(this);

            folderHolder.titleView.setStarVisible(document.isStarred());


        } else if (2 == document.getType() || 3 == document.getType() || 8 == document.getType()) {
            final DocViewHolder docHolder = (DocViewHolder) holder;
            boolean docAvailable = isDocAvailable(document);
            // Holders are reused, so both branches set alpha and swipe: unavailable documents drop
            // to 30 percent opacity with swiping off, and available ones are restored.
            if (!docAvailable) {
                docHolder.itemContent.setAlpha(0.3f);
                docHolder.swipeMenuLayout.setSwipeEnable(false);
            } else {
                docHolder.itemContent.setAlpha(1.0f);
                docHolder.swipeMenuLayout.setSwipeEnable(true);
            }
            docHolder.swipeMenuLayout.setLayoutManager(layoutManager);
            docHolder.swipeMenuLayout.setOnMenuStateChangeListener(new SwipeMenuLayout.OnMenuStateChangeListener() {
                @Override
                public void onMenuStateChange(SwipeMenuLayout swipeMenuLayout, boolean isOpen) {
                    if (!isOpen) {
                        docHolder.deleteConfirmButton.setVisibility(View.GONE);
                    }
                    if (menuScrollChangeListener != null) {
                        menuScrollChangeListener.onMenuScrollChange(document, isOpen);
                    } else {
                        reportSlideEvent(document);
                    }
                }


            });

            docHolder.moreButton.setTag(position);
            docHolder.moreButton.setOnClickListener(this);
            docHolder.shareButton.setTag(position);
            docHolder.shareButton.setOnClickListener(this);
            docHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    docHolder.deleteConfirmButton.setVisibility(View.VISIBLE);
                    docHolder.deleteConfirmButton.startAnimation(slideAnimation);
                }
            });
            docHolder.deleteConfirmButton.setTag(position);
            docHolder.deleteConfirmButton.setOnClickListener(this);
            docHolder.closeIcon.setTag(position);
            // The close icon shows only while the list is selectable.
            docHolder.closeIcon.setVisibility(selectable ? View.VISIBLE : View.GONE);
            docHolder.closeIcon.setOnClickListener(this);
            docHolder.syncStateView.setSyncState(document);
            // Forwards sync-state changes from the row's view to syncChangeListener when one is
            // set.
            docHolder.syncStateView.setOnSyncChangeListener(changedDocument -> {
                if (syncChangeListener != null) {
                    syncChangeListener.onSyncChanged(changedDocument);
                }
            });
            docHolder.titleView.setStarVisible(document.isStarred());
            updateSyncState(docHolder, document);
        }
    }

    private void updateSyncState(DocViewHolder docHolder, Document document) {
        // States 1 and 4 show the waiting-for-sync text, 2 shows the syncing text, and 0, 3 or any
        // other value show the usual sub info line. Both visibilities are set each time because
        // holders are reused.
        switch (document.getSyncState()) {
            case 0:
            case 3:
                docHolder.subInfoDesc.setVisibility(View.VISIBLE);
                docHolder.syncStateDesc.setVisibility(View.GONE);
                break;
            case 1:
                docHolder.subInfoDesc.setVisibility(View.GONE);
                docHolder.syncStateDesc.setVisibility(View.VISIBLE);
                docHolder.syncStateDesc.setText(R.string.Doc_List_WaitingForSync);
                break;
            case 2:
                docHolder.subInfoDesc.setVisibility(View.GONE);
                docHolder.syncStateDesc.setVisibility(View.VISIBLE);
                docHolder.syncStateDesc.setText(R.string.Doc_List_Syncing);
                break;
            case 4:
                docHolder.subInfoDesc.setVisibility(View.GONE);
                docHolder.syncStateDesc.setVisibility(View.VISIBLE);
                docHolder.syncStateDesc.setText(R.string.Doc_List_WaitingForSync);
                break;
            default:
                docHolder.subInfoDesc.setVisibility(View.VISIBLE);
                docHolder.syncStateDesc.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Every view routed here must carry an Integer position tag; a missing tag makes the
        // unboxing cast throw NullPointerException.
        int position = (int) view.getTag();
        Document doc = documents.get(position);
        if (id == R.id.item_content) {
            // Unavailable documents show a failure toast instead of reaching itemClickListener.
            if (!isDocAvailable(documents.get((int) view.getTag()))) {
                String msg = view.getContext().getResources().getString(R.string.Doc_List_OfflineOpenDocFail);
                Toast.showFailure(view.getContext(), msg, 0);
            } else {
                itemClickListener.onItemClick(view, position, doc);
            }
        } else if (id == R.id.list_item_close_icon && itemCloseIconClickListener != null) {
            // The row is removed before the listener runs, and the listener receives the removed
            // document.
            itemCloseIconClickListener.onCloseIconClick(view, position, removeItem(position));
        } else if (id == R.id.swipe_menu_more) {
            menuItemClickListener.onMenuMoreClick(view, position, doc);
        } else if (id == R.id.swipe_menu_share) {
            menuItemClickListener.onMenuShareClick(view, position, doc);
        } else if (id == R.id.swipe_menu_del_confirm) {
            menuItemClickListener.onMenuDelConfirmClick(view, position, doc);
            // The confirm button hides itself once the listener has been told.
            view.setVisibility(View.GONE);
        }

        // After any click, the swipe menu that SwipeMenuLayout keeps as its cached view is closed,
        // if there is one.
        if (SwipeMenuLayout.getViewCache() != null) {
            SwipeMenuLayout.getViewCache().closeMenu();
        }
    }

    /**
     * Sends a left_slide analytics event. It carries the file type, the signed token, the signed
     * creator tenant id (empty when there is none) and, when an account is known, whether the
     * creator tenant differs from the account's. Any exception while building or sending is logged
     * and swallowed.
     */
    private void reportSlideEvent(Document document) {
        if (document == null || analyticService == null) {
            Log.d("DocListAdapter", "reportSlideEvent: obj is null");
            return;
        }
        try {
            HashMap<String, String> map = new HashMap<>();
            map.put("file_type", document.getTypeName());
            map.put("file_id", EncriptUtil.sign(document.getToken()));
            map.put("file_tenant_id", TextUtils.isEmpty(document.getCreatorTenantId()) ? "" : EncriptUtil.sign(document.getCreatorTenantId()));
            if (account != null) {
                map.put("file_is_cross_tenant", String.valueOf(!TextUtils.equals(account.tenantId, document.getCreatorTenantId())));
            }
            analyticService.trackEventExt("left_slide", map);
        } catch (Exception e) {
            Log.e("DocListAdapter", "startReport: error", e);
        }
    }

    @Override
    protected void styleTextView(TextView textView) {
    }

    /**
     * Removes the entry from documents and returns it. Both the removal and a full data change are
     * notified, so bound rows are refreshed rather than keeping stale position tags.
     */
    public Document removeItem(int position) {
        Document removed = documents.remove(position);
        notifyItemRemoved(position);
        notifyDataSetChanged();
        return removed;
    }

    /**
     * Holder for the zero-height placeholder rows of view type 4.
     */
    static class EmptyViewHodler extends RecyclerView.ViewHolder {
        View view;

        public EmptyViewHodler(View itemView) {
            super(itemView);
            view = itemView;
        }
    }

    /**
     * Folder row holder that adds the swipe menu buttons to the shared views from BaseViewHolder.
     */
    public static class FolderViewHolder extends BaseViewHolder {

        ImageView moreButton;
        ImageView shareButton;
        ImageView deleteButton;
        TextView deleteConfirmButton;

        public FolderViewHolder(View view) {
            super(view);
            moreButton = (ImageView) view.findViewById(R.id.swipe_menu_more);
            shareButton = (ImageView) view.findViewById(R.id.swipe_menu_share);
            deleteButton = (ImageView) view.findViewById(R.id.swipe_menu_delete);
            deleteConfirmButton = (TextView) view.findViewById(R.id.swipe_menu_del_confirm);
        }


    }

    /**
     * Document row holder. Besides the swipe menu buttons, it holds the close icon, the sync state
     * view, and the sub info and sync text views that updateSyncState toggles.
     */
    public static class DocViewHolder extends BaseViewHolder {
        ImageView moreButton;
        ImageView shareButton;
        public ImageView deleteButton;
        TextView deleteConfirmButton;
        ImageView closeIcon;
        SyncStateView syncStateView;
        RelativeLayout subInfoDesc;
        TextView syncStateDesc;

        public DocViewHolder(View view) {
            super(view);
            moreButton = (ImageView) view.findViewById(R.id.swipe_menu_more);
            shareButton = (ImageView) view.findViewById(R.id.swipe_menu_share);
            deleteButton = (ImageView) view.findViewById(R.id.swipe_menu_delete);
            deleteConfirmButton = (TextView) view.findViewById(R.id.swipe_menu_del_confirm);
            closeIcon = (ImageView) view.findViewById(R.id.list_item_close_icon);
            syncStateView = (SyncStateView) view.findViewById(R.id.item_sync_state);
            subInfoDesc = (RelativeLayout) view.findViewById(R.id.item_sub_info_desc);
            syncStateDesc = (TextView) view.findViewById(R.id.list_item_sync_state_desc);
        }


    }
}

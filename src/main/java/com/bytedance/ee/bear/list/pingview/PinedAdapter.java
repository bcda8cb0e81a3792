/*
 * Binds a list of PinBean items into item views, each showing a title, a type icon and either up
 * to two folder-content icons or a cropped thumbnail. Thumbnails are fetched with Glide using a
 * Cookie header built in updateAccount. updateAccount must therefore receive a non-null account
 * before thumbnails can load; until then, file items show only the blank document view. setPins
 * diffs the current list against the new one, dispatches the changes to the RecyclerView, and then
 * takes the new list as its own. Taps are forwarded with the item's bound position to a single
 * ItemClickListener, which may be unset.
 */
package com.bytedance.ee.bear.list.pingview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.util.DiffUtil;
import android.support.v7.util.ListUpdateCallback;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.pingview.bean.PinBean;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;

public class PinedAdapter extends RecyclerView.Adapter {

    /**
     * Cookie header reused for every thumbnail request. It is null until updateAccount receives an
     * account, and while it is null bindFileThumbnail makes no request.
     */
    private LazyHeaders headers;

    /**
     * The last user id and cookie seen by updateAccount, compared on the next call to decide
     * whether headers must be rebuilt.
     */
    private String accountId;

    private String cookie;

    private Context context;

    private RequestManager glideManager;

    /**
     * Current items. The list starts empty and is replaced, not copied, by setPins, so the
     * caller's list becomes the adapter's backing list.
     */
    private List<PinBean> pins = new ArrayList<>();

    private ItemClickListener itemClickListener;

    /**
     * Set in onAttachedToRecyclerView. While it is null, inserts are still notified but do not
     * scroll.
     */
    private RecyclerView recyclerView;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindItem((PinViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createPinViewHolder(viewGroup, viewType);
    }

    public PinedAdapter(Context context) {
        this.context = context;
        // Glide.with ties requests to the context's lifecycle. DiskCacheStrategy.ALL as the
        // default keeps both the fetched data and the decoded resource on disk for every request
        // from this manager.
        this.glideManager = Glide.with(context);
        this.glideManager.setDefaultRequestOptions(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL));
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @SuppressLint("CheckResult")
    public void updateAccount(AccountService.Account account) {
        // A null account leaves the headers, user id and cookie as they were.
        if (account == null) {
            return;
        }
        // Headers are rebuilt when the user id or the session differs from the last one seen.
        String newCookie = "bear-session=" + account.session;
        if (!TextUtils.equals(accountId, account.userId) || !TextUtils.equals(cookie, newCookie)) {
            Log.logInfo("PinedAdapter", "init lazyHeader");
            headers = new LazyHeaders.Builder()
                    .addHeader("Cookie", newCookie)
                    .build();
        }

        // Both values are stored after the comparison, so the next call is compared against this
        // account.
        accountId = account.userId;
        cookie = newCookie;
    }

    public List<PinBean> getPins() {
        return pins;
    }

    public PinViewHolder createPinViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_pin_view_item, viewGroup, false);
        return new PinViewHolder(itemView);
    }

    /**
     * position indexes pins directly, so it must be below getItemCount. The same position is
     * captured in the click listeners.
     */
    public void bindItem(PinViewHolder viewHolder, final int position) {
        PinBean pin = pins.get(position);
        viewHolder.bind(pin);
        viewHolder.setClickListeners(position, pins.get(position));
    }

    @Override
    public int getItemCount() {
        return pins.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Diffs the old pins against items with move detection on, then forwards each insert, removal,
     * move and change as a notify call. For example, going from [A, B] to [C, A, B] reports one
     * insert at position 0, which also smooth-scrolls to position 0 so the new item comes into
     * view. pins is reassigned only after the dispatch finishes.
     */
    public void setPins(List<PinBean> items) {
        DiffCallback callback = new DiffCallback(pins, items);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, true);
        result.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
                if (recyclerView != null) {
                    recyclerView.smoothScrollToPosition(position);
                }
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position, count, payload);
            }
        });

        pins = items;
    }

    /**
     * Holds one item's views. The folder preview icons, the empty-folder icon and the document
     * view share one slot, and each bind sets which of them are visible, because holders are
     * reused for other items.
     */
    class PinViewHolder extends RecyclerView.ViewHolder {
        private ImageView documentIcon;
        private ImageView emptyFolderIcon;
        private ImageView folderIcon1;
        private ImageView folderIcon2;
        private ImageView typeIcon;
        private TextView titleView;
        private Drawable emptyFolderDrawable;

        PinViewHolder(View itemView) {
            super(itemView);
            documentIcon = itemView.findViewById(R.id.list_pin_item_document);
            emptyFolderIcon = itemView.findViewById(R.id.list_pin_item_folder_empty);
            folderIcon1 = itemView.findViewById(R.id.list_pin_item_folder1);
            folderIcon2 = itemView.findViewById(R.id.list_pin_item_folder2);
            typeIcon = itemView.findViewById(R.id.list_pin_item_type);
            titleView = itemView.findViewById(R.id.list_pin_item_title);
            // Keeps the layout's own empty-folder image so bindFolderImages can restore it after
            // bindFileThumbnail has put the stub image there on a reused holder.
            emptyFolderDrawable = emptyFolderIcon.getDrawable();
        }

        void bind(PinBean pinBean) {
            titleView.setText(getDisplayName(pinBean));
            // Type 0 takes the folder path. Its icon depends on whether a space id is present, and
            // the preview shows content icons instead of a thumbnail.
            if (pinBean.getType() == 0) {
                if (TextUtils.isEmpty(pinBean.getSpace_id())) {
                    typeIcon.setImageResource(R.drawable.list_pin_item_folder);
                } else {
                    typeIcon.setImageResource(R.drawable.list_pin_item_share_folder);
                }
                bindFolderImages(pinBean);
            } else {
                // Types 8, 2 and 3 have their own icons; any other non-zero type falls back to the
                // same icon as type 2.
                switch (pinBean.getType()) {
                    case 8:
                        typeIcon.setImageResource(R.drawable.list_pin_item_bitable);
                        break;
                    case 2:
                        typeIcon.setImageResource(R.drawable.list_pin_item_doc);
                        break;
                    case 3:
                        typeIcon.setImageResource(R.drawable.list_pin_item_sheet);
                        break;
                    default:
                        typeIcon.setImageResource(R.drawable.list_pin_item_doc);
                }
                bindFileThumbnail(pinBean.getImgUrl());
            }
        }

        /**
         * Returns the stored name when it is non-empty. Otherwise it returns a localized untitled
         * name for types 8, 2 and 3, and the original empty or null name for type 0 and any other
         * type.
         */
        private String getDisplayName(PinBean pin) {
            String name = pin.getName();

            if (TextUtils.isEmpty(pin.getName())) {
                // fall back to an untitled name for the item's type
                switch (pin.getType()) {
                    case 8:
                        name = context.getString(R.string.Doc_Facade_UntitledBitable);
                        break;
                    case 2:
                        name = context.getString(R.string.Doc_Facade_UntitledDocument);
                        break;
                    case 3:
                        name = context.getString(R.string.Doc_Facade_UntitledSheet);
                        break;
                    default:
                        break;
                }
            }

            return name;
        }

        /**
         * Shows up to two icons taken from the first entries of imgTypes. For example, [2, 3] sets
         * folderIcon1 and folderIcon2 from types 2 and 3, and [8] sets folderIcon1 and hides
         * folderIcon2. A null or empty array shows only the empty-folder icon. Entries past the
         * second are not shown.
         */
        private void bindFolderImages(PinBean pin) {
            documentIcon.setVisibility(View.GONE);
            int[] types = pin.getImgTypes();
            if (types != null && types.length != 0) {
                emptyFolderIcon.setVisibility(View.GONE);
                setFolderIcon(folderIcon1, types[0]);
                if (types.length > 1) {
                    setFolderIcon(folderIcon2, types[1]);
                } else {
                    folderIcon2.setVisibility(View.GONE);
                }
            } else {
                folderIcon1.setVisibility(View.GONE);
                folderIcon2.setVisibility(View.GONE);
                emptyFolderIcon.setImageDrawable(emptyFolderDrawable);
                emptyFolderIcon.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Both listeners capture the position and item given at bind time.
         */
        private void setClickListeners(final int position, final PinBean pin) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.clickItem(position, pin);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns true only when a listener handled the long press; with no listener,
                    // the event is reported as unhandled.
                    if (itemClickListener != null) {
                        itemClickListener.longClickItem(position, pin);
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Makes the view visible and picks a small icon per type, with a separate fallback icon
         * for any type other than 8, 2, 3 and 0.
         */
        private void setFolderIcon(ImageView imageView, int type) {
            imageView.setVisibility(View.VISIBLE);
            switch (type) {
                case 8:
                    imageView.setImageResource(R.drawable.list_pin_item_folder_bitable);
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.list_pin_item_folder_doc);
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.list_pin_item_folder_sheet);
                    break;
                case 0:
                    imageView.setImageResource(R.drawable.list_pin_item_folder_folder);
                    break;
                default:
                    imageView.setImageResource(R.drawable.list_pin_item_folder_unknown);
                    break;
            }
        }

        /**
         * Hides the folder views and shows the document view first, so each early return below
         * starts from the same layout.
         */
        private void bindFileThumbnail(final String thumbUrl) {
            emptyFolderIcon.setVisibility(View.GONE);
            folderIcon1.setVisibility(View.GONE);
            folderIcon2.setVisibility(View.GONE);
            documentIcon.setVisibility(View.VISIBLE);

            // Without headers no request is made; thumbnails load only on later binds after
            // updateAccount has set them.
            if (headers == null) {
                Log.logInfo("PinedAdapter", "bindFile: lazyHeader is null!");
                return;
            }
            // An empty or null url swaps the document view for the empty-folder view showing a
            // stub image.
            if (TextUtils.isEmpty(thumbUrl)) {
                Log.logInfo("PinedAdapter", "bindFile: thumbUrl is empty or null!");
                emptyFolderIcon.setVisibility(View.VISIBLE);
                documentIcon.setVisibility(View.GONE);
                emptyFolderIcon.setImageResource(R.drawable.list_pin_item_bitable_stub);
                return;
            }

            // The url is stored as the view's tag so the callback can tell whether this holder has
            // since been rebound to another url. The image is cleared so the previous item's
            // bitmap is not shown while loading.
            documentIcon.setTag(thumbUrl);
            documentIcon.setImageBitmap(null);

            glideManager.asBitmap()
                    .load(new GlideUrl(thumbUrl, headers))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> animation) {
                            showBitmap(resource, animation);
                        }

                        public void showBitmap(Bitmap resource, Transition<? super Bitmap> animation) {
                            // the view may have been rebound to another url meanwhile; show the top-left quarter
                            if (TextUtils.equals((CharSequence) documentIcon.getTag(), thumbUrl)) {
                                // For a 400 x 300 bitmap, this copies the 200 x 150 region
                                // starting at 0,0.
                                Bitmap corner = Bitmap.createBitmap(resource, 0, 0, resource.getWidth() / 2, resource.getHeight() / 2);
                                documentIcon.setImageBitmap(corner);
                            }
                        }
                    });
        }
    }

    /**
     * Feeds DiffUtil the old and new pin lists. Identity uses PinBean.equals, and a false content
     * result makes DiffUtil report a change so the row is rebound.
     */
    class DiffCallback extends DiffUtil.Callback {
        private List<PinBean> oldList = null;
        private List<PinBean> newList = null;

        public DiffCallback(List<PinBean> oldList, List<PinBean> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            if (oldList == null || oldList.size() < oldItemPosition) {
                return false;
            }
            if (newList == null ||  newList.size() < newItemPosition) {
                return false;
            }

            return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            if (oldList == null || oldList.size() < oldItemPosition) {
                return false;
            }
            if (newList == null || newList.size() < newItemPosition) {
                return false;
            }

            PinBean oldBean = oldList.get(oldItemPosition);
            PinBean newBean = newList.get(newItemPosition);

            String oldName = oldBean.getName();
            int oldType = oldBean.getType();
            String oldThumbUrl = oldBean.getImgUrl();
            int[] oldTypes = oldBean.getImgTypes();

            String newName = newBean.getName();
            int newType = newBean.getType();
            String newThumbUrl = newBean.getImgUrl();
            int[] newTypes = newBean.getImgTypes();

            return TextUtils.equals(oldName, newName) && (oldType == newType)
                    && TextUtils.equals(oldThumbUrl, newThumbUrl) && (oldTypes == newTypes);
        }
    }

    /**
     * Receives the bound position and item for taps and long presses.
     */
    public interface ItemClickListener {
        void clickItem(int position, PinBean item);

        void longClickItem(int position, PinBean item);
    }
}

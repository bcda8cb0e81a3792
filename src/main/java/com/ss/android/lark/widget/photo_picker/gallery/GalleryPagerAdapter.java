/*
 * Supplies one gallery page per PhotoItem to a fragment pager, choosing an image page, a
 * local-video page or an online-video page for each item. The adapter keeps its own copy of the
 * item list, and each mutation edits that copy and then calls notifyDataSetChanged. As pages are
 * instantiated, those that implement OnOuterEventListener are recorded by position and dropped
 * again in destroyItem, so onPageScrolled, onActivityFinish and refreshCurrentPage reach only live
 * pages. The long-click listener, dialog menu listener, jump-chat flag and mute position are read
 * when a page is built, so they must be set before getItem runs for that page.
 */
package com.ss.android.lark.widget.photo_picker.gallery;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.ss.android.lark.image.api.IRequestCreator;
import com.ss.android.lark.widget.photo_picker.entity.PhotoItem;
import com.ss.android.lark.widget.photo_picker.fragment.OnOuterEventListener;
import com.ss.android.lark.widget.photo_picker.gallery.online.OnlineVideoGalleryFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图PagerAdapter
 */
public class GalleryPagerAdapter extends CachePagerAdapter<PhotoItem> {

    private List<PhotoItem> photoItems;
    /**
     * Live pages that accept outer events, keyed by adapter position; filled in instantiateItem
     * and cleared in destroyItem.
     */
    private SparseArray<OnOuterEventListener> mOuterEventListener;
    private OnItemLongClickListener onItemLongClickListener;
    private ImagePagerFragment.OnDialogMenuClickListener mOnDialogMenuClickListener;
    private boolean showJumpChatBtn;
    private final IRequestCreator mRequestCreator;
    /**
     * Once true, getItemPosition reports POSITION_NONE for every image page; nothing in this class
     * sets it back to false.
     */
    private boolean reInitImageGalleryFragment;
    /**
     * 用来控制哪一个fragment处于静音播放状态
     */
    private int mutePlayPosition;

    public GalleryPagerAdapter(FragmentManager fm, IRequestCreator requestCreator, @NonNull List<PhotoItem> photoItems,
            int mutePlayPosition) {
        super(fm);
        mOuterEventListener = new SparseArray<>();
        reInitImageGalleryFragment = false;
        // Copied into a new ArrayList so later changes to the caller's list do not alter the
        // pages.
        this.photoItems = new ArrayList<>(photoItems);
        this.mRequestCreator = requestCreator;
        this.mutePlayPosition = mutePlayPosition;
    }


    @Override
    public Fragment getItem(int position) {
        // A video with a local file gets VideoGalleryFragment, a video without one gets the online
        // player, and anything else gets an image page. For example, with mutePlayPosition 2, only
        // an online video at position 2 is built with the mute flag true.
        PhotoItem photoItem = photoItems.get(position);
        if (photoItem.isVideoMedia()) {
            if (photoItem.getLocalVideo() != null) {
                return VideoGalleryFragment.getInstance(mRequestCreator, photoItem);
            }
            return OnlineVideoGalleryFragment.newInstance(photoItem, mutePlayPosition == position, showJumpChatBtn,
                    mOnDialogMenuClickListener);
        }
        return ImageGalleryFragment.getInstance(mRequestCreator, photoItem, onItemLongClickListener);
    }

    public void setPhotoItems(List<PhotoItem> photoItems) {
        this.photoItems.clear();
        this.photoItems.addAll(photoItems);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof CachePagerAdapter.ItemInfo) {
            Fragment fragment = ((CachePagerAdapter.ItemInfo) item).fragment;
            if (fragment instanceof OnOuterEventListener) {
                // Only fragments implementing OnOuterEventListener are recorded, and a later page
                // at the same position overwrites the entry.
                mOuterEventListener.put(position, (OnOuterEventListener) fragment);
            }
        }
        return item;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // The object may be the ItemInfo wrapper returned by instantiateItem or a bare fragment,
        // so it is unwrapped before the type check.
        Object target = object instanceof CachePagerAdapter.ItemInfo
                ? ((CachePagerAdapter.ItemInfo) object).fragment : object;
        if (target instanceof ImageGalleryFragment && reInitImageGalleryFragment) {
            return POSITION_NONE;
        } else {
            return super.getItemPosition(object);
        }
    }

    @Override
    protected PhotoItem getItemData(int position) {
        return photoItems.get(position);
    }

    @Override
    protected boolean dataEquals(PhotoItem originItem, PhotoItem tmpItem) {
        return originItem.equals(tmpItem);
    }

    @Override
    protected int getDataPosition(PhotoItem originItem) {
        return photoItems.indexOf(originItem);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass tears the page down, so no outer event is sent to a
        // destroyed fragment.
        mOuterEventListener.remove(position);
        super.destroyItem(container, position, object);
    }


    public void onPageScrolled(int position, float positionOffset) {
        // A position with no live listening page is ignored; the same holds in the two methods
        // below.
        OnOuterEventListener listener = mOuterEventListener.get(position);
        if (listener != null) {
            listener.onPageScrolled(positionOffset);
        }
    }

    public void onActivityFinish(int position) {
        OnOuterEventListener listener = mOuterEventListener.get(position);
        if (listener != null) {
            listener.onActivityFinish();
        }
    }

    public void refreshCurrentPage(int position, PhotoItem newPhotoItem) {
        OnOuterEventListener listener = mOuterEventListener.get(position);
        if (listener != null) {
            // Fragment内部更新照片
            listener.onRefreshCurrentPage(newPhotoItem);
        }
    }

    public void setData(List<PhotoItem> newPhotoItems) {
        photoItems.clear();
        photoItems.addAll(newPhotoItems);
        notifyDataSetChanged();
    }

    public void addData(int position, PhotoItem newPhotoItem) {
        // Throws IndexOutOfBoundsException unless 0 <= position <= getCount().
        photoItems.add(position, newPhotoItem);
        notifyDataSetChanged();
    }

    public void addData(int position, List<PhotoItem> newPhotoItems) {
        photoItems.addAll(position, newPhotoItems);
        notifyDataSetChanged();
    }

    public void addToHead(List<PhotoItem> photoItems) {
        // Walks the list backwards and inserts each item at 0, which keeps the original order:
        // adding [a, b] to [x] gives [b, x] and then [a, b, x]. Each insert fires its own
        // notifyDataSetChanged.
        for (int i = photoItems.size() - 1; i >= 0; i--) {
            addData(0, photoItems.get(i));
        }
    }

    @Override
    public int getCount() {
        return photoItems.size();
    }

    // 强制重新初始化ImageGalleryFragment
    public void setImageGalleryFragmentReInit() {
        this.reInitImageGalleryFragment = true;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(PhotoItem photoItem);
    }

    public void setOnDialogMenuClickListener(ImagePagerFragment.OnDialogMenuClickListener onDialogMenuClickListener) {
        this.mOnDialogMenuClickListener = onDialogMenuClickListener;
    }

    public void setShowJumpChatBtn(boolean showJumpChatBtn) {
        this.showJumpChatBtn = showJumpChatBtn;
    }

    public int getMutePlayPosition() {
        return mutePlayPosition;
    }

    public void setMutePlayPosition(int mutePlayPosition) {
        // Affects only online video pages created afterwards; existing pages keep the boolean they
        // were built with.
        this.mutePlayPosition = mutePlayPosition;
    }
}

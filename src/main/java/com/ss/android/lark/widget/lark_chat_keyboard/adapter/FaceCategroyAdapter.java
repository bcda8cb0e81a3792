/*
 * Supplies the pages of a keyboard panel's pager. With sMode 1 it offers an emoji page and a face
 * page, the latter given the sticker list in its arguments, and caches both by position; with
 * sMode 4 it builds one function page for the root message id on every request. Returning
 * POSITION_NONE makes each notifyDataSetChanged ask for the pages again.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.widget.ImageView;

import com.ss.android.lark.sticker.service.UISticker;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widget.lark_chat_keyboard.fragment.ChatFunctionFragment;
import com.ss.android.lark.widget.lark_chat_keyboard.fragment.EmojiPageFragment;
import com.ss.android.lark.widget.lark_chat_keyboard.fragment.FacePageFragment;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class FaceCategroyAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStrip.IconTabProvider {
    private static final int EMOJI_PAGER_COUNT = 2;
    private ArrayList<UISticker> datas = new ArrayList<>();
    private OnOperationListener listener;
    private boolean isHideFacePage = false;
    private SparseArray<Fragment> mFragments = new SparseArray<>();
    private Context context;
    /**
     * Fixed in the constructor: 1 selects the emoji and face pages, 4 the function page.
     */
    private final int sMode;

    private String mRootMsgId;

    public FaceCategroyAdapter(Context context, FragmentManager fm, int sMode) {
        super(fm);
        this.sMode = sMode;
        this.context = context;
    }

    public void setRootMsgId(String rootMsgId) {
        this.mRootMsgId = rootMsgId;
    }

    @Override
    public int getCount() {
        if (sMode == 1) {
            // Hiding the face page drops the count from 2 to 1, leaving only the emoji page at
            // position 0; every other mode has one page.
            if (isHideFacePage) {
                return EMOJI_PAGER_COUNT - 1;
            } else {
                return EMOJI_PAGER_COUNT;
            }
        } else {
            return 1;
        }
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        if (sMode == 1) {
            // Cached pages are reused, so a listener set after a page is built does not reach that
            // page.
            if (position < mFragments.size()) {
                f = mFragments.get(position);
            }
            if (f == null) {
                if (position == 0) {
                    f = new EmojiPageFragment();
                    ((EmojiPageFragment) f).setOnOperationListener(listener);
                } else if (position == 1) {
                    f = new FacePageFragment();
                    ((FacePageFragment) f).setOnOperationListener(listener);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("face_datas", datas);
                    f.setArguments(bundle);
                }
                mFragments.put(position, f);
            }

        } else if (sMode == 4) {
            // Not cached: each call makes a new page with the current root id, so setRootMsgId
            // takes effect the next time the pager asks.
            f = ChatFunctionFragment.newInstance(mRootMsgId);
            ((ChatFunctionFragment) f).setOnOperationListener(listener);
        }
        return f;
    }

    public Fragment getFragment(int position) {
        // Only sMode 1 fills the cache, so this gives null for the function page and for pages not
        // yet built.
        return mFragments.get(position);
    }

    public void setOnOperationListener(OnOperationListener listener) {
        this.listener = listener;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // do nothing.
    }

    public void setHideFacePage(boolean hideFacePage) {
        // Changes getCount only; the pager sees it on the next notifyDataSetChanged, which refresh
        // performs.
        this.isHideFacePage = hideFacePage;
    }

    public void refresh(List<UISticker> newStickers) {
        // Refills the list placed in the face page's arguments, then asks the pager to fetch its
        // pages again.
        datas.clear();
        datas.addAll(newStickers);
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as gone on each data change, so the pager calls getItem again.
        return POSITION_NONE;
    }

    @Override
    public void setPageIcon(int position, ImageView imageView) {
    }
}

/*
 * ViewPager adapter that shows comment cards from a shallow copy of the latest ShowCardsJsData,
 * one CardCommentItemView per card. Each live page is kept in a map keyed by its comment id:
 * instantiateItem adds to it and destroyItem removes from it. setCardsData decides whether the
 * card count changed. notifyDataSetChanged then either updates the live views in place or, in the
 * forced case, lets getItemPosition return POSITION_NONE so the pager rebuilds every page. One
 * copy-menu popup is shared by all card views.
 */
package com.bytedance.ee.bear.doc.comment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.doc.comment.ring.bean.Card;
import com.bytedance.ee.bear.doc.comment.ring.bean.ShowCardsJsData;

import java.util.HashMap;
import java.util.Map;

/**
 * 管理CardCommentItemView
 */
public class CardAdapter extends PagerAdapter {

    private static final String TAG = "CardAdapter";
    private ShowCardsJsData mCardsData;
    private CommentContextMenu mCommentCopyPopupWindow;
    private Context mContext;
    protected AbsSpan.ISpanClickListener mFileSpanClickListener; //文件跳转监听器
    private CommentAnalytic mCommentAnalytic;
    private int mPosition = -1; //当前交互卡片的位置
    private int mScrollToPosition = -1; //需要滚动到的卡片位置
    private CommentServiceContext mCommentServiceContext; //拉起评论所需的信息
    /**
     * Live pages keyed by comment id; a second view with the same id replaces the first in the
     * map.
     */
    private HashMap<String, CardCommentItemView> mViews = new HashMap<>();
    /**
     * Keeps its last value until a later setCardsData with a non-null card list and an existing
     * previous list recomputes it.
     */
    private boolean isForce = false; //是否强制刷新
    private CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback mIsCanCopyCallback;

    public CardAdapter(Context context, CommentServiceContext commentServiceContext,
                       CommentRecordAdapter.CopyOnLongClickListener.IsCanCopyCallback isCanCopyCallback) {
        mContext = context;
        // A single menu instance is built here and handed to every card view, so the whole pager
        // has one copy menu.
        mCommentCopyPopupWindow = new CommentContextMenu(mContext);
        mCommentCopyPopupWindow.setContent(mContext.getString(R.string.Doc_Doc_Copy));
        mCommentServiceContext = commentServiceContext;
        mIsCanCopyCallback = isCanCopyCallback;
    }

    /**
     * 当前交互卡片的位置
     *
     * @param position
     */
    public void setmPosition(int position) {
        mPosition = position;
    }

    /**
     * 设置跳转文件点击监听
     *
     * @param listener
     */
    public void setFileSpanClickListener(AbsSpan.ISpanClickListener listener) {
        mFileSpanClickListener = listener;
    }

    /**
     * 埋点
     *
     * @param commentAnalytic
     */
    public void setCommentAnalytic(CommentAnalytic commentAnalytic) {
        mCommentAnalytic = commentAnalytic;
    }

    /**
     * 设置卡片数据
     *
     * @param cardsData
     */
    public void setCardsData(ShowCardsJsData cardsData) {
        // Null data or a null card list is ignored and the previous cards stay. Example: 3 cards
        // before and 4 now forces a full rebuild, while 3 and 3 keeps in-place updates. On the
        // first call there is no previous list, so isForce keeps its prior value.
        if (cardsData != null && cardsData.getCards() != null) {
            if (mCardsData != null && mCardsData.getCards() != null) {
                //如果卡片数量不同则强制刷新
                isForce = cardsData.getCards().size() != mCardsData.getCards().size();
            }
            mCardsData = cardsData.shallowClone();
        }
    }

    /**
     * @param position
     * @return the card in the given position
     */
    public Card getItem(int position) {
        // Out of range yields null instead of throwing, and with no data the count is 0, so every
        // position does.
        if (position < 0 || position >= getCount()) {
            return null;
        }
        return mCardsData.getCards().get(position);
    }

    /**
     * 关闭复制菜单并重置
     */
    public void notifyCardCommentPopupWindowDismiss() {
        mCommentCopyPopupWindow.dismiss();
        reset();
    }

    /**
     * 重置
     */
    public void reset() {
        // Once the map is cleared, pages still in the pager are not found by getItemPosition and
        // report POSITION_NONE on the next refresh.
        mViews.clear();
        mPosition = -1;
        mScrollToPosition = -1;
    }

    /**
     * 数据刷新，非强制刷新时更新已有的卡片
     *
     * @param scrollToPosition
     */
    public void notifyDataSetChanged(int scrollToPosition) {
        mScrollToPosition = scrollToPosition;
        if (!isForce) {
            // Existing pages get the new data and the current interactive position before
            // super.notifyDataSetChanged asks the pager to query their positions.
            for (Map.Entry<String, CardCommentItemView> entry : mViews.entrySet()) {
                entry.getValue().updateData(mCardsData, entry.getValue().getMPosition(), mPosition);
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        if (isForce) {
            //如果是强制刷新直接返回POSITION_NONE
            return POSITION_NONE;
        }

        // Assumes every page object is a CardCommentItemView. The view's own index after
        // updateData decides where the pager keeps it, and an index of -1 or an unknown id drops
        // the page.
        CardCommentItemView view = mViews.get(((CardCommentItemView) object).getMCommentId());
        if (view != null) {
            int position = view.getMPosition();
            return position == -1 ? POSITION_NONE : position;
        } else {
            return POSITION_NONE;
        }
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        CardCommentItemView view = new CardCommentItemView(mContext, mFileSpanClickListener,
                mCommentAnalytic, mCommentServiceContext, mCommentCopyPopupWindow);
        // The scroll target is passed to every new page, and the fourth argument marks this page
        // as the interactive card when its index equals mPosition.
        view.setData(mCardsData, position, mScrollToPosition, position == mPosition, mIsCanCopyCallback);
        container.addView(view);
        // Registered under the comment id that setData assigned, so this must come after it.
        mViews.put(view.getMCommentId(), view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Removed by comment id, so the map only holds pages the pager still shows.
        mViews.remove(((CardCommentItemView) object).getMCommentId());
    }

    @Override
    public int getCount() {
        return mCardsData != null && mCardsData.getCards() != null ? mCardsData.getCards().size() : 0;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object returned by instantiateItem is the view itself.
        return view == object;
    }


    /**
     * 回复编辑的监听
     */
    public interface OnEditListener {
        void onEdit();

        void onEditText(String text);
    }
}

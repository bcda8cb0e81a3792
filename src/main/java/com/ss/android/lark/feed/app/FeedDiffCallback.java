/*
 * Tells DiffUtil how to compare two feed card lists by position. Items match by id, and matched
 * pairs count as unchanged when UIFeedCard.isContentSame holds.
 */
package com.ss.android.lark.feed.app;

import android.support.v7.util.DiffUtil;

import com.ss.android.lark.feed.app.entity.UIFeedCard;

import java.util.List;

/**
 * 比较新旧 Feed 列表，供 DiffUtil 计算差异。
 */
public class FeedDiffCallback extends DiffUtil.Callback {
    private List<UIFeedCard> oldList;
    private List<UIFeedCard> newList;

    public FeedDiffCallback(List<UIFeedCard> oldList,
                            List<UIFeedCard> newList) {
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
        UIFeedCard oldItem = oldList.get(oldItemPosition);
        UIFeedCard newItem = newList.get(newItemPosition);

        // id 相同即视为同一条
        return oldItem.getId().equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        UIFeedCard oldItem = oldList.get(oldItemPosition);
        UIFeedCard newItem = newList.get(newItemPosition);

        return oldItem.isContentSame(newItem);
    }
}

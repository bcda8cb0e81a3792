/*
 * Renders a search-box result row as a fixed box icon and a name whose matched terms are shown in
 * blue. Holders are shared with other result types, so the views this row doesn't use are hidden
 * first. A click reports the row's id to the listener.
 */
package com.ss.android.lark.search.binder;

import android.view.View;

import com.ss.android.lark.module.R;
import com.ss.android.lark.search.data.viewdata.SearchBoxViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;

/**
 * 搜索 Tab 的 Item 渲染类
 */

public class SearchBoxBinder extends BaseSearchBinder<SearchViewHolder, SearchBoxViewData> {
    @Override
    protected void bindItem(SearchViewHolder searchViewHolder, final SearchBoxViewData searchBoxViewData, final OnItemListener onItemListener, int i) {
        // Must run before the rest of the binding because a recycled holder may still show tags,
        // statuses or a description left by another result type.
        hideUnusedViews(searchViewHolder);
        searchViewHolder.mSingleAvatorIV.setImageResource(R.drawable.feed_box_icon);
        searchViewHolder.mNameTV.setText(TextUtil.highColorText(searchBoxViewData.getName(), searchBoxViewData.getNameHighLights(), UIHelper.getColor(R.color.lkui_blue_6)));
        searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null) {
                    // The box id goes through onChatterClick, the same callback the user rows' ids
                    // can use, and no position is passed.
                    onItemListener.onChatterClick(searchBoxViewData.getId());
                }
            }
        });
    }

    private void hideUnusedViews(SearchViewHolder searchViewHolder) {
        searchViewHolder.mTagTV.setVisibility(View.GONE);
        searchViewHolder.mBotTagIV.setVisibility(View.GONE);
        searchViewHolder.mOncallTagIV.setVisibility(View.GONE);
        searchViewHolder.mUserStatus.setVisibility(View.GONE);
        searchViewHolder.mWorkStatusTV.setVisibility(View.GONE);
        searchViewHolder.mDescriptionTV.setVisibility(View.GONE);
        searchViewHolder.mUnRegisteredFlagIV.setVisibility(View.GONE);
    }
}

/*
 * Renders an on-call result: avatar loaded by key, highlighted name and optional highlighted
 * description. bindItem hides every tag, status and time view first, so only the avatar, name and
 * description are set per row. A click reports the on-call id; no position is passed.
 */
package com.ss.android.lark.search.binder;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.data.viewdata.SearchOnCallViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;

/**
 * 搜索 Tab 的 OnCall 的 Item 渲染类
 */

public class SearchOnCallBinder extends BaseSearchBinder<SearchViewHolder, SearchOnCallViewData> {
    @Override
    protected void bindItem(SearchViewHolder searchViewHolder, final SearchOnCallViewData searchOnCallViewData, final OnItemListener onItemListener, int i) {
        // Runs before the other steps; this binder's hide list includes mTimeTV, because another
        // binder may have made it visible on the same holder.
        hideUnusedViews(searchViewHolder);
        bindAvatar(searchViewHolder, searchOnCallViewData);
        bindName(searchViewHolder, searchOnCallViewData);
        bindDescription(searchViewHolder, searchOnCallViewData);
        searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null) {
                    onItemListener.onOnCallClick(searchOnCallViewData.getOnCallId());
                }
            }
        });
    }

    private void hideUnusedViews(SearchViewHolder searchViewHolder) {
        searchViewHolder.mBotTagIV.setVisibility(View.GONE);
        searchViewHolder.mUnRegisteredFlagIV.setVisibility(View.GONE);
        searchViewHolder.mUserStatus.setVisibility(View.GONE);
        searchViewHolder.mWorkStatusTV.setVisibility(View.GONE);
        searchViewHolder.mOncallTagIV.setVisibility(View.GONE);
        searchViewHolder.mTagTV.setVisibility(View.GONE);
        searchViewHolder.mTimeTV.setVisibility(View.GONE);
    }

    private void bindDescription(SearchViewHolder searchViewHolder, SearchOnCallViewData searchOnCallViewData) {
        // An empty or null description hides the view instead of showing blank text.
        if (!TextUtils.isEmpty(searchOnCallViewData.getDescription())) {
            searchViewHolder.mDescriptionTV.setVisibility(View.VISIBLE);
            searchViewHolder.mDescriptionTV.setText(TextUtil.highColorText(searchOnCallViewData.getDescription(), searchOnCallViewData.getDescHitTerms(), UIHelper.getColor(R.color.lkui_blue_6)));
            return;
        }
        searchViewHolder.mDescriptionTV.setVisibility(View.GONE);
    }

    private void bindName(SearchViewHolder searchViewHolder, SearchOnCallViewData searchOnCallViewData) {
        // An empty or null name shows the localized "unknown" string.
        if (!TextUtils.isEmpty(searchOnCallViewData.getName())) {
            searchViewHolder.mNameTV.setText(TextUtil.highColorText(searchOnCallViewData.getName(), searchOnCallViewData.getNameHitTerms(), UIHelper.getColor(R.color.lkui_blue_6)));
        } else {
            searchViewHolder.mNameTV.setText(UIHelper.getString(R.string.Lark_Legacy_SearchUnknown));
        }
    }

    private void bindAvatar(SearchViewHolder searchViewHolder, SearchOnCallViewData searchOnCallViewData) {
        // Unlike the chat and user rows, no placeholder or ".jpg" key is built; the avatar key
        // goes straight to loadAvatar at avatarSize by avatarSize.
        LarkModuleManager.getModule(IImageModule.class).loadAvatar(this.context, searchOnCallViewData.getAvatarKey(), searchViewHolder.mSingleAvatorIV, this.avatarSize, this.avatarSize);
    }
}

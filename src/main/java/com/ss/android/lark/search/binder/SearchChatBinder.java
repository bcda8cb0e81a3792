/*
 * Renders a group-chat search result: on-call marker, highlighted name, group avatar, one group
 * tag and an optional highlighted description. bindItem first hides the user-only views, then each
 * bind step sets both the shown and the hidden state of its own views, so a recycled holder keeps
 * nothing from an earlier row. A click reports the chat id with the adapter position captured when
 * the row was bound.
 */
package com.ss.android.lark.search.binder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.data.viewdata.SearchChatViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;

/**
 * 搜索 Tab 的群的 Item 渲染类
 */

public class SearchChatBinder extends BaseSearchBinder<SearchViewHolder, SearchChatViewData> {
    @Override
    public void bindItem(SearchViewHolder searchViewHolder, final SearchChatViewData searchChatViewData, final OnItemListener onItemListener, final int position) {
        // Only the bot, unregistered, user-status and work-status views are hidden here; the tag,
        // on-call and description views are set by the steps that follow.
        hideUnusedViews(searchViewHolder);
        bindOnCallTag(searchViewHolder, searchChatViewData);
        bindName(searchViewHolder, searchChatViewData);
        bindAvatar(searchViewHolder, searchChatViewData);
        bindGroupTag(searchViewHolder, searchChatViewData);
        bindDescription(searchViewHolder, searchChatViewData);
        searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null) {
                    // position is the one given to bindItem, captured at bind time rather than
                    // read on click.
                    onItemListener.onChatClick(searchChatViewData.getChatId(), position);
                }
            }
        });
    }

    /**
     * The image key is the chat id plus ".jpg", e.g. "123.jpg" for chat 123. The same key also
     * seeds the generated group placeholder, which is shown until the avatar for getAvatarKey()
     * loads at avatarSize by avatarSize.
     */
    private void bindAvatar(SearchViewHolder searchViewHolder, SearchChatViewData searchChatViewData) {
        IImageModule iImageModule = LarkModuleManager.getModule(IImageModule.class);
        String imageKey = searchChatViewData.getChatId() + ".jpg";
        iImageModule.loadAvatarWithPlaceholder(this.context, imageKey, FakeAvatarCreator.createFakeAvatarForGroupChat(this.context, imageKey, searchChatViewData.getAvatarKey()), searchChatViewData.getAvatarKey(), searchViewHolder.mSingleAvatorIV, this.avatarSize, this.avatarSize);
    }

    private void bindDescription(SearchViewHolder searchViewHolder, SearchChatViewData searchChatViewData) {
        // An empty or null description hides the view, so a reused holder drops the text of the
        // previous row.
        if (!TextUtils.isEmpty(searchChatViewData.getDescription())) {
            searchViewHolder.mDescriptionTV.setText(TextUtil.highColorText(searchChatViewData.getDescription(), searchChatViewData.getDescHitTerms(), UIHelper.getColor(R.color.lkui_blue_6)));
            searchViewHolder.mDescriptionTV.setVisibility(View.VISIBLE);
            return;
        }
        searchViewHolder.mDescriptionTV.setVisibility(View.GONE);
    }

    /**
     * The values 0 and 8 are View.VISIBLE and View.GONE. Every branch below then sets visibility
     * again, so the result depends only on the chain.
     */
    private void bindGroupTag(SearchViewHolder searchViewHolder, SearchChatViewData searchChatViewData) {
        TextView textView = searchViewHolder.mTagTV;
        int visibility = 0;
        if (!searchChatViewData.isDepartment()) {
            visibility = 8;
        }
        textView.setVisibility(visibility);
        // At most one tag is shown, in this order: department, then all-staff tenant, then
        // external. A chat that is both a department and cross-tenant gets only the blue
        // department tag. isShowTag() false hides the tag whatever the flags say.
        if (!searchChatViewData.isShowTag()) {
            searchViewHolder.mTagTV.setVisibility(View.GONE);
        } else if (searchChatViewData.isDepartment()) {
            bindTag(searchViewHolder.mTagTV, R.string.Lark_Legacy_TagDepartment, R.drawable.blue_tag_bg, this.blueColor);
        } else if (searchChatViewData.isTenant()) {
            bindTag(searchViewHolder.mTagTV, R.string.Lark_Legacy_TagAllStaff, R.drawable.blue_tag_bg, this.blueColor);
        } else if (searchChatViewData.isCrossTenant()) {
            bindTag(searchViewHolder.mTagTV, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, this.orangeColor);
        } else {
            searchViewHolder.mTagTV.setVisibility(View.GONE);
        }
    }

    private void bindName(SearchViewHolder searchViewHolder, SearchChatViewData searchChatViewData) {
        // An empty or null name shows the localized "unknown" string instead of a highlighted
        // name.
        if (!TextUtils.isEmpty(searchChatViewData.getName())) {
            searchViewHolder.mNameTV.setText(TextUtil.highColorText(searchChatViewData.getName(), searchChatViewData.getNameHitTerms(), UIHelper.getColor(R.color.lkui_blue_6)));
        } else {
            searchViewHolder.mNameTV.setText(UIHelper.getString(R.string.Lark_Legacy_SearchUnknown));
        }
    }

    private void bindOnCallTag(SearchViewHolder searchViewHolder, SearchChatViewData searchChatViewData) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        searchViewHolder.mOncallTagIV.setVisibility(searchChatViewData.isOnCallChat() ? 0 : 8);
    }

    private void hideUnusedViews(SearchViewHolder searchViewHolder) {
        searchViewHolder.mBotTagIV.setVisibility(View.GONE);
        searchViewHolder.mUnRegisteredFlagIV.setVisibility(View.GONE);
        searchViewHolder.mUserStatus.setVisibility(View.GONE);
        searchViewHolder.mWorkStatusTV.setVisibility(View.GONE);
    }
}

/*
 * Renders a message search result: chat name, avatar, highlighted message text trimmed to the row
 * width, and time. bindItem hides the views that don't apply first, then each step sets its own
 * view. A click reports the chat id together with the message's own position from the data; the
 * adapter position passed to bindItem isn't used.
 */
package com.ss.android.lark.search.binder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.data.viewdata.SearchMessageViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

import java.util.Date;

/**
 * 搜索 Tab 的消息的 Item 的渲染类
 */

public class SearchMessageBinder extends BaseSearchBinder<SearchViewHolder, SearchMessageViewData> {
    @Override
    protected void bindItem(SearchViewHolder searchViewHolder, final SearchMessageViewData searchMessageViewData, final OnItemListener onItemListener, int position) {
        // Runs first so that tags and statuses left on a reused holder are hidden before the
        // message fields are filled.
        hideUnusedViews(searchViewHolder);
        bindChatName(searchViewHolder, searchMessageViewData);
        bindAvatar(searchViewHolder, searchMessageViewData);
        bindDescription(searchViewHolder, searchMessageViewData);
        bindTime(searchViewHolder, searchMessageViewData);
        searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null) {
                    // The position comes from the message data, not from the adapter position.
                    onItemListener.onMessageClick(searchMessageViewData.getChatId(), searchMessageViewData.getPosition());
                }
            }
        });
    }

    private void hideUnusedViews(SearchViewHolder searchViewHolder) {
        searchViewHolder.mUserStatus.setVisibility(View.GONE);
        searchViewHolder.mWorkStatusTV.setVisibility(View.GONE);
        searchViewHolder.mTagTV.setVisibility(View.GONE);
        searchViewHolder.mBotTagIV.setVisibility(View.GONE);
        searchViewHolder.mOncallTagIV.setVisibility(View.GONE);
        searchViewHolder.mUnRegisteredFlagIV.setVisibility(View.GONE);
    }

    private void bindTime(SearchViewHolder searchViewHolder, SearchMessageViewData searchMessageViewData) {
        searchViewHolder.mTimeTV.setVisibility(View.VISIBLE);
        // Seconds are multiplied by 1000 in long arithmetic to give the milliseconds Date expects;
        // the time view is always made visible here.
        searchViewHolder.mTimeTV.setText(DateTimeUtils.formatTime(this.context, new Date(searchMessageViewData.getUpdateTime() * 1000L), this.localeCache.getCurrentLocale()));
    }

    private void bindDescription(SearchViewHolder searchViewHolder, SearchMessageViewData searchMessageViewData) {
        if (!TextUtils.isEmpty(searchMessageViewData.getMessageContent())) {
            searchViewHolder.mDescriptionTV.setVisibility(View.VISIBLE);
            // The text is fitted to screen width minus 75dp, e.g. 1080px − 225px = 855px at
            // density 3, with matched terms in blue.
            SpannableString highColorLongText = TextUtil.highColorLongText(searchMessageViewData.getMessageContent(), searchMessageViewData.getMsgHitTerms(), searchViewHolder.mDescriptionTV.getPaint(), DeviceUtils.getScreenWidth(this.context) - UIUtils.dp2px(this.context, 75.0f), UIHelper.getColor(R.color.lkui_blue_6));
            searchViewHolder.mDescriptionTV.setTranslateEmojiCode(false);
            searchViewHolder.mDescriptionTV.setText(highColorLongText);
            return;
        }
        searchViewHolder.mDescriptionTV.setVisibility(View.GONE);
    }

    private void bindAvatar(SearchViewHolder searchViewHolder, SearchMessageViewData searchMessageViewData) {
        // With no avatar key the image is set to a transparent color, which clears an avatar left
        // by a reused holder; no load is started.
        if (TextUtils.isEmpty(searchMessageViewData.getAvatarKey())) {
            searchViewHolder.mSingleAvatorIV.setImageResource(R.color.lkui_transparent);
            return;
        }
        IImageModule iImageModule = LarkModuleManager.getModule(IImageModule.class);
        // The image key is the message id plus ".jpg", not the chat id, and it also seeds the
        // group-style placeholder.
        String imageKey = searchMessageViewData.getMsgId() + ".jpg";
        iImageModule.loadAvatarWithPlaceholder(this.context, imageKey, FakeAvatarCreator.createFakeAvatarForGroupChat(this.context, imageKey, searchMessageViewData.getAvatarKey()), searchMessageViewData.getAvatarKey(), searchViewHolder.mSingleAvatorIV, this.avatarSize, this.avatarSize);
    }

    private void bindChatName(SearchViewHolder searchViewHolder, SearchMessageViewData searchMessageViewData) {
        // The chat name isn't highlighted; an empty or null name shows the localized "unknown"
        // string.
        if (TextUtils.isEmpty(searchMessageViewData.getChatName())) {
            searchViewHolder.mNameTV.setText(UIHelper.getString(R.string.Lark_Legacy_SearchUnknown));
        } else {
            searchViewHolder.mNameTV.setText(searchMessageViewData.getChatName());
        }
    }
}

/*
 * Renders a user search result: highlighted name, avatar, department line, bot tag, personal
 * status, work status, external tag and an unregistered flag. There is no hide step; each bind
 * method sets its view to visible or gone itself, so the order of the calls in bindItem doesn't
 * matter. Bot detection is shared by the bot tag, personal status and work status steps. A click
 * reports the user id with the adapter position captured at bind time.
 */
package com.ss.android.lark.search.binder;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.chatter.ChatterDescription;
import com.ss.android.lark.chat.entity.chatter.WorkStatus;
import com.ss.android.lark.image.IImageModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.data.viewdata.SearchChatterViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.utils.FakeAvatarCreator;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.utils.UserStatusHelper;

/**
 * 搜索 Tab 的用户的 Item 渲染类
 */

public class SearchChatterBinder extends BaseSearchBinder<SearchViewHolder, SearchChatterViewData> {
    @Override
    public void bindItem(SearchViewHolder searchViewHolder, final SearchChatterViewData searchChatterViewData, final OnItemListener onItemListener, final int position) {
        bindName(searchViewHolder, searchChatterViewData);
        bindAvatar(searchViewHolder, searchChatterViewData);
        bindDepartment(searchViewHolder, searchChatterViewData);
        bindBotTag(searchViewHolder, searchChatterViewData);
        bindUserStatus(searchViewHolder, searchChatterViewData);
        bindWorkStatus(searchViewHolder, searchChatterViewData);
        bindExternalTag(searchViewHolder, searchChatterViewData);
        bindUnregisteredFlag(searchViewHolder, searchChatterViewData);
        searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null) {
                    onItemListener.onChatterPositionClick(searchChatterViewData.getUserId(), position);
                }
            }
        });
    }

    /**
     * A row counts as a bot only when its type is BOT and its bot tag is exactly "bot"; calling
     * equals on the literal returns false for a null tag instead of throwing.
     */
    private boolean isBot(SearchChatterViewData searchChatterViewData) {
        return searchChatterViewData.getType() == Chatter.ChatterType.BOT && "bot".equals(searchChatterViewData.getWithBotTag());
    }

    private void bindBotTag(SearchViewHolder searchViewHolder, SearchChatterViewData searchChatterViewData) {
        // 0 is View.VISIBLE and 8 is View.GONE.
        searchViewHolder.mBotTagIV.setVisibility(isBot(searchChatterViewData) ? 0 : 8);
    }

    private void bindWorkStatus(SearchViewHolder searchViewHolder, SearchChatterViewData searchChatterViewData) {
        // Work status is hidden for an invalid status and for bots. A BOT-type row whose tag isn't
        // "bot" isn't a bot by isBot, so its work status can still show.
        if (WorkStatus.isInvalid(searchChatterViewData.getWorkStatus()) || isBot(searchChatterViewData)) {
            searchViewHolder.mWorkStatusTV.setVisibility(View.GONE);
            return;
        }
        searchViewHolder.mWorkStatusTV.setVisibility(View.VISIBLE);
        searchViewHolder.mWorkStatusTV.setText(searchChatterViewData.getWorkStatus().getDisplayTextNoDuration());
    }

    private void bindUserStatus(SearchViewHolder searchViewHolder, SearchChatterViewData searchChatterViewData) {
        ChatterDescription chatterDescription = searchChatterViewData.getChatterDescription();
        // getChatterDescription() must not be null. The status shows when there is text or a
        // non-DEFAULT type, e.g. an empty description with a non-DEFAULT type still shows its
        // icon; bots never show it.
        if ((!TextUtils.isEmpty(chatterDescription.description) || chatterDescription.type != ChatterDescription.Type.DEFAULT) && !isBot(searchChatterViewData)) {
            searchViewHolder.mUserStatus.setVisibility(View.VISIBLE);
            searchViewHolder.mUserStatus.setStatus(chatterDescription.description, chatterDescription.type, UserStatusHelper.getInstance().getLittleDrawable(chatterDescription.type));
            return;
        }
        searchViewHolder.mUserStatus.setVisibility(View.GONE);
    }

    private void bindUnregisteredFlag(SearchViewHolder searchViewHolder, SearchChatterViewData searchChatterViewData) {
        // This check uses only the BOT type, not isBot, so a BOT-type row hides the unregistered
        // flag even when its tag isn't "bot".
        if (searchChatterViewData.isRegistered() || searchChatterViewData.getType() == Chatter.ChatterType.BOT) {
            searchViewHolder.mUnRegisteredFlagIV.setVisibility(View.GONE);
        } else {
            searchViewHolder.mUnRegisteredFlagIV.setVisibility(View.VISIBLE);
        }
    }

    private void bindDepartment(SearchViewHolder searchViewHolder, SearchChatterViewData searchChatterViewData) {
        String department;
        // A null or empty department ends up as "", which hides the description line.
        if (TextUtils.isEmpty(searchChatterViewData.getDepartment())) {
            department = "";
        } else {
            department = searchChatterViewData.getDepartment();
        }
        if (!TextUtils.isEmpty(department)) {
            searchViewHolder.mDescriptionTV.setVisibility(View.VISIBLE);
            searchViewHolder.mDescriptionTV.setText(department);
            return;
        }
        searchViewHolder.mDescriptionTV.setVisibility(View.GONE);
    }

    private void bindAvatar(SearchViewHolder searchViewHolder, SearchChatterViewData searchChatterViewData) {
        IImageModule iImageModule = LarkModuleManager.getModule(IImageModule.class);
        // The image key is the user id plus ".jpg". The placeholder is built from the id, name,
        // type and avatar key at avatarSize and shows until the avatar loads.
        String imageKey = searchChatterViewData.getUserId() + ".jpg";
        iImageModule.loadAvatarWithPlaceholder(this.context, imageKey, FakeAvatarCreator.createFakeAvatarForChatter(this.context, searchChatterViewData.getUserId(), searchChatterViewData.getName(), searchChatterViewData.getType(), searchChatterViewData.getAvatarKey(), this.avatarSize), searchChatterViewData.getAvatarKey(), searchViewHolder.mSingleAvatorIV, this.avatarSize, this.avatarSize);
    }

    private void bindExternalTag(SearchViewHolder searchViewHolder, SearchChatterViewData searchChatterViewData) {
        // The external tag needs both isShowTag() and cross-tenant; if either is false the view is
        // hidden, which clears a tag left by a reused holder.
        if (!searchChatterViewData.isShowTag() || !searchChatterViewData.isCrossTenant()) {
            searchViewHolder.mTagTV.setVisibility(View.GONE);
        } else {
            bindTag(searchViewHolder.mTagTV, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, this.orangeColor);
        }
    }

    private void bindName(SearchViewHolder searchViewHolder, SearchChatterViewData searchChatterViewData) {
        String name = searchChatterViewData.getName();
        // An empty or null name shows the localized "unknown" string.
        if (!TextUtils.isEmpty(name)) {
            searchViewHolder.mNameTV.setText(TextUtil.highColorText(name, searchChatterViewData.getNameHitTerms(), UIHelper.getColor(R.color.lkui_blue_6)));
        } else {
            searchViewHolder.mNameTV.setText(UIHelper.getString(R.string.Lark_Legacy_SearchUnknown));
        }
    }
}

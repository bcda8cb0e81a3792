/*
 * Renders a document search result: type icon, highlighted name, a description trimmed to the row
 * width, an external tag and the update time. bindItem hides the views that don't apply before the
 * bind steps run, so a step may show the tag again. A click passes the doc id, URL and type to the
 * listener; the position isn't used.
 */
package com.ss.android.lark.search.binder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.doc.IDocModule;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.data.viewdata.SearchDocViewData;
import com.ss.android.lark.search.holder.SearchViewHolder;
import com.ss.android.lark.utils.TextUtil;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DateTimeUtils;
import com.ss.android.util.DeviceUtils;
import com.ss.android.util.UIUtils;

import java.util.Date;

/**
 * 搜索 Tab 的文档的 Item 渲染类
 */

public class SearchDocsBinder extends BaseSearchBinder<SearchViewHolder, SearchDocViewData> {
    /**
     * Looked up once per binder instance and used to map each row's DocType to its icon resource.
     */
    IDocModule docModule = LarkModuleManager.getModule(IDocModule.class);

    @Override
    protected void bindItem(SearchViewHolder searchViewHolder, final SearchDocViewData searchDocViewData, final OnItemListener onItemListener, int i) {
        // Must come before bindExternalTag, since both set mTagTV and the later call decides what
        // shows.
        hideUnusedViews(searchViewHolder);
        bindIcon(searchViewHolder, searchDocViewData);
        bindName(searchViewHolder, searchDocViewData);
        bindDescription(searchViewHolder, searchDocViewData);
        bindExternalTag(searchViewHolder, searchDocViewData);
        bindTime(searchViewHolder, searchDocViewData);
        searchViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemListener != null) {
                    onItemListener.onDocClick(searchDocViewData.getDocId(), searchDocViewData.getDocUrl(), searchDocViewData.getDocType());
                }
            }
        });
    }

    private void bindTime(SearchViewHolder searchViewHolder, SearchDocViewData searchDocViewData) {
        searchViewHolder.mTimeTV.setVisibility(View.VISIBLE);
        // getUpdateTime() is in seconds; the long literal keeps the product in long arithmetic,
        // e.g. 1,700,000,000 s becomes 1,700,000,000,000 ms, and formatTime formats it for the
        // current locale.
        searchViewHolder.mTimeTV.setText(DateTimeUtils.formatTime(this.context, new Date(searchDocViewData.getUpdateTime() * 1000L), this.localeCache.getCurrentLocale()));
    }

    private void bindDescription(SearchViewHolder searchViewHolder, SearchDocViewData searchDocViewData) {
        if (TextUtils.isEmpty(searchDocViewData.getDescription())) {
            searchViewHolder.mDescriptionTV.setVisibility(View.GONE);
            return;
        }
        searchViewHolder.mDescriptionTV.setVisibility(View.VISIBLE);
        // The width passed is screen width minus 75dp, e.g. 1080px minus 225px at density 3 gives
        // 855px. The paint of the description view is passed along with it, so the text is
        // measured in the font it is drawn in.
        SpannableString highColorLongText = TextUtil.highColorLongText(searchDocViewData.getDescription(), searchDocViewData.getDescHitTerms(), searchViewHolder.mDescriptionTV.getPaint(), DeviceUtils.getScreenWidth(this.context) - UIUtils.dp2px(this.context, 75.0f), UIHelper.getColor(R.color.lkui_blue_6));
        searchViewHolder.mDescriptionTV.setTranslateEmojiCode(false);
        searchViewHolder.mDescriptionTV.setText(highColorLongText);
    }

    private void bindName(SearchViewHolder searchViewHolder, SearchDocViewData searchDocViewData) {
        if (TextUtils.isEmpty(searchDocViewData.getName())) {
            searchViewHolder.mNameTV.setText(UIHelper.getString(R.string.Lark_Legacy_SearchUnknown));
        } else {
            searchViewHolder.mNameTV.setText(TextUtil.highColorText(searchDocViewData.getName(), searchDocViewData.getNameHitTerms(), UIHelper.getColor(R.color.lkui_blue_6)));
        }
    }

    private void bindIcon(SearchViewHolder searchViewHolder, SearchDocViewData searchDocViewData) {
        searchViewHolder.mSingleAvatorIV.setImageResource(this.docModule.getDocIcon(searchDocViewData.getDocType()));
    }

    private void bindExternalTag(SearchViewHolder searchViewHolder, SearchDocViewData searchDocViewData) {
        // The tag text is the external label on the red background in orange; without the flag the
        // view is hidden.
        if (searchDocViewData.isShowCrossTenantTag()) {
            bindTag(searchViewHolder.mTagTV, R.string.Lark_Legacy_External, R.drawable.red_tag_bg, this.orangeColor);
        } else {
            searchViewHolder.mTagTV.setVisibility(View.GONE);
        }
    }

    private void hideUnusedViews(SearchViewHolder searchViewHolder) {
        searchViewHolder.mUserStatus.setVisibility(View.GONE);
        searchViewHolder.mWorkStatusTV.setVisibility(View.GONE);
        searchViewHolder.mTagTV.setVisibility(View.GONE);
        searchViewHolder.mOncallTagIV.setVisibility(View.GONE);
        searchViewHolder.mBotTagIV.setVisibility(View.GONE);
        searchViewHolder.mUnRegisteredFlagIV.setVisibility(View.GONE);
    }
}

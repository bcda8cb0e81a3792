package com.ss.android.lark.search.binder;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ss.android.lark.doc.entity.DocType;
import com.ss.android.lark.language.service.ILanguageModule;
import com.ss.android.lark.language.service.ILocaleCache;
import com.ss.android.lark.module.R;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.search.data.viewdata.BaseSearchViewData;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.util.DeviceUtils;

/**
 * 搜索结果 RecyclerView 中各种类型子项的渲染类的基类
 */

public abstract class BaseSearchBinder<H, D extends BaseSearchViewData> {

    /**
     * Size and colors are resolved once per binder instance from the app context, and each binder
     * is created once by SearchBinderFactory. The locale is read from localeCache on every bind.
     */
    protected Context context = CommonConstants.getAppContext();
    protected final int avatarSize = DeviceUtils.getDimensionPixelSize(CommonConstants.getAppContext(), R.dimen.avatar_width_search);
    protected final int blueColor = UIHelper.getColor(R.color.lkui_blue_6);
    protected final int orangeColor = UIHelper.getColor(R.color.tag_text_color_orange_6);
    protected final int horizontalMargin = 75;
    protected ILocaleCache localeCache = LarkModuleManager.getModule(ILanguageModule.class).getLocaleCache();

    /**
     * position is the adapter position. Holders are recycled across result types, so an
     * implementation must set every view it relies on.
     */
    protected abstract void bindItem(H holder, D viewData, OnItemListener onItemListener, int position);

    /**
     * Shows textView as a tag with background backgroundRes. A text resource textRes gets color
     * textColor and wrap-content size (-2). textRes == -1 means no text and a fixed 16dp square,
     * e.g. 48px at density 3.
     */
    protected void bindTag(TextView textView, @StringRes int textRes, @DrawableRes int backgroundRes, @ColorInt int textColor) {
        textView.setVisibility(View.VISIBLE);
        textView.setBackgroundResource(backgroundRes);
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        if (textRes != -1) {
            textView.setText(textRes);
            textView.setTextColor(textColor);
            layoutParams.width = -2;
            layoutParams.height = -2;
        } else {
            layoutParams.width = UIHelper.dp2px(16.0f);
            layoutParams.height = UIHelper.dp2px(16.0f);
        }
        textView.setLayoutParams(layoutParams);
    }

    public interface OnItemListener {
        void onChatClick(String chatId, int position);

        void onChatterClick(String uid);

        void onChatterPositionClick(String uid, int position);

        void onDocClick(String docId, String docUrl, DocType docType);

        void onMessageClick(String chatId, int position);

        void onOnCallClick(String oncallId);
    }
}

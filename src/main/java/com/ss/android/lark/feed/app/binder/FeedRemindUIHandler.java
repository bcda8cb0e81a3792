/*
 * Styles a badge view from an IBadgeable's unread count and remind flag, for use wherever the same
 * badge appears outside a feed row. With a count of zero the view is hidden. Without remind it
 * shows a grey dot with no number. With remind it picks the background by done state and digit
 * count, and switches to an overflow background with no text above 99. Its thresholds differ from
 * FeedItemBinder.bindBadge: 99 shows "99" here, but "99+" there.
 */
package com.ss.android.lark.feed.app.binder;

import android.graphics.Color;
import android.view.View;

import com.bytedance.ee.android.larkui.imageview.LKUIBadgeView;
import com.ss.android.lark.feed.app.entity.IBadgeable;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.utils.UIHelper;

/**
 * Feed 节点展示的提醒信息：是否显示
 */

public class FeedRemindUIHandler {

    public static void updateBadge(LKUIBadgeView animatableBadgeView,
                                   IBadgeable iBadgeable,
                                   boolean isDone) {
        // For example, 5 gives the single-count background and the text "5", 42 gives the
        // multi-count background, and 150 gives the overflow background with no text.
        long badgeCount = iBadgeable.getUnreadCount();
        boolean isRemind = iBadgeable.isRemind();
        if (badgeCount == 0) {
            animatableBadgeView.setVisibility(View.GONE);
        } else {
            animatableBadgeView.setVisibility(View.VISIBLE);

            if (isRemind) {
                String count = String.valueOf(badgeCount);
                int backgroundResourceId;
                int countTextColor;
                //角标
                if (!isDone) {
                    if (badgeCount < 10) {
                        backgroundResourceId = R.drawable.badge_orange_single_count_bg_no_stroke;
                    } else {
                        backgroundResourceId = R.drawable.badge_orange_multi_count_bg_no_stroke;
                    }
                    countTextColor = Color.WHITE;
                } else {
                    if (badgeCount < 10) {
                        backgroundResourceId = R.drawable.badge_pink_single_count_bg_no_stroke;
                    } else {
                        backgroundResourceId = R.drawable.badge_pink_multi_count_bg_no_stroke;
                    }
                    countTextColor = UIHelper.getColor(R.color.lkui_orange_9);
                }
                //直接显示提醒信息
                animatableBadgeView.setBadgeAlpha(1f);

                // Above 99, the text is cleared and the background is replaced by the overflow
                // drawable for the current done state, overriding the choice made above.
                if (badgeCount > 99) {
                    count = null;
                    if (isDone) {
                        backgroundResourceId = R.drawable.badge_pink_bg_etc_count;
                    } else {
                        backgroundResourceId = R.drawable.badge_orange_bg_etc_count;
                    }
                }
                animatableBadgeView.setBackgroundResId(backgroundResourceId)
                        .setText(count)
                        .setTextColor(countTextColor)
                        .apply();
            } else {
                // Number 0 and null text leave the grey background as a plain dot.
                animatableBadgeView.setBackgroundResId(R.drawable.badge_gray_bg_no_count_no_stroke)
                        .setNumber(0)
                        .setText((String) null)
                        .apply();
            }
        }
    }
}

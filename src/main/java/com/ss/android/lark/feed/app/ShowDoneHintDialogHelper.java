package com.ss.android.lark.feed.app;

import android.app.Activity;

import com.ss.android.lark.feed.FeedCard;
import com.ss.android.lark.feed.app.entity.UIFeedCard;
import com.ss.android.lark.feedimpl.R;
import com.ss.android.lark.util.share_preference.UserSP;
import com.ss.android.lark.utils.dialog.DialogUtils;

/**
 * The first time a user swipes a card to done, a dialog tells where done cards go; it shows once per
 * user.
 */
public class ShowDoneHintDialogHelper {
    private static final String KEY_DONE_HINT_SHOWN = "feed_done_hint_shown";

    public static boolean shouldShow(UIFeedCard card) {
        return card != null && card.getCardType() != FeedCard.Type.BOX
                && !UserSP.getInstance().getBoolean(KEY_DONE_HINT_SHOWN, false);
    }

    public static void show(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        UserSP.getInstance().putBoolean(KEY_DONE_HINT_SHOWN, true);
        DialogUtils.generateSingleButtonDialog(activity, activity.getString(R.string.feed_done_hint),
                activity.getString(R.string.feed_at_tip_got_it)).show();
    }
}

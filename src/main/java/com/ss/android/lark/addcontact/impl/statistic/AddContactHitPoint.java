/*
 * Static reporters for the add-external-contact flow, each sending one fixed event name to
 * Statistics with no parameters. Callers pick the method matching how the friend request started:
 * a plain click, a click from search, by phone or by email.
 */
package com.ss.android.lark.addcontact.impl.statistic;

import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.statistics.base.BaseHitPoint;
import com.ss.android.lark.statistics.base.IHitPoint;

public class AddContactHitPoint extends BaseHitPoint implements IHitPoint {
    public static void reportExternalFriendClick() {
        Statistics.trackEvent("apply_external_friend_click");
    }

    public static void reportExternalFriendClickFromSearch() {
        Statistics.trackEvent("apply_external_friend_click_from_search");
    }

    public static void reportExternalFriendByPhone() {
        Statistics.trackEvent("apply_external_friend_by_phone");
    }

    public static void reportExternalFriendByEmail() {
        Statistics.trackEvent("apply_external_friend_by_email");
    }
}

package com.ss.android.lark.profile;

import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * Opens the contact profile screen (route /contacts/profile) of a chatter.
 */
public class ContactsProfileLauncher {

    /** The profile of the chatter as it is (contact_from_type 0: the chatter in "contact_info"). */
    public static void launch(Context context, Chatter chatter) {
        EasyRouter.build("/contacts/profile")
                .withSerializable("contact_info", chatter)
                .withInt("contact_from_type", 0)
                .open(context);
    }

    /**
     * The profile of the chatter of that id (contact_from_type 2: fetched by "chatterID", with the
     * friend request it comes from, if any); triggerType says what opened it (may be null).
     */
    public static void launch(Context context, String chatterId, String friendRequestId, Integer triggerType) {
        EasyRouter.build("/contacts/profile")
                .withString("chatterID", chatterId)
                .withString("contact_friend_request_id", friendRequestId)
                .withInt("contact_from_type", 2)
                .withInt("contact_trigger_type", triggerType == null ? 0 : triggerType)
                .open(context);
    }
}

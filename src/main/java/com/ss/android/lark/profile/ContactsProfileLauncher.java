package com.ss.android.lark.profile;

import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.easyrouter.RouteIntent;
import com.ss.android.lark.chat.entity.chatter.Chatter;

/**
 * Opens the contact profile screen (route /contacts/profile) of a chatter. The screen reads
 * "contact_from_type": 0 the chatter given in "contact_info", 2 the chatter of the id in "chatterID"
 * (fetched first; with "contact_friend_request_id" the request it came from), 4 a chat member
 * (ChatChatter) in "contact_info". The chat a member's profile is opened from goes along as
 * "chat_id", which the screen itself does not read.
 */
public class ContactsProfileLauncher {

    /** The profile of the chatter as it is (contact_from_type 0: the chatter in "contact_info"). */
    public static void launch(Context context, Chatter chatter) {
        EasyRouter.build("/contacts/profile")
                .withSerializable("contact_info", chatter)
                .withInt("contact_from_type", 0)
                .open(context);
    }

    /** The profile of a chatter known by id only. */
    public static void launch(Context context, String userId) {
        launch(context, userId, null, (Integer) null);
    }

    /**
     * The profile of a chatter known by id, opened from the place triggerType names (a name; the
     * screen takes what opened it as a number, so it is not passed on).
     */
    public static void launch(Context context, String userId, String triggerType) {
        launch(context, userId, null, (Integer) null);
    }

    /**
     * The profile of a chatter as the caller has it, opened from a chat (chatId, may be null), with
     * the screen's contact_from_type (4: a chat member).
     */
    public static void launch(Context context, Chatter chatter, String chatId, int fromType) {
        RouteIntent intent = EasyRouter.build("/contacts/profile")
                .withSerializable("contact_info", chatter)
                .withInt("contact_from_type", fromType);
        if (chatId != null) {
            intent.withString("chat_id", chatId);
        }
        intent.open(context);
    }

    /** The profile of a chatter given whole (as launch(context, chatter)). */
    public static void startProfile(Context context, Chatter chatter) {
        launch(context, chatter);
    }

    /** The profile of a chatter known by id, opened from a contact request (its id, may be null). */
    public static void startProfile(Context context, String userId, String friendRequestId) {
        RouteIntent intent = EasyRouter.build("/contacts/profile")
                .withString("chatterID", userId)
                .withInt("contact_from_type", 2);
        if (friendRequestId != null) {
            intent.withString("contact_friend_request_id", friendRequestId);
        }
        intent.open(context);
    }

    /**
     * The profile of a chatter: shown as given when the caller has the chatter, else fetched by its
     * id; opened from the place triggerType names (as launch(context, id, triggerType)).
     */
    public static void launch(Context context, String chatterId, Chatter chatter, String triggerType) {
        if (chatter != null) {
            launch(context, chatter);
        } else {
            launch(context, chatterId, triggerType);
        }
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

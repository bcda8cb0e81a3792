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
}

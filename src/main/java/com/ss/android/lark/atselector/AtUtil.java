package com.ss.android.lark.atselector;

import android.support.v4.app.FragmentActivity;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.chat.Chat;

/**
 * The @ of a chat's input: whether typing "@" opens the list of the chat's members to pick from or
 * only puts the "@" into the input, and the opening of that list (route /chat/at/select, for a
 * result).
 */
public class AtUtil {

    /** Opens the @ list from the chat's members. */
    public static final int AT_MODE_SELECT = 0;
    /** Puts only the "@" into the input: there is nobody to pick. */
    public static final int AT_MODE_INPUT = 1;

    public static final String KEY_CHAT_ID = "chat_id";
    public static final String KEY_AT_MODE = "at_mode";

    /**
     * A one-to-one chat has nobody but the other side to @, and who is not a member of the chat does
     * not see its members: for both the "@" is only typed in. Otherwise the members are listed.
     */
    public static int getAtMode(Chat chat, boolean isChatMember, boolean showInnerRobot) {
        if (chat.isP2PChat() || !isChatMember) {
            return AT_MODE_INPUT;
        }
        return AT_MODE_SELECT;
    }

    public static void openAtSelector(FragmentActivity activity, int atMode, String chatId, int requestCode) {
        EasyRouter.build("/chat/at/select")
                .withString(KEY_CHAT_ID, chatId)
                .withInt(KEY_AT_MODE, atMode)
                .openForResult(activity, requestCode);
    }
}

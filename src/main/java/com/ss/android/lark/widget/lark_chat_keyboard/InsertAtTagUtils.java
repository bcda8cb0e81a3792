/*
 * Turns a list of chatters into @ tags in the message editor, then gives the editor focus and
 * brings up the soft keyboard.
 */
package com.ss.android.lark.widget.lark_chat_keyboard;

import android.content.Context;

import com.ss.android.lark.chat.IChatModule;
import com.ss.android.lark.chat.IChatterNameService;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.SpannableEmojiconEditText;
import com.ss.android.util.KeyboardUtils;

import java.util.List;

public class InsertAtTagUtils {
    public static void addChattersAsAtTags(final Context context, final SpannableEmojiconEditText editText, List<Chatter> chatters, boolean useAlias) {
        final IChatterNameService chatterNameService = LarkModuleManager.getModule(IChatModule.class).getChatterNameService();
        // useAlias picks which form of name the name service returns as each tag's text.
        IChatterNameService.NameDisplayRule displayRule = useAlias ?
                IChatterNameService.NameDisplayRule.ALIAS_NAME :
                IChatterNameService.NameDisplayRule.NICKNAME_NAME;
        // The "@" typed to open the list is the first tag's own "@", not one more.
        int cursor = editText.getSelectionStart();
        // Skipped for an empty list, so a lone "@" stays in the text; cursor > 0 keeps charAt in
        // range when the cursor is at the very start.
        if (!chatters.isEmpty() && cursor > 0 && editText.getText().charAt(cursor - 1) == '@') {
            editText.getText().delete(cursor - 1, cursor);
        }
        for (Chatter c : chatters) {
            // Null entries are passed over, and every other chatter adds one tag, in list order.
            if (c != null) {
                editText.insertAtTag(c.getId(), chatterNameService.getDisplayName(c, displayRule));
            }
        }
        // Deferred with post so focus and the keyboard are requested after the current pass, once
        // all tags are in the editor.
        editText.post(new Runnable() {
            @Override
            public void run() {
                editText.requestFocus();
                KeyboardUtils.showKeyboard(context);
            }
        });
    }
}

package com.ss.android.lark.chat.entity.emoji;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * Editing helpers for emoji in a text field.
 */
public class EmojiData {
    /**
     * Deletes what stands before the cursor as the delete key would, so an emoji made of several
     * chars (or an image span) goes at once.
     */
    public static void backspace(EditText editText) {
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (text == null || (start == end && start <= 0)) {
            return;
        }
        KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.KEYCODE_ENDCALL);
        editText.dispatchKeyEvent(event);
    }
}

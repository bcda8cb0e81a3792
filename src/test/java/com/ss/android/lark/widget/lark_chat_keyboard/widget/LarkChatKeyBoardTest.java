package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.SpInit;
import com.ss.android.lark.setting.CommonConstants;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LarkChatKeyBoardTest {

    /** Typed text goes to the chat window's listener on send; a typed '@' asks for a mention. */
    @Test
    public void typedTextIsHandedOverOnSend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonConstants.setAppContext(activity.getApplicationContext());
        SpInit.init(activity.getApplication());
        LarkChatKeyBoard keyBoard = new LarkChatKeyBoard(activity);
        // As when the chat window's layout inflates it.
        keyBoard.onFinishInflate();
        final List<String> calls = new ArrayList<>();
        keyBoard.setOnOperationListener(new Recorder(calls));
        Button send = keyBoard.findViewById(R.id.toolbox_btn_send);

        keyBoard.getMsgEditText().getText().append("hi ");
        keyBoard.getMsgEditText().getText().append("@");
        assertEquals("mention false false", calls.get(0));
        assertTrue(send.isEnabled());
        send.performClick();

        assertEquals("send  hi @", calls.get(1));
        assertEquals("", keyBoard.getKeyboardText());
        assertFalse(send.isEnabled());
    }

    private static class Recorder implements OnOperationListener {
        private final List<String> calls;

        Recorder(List<String> calls) {
            this.calls = calls;
        }

        @Override
        public void onMoreClick() {
        }

        @Override
        public void onPictureClick() {
        }

        @Override
        public void onVoiceClick() {
        }

        @Override
        public void onSendClick() {
        }

        @Override
        public void onEmojiSelected(Emojicon emojicon) {
        }

        @Override
        public void onStickerSelected(StickerFileInfo stickerInfo) {
        }

        @Override
        public void onPostSend(String title, String originText, RichText richText) {
            calls.add("send " + title + " " + originText);
        }

        @Override
        public void onKeyboardStateChanged(boolean isShown, boolean isKeyboardShown) {
            calls.add("mention " + isShown + " " + isKeyboardShown);
        }
    }
}

/*
 * Drives the chat keyboard view under Robolectric and checks what it reports to its operation
 * listener. Each test builds a host activity, creates the keyboard and calls onFinishInflate
 * itself so the child views exist, then installs a Recorder that turns listener callbacks into
 * strings in a shared list. Assertions then compare the order and arguments of those calls as
 * plain text. The first test types into the message field and taps send; the second loads the
 * emoji pager, waits for its adapter and taps a grid cell.
 */
package com.ss.android.lark.widget.lark_chat_keyboard.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.sticker.service.StickerFileInfo;
import com.ss.android.lark.widget.lark_chat_keyboard.OnOperationListener;
import com.ss.android.lark.widgets.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LarkChatKeyBoardTest {

    /** Typed text goes to the chat window's listener on send; a typed '@' asks for a mention. */
    @Test
    public void typedTextIsHandedOverOnSend() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built in code, not from a layout, so inflation has not finished yet; the next call
        // finishes it.
        LarkChatKeyBoard keyBoard = new LarkChatKeyBoard(activity);
        // As when the chat window's layout inflates it.
        keyBoard.onFinishInflate();
        // Filled by the Recorder in the order the keyboard calls it; index 0 is the first
        // callback.
        final List<String> calls = new ArrayList<>();
        keyBoard.setOnOperationListener(new Recorder(calls));
        Button send = keyBoard.findViewById(R.id.toolbox_btn_send);

        keyBoard.getMsgEditText().getText().append("hi ");
        keyBoard.getMsgEditText().getText().append("@");
        // Appending the '@' is what produces the first recorded call: onKeyboardStateChanged with
        // both flags false, which the Recorder writes as "mention false false".
        assertEquals("mention false false", calls.get(0));
        assertTrue(send.isEnabled());
        // The field now holds "hi @", so send is already enabled and the click goes through.
        send.performClick();

        // The title arrives empty, so "send " + "" + " " + "hi @" gives the two spaces; the
        // original text keeps the trailing space of "hi ".
        assertEquals("send  hi @", calls.get(1));
        // After a send the field is emptied, and with no text the send button is disabled again.
        assertEquals("", keyBoard.getKeyboardText());
        assertFalse(send.isEnabled());
    }

    /** An emoji tapped in the keyboard's emoji page goes to the chat window's listener. */
    @Test
    public void tappedEmojiIsHandedOver() throws Exception {
        // A support FragmentActivity is used because loadStickers needs its support fragment
        // manager.
        android.support.v4.app.FragmentActivity activity = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        LarkChatKeyBoard keyBoard = new LarkChatKeyBoard(activity);
        keyBoard.onFinishInflate();
        // Puts the keyboard in the activity's window before the pager is filled.
        activity.setContentView(keyBoard);
        final List<String> calls = new ArrayList<>();
        keyBoard.setOnOperationListener(new Recorder(calls));

        keyBoard.loadStickers(new ArrayList<>(), activity.getSupportFragmentManager());
        android.support.v4.view.ViewPager pager = keyBoard.findViewById(R.id.toolbox_pagers_face);
        // Polls at most 500 times, sleeping 10 ms and draining the main looper each time, until
        // the pager has an adapter; the test goes on either way.
        for (int i = 0; i < 500 && pager.getAdapter() == null; i++) {
            Thread.sleep(10);
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        // Switches the keyboard to its emoji page before the grid is read.
        keyBoard.findViewById(R.id.toolbox_btn_emoji).performClick();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // Fragment 0 of the face adapter is the emoji page; its root view is the GridView being
        // tapped.
        android.widget.GridView emojiGrid = (android.widget.GridView) ((com.ss.android.lark.widget.lark_chat_keyboard.adapter.FaceCategroyAdapter) pager.getAdapter()).getFragment(0).getView();
        // Clicks position 2 with id 2; the view argument is null because no row view is needed to
        // fire the item listener.
        emojiGrid.performItemClick(null, 2, 2);

        // The expected text comes from the grid's own item at position 2, so no emoji is
        // hard-coded; only the last call is checked, since earlier calls may precede it.
        assertEquals("emoji " + ((Emojicon) emojiGrid.getAdapter().getItem(2)).getEmoji(), calls.get(calls.size() - 1));
    }

    /**
     * Only the emoji, send and keyboard-state callbacks write to the list; the other callbacks do
     * nothing, so those actions go unchecked.
     */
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
            calls.add("emoji " + emojicon.getEmoji());
        }

        @Override
        public void onStickerSelected(StickerFileInfo stickerInfo) {
        }

        @Override
        public void onPostSend(String title, String originText, RichText richText) {
            // Written as "send <title> <originText>"; the rich text is not recorded.
            calls.add("send " + title + " " + originText);
        }

        @Override
        public void onKeyboardStateChanged(boolean isShown, boolean isKeyboardShown) {
            calls.add("mention " + isShown + " " + isKeyboardShown);
        }
    }
}

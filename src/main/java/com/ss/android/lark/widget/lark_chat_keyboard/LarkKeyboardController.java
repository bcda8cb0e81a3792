/*
 * Tracks which mode a chat keyboard is in (normal, replying to a message, or the post layout,
 * which the code keeps as MODE_FACE) and keeps the keyboard view, a draft listener and an optional
 * mode listener in step with it. The keyboard's change callbacks drive the switches: hiding the
 * keyboard enters the post layout, and a post-mode change goes back to the mode held before. Reply
 * data sits in fields that the getters expose only while replying, or while in the post layout
 * entered from a reply. previousMode and savedMode record where the post layout was entered from,
 * and each switch method ignores a call made from the wrong mode.
 */
package com.ss.android.lark.widget.lark_chat_keyboard;

import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.statistics.focus.InputAreaHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.LarkChatKeyBoard;
import com.ss.android.lark.widget.lark_chat_keyboard.widget.SpannableEmojiconEditText;
import com.ss.android.lark.widgets.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LarkKeyboardController {
    private LarkChatKeyBoard chatKeyBoard;
    /**
     * Set by enterReplyMode and setReplyInfo and cleared when the reply ends; outside reply mode
     * and reply-post mode the getters return "" whatever these hold.
     */
    private String replyTitle;
    private String replyMessageId;
    private String replyRootId;
    private KeyboardDraftListener draftListener;

    /**
     * previousMode is the mode left when entering the post layout, and restoreFromHiddenMode
     * returns to it; savedMode records only whether that mode was reply or normal.
     */
    private int previousMode = MODE_NORMAL;
    private int currentMode = MODE_NORMAL;
    private int savedMode = MODE_NORMAL;

    /**
     * Optional; each call through it is null-checked, and release clears it.
     */
    @Deprecated
    private KeyboardModeListener modeListener;

    public LarkKeyboardController(LarkChatKeyBoard chatKeyBoard, KeyboardDraftListener draftListener) {
        this.chatKeyBoard = chatKeyBoard;
        this.draftListener = draftListener;

        chatKeyBoard.setOnKeyboardChangedListener(new LarkChatKeyBoard.KeyboardChangedListener() {
            @Override
            public void onReplyVisibilityChanged(boolean visibility) {
                // Both branches exit reply mode; when a draft listener is set, it is told
                // afterwards, so it sees the cleared reply.
                if (LarkKeyboardController.this.draftListener != null) {
                    exitReplyMode(visibility);
                    LarkKeyboardController.this.draftListener.onDraftChanged();
                } else {
                    exitReplyMode(visibility);
                }
            }

            @Override
            public void onKeyboardHidden() {

                SpannableEmojiconEditText titleEt = chatKeyBoard.getPostTitleEt();
                String titileText = titleEt.getStringText(false);
                String messageText = chatKeyBoard.getPostMessageEt().getStringText(false);

                // A post counts as a draft if either its title or its body has text.
                boolean postDraft = !(TextUtils.isEmpty(titileText) && TextUtils.isEmpty(messageText));
                // With an empty post, the main input's text moves into the post body and the main
                // input is cleared, so typing carries over; when a post draft exists, both texts
                // are left as they are.
                if (!postDraft) {
                    chatKeyBoard.setPostMessageEtTextSilent(chatKeyBoard.getMsgEditText().getStringText(false));
                    chatKeyBoard.setKeyboardText("");
                }

                // Moves to MODE_FACE and records whether a reply was active.
                hideForFaceMode();

                // The title field is enabled only while a reply id is held, with the reply bar's
                // text as its hint; otherwise it is disabled and shows the no-title hint.
                boolean titleEnable = replyMessageId != null;
                chatKeyBoard.setPostTitleDisabled(!titleEnable);

                if (titleEnable) {
                    chatKeyBoard.setPostTitleEtHint(String.valueOf(chatKeyBoard.getReplyTitleMessageTV().getContentText()));
                } else {
                    chatKeyBoard.setPostTitleEtHint(UIHelper.getString(R.string.Lark_Legacy_PostNoTitleHint));
                }
                InputAreaHitPoint.Companion.setCurrentLocation("richtext_input");
            }

            @Override
            public void onPostModeChanged(boolean postMode) {
                // Returns to the mode held before the post layout; postMode is passed on as
                // hideForReply, so false also shows the normal input.
                restoreFromHiddenMode(postMode);
                String titleText = chatKeyBoard.getPostTitleEt().getStringText(false);
                String messageText = chatKeyBoard.getPostMessageEt().getStringText(false);
                boolean postDraft = !(TextUtils.isEmpty(titleText) && TextUtils.isEmpty(messageText));
                // The dot marks post text left in the post editor when switching back.
                chatKeyBoard.setPostDraftDotVisibility(postDraft ? View.VISIBLE : View.GONE);
                InputAreaHitPoint.Companion.setCurrentLocation("message_input");
            }
        });
    }

    public void restoreDraft(RichText draftText, String title, RichText messageRichText) {

        // Example: title "" with a non-empty body gives VISIBLE; only both empty gives GONE.
        boolean postDraft = !(TextUtils.isEmpty(title) && RichTextUtil.isEmpty(messageRichText));
        chatKeyBoard.setPostDraftDotVisibility(postDraft ? View.VISIBLE : View.GONE);
        chatKeyBoard.setPostTitleEtText(title);
        chatKeyBoard.setPostMessageRichTextSilently(messageRichText);

        chatKeyBoard.setKeyboardRichTextSilent(draftText);
    }

    public void enterReplyMode(String messageId, String title, String replyHint) {
        if (draftListener != null) {
            // The draft listener gets the reply id held before this call, because the field is
            // assigned further down.
            draftListener.onReplyIdChanged(replyMessageId);
        }

        // Before the state changes, the mode listener hears onModeSwitch if already replying and
        // onModeLeave otherwise; afterwards it hears onModeEnter with the mode that was left.
        if (modeListener != null) {
            if (currentMode == MODE_REPLY) {
                modeListener.onModeSwitch(MODE_REPLY);
            } else {
                modeListener.onModeLeave(MODE_REPLY);
            }
        }
        this.replyTitle = title;
        this.replyMessageId = messageId;
        // The hint shown on the reply bar is separate from the stored title; setReplyInfo passes
        // the same content for both.
        chatKeyBoard.showReply(replyHint);
        int tempMode = currentMode;
        currentMode = MODE_REPLY;

        chatKeyBoard.setPhotoPickerCurrentMode(currentMode);

        if (modeListener != null) {
            modeListener.onModeEnter(tempMode);
        }
    }

    public void exitReplyMode(boolean hideKeyboard) {
        // Acts only in MODE_REPLY, so from the post layout, even one entered from a reply, it
        // returns without change.
        if (currentMode != MODE_REPLY) {
            return;
        }

        // The listener hears the id that is about to be dropped.
        if (draftListener != null) {
            draftListener.onReplyIdChanged(replyMessageId);
        }
        replyTitle = null;
        replyMessageId = null;
        if (modeListener != null) {
            modeListener.onModeSwitch(MODE_NORMAL);
        }
        currentMode = MODE_NORMAL;
        chatKeyBoard.setPhotoPickerCurrentMode(currentMode);
        // With hideKeyboard true the reply bar is not hidden here; the reply-visibility callback
        // passes its flag in this argument.
        if (!hideKeyboard) {
            chatKeyBoard.hideReply();
        }
        // The main input is cleared on every exit from reply mode.
        chatKeyBoard.setKeyboardText("");
        if (modeListener != null) {
            modeListener.onModeReset();
        }
    }

    public void hideForFaceMode() {
        if (currentMode == MODE_FACE) {
            return;
        }
        // previousMode is never MODE_FACE, because a call made in MODE_FACE has already returned.
        previousMode = currentMode;
        if (modeListener != null) {
            if (previousMode == MODE_REPLY) {
                modeListener.onModeSwitch(MODE_FACE);
            } else if (previousMode == MODE_NORMAL) {
                modeListener.onModeLeave(MODE_FACE);
            }
        }
        if (previousMode == MODE_REPLY) {
            savedMode = MODE_REPLY;
        } else if (previousMode == MODE_NORMAL) {
            savedMode = MODE_NORMAL;
        }
        currentMode = MODE_FACE;


        chatKeyBoard.setPhotoPickerCurrentMode(currentMode);
        if (modeListener != null) {
            // true means the post layout was entered from a reply.
            modeListener.onHiddenChanged(savedMode == MODE_REPLY);
        }
    }

    public void restoreFromHiddenMode(boolean hideForReply) {
        // Acts only in MODE_FACE. For example, after hiding from a reply, currentMode goes back to
        // MODE_REPLY, and the reply data is still there for the getters.
        if (currentMode != MODE_FACE) {
            return;
        }

        if (modeListener != null) {
            modeListener.onHiddenModeExit();
        }

        currentMode = previousMode;
        chatKeyBoard.setPhotoPickerCurrentMode(currentMode);
        // When hideForReply is true, the input views are left as they are.
        if (!hideForReply) {
            chatKeyBoard.showNormalMessageInput();
        }

        if (modeListener != null) {
            if (previousMode == MODE_REPLY) {
                modeListener.onModeEnter(MODE_FACE);
            } else if (previousMode == MODE_NORMAL) {
                modeListener.onModeReset();
            }
        }
    }

    // 仅回复消息时有值
    public String getReplyTitle() {
        // 除回复模式，其余情况不允许此值有数据
        if (currentMode != MODE_REPLY && !isSavedModeHidden()) {
            return "";
        }

        // Never returns null: a null or empty title becomes "".
        if (TextUtils.isEmpty(replyTitle)) {
            return "";
        }
        return replyTitle;
    }

    // 仅回复消息时有值
    public String getReplyMessageId() {
        // 除回复模式，其余情况不允许此值有数据
        if (currentMode != MODE_REPLY && !isSavedModeHidden()) {
            return "";
        }

        // As with the title, a null or empty id becomes "", so callers can test emptiness without
        // a null check.
        if (TextUtils.isEmpty(replyMessageId)) {
            return "";
        }
        return replyMessageId;
    }

    public void resetKeyboard() {
        // exitReplyMode does nothing outside reply mode, but clearInput still empties the
        // keyboard.
        exitReplyMode(false);
        chatKeyBoard.clearInput();
    }

    /**
     * The state in which reply data stays readable even though currentMode is not MODE_REPLY.
     */
    private boolean isSavedModeHidden() {
        return currentMode == MODE_FACE && savedMode == MODE_REPLY;
    }

    public boolean isHiddenMode() {
        return currentMode == MODE_FACE;
    }

    public boolean isReplyMode() {
        return currentMode == MODE_REPLY;
    }

    // The chat window's names: its post mode is the keyboard's post layout (MODE_FACE here), its
    // parent id the message replied to, its root id the first message of that thread.
    public boolean isPostMode() {
        return isHiddenMode();
    }

    public void setPostMode(boolean postMode) {
        // Only asks the keyboard to show a layout; the mode fields are not changed here.
        if (postMode) {
            chatKeyBoard.showPostMessageInput();
        } else {
            chatKeyBoard.showNormalMessageInput();
        }
    }

    public String getParentId() {
        // Same value as getReplyMessageId, with the same mode gate.
        return getReplyMessageId();
    }

    /** The thread's first message of the reply; "" when not replying. */
    public String getRootId() {
        // Uses the same gate as the title and message id, so the root id is hidden outside a
        // reply.
        if (currentMode != MODE_REPLY && !isSavedModeHidden()) {
            return "";
        }
        return TextUtils.isEmpty(replyRootId) ? "" : replyRootId;
    }

    /** Replies to parentId (in the thread of rootId), showing content on the reply bar; no parent: no reply. */
    public void setReplyInfo(String rootId, String parentId, String content) {
        // An empty parent ends the reply. In the post layout entered from a reply, exitReplyMode
        // would return early, so the fields, savedMode and previousMode are reset here; leaving
        // the post layout then goes back to normal.
        if (TextUtils.isEmpty(parentId)) {
            if (isSavedModeHidden()) {
                if (draftListener != null) {
                    draftListener.onReplyIdChanged(replyMessageId);
                }
                replyTitle = null;
                replyMessageId = null;
                savedMode = MODE_NORMAL;
                previousMode = MODE_NORMAL;
                chatKeyBoard.hideReply();
            }
            exitReplyMode(false);
            return;
        }
        // The root id is stored first; content serves as both the stored title and the reply bar's
        // hint.
        this.replyRootId = rootId;
        enterReplyMode(parentId, content, content);
    }

    public void setReplyState(boolean replying) {
        // Only false has an effect; entering a reply goes through setReplyInfo.
        if (!replying) {
            exitReplyMode(false);
        }
    }

    public boolean hasPostTitle() {
        return !TextUtils.isEmpty(chatKeyBoard.getPostTitleEt().getStringText(false));
    }

    public void setDraft(RichText draftText, String title, RichText messageRichText) {
        // Same as restoreDraft.
        restoreDraft(draftText, title, messageRichText);
    }

    public void setKeyboardModeListener(KeyboardModeListener listener) {
        setModeListener(listener);
    }

    /** Drops the listeners (the screen is going away). */
    public void release() {
        // After release, the keyboard callbacks still run but skip the listeners, because every
        // use of them is null-checked.
        modeListener = null;
        draftListener = null;
    }


    /**
     * Source-only marker on the mode ints given to the listener; it lists no allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface KEYBOARD_MODE {
    }

    /**
     * Values held by currentMode, previousMode and savedMode; MODE_FACE stands for the post
     * layout.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_REPLY = 1;
    private static final int MODE_FACE = 2;

    public interface KeyboardDraftListener {
        /**
         * Receives the reply id held at the moment of the call.
         */
        void onReplyIdChanged(String replyId);

        void onDraftChanged();
    }

    public interface KeyboardModeListener {
        /**
         * Each int is the mode that the calling method passes, as traced in enterReplyMode,
         * hideForFaceMode and restoreFromHiddenMode.
         */
        void onModeEnter(@KEYBOARD_MODE int previousMode);

        void onModeReset();

        void onModeLeave(@KEYBOARD_MODE int nextMode);

        void onModeSwitch(@KEYBOARD_MODE int nextMode);

        void onHiddenChanged(boolean hideForReply);

        void onHiddenModeExit();
    }

    public void setModeListener(KeyboardModeListener listener) {
        this.modeListener = listener;
    }

    /**
     * Does nothing in every hook, so a listener overrides only what it needs.
     */
    public static class SimpleKeyboardModeListener implements KeyboardModeListener {
        @Override
        public void onModeEnter(int previousMode) {
        }

        @Override
        public void onModeReset() {
        }

        @Override
        public void onModeLeave(int nextMode) {
        }

        @Override
        public void onModeSwitch(int nextMode) {
        }

        @Override
        public void onHiddenChanged(boolean hideForReply) {
        }

        @Override
        public void onHiddenModeExit() {
        }
    }
}

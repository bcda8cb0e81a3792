package com.ss.android.lark.widget.lark_chat_keyboard;

/**
 * An operation listener of the chat keyboard that also hears about the burn-after-reading time
 * picked in a secret chat.
 */
public interface BurnLifeSettingListener {
    /**
     * @param burnLife the time, in seconds, a read message lives
     * @param progress the picked entry's place in the list of times
     */
    void onBurnLifeChanged(int burnLife, int progress);
}

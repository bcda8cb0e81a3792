package com.ss.android.lark.chatwindow;

/**
 * The feature switches the chat window reads once when a chat opens (loaded off the main thread by
 * the model and handed to the view). The window reads no switch through it today.
 */
public class ChatWindowFeatureGating {
}

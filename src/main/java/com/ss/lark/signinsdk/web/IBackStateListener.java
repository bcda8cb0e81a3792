/*
 * Tells a listener whether the web page currently allows back navigation.
 */
package com.ss.lark.signinsdk.web;

public interface IBackStateListener {
    void backStateChanged(boolean canGoBack);
}

/*
 * Declares no methods; PickChatBeanParser implements it alongside its feed parsing.
 */
package com.ss.android.lark.forward.bean.pick.parser;

public interface IPickBeanFeedParser {

}

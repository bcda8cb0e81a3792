/*
 * An empty response type with no fields, so instances carry no data.
 */
package com.ss.android.lark.chat.dto.message;

public class ReadMessageResponse {
}

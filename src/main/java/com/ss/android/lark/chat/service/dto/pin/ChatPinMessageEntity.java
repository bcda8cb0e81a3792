/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.ss.android.lark.chat.service.dto.pin;

public class ChatPinMessageEntity {
}

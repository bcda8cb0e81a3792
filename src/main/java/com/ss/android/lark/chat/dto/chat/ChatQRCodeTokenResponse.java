package com.ss.android.lark.chat.dto.chat;

public class ChatQRCodeTokenResponse {
}

package com.ss.android.lark.chat.service.dto.message;

import com.ss.android.lark.chat.entity.message.MessageInfo;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a chat's messages, the positions the user cannot see, and what the fetch cost.
 */
public class ChatMessageResponse {
    public List<MessageInfo> messageInfoList = new ArrayList<>();
    public List<Integer> invisiblePositions = new ArrayList<>();
    public long sdkCost;
    public long clientDataCost;
}

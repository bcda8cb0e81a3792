/*
 * Converts per-message read states from a GetMessagesReadStateResponse into ReadState entities.
 * The map form passes each value through convertReadState via ParseUtils.parseMap.
 */
package com.ss.android.lark.parser.internal;

import com.bytedance.lark.pb.GetMessagesReadStateResponse;
import com.ss.android.lark.chat.entity.message.ReadState;
import com.ss.android.util.ParseUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ModelParserReadState {

    public static Map<String,ReadState> convertReadStates(Map<String, GetMessagesReadStateResponse.ReadState> pbReadStates) {
        return ParseUtils.parseMap(pbReadStates, new ParseUtils.IParser<GetMessagesReadStateResponse.ReadState, ReadState>() {
            @Override
            public ReadState parse(GetMessagesReadStateResponse.ReadState pbReadState) {
                return convertReadState(pbReadState);
            }
        });
    }
    
    public static ReadState convertReadState(GetMessagesReadStateResponse.ReadState pbReadState) {
        ReadState readState = new ReadState();

        // Both user id lists are copied into new ArrayLists, so the ReadState holds lists separate
        // from the pb message.
        List<String> readUser = new ArrayList<>();
        readUser.addAll(pbReadState.read_user_ids);
        readState.setReadUsers(readUser);
        List<String> unReadUser = new ArrayList<>();
        unReadUser.addAll(pbReadState.unread_user_ids);
        readState.setUnReadUsers(unReadUser);
        // The unread count is taken from the server's unread_count, while the read count is
        // derived from the read id list. For example, 4 read ids and unread_count 7 give readCount
        // 4 and unReadCount 7, however many unread ids arrived.
        readState.setUnReadCount(pbReadState.unread_count);
        readState.setReadCount(pbReadState.read_user_ids.size());

        return readState;
    }

}

/*
 * Fetches read states for a list of message ids with a blocking GET_MESSAGES_READ_STATE request.
 * getReadState also reports whether a state came back for every requested id.
 */
package com.ss.android.lark.chat.service.impl;

import com.bytedance.lark.pb.Command;
import com.bytedance.lark.pb.GetMessagesReadStateRequest;
import com.bytedance.lark.pb.GetMessagesReadStateResponse;
import com.ss.android.lark.chat.entity.message.ReadState;
import com.ss.android.lark.chat.service.IReadStateService;
import com.ss.android.lark.chat.service.dto.readstate.GetReadStateResult;
import com.ss.android.lark.parser.internal.ModelParserReadState;
import com.ss.android.lark.sdk.SdkSender;
import com.ss.android.util.CollectionUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReadStateService implements IReadStateService {
    static final class HOLDER {
        private static final ReadStateService INSTANCE = new ReadStateService();

        private HOLDER() {
        }
    }

    public static ReadStateService getInstance() {
        return HOLDER.INSTANCE;
    }

    private ReadStateService() {
    }

    /**
     * 获取消息阅读状态
     */
    @Override
    public GetReadStateResult getReadState(List<String> messageIds) {
        Map<String, ReadState> readStateMap = queryReadStates(messageIds);
        // Compares map size with list size. For example, 3 ids with 2 states returned gives false,
        // and ids [a, a] with a found also give false, because the map holds one key.
        boolean foundAll = readStateMap.size() == messageIds.size();
        GetReadStateResult result = new GetReadStateResult(readStateMap, foundAll);
        return result;
    }

    /**
     * 同步获取消息状态
     */
    public Map<String, ReadState> queryReadStates(List<String> messageIds) {
        // This map is returned only for an empty list; otherwise the result is the map the parser
        // builds.
        final Map<String, ReadState> readStateMap = new HashMap<>();
        if (CollectionUtils.isEmpty(messageIds)) {
            return readStateMap;
        }
        GetMessagesReadStateRequest.Builder builder = new GetMessagesReadStateRequest.Builder()
                .setMessageIds(messageIds);
        // Blocks the calling thread until the response has been decoded, so this must not run on
        // the main thread.
        return SdkSender.sendRequestSync(Command.GET_MESSAGES_READ_STATE, builder,
                new SdkSender.IParser<Map<String, ReadState>>() {
                    @Override
                    public Map<String, ReadState> parse(byte[] bytes) throws IOException {
                        return parseResponse(bytes);
                    }

                    public Map<String, ReadState> parseResponse(byte[] bytes) throws IOException {
                        GetMessagesReadStateResponse getReadStateResponse = GetMessagesReadStateResponse.ADAPTER.decode(bytes);
                        return ModelParserReadState.convertReadStates(getReadStateResponse.read_states);
                    }
                });
    }
}

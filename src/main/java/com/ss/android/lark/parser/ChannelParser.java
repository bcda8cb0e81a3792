/*
 * Converts channels in both directions between the protobuf Channel and the chat entity Channel,
 * handing each direction to ModelParserChannel.
 */
package com.ss.android.lark.parser;

import com.bytedance.lark.pb.Channel;
import com.ss.android.lark.chat.IChannelParser;
import com.ss.android.lark.parser.internal.ModelParserChannel;

public class ChannelParser implements IChannelParser {
    @Override
    public Channel toPbChannel(com.ss.android.lark.chat.entity.Channel channel) {
        return ModelParserChannel.convertToPb(channel);
    }

    @Override
    public com.ss.android.lark.chat.entity.Channel toEntityChannel(Channel channel) {
        return ModelParserChannel.convertToEntity(channel);
    }

}

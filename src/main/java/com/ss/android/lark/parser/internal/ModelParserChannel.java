package com.ss.android.lark.parser.internal;

import com.ss.android.lark.chat.entity.Channel;

/**
 * Converts channels between the SDK's form and the app's. Types map by number.
 */
public class ModelParserChannel {

    /**
     * Null in gives null out.
     */
    public static Channel parseChannel(com.bytedance.lark.pb.Channel pbChannel) {
        if (pbChannel == null) {
            return null;
        }
        Channel.Type type = pbChannel.type == null ? Channel.Type.UNKNOWN : Channel.Type.forNumber(pbChannel.type.getValue());
        return new Channel(type, pbChannel.id);
    }

    public static Channel convertChannel(com.bytedance.lark.pb.Channel pbChannel) {
        return parseChannel(pbChannel);
    }

    public static Channel convertToEntity(com.bytedance.lark.pb.Channel pbChannel) {
        return parseChannel(pbChannel);
    }

    /**
     * Null in gives null out; a channel without a type is sent as a chat channel.
     */
    public static com.bytedance.lark.pb.Channel convertToPb(Channel channel) {
        if (channel == null) {
            return null;
        }
        com.bytedance.lark.pb.Channel.Type type = channel.getType() == null
                ? com.bytedance.lark.pb.Channel.Type.CHAT
                : com.bytedance.lark.pb.Channel.Type.fromValue(channel.getType().getNumber());
        return new com.bytedance.lark.pb.Channel.Builder()
                .type(type == null ? com.bytedance.lark.pb.Channel.Type.CHAT : type)
                .id(channel.getId())
                .build();
    }
}

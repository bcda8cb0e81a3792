/*
 * Converts a channel between its protobuf form and the app's entity form, both ways; the two types
 * share a simple name, so the entity side is fully qualified.
 */
package com.ss.android.lark.chat;

import com.bytedance.lark.pb.Channel;

/**
 * 频道模块实体对象解析类
 */

public interface IChannelParser {
    Channel toPbChannel(com.ss.android.lark.chat.entity.Channel channel);

    com.ss.android.lark.chat.entity.Channel toEntityChannel(Channel pbChannel);
}

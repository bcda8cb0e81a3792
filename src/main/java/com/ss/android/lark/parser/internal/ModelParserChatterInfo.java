/*
 * Converts chatter info from merge-forwarded content into model ChatterInfo objects, one at a time
 * or as a map with the same keys through ParseUtils.parseMap. Only the id, name, avatar key and
 * type are copied.
 */
package com.ss.android.lark.parser.internal;

import com.bytedance.lark.pb.Chatter;
import com.bytedance.lark.pb.MergeForwardContent;
import com.ss.android.lark.chat.entity.chatter.ChatterInfo;
import com.ss.android.util.ParseUtils;

import java.util.Map;

public class ModelParserChatterInfo {
    public static Map<String, ChatterInfo> parseChatterInfoMap(Map<String, MergeForwardContent.ChatterInfo> chatterMap) {
        return ParseUtils.parseMap(chatterMap, new ParseUtils.IParser<MergeForwardContent.ChatterInfo, ChatterInfo>() {
            @Override
            public ChatterInfo parse(MergeForwardContent.ChatterInfo chatterInfo) {
                return parseChatterInfo(chatterInfo);
            }
        });
    }

    public static ChatterInfo parseChatterInfo(MergeForwardContent.ChatterInfo chatterInfo) {
        ChatterInfo info = new ChatterInfo();
        info.setId(chatterInfo.id);
        info.setName(chatterInfo.name);
        info.setAvatarKey(chatterInfo.avatar_key);
        // Every type other than USER is mapped to BOT, so the model type is always one of those
        // two.
        if (chatterInfo.type ==  Chatter.Type.USER) {
            info.setType(com.ss.android.lark.chat.entity.chatter.Chatter.ChatterType.USER);
        } else {
            info.setType(com.ss.android.lark.chat.entity.chatter.Chatter.ChatterType.BOT);
        }
        return info;
    }
}

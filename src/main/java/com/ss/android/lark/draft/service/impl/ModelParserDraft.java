/*
 * Converts protobuf drafts into Draft objects. The ids come from the protobuf fields, and title,
 * bodies, creation time and type come from the JSON stored in the content field.
 */
package com.ss.android.lark.draft.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.ss.android.lark.draft.service.Draft;
import com.ss.android.util.ParseUtils;

import java.util.Map;

public class ModelParserDraft {
    /**
     * 解析拉取回来的草稿实体。
     */
    public static Map<String, Draft> parseDrafts(Map<String, com.bytedance.lark.pb.Draft> draftMap) {
        return ParseUtils.parseMap(draftMap, new ParseUtils.IParser<com.bytedance.lark.pb.Draft, Draft>() {
            @Override
            public Draft parse(com.bytedance.lark.pb.Draft pb) {
                return parseDraft(pb);
            }
        });
    }

    public static Draft parseDraft(com.bytedance.lark.pb.Draft draftPb) {
        if (draftPb == null) {
            return null;
        }

        Draft draft = new Draft();
        draft.id = draftPb.id;
        draft.chatId = draftPb.chat_id;
        draft.messageId = draftPb.message_id;

        // Any exception while parsing or reading the content, including content that yields no
        // object, is printed and turns the whole draft into null instead of a partly filled one.
        try {
            Draft draftJSON = JSONObject.parseObject(draftPb.content, Draft.class);
            draft.title = draftJSON.title;
            draft.contentRichText = draftJSON.contentRichText;
            draft.postRichText = draftJSON.postRichText;
            draft.createTime = draftJSON.createTime;
            draft.type = draftJSON.type;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return draft;
    }


}

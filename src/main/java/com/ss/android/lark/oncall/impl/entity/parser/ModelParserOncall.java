/*
 * Converts protobuf on-call messages and tags into the app's OnCall and OnCallTag entities. The
 * list methods hand each item to the single-item parsers. parseOncall never fills namePinyin or
 * botId.
 */
package com.ss.android.lark.oncall.impl.entity.parser;

import com.bytedance.lark.pb.Oncall;
import com.bytedance.lark.pb.OncallTag;
import com.ss.android.lark.oncall.impl.entity.OnCall;
import com.ss.android.lark.oncall.impl.entity.OnCallTag;
import com.ss.android.util.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class ModelParserOncall {
    /**
     * ParseUtils.parseList walks the input list and applies parseOncall to each element.
     */
    public static List<OnCall> parseOncalls(List<Oncall> oncalls) {
        return ParseUtils.parseList(oncalls, new ParseUtils.IParser<Oncall, OnCall>() {
            @Override
            public OnCall parse(Oncall oncall) {
                return parseOncall(oncall);
            }
        });
    }


    /**
     * Builds a new list in input order; a null input list throws NullPointerException when the
     * loop starts.
     */
    public static List<OnCallTag> parseOncallTags(List<OncallTag> oncallTags) {
        List<OnCallTag> result = new ArrayList<>();
        for (   OncallTag oncallTag : oncallTags) {
            result.add(parseOncallTag(oncallTag));
        }
        return result;
    }

    public static OnCallTag parseOncallTag(OncallTag oncallTag) {
        OnCallTag onCallTag = new OnCallTag(oncallTag.id, oncallTag.name);
        return onCallTag;
    }



    /**
     * namePinyin stays null here, so OnCall.compareTo sorts these entries by name.
     */
    public static OnCall parseOncall(Oncall oncall) {
        OnCall onCall = new OnCall();
        onCall.setId(oncall.id);
        onCall.setAvatarKey(oncall.avatar_key);
        onCall.setChatId(oncall.chat_id);
        onCall.setDescription(oncall.description);
        onCall.setName(oncall.name);
        return onCall;
    }

}

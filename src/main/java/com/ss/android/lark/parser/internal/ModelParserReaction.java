/*
 * Converts protobuf message reactions into Reaction entities, one per pb entry. The list form
 * hands each element to convertReaction through ParseUtils.parseList.
 */
package com.ss.android.lark.parser.internal;

import com.bytedance.lark.pb.Message;
import com.ss.android.lark.chat.entity.reaction.Reaction;
import com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler;
import com.ss.android.util.ParseUtils;

import java.util.List;

public class ModelParserReaction {

    /**
     * 从PB数据转化reaction列表
     */
    public static List<Reaction> convertReactions(List<Message.Reaction> pbReactions) {
        return ParseUtils.parseList(pbReactions, new ParseUtils.IParser<Message.Reaction, Reaction>() {
            @Override
            public Reaction parse(Message.Reaction pbReaction) {
                return convertReaction(pbReaction);
            }
        });
    }
    
    public static Reaction convertReaction(Message.Reaction pbReaction) {
        // The reacting count is the size of chatter_ids, so three ids give a count of 3. The same
        // type key also selects the emoji icon through EmojiconHandler.
        return new Reaction(pbReaction.type, pbReaction.chatter_ids.size(), pbReaction.chatter_ids, EmojiconHandler.getEmojiconByKey(pbReaction.type));
    }

}

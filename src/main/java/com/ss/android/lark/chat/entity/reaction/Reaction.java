package com.ss.android.lark.chat.entity.reaction;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One kind of reaction on a message: its type key, how many gave it, who, and its emoji.
 */
public class Reaction implements Serializable {
    /**
     * A reaction type key as sent to the SDK.
     */
    public static class ReactionType implements Serializable {
        private final String value;

        private ReactionType(String value) {
            this.value = value;
        }

        public static ReactionType build(String value) {
            return new ReactionType(value);
        }

        /**
         * The reaction at this place of the emoji list; the long-press menu's quick reactions are
         * the list's first ones.
         */
        public static ReactionType build(int index) {
            return build(com.ss.android.lark.widget.linked_emojicon.base.EmojiconHandler.getEmojicons().get(index).getKey());
        }

        public String getValue() {
            return value;
        }
    }

    private String type;
    private int count;
    private List<String> chatterIds = new ArrayList<>();
    private Emojicon emojicon;

    public Reaction(String type, int count, List<String> chatterIds, Emojicon emojicon) {
        this.type = type;
        this.count = count;
        this.chatterIds = chatterIds == null ? new ArrayList<String>() : new ArrayList<>(chatterIds);
        this.emojicon = emojicon;
    }

    public Reaction(String type, int count, String chatterId, Emojicon emojicon) {
        this.type = type;
        this.count = count;
        this.chatterIds.add(chatterId);
        this.emojicon = emojicon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getChatterIds() {
        return chatterIds;
    }

    public void setChatterIds(List<String> chatterIds) {
        this.chatterIds = chatterIds;
    }

    public Emojicon getEmojicon() {
        return emojicon;
    }

    public void setEmojicon(Emojicon emojicon) {
        this.emojicon = emojicon;
    }
}

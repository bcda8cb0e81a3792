/*
 * Pairs a Reaction with a map from chatter id to the ChatChatter who gave it.
 */
package com.ss.android.lark.chat.entity.reaction;

import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A reaction with the chatters who gave it, by chatter id.
 */
public class ReactionInfo implements Serializable {
    private Reaction reaction;
    private Map<String, ChatChatter> reactionChatters = new HashMap<>();

    public ReactionInfo(Reaction reaction, Map<String, ChatChatter> reactionChatters) {
        this.reaction = reaction;
        // A null map keeps the empty HashMap, so the getter returns non-null after construction; a
        // non-null map is stored by reference, not copied, and setReactionChatters applies no null
        // guard.
        if (reactionChatters != null) {
            this.reactionChatters = reactionChatters;
        }
    }

    public Reaction getReaction() {
        return reaction;
    }

    public void setReaction(Reaction reaction) {
        this.reaction = reaction;
    }

    public Map<String, ChatChatter> getReactionChatters() {
        return reactionChatters;
    }

    public void setReactionChatters(Map<String, ChatChatter> reactionChatters) {
        this.reactionChatters = reactionChatters;
    }
}

/*
 * Copies participant IDs out of a system message's content into a serializable holder, reading
 * them from a source chosen by message kind. VC messages use the VC accessors. VoIP messages use
 * the VoIP accessors and also give a trigger ID. Any other system message reads the "caller_id"
 * and "callee_id" keys of its contents map. The constructor fills only the String ID fields; the
 * ChatChatter fields stay null until their setters are called.
 */
package com.ss.android.lark.chat.entity.message.content;

import com.ss.android.lark.chat.entity.chatter.ChatChatter;
import com.ss.android.lark.chat.entity.message.Message;

import java.io.Serializable;
import java.util.Map;

public class SystemContentChatterExtra implements Serializable {
    /**
     * Set only through setFromChatter; the constructor never resolves it from fromChatterId, and
     * the same holds for toChatter and voIpTriggerChatter.
     */
    private ChatChatter fromChatter;
    private ChatChatter toChatter;
    private String fromChatterId;
    private String toChatterId;

    private ChatChatter voIpTriggerChatter;
    private String voIpTriggerId;

    public ChatChatter getFromChatter() {
        return fromChatter;
    }

    public void setFromChatter(ChatChatter fromChatter) {
        this.fromChatter = fromChatter;
    }

    public ChatChatter getToChatter() {
        return toChatter;
    }

    public void setToChatter(ChatChatter toChatter) {
        this.toChatter = toChatter;
    }

    public String getFromChatterId() {
        return fromChatterId;
    }

    public void setFromChatterId(String fromChatterId) {
        this.fromChatterId = fromChatterId;
    }

    public String getToChatterId() {
        return toChatterId;
    }

    public void setToChatterId(String toChatterId) {
        this.toChatterId = toChatterId;
    }

    public ChatChatter getVoIpTriggerChatter() {
        return voIpTriggerChatter;
    }

    public void setVoIpTriggerChatter(ChatChatter voIpTriggerChatter) {
        this.voIpTriggerChatter = voIpTriggerChatter;
    }

    public String getVoIpTriggerId() {
        return voIpTriggerId;
    }

    public void setVoIpTriggerId(String voIpTriggerId) {
        this.voIpTriggerId = voIpTriggerId;
    }

    /**
     * Each ID the content does not supply stays null. A message whose content is not a
     * SystemContent returns at once, leaving every field null.
     */
    public SystemContentChatterExtra(Message message) {
        if (!(message.getMessageContent() instanceof SystemContent)) {
            return;
        }

        SystemContent systemContent = (SystemContent) message.getMessageContent();
        if (systemContent == null) {
            return;
        }

        // The VC check runs first, so content that reports both VC and VoIP takes this branch, and
        // voIpTriggerId stays null.
        if (systemContent.isVCSystemMessage()) {
            String fromId = systemContent.getVcFromId();
            String toId = systemContent.getVcToId();
            if (fromId != null) {
                this.fromChatterId = fromId;
            }

            if (toId != null) {
                this.toChatterId = toId;
            }
        } else if (systemContent.isVoIPSystemMessage()) {
            String fromId = systemContent.getVoIPFromId();
            String toId = systemContent.getVoIPToId();
            String triggerId = systemContent.getVoIpTriggerId();

            if (fromId != null) {
                this.fromChatterId = fromId;
            }

            if (toId != null) {
                this.toChatterId = toId;
            }

            if (triggerId != null) {
                this.voIpTriggerId = triggerId;
            }
        } else {
            // Fallback for any system message that is neither VC nor VoIP. getContents() must not
            // return null, since map.get would then throw a NullPointerException. A missing key
            // gives null, which leaves that field unset.
            Map<String, String> map = systemContent.getContents();
            String fromId = map.get("caller_id");
            String toId = map.get("callee_id");
            if (fromId != null) {
                this.fromChatterId = fromId;
            }

            if (toId != null) {
                this.toChatterId = toId;
            }

        }

    }
}

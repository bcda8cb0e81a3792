package com.ss.android.lark.statistics.translate;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.statistics.Statistics;
import com.ss.android.lark.translate.service.TranslateFeedback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Translation in a chat or thread: a message translated, its original shown again, the translation
 * cancelled, and the feedback on a translation (shown, clicked, submitted), each with the chat's type.
 */
public class TranslateHitHelper {

    private TranslateHitHelper() {
    }

    public static void trackTranslate(Chat chat, Chatter chatter, String messageId) {
        Statistics.trackEventSafely("message_translate", params(chat, chatter).put("message_id", messageId));
    }

    public static void trackShowOriginal(Chat chat, Chatter chatter) {
        Statistics.trackEventSafely("message_translate_show_original", params(chat, chatter));
    }

    public static void trackCancelTranslate(Chat chat, Chatter chatter) {
        Statistics.trackEventSafely("message_translate_cancel", params(chat, chatter));
    }

    public static void sendFeedbackShow(Chat chat, Chatter chatter, String messageId) {
        Statistics.trackEventSafely("translate_feedback_show", params(chat, chatter).put("message_id", messageId));
    }

    public static void sendFeedbackClickEvent(Chat chat, Chatter chatter, String messageId) {
        Statistics.trackEventSafely("translate_feedback_click", params(chat, chatter).put("message_id", messageId));
    }

    public static void trackFeedback(Chat chat, Chatter chatter, String messageId, TranslateFeedback feedback) {
        Params params = params(chat, chatter).put("message_id", messageId);
        if (feedback != null) {
            params.put("evaluation", String.valueOf(feedback.getEvaluation()))
                    .put("has_comment", feedback.getComment() != null && !feedback.getComment().isEmpty());
        }
        Statistics.trackEventSafely("translate_feedback_submit", params);
    }

    private static Params params(Chat chat, Chatter chatter) {
        Params params = new Params();
        String type;
        if (chat == null) {
            type = "unknown";
        } else if (chat.isP2PChat()) {
            type = chatter != null && chatter.isBot() ? "single_bot" : "single";
        } else {
            type = "group";
        }
        return params.put("chat_type", type);
    }

    /** A JSONObject whose put never throws (keys here are never null). */
    private static class Params extends JSONObject {
        @Override
        public Params put(String name, Object value) {
            try {
                super.put(name, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        @Override
        public Params put(String name, boolean value) {
            return put(name, (Object) value);
        }
    }
}

package com.ss.android.lark.widget.linked_emojicon.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.text.TextUtils;

import com.ss.android.lark.chat.entity.emoji.Emojicon;
import com.ss.android.lark.widgets.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's emoji set. Each emoji has a reaction key (as the server stores reactions, e.g.
 * "THUMBSUP"), a code that stands for it in typed text (e.g. "[THUMBSUP]"), its character, and a
 * picture. Codes in a text are turned into the pictures by addEmojis.
 */
public class EmojiconHandler {

    public interface OnEmojiconsLoadedListener {
        void onLoaded(List<Emojicon> emojicons);
    }

    private static final Object[][] EMOJI_TABLE = {
            {"THUMBSUP", "\uD83D\uDC4D", R.drawable.emoji_thumbsup},
            {"SMILE", "\uD83D\uDE04", R.drawable.emoji_smile},
            {"LAUGH", "\uD83D\uDE06", R.drawable.emoji_laugh},
            {"HEART", "\u2764\uFE0F", R.drawable.emoji_heart},
            {"OK", "\uD83D\uDC4C", R.drawable.emoji_ok},
            {"APPLAUSE", "\uD83D\uDC4F", R.drawable.emoji_applause},
            {"THINKING", "\uD83E\uDD14", R.drawable.emoji_thinking},
            {"CRY", "\uD83D\uDE22", R.drawable.emoji_cry},
            {"SURPRISED", "\uD83D\uDE2E", R.drawable.emoji_surprised},
            {"JIAYI", "\u2795", R.drawable.emoji_jiayi},
            {"DONE", "\u2705", R.drawable.emoji_done},
            {"FIRE", "\uD83D\uDD25", R.drawable.emoji_fire},
    };

    private static final Map<String, Emojicon> BY_KEY = new LinkedHashMap<>();
    private static final Map<String, Emojicon> BY_CODE = new LinkedHashMap<>();

    /**
     * Fills the emoji set (once) and tells the listener, when there is one.
     */
    public static synchronized void loadEmojicons(OnEmojiconsLoadedListener listener) {
        if (BY_KEY.isEmpty()) {
            for (Object[] row : EMOJI_TABLE) {
                String key = (String) row[0];
                Emojicon emojicon = new Emojicon(key, "[" + key + "]", (String) row[1], (Integer) row[2]);
                BY_KEY.put(key, emojicon);
                BY_CODE.put(emojicon.getEmojiKey(), emojicon);
            }
        }
        if (listener != null) {
            listener.onLoaded(getEmojicons());
        }
    }

    public static synchronized List<Emojicon> getEmojicons() {
        ensureLoaded();
        return Collections.unmodifiableList(new ArrayList<>(BY_KEY.values()));
    }

    /** The emoji of a reaction type, or null for an unknown type. */
    public static Emojicon getEmojicon(String type) {
        return getEmojiconByKey(type);
    }

    /** The emoji stored under a reaction key, or null for an unknown key. */
    public static synchronized Emojicon getEmojiconByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ensureLoaded();
        return BY_KEY.get(key);
    }

    /** The emoji a typed code such as "[SMILE]" stands for, or null. */
    public static synchronized Emojicon getEmojiconByCode(String code) {
        ensureLoaded();
        return BY_CODE.get(code);
    }

    /** The bundled picture of a reaction, or 0 when the app has none (it is then fetched by id). */
    public static int getLocalEmojiRes(String reactionId) {
        Emojicon emojicon = getEmojiconByKey(reactionId);
        return emojicon == null ? 0 : emojicon.getIcon();
    }

    /**
     * Puts the pictures of the emoji codes found in the text over them, sized to emojiSize pixels.
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize) {
        if (text == null || text.length() == 0) {
            return;
        }
        for (ImageSpan old : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(old);
        }
        String s = text.toString();
        int start = s.indexOf('[');
        while (start >= 0) {
            int end = s.indexOf(']', start + 1);
            if (end < 0) {
                break;
            }
            Emojicon emojicon = getEmojiconByCode(s.substring(start, end + 1));
            if (emojicon != null && emojicon.getIcon() != 0) {
                Drawable drawable = context.getResources().getDrawable(emojicon.getIcon());
                drawable.setBounds(0, 0, emojiSize, emojiSize);
                text.setSpan(new EmojiconSpan(drawable, emojicon), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                start = s.indexOf('[', end + 1);
            } else {
                start = s.indexOf('[', start + 1);
            }
        }
    }

    private static void ensureLoaded() {
        if (BY_KEY.isEmpty()) {
            loadEmojicons(null);
        }
    }

    /** The picture of one emoji code in a text. */
    public static class EmojiconSpan extends ImageSpan {
        private final Emojicon emojicon;

        public EmojiconSpan(Drawable drawable, Emojicon emojicon) {
            super(drawable, ImageSpan.ALIGN_BOTTOM);
            this.emojicon = emojicon;
        }

        public Emojicon getEmojicon() {
            return emojicon;
        }
    }
}

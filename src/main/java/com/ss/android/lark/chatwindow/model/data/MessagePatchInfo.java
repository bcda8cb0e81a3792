/*
 * Serializable per-message translation state: whether a translation is running and whether the
 * message needs one at all.
 */
package com.ss.android.lark.chatwindow.model.data;

import java.io.Serializable;

/**
 * 消息补丁信息
 */

public class MessagePatchInfo implements Serializable {

    private boolean isTranslating; // 是否正在翻译

    private boolean isNeedTranslate; // 是否需要翻译

    public boolean isTranslating() {
        return isTranslating;
    }

    public void setTranslating(boolean translating) {
        isTranslating = translating;
    }

    public boolean isNeedTranslate() {
        return isNeedTranslate;
    }

    public void setNeedTranslate(boolean needTranslate) {
        isNeedTranslate = needTranslate;
    }

    @Override
    public String toString() {
        // Only the translating flag is printed; isNeedTranslate does not appear in the output.
        return String.format("[isTranslating: %s]", isTranslating);
    }
}

package com.ss.android.lark.chatsetting.group.announcement;

/**
 * What the group announcement view shows: the text, who edited it last and when (ms).
 */
public class AnnouncementViewData {
    private final String content;
    private final String editorName;
    private final long updateTime;

    public AnnouncementViewData(String content, String editorName, long updateTime) {
        this.content = content;
        this.editorName = editorName;
        this.updateTime = updateTime;
    }

    public String getContent() {
        return content;
    }

    public String getEditorName() {
        return editorName;
    }

    public long getUpdateTime() {
        return updateTime;
    }
}

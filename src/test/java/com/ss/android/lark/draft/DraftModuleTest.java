/*
 * Checks the draft service from the draft module for one chat. It saves text, reads it back by
 * chat id, overwrites it with new text, and removes it by saving empty rich text. The text helper
 * builds the smallest rich text used here: a single TEXT element under id 1.
 */
package com.ss.android.lark.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ss.android.lark.chat.entity.richtext.RichText;
import com.ss.android.lark.chat.entity.richtext.RichTextElement;
import com.ss.android.lark.chat.entity.richtext.RichTextUtil;
import com.ss.android.lark.draft.service.Draft;
import com.ss.android.lark.draft.service.IDraftModule;
import com.ss.android.lark.draft.service.IDraftService;
import com.ss.android.lark.module.manager.LarkModuleManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DraftModuleTest {

    /**
     * What is typed in a chat is kept with the SDK and comes back when the chat opens again; an
     * emptied input removes the draft.
     */
    @Test
    public void chatDraftIsRestoredAndRemovedWhenEmptied() {
        IDraftService drafts = LarkModuleManager.getModule(IDraftModule.class).getDraftService();

        // Only the chat id and content are given; the other arguments are null or empty.
        drafts.updateDraft(null, "chat_1", text("see you at 5"), "", null);
        Draft restored = drafts.getTextDraftByChatId("chat_1");
        assertEquals("see you at 5", RichTextUtil.toText(restored.contentRichText));
        assertEquals("chat_1", restored.chatId);

        // A second save for the same chat replaces the first, so the lookup returns the new text.
        drafts.updateDraft(null, "chat_1", text("see you at 6"), "", null);
        assertEquals("see you at 6", RichTextUtil.toText(drafts.getTextDraftByChatId("chat_1").contentRichText));

        // A RichText with no elements counts as emptied input, so the chat's draft is removed and
        // the lookup gives null.
        drafts.updateDraft(null, "chat_1", new RichText(), "", null);
        assertNull(drafts.getTextDraftByChatId("chat_1"));
    }

    /**
     * Both parts are set: the map holds the element under "1" and elementIds lists that same id.
     */
    private static RichText text(String content) {
        RichTextElement.TextProperty property = new RichTextElement.TextProperty();
        property.setContent(content);
        RichTextElement element = new RichTextElement();
        element.setTag(RichTextElement.RichTextTag.TEXT);
        element.setProperty(property);
        RichText richText = new RichText();
        richText.getElements().put("1", element);
        richText.setElementIds(Collections.singletonList("1"));
        return richText;
    }
}

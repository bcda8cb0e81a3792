package com.bytedance.ee.bear.doc.widget.edittext;

import io.reactivex.Single;

/**
 * A view holding the rich text of a comment: the text in the page's comment format is set in and
 * read out.
 */
public interface IDocEditTextContainer {

    void setRichText(String richText);

    Single<String> getRichText();

    /**
     * Starts following the typed text (for mentions).
     */
    void beginMonitorText();

    void endMonitorText();
}

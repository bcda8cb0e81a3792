package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

/**
 * The part of a rich text that names a referenced sheet: its url and token.
 */
public class SheetSpan extends TokenSpan {

    public SheetSpan(String url, String token) {
        super(url, token);
    }
}

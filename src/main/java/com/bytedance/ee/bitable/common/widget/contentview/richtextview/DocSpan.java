package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

/**
 * The part of a rich text that names a referenced document: its url and token.
 */
public class DocSpan extends TokenSpan {

    public DocSpan(String url, String token) {
        super(url, token);
    }
}

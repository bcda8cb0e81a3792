package com.bytedance.ee.bitable.common.widget.contentview.richtextview;

/**
 * The part of a rich text that names a mentioned user: its url and token.
 */
public class UserSpan extends TokenSpan {

    public UserSpan(String url, String token) {
        super(url, token);
    }
}

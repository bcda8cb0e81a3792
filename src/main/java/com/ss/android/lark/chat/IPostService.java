/*
 * Gets the post content out of a post JSON string, and may give null.
 */
package com.ss.android.lark.chat;

import android.support.annotation.Nullable;

public interface IPostService {
    @Nullable
    String getPostContent(String postJsonStr);
}

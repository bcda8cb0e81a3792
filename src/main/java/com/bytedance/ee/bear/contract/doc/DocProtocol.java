/*
 * Builds the Intents that the docs module hands to the host client: a plain-text send action, a
 * view action that wraps a share url in a client web link, and a view action that opens a chat.
 * Each factory is static and keeps no state, so callers may use them in any order.
 */
package com.bytedance.ee.bear.contract.doc;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.ee.log.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class DocProtocol {

    /**
     * Sets the type to plain text and puts the title and the combined link-and-title text in the
     * standard title and text extras. isInternal is copied unchanged into the local-only extra.
     */
    @NonNull
    public static Intent createSendIntent(String title, String linkAndTitle, boolean isInternal) {
        Intent sendIntent = new Intent("com.lark.android.action.SEND");

        sendIntent.setType("text/plain");
        sendIntent.putExtra("android.intent.extra.TITLE", title);
        sendIntent.putExtra("android.intent.extra.TEXT", linkAndTitle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sendIntent.putExtra("android.intent.extra.USER", "Docs");
        } else {
            sendIntent.putExtra("android.intent.extra.USER", "Docs");
        }

        sendIntent.putExtra("android.intent.extra.LOCAL_ONLY", isInternal);

        return sendIntent;
    }

    /**
     * The share url is encoded in two layers. The encrypted url and the prefix are each encoded
     * into the inner url, and then the whole formatted string is encoded again so that it stays a
     * single query value after url=. An empty or null prefix or encrypted url becomes an empty
     * string rather than the text null. For example, a prefix of "a b" goes in as a%20b.
     */
    public static Intent createShareDocIntent(String title, String prefix, String encryptedUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String userName;
        if (TextUtils.isEmpty(prefix)) {
            userName = "";
        } else {
            userName = Uri.encode(prefix);
        }

        String realUrl = Uri.encode(String.format("https://docs.example/malaita/?share_doc=%1$s\n%2$s%3$s",
                TextUtils.isEmpty(encryptedUrl) ? "" : Uri.encode(encryptedUrl), userName, title));

        Uri uri = Uri.parse("lark://client/web?url=" + realUrl);
        intent.setData(uri);
        Log.logDebug("DocProtocol", "share data = " + realUrl);
        return intent;
    }

    public static Intent createChatIntent(String type) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK together with MULTIPLE_TASK starts the chat screen in its own new task. Android
        // needs NEW_TASK when the caller is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.setData(Uri.parse(String.format("lark://client/chat/%s", type)));
        return intent;
    }

    public static class FolderSelectConstant {
    }

    public static class DocumentType {
    }

    public static class DOCUMENT_OPERATE_TYPE {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface OperateType {

    }

}

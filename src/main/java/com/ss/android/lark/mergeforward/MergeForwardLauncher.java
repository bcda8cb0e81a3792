/*
 * Opens the merge-forward detail screen by routing to its path, passing the merged content as the
 * key_merge_forward_message route parameter.
 */
package com.ss.android.lark.mergeforward;

import android.content.Context;

import com.ss.android.easyrouter.EasyRouter;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;

public class MergeForwardLauncher {

    public static void launchDetail(Context context, MergeForwardContent mergedForwardContent) {

        EasyRouter.build("/chat/mergeforward/detail")
                .withParam("key_merge_forward_message", mergedForwardContent)
                .open(context);
    }
}

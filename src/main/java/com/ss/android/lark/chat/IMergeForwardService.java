/*
 * Turns the content of a merge-forward message into the MergeForwardInfo used to show it.
 */
package com.ss.android.lark.chat;

import com.ss.android.lark.chat.dto.mergeforward.MergeForwardInfo;
import com.ss.android.lark.chat.entity.message.content.MergeForwardContent;

public interface IMergeForwardService {
    MergeForwardInfo buildMergeForwardInfo(MergeForwardContent mergeForwardContent);
}

/*
 * Builds a DocResult from a protobuf Entity and a String key, which selects the result to read.
 */
package com.ss.android.lark.chat;

import com.bytedance.lark.pb.Entity;
import com.ss.android.lark.doc.entity.DocResult;

public interface IDocResultParser {
    DocResult parseDocResult(String key, Entity pbEntity);
}

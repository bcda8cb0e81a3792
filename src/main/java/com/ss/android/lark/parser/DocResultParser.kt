/*
 * Implements IDocResultParser by handing the content and entity straight to
 * CommonModelParserMessage.parseDocResult and returning its result unchanged, null included.
 */
package com.ss.android.lark.parser

import com.bytedance.lark.pb.Entity
import com.ss.android.lark.chat.IDocResultParser
import com.ss.android.lark.doc.entity.DocResult
import com.ss.android.lark.parser.internal.CommonModelParserMessage

class DocResultParser : IDocResultParser {
    override fun parseDocResult(content: String?, entity: Entity?): DocResult? {
        return CommonModelParserMessage.parseDocResult(content, entity)
    }
}

/*
 * Holds a document's title, type, creation and last-edit details, returned as a network service
 * result.
 */
package com.bytedance.ee.bear.doc.info

import com.bytedance.ee.bear.contract.NetService
import java.io.Serializable

/**
 * Every field has a default, so a bare instance carries empty strings and zero timestamps.
 */
data class DocInfo(
    val title: String = "",
    val editTime: Long = 0L,
    val createTime: Long = 0L,
    val editUserName: String = "",
    val createUid: String = "",
    val createUserName: String = "",
    val type: String = ""
) : NetService.Result<Serializable>()

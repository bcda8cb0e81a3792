/*
 * Callback pair that brackets a data load, each call carrying an integer tag.
 */
package com.bytedance.ee.bear.list.sharetome

interface ShareLoadDataListener {
    fun startLoadData(tag: Int)
    fun endLoadData(tag: Int)
}

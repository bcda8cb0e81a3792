/*
 * Callback for a tap on one share item at its list position.
 */
package com.ss.android.lark.videochat.share

interface OnVideoChatShareItemClickListener {
    fun onItemClick(item: VideoChatShareItem, position: Int)
}

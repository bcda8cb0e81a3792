package com.ss.android.lark.videochat.share.selected

import com.ss.android.lark.videochat.share.VideoChatShareItem

/**
 * Callback for a tap on a picked item (which takes it out); pos is its index in the list.
 */
interface OnVideoChatShareSelectedItemClickListener {
    fun onItemClick(item: VideoChatShareItem, pos: Int)
}

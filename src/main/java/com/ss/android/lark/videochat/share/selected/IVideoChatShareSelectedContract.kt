package com.ss.android.lark.videochat.share.selected

import com.ss.android.lark.videochat.share.VideoChatShareItem

/**
 * The page of what was picked for sharing a meeting: items can be taken out, and the ids taken out
 * and how many of them were groups go back to the share page.
 */
interface IVideoChatShareSelectedContract {

    interface IModel : com.ss.android.mvp.IModel {
        fun deleteItem(item: VideoChatShareItem, pos: Int)
    }

    interface IView : com.ss.android.mvp.IView<IView.Delegate> {
        fun updateData(data: ArrayList<VideoChatShareItem>)
        fun updateTitle(chatterNumber: Int, chatNumber: Int)

        interface Delegate : com.ss.android.mvp.IView.IViewDelegate {
            fun getSelectedIds(): Array<String>
            fun getMovedGroupCount(): Int
            fun getData(): ArrayList<VideoChatShareItem>
            fun getSelectedGroupCount(): Int
            fun deleteItem(item: VideoChatShareItem, pos: Int)
        }
    }
}

/*
 * Holds the list of chosen share items and records each removal. deleteItem drops the item at its
 * position and appends its id to selectedIds. For a group it also moves one from
 * selectedGroupCount to movedGroupCount, so 2 and 0 become 1 and 1.
 */
package com.ss.android.lark.videochat.share.selected

import com.ss.android.lark.videochat.share.VideoChatShareItem
import com.ss.android.mvp.BaseModel

class VideoChatShareSelectedModel (val data:ArrayList<VideoChatShareItem>,
                                   var selectedGroupCount:Int,
                                   val selectedFromInvite:Boolean) : BaseModel() , IVideoChatShareSelectedContract.IModel {

    var movedGroupCount:Int = 0
    var selectedIds:Array<String> = arrayOf()
    override fun deleteItem(item: VideoChatShareItem, pos: Int){
        data.removeAt(pos)
        selectedIds += item.id
        if(item.isGroup) {
            selectedGroupCount --
            movedGroupCount ++
        }
    }

}

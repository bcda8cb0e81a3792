/*
 * Connects the model to the view. On create it pushes the item list and the title counts to the
 * view. Its inner delegate gives the view live reads of the model and forwards deletions to it.
 */
package com.ss.android.lark.videochat.share.selected

import com.ss.android.lark.videochat.share.VideoChatShareItem
import com.ss.android.mvp.BasePresenter
import com.ss.android.mvp.IView

class VideoChatShareSelectedPresenter (model: VideoChatShareSelectedModel, private val view : VideoChatShareSelectedView) : BasePresenter<VideoChatShareSelectedModel, VideoChatShareSelectedView>(model, view) {

    /**
     * Returns a fresh delegate on every call; each one reads the same model, so they behave alike.
     */
    override fun getViewDelegate(): IView.IViewDelegate {
        return createViewDelegate()
    }

    override fun createViewDelegate(): IVideoChatShareSelectedContract.IView.Delegate {
        return ViewDelegate()
    }

    override fun create() {
        super.create()
        // Runs after super.create so that the view's adapter, set up in the view's create, exists
        // before updateData uses it.
        refreshView()
    }

    fun refreshView(){
        view.updateData(model.data)
        // Chatters are the total items minus the groups, so 5 items of which 2 are groups show as
        // 3 and 2.
        view.updateTitle(model.data.size - model.selectedGroupCount,model.selectedGroupCount)
    }

    override fun destroy() {
        super.destroy()
    }

    inner class ViewDelegate:IVideoChatShareSelectedContract.IView.Delegate{
        override fun getSelectedIds(): Array<String> {
            return model.selectedIds
        }

        override fun getMovedGroupCount(): Int {
            return model.movedGroupCount
        }

        override fun getData(): ArrayList<VideoChatShareItem> {
            return model.data
        }

        override fun getSelectedGroupCount(): Int {
            return model.selectedGroupCount
        }

        override fun deleteItem(item: VideoChatShareItem, pos: Int) {
            model.deleteItem(item,pos)
        }
    }
}

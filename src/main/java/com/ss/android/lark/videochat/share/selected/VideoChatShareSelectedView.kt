/*
 * Draws the chosen-items screen: a title bar with a back action and a Save action, above a
 * vertical list whose taps remove items. Each tap goes through the delegate to the model. The list
 * is then redrawn and the title recomputed from the model's counts. setViewDelegate must run
 * before create, because the list setup reads data through the delegate. create must run before
 * updateData, which needs the adapter.
 */
package com.ss.android.lark.videochat.share.selected

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.ss.android.lark.ui.CommonTitleBar
import com.ss.android.lark.ui.IActionTitlebar
import com.ss.android.lark.utils.UIHelper
import com.ss.android.lark.videochat.service.impl.R
import com.ss.android.lark.videochat.share.VideoChatShareItem

class VideoChatShareSelectedView (private val activity: VideoChatShareSelectedActivity,
                                  val dependency: VideoChatShareSelectedActivity.ViewDependency):IVideoChatShareSelectedContract.IView {
    private lateinit var mViewDelegate: IVideoChatShareSelectedContract.IView.Delegate
    override fun setViewDelegate(viewDelegate: IVideoChatShareSelectedContract.IView.Delegate) {
        mViewDelegate = viewDelegate
    }

    fun getViewDelegate(): IVideoChatShareSelectedContract.IView.Delegate {
        return mViewDelegate
    }

    override fun create() {
        initTitleBar()
        initRecyclerView()
    }

    fun initTitleBar(){
        activity.findViewById<CommonTitleBar>(R.id.titlebar)
            .setLeftClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    dependency.onCancel()
                }
            })
        // The Save action's bindView passes the removed ids and the count of removed groups to the
        // activity's onConfirm.
        activity.findViewById<CommonTitleBar>(R.id.titlebar).createView(
                object : IActionTitlebar.TextAction(activity.resources.getString(R.string.Lark_Legacy_Save)) {
            override fun bindView(view: View?) {
                super.bindView(view)
                dependency.onConfirm(getViewDelegate().getSelectedIds(),getViewDelegate().getMovedGroupCount())
            }
        })
    }

    fun initRecyclerView(){
        activity.findViewById<RecyclerView>(R.id.selectedlist).layoutManager = LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false)
        val data = mViewDelegate.getData()
        mAdapter = VideoChatShareSelectListAdapter(activity, data)
        activity.findViewById<RecyclerView>(R.id.selectedlist).adapter = mAdapter
        mAdapter.setOnItemClickListener(object : OnVideoChatShareSelectedItemClickListener {
            override fun onItemClick(item: VideoChatShareItem, pos: Int) {
                // Deletes by list position, so pos must index the model's current list;
                // notifyDataSetChanged then redraws every row rather than one.
                mViewDelegate.deleteItem(item,pos)
                mAdapter.notifyDataSetChanged()
                updateTitle(mViewDelegate.getData().size - mViewDelegate.getSelectedGroupCount(),mViewDelegate.getSelectedGroupCount())
            }
        })
    }

    override fun destroy() {
    }

    /**
     * Assigned in initRecyclerView; getAdapter and updateData throw
     * UninitializedPropertyAccessException before create has run.
     */
    private lateinit var mAdapter:VideoChatShareSelectListAdapter
    fun getAdapter() = mAdapter

    override fun updateData(data:ArrayList<VideoChatShareItem>){
        mAdapter.setData(data)
    }

    override fun updateTitle(chatterNumber:Int, chatNumber:Int){
        // With any group chosen the title names both counts, for example 3 chatters and 2 chats.
        // With none it shows the single chatter count under the key number.
        if (chatNumber > 0) {
            val map = mapOf<String, String>("chatter_number" to chatterNumber.toString(), "chat_number" to chatNumber.toString())
            activity.findViewById<CommonTitleBar>(R.id.titlebar).setTitle(UIHelper.mustacheFormat(R.string.Lark_Legacy_SelectedChatterVideochat, map))
        } else {
            activity.findViewById<CommonTitleBar>(R.id.titlebar).setTitle(UIHelper.mustacheFormat(R.string.Lark_Legacy_GroupSettingSelectedNumberVideochat, "number", chatterNumber.toString()))
        }
    }
}

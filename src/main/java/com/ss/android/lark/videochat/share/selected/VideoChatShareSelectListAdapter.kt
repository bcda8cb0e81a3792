/*
 * Lists the chats and people already picked for sharing a meeting, each row with its box checked.
 * A tap passes the row's item and current index to the listener. The rows change only when the
 * list is replaced or the adapter is notified.
 */
package com.ss.android.lark.videochat.share.selected

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.ss.android.lark.videochat.service.impl.R
import com.ss.android.lark.videochat.share.VideoChatShareItem

/**
 * The picked chats and people; a tap on a row hands it to the listener, which takes it out.
 */
class VideoChatShareSelectListAdapter(val context: Context, data: ArrayList<VideoChatShareItem>)
    : RecyclerView.Adapter<VideoChatShareSelectListAdapter.ItemHolder>() {

    /** The page's own list: taking an item out of it shows here after notifyDataSetChanged. */
    private var data: ArrayList<VideoChatShareItem> = data
    private var listener: OnVideoChatShareSelectedItemClickListener? = null

    /**
     * Keeps the caller's list itself, not a copy, so later changes the owner makes to it show on
     * the next redraw.
     */
    fun setData(data: ArrayList<VideoChatShareItem>) {
        this.data = data
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnVideoChatShareSelectedItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(LayoutInflater.from(context).inflate(com.ss.android.lark.videochat.service.impl.R.layout.item_video_chat_share, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = data[position]
        holder.name.text = item.name
        holder.desc.text = item.desc
        holder.desc.visibility = if (item.desc.isEmpty()) View.GONE else View.VISIBLE
        // Every row here is already picked, so the box is checked without asking any selection.
        holder.check.isChecked = true
        holder.itemView.setOnClickListener {
            // The position is read at tap time, not taken at bind, because taking out earlier rows
            // shifts later ones. NO_POSITION drops the tap, and with no listener set a tap does
            // nothing; the adapter redraws nothing itself.
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                listener?.onItemClick(data[pos], pos)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.share_item_check)
        val name: TextView = view.findViewById(R.id.share_item_name)
        val desc: TextView = view.findViewById(R.id.share_item_desc)
    }
}

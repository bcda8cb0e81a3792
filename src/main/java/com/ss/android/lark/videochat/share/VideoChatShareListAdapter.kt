package com.ss.android.lark.videochat.share

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.ss.android.lark.videochat.service.impl.R

/**
 * The recent chats (or the search results) a meeting can be shared to: each row shows the name and,
 * for a person, the description, with a check box that follows the page's selection. A tap goes to the
 * click listener, which toggles the pick.
 */
class VideoChatShareListAdapter(val context: Context, val shareView: VideoChatShareView, val isSearch: Boolean)
    : RecyclerView.Adapter<VideoChatShareListAdapter.ItemHolder>() {

    private val items = ArrayList<VideoChatShareItem>()
    private var listener: OnVideoChatShareItemClickListener? = null

    fun setItems(list: List<VideoChatShareItem>) {
        // The model may hand back the very list it keeps adding to, so it is copied first.
        val copy = ArrayList(list)
        items.clear()
        items.addAll(copy)
        notifyDataSetChanged()
    }

    fun getItems(): List<VideoChatShareItem> = items

    fun setOnItemClickListener(listener: OnVideoChatShareItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_video_chat_share, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.name.text = item.name
        holder.desc.text = item.desc
        holder.desc.visibility = if (item.desc.isEmpty()) View.GONE else View.VISIBLE
        holder.check.isChecked = shareView.isItemSelected(item.id)
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                listener?.onItemClick(items[pos], pos)
                notifyItemChanged(pos)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.share_item_check)
        val name: TextView = view.findViewById(R.id.share_item_name)
        val desc: TextView = view.findViewById(R.id.share_item_desc)
    }
}

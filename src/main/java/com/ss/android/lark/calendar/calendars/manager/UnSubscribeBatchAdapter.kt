/*
 * Backs a RecyclerView that mixes section titles with checkable calendar rows for choosing
 * calendars to unsubscribe in a batch. setDataList supplies the items, and each item's sortIndex
 * picks its row layout. A tap on a row flips its check box and adds or removes the calendar's
 * serverId in a shared selection list. It then calls onItemSelected or onItemDeselected on the
 * CalendarsManageView. The item's isUnsubscribable flag flips with the box, so a row rebound after
 * scrolling shows the same state.
 */
package com.ss.android.lark.calendar.calendars.manager

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.ss.android.lark.calendar.impl.R

class UnSubscribeBatchAdapter (private val manageView: CalendarsManageView): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var dataList: MutableList<DataListItem> = mutableListOf()
    /**
     * Holds serverIds in tap order; deselecting removes the first matching entry, and
     * getSelectedServerIds returns this same list, not a copy.
     */
    private var selectedServerIds: MutableList<String> = mutableListOf()
    private var selectedCount: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // View type 0 is a section title, any other type is a calendar row
        return when {
            viewType != 0 -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendars_unsubscibe, parent, false).apply {
                    // Every inflated calendar row shows its check box.
                    this.findViewById<CheckBox>(R.id.selectBox).visibility = View.VISIBLE
                }
                CellViewHolder(view)
            }
            else ->{
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_calendars_unsubscibe_title, parent, false)
                SubTitleViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int = dataList.size

    /**
     * sortIndex doubles as the view type: an item with sortIndex 0 becomes a SubTitleViewHolder,
     * while 1, 2 or any other value becomes a CellViewHolder.
     */
    override fun getItemViewType(position: Int): Int = dataList[position].sortIndex

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is SubTitleViewHolder -> holder.bindTitle(dataList[position].title)
            else -> {
                holder as CellViewHolder
                holder.bind(dataList[position].title, object : View.OnClickListener{
                    override fun onClick(itemView: View) {
                        // The box's state before the tap picks the branch: checked means this tap
                        // deselects, unchecked means it selects. The box itself is flipped only
                        // after the branch.
                        if (itemView.findViewById<CheckBox>(R.id.selectBox).isChecked){
                            selectedCount --
                            selectedServerIds.remove(dataList[position].calendar.serverId)
                            manageView.onItemDeselected()
                            itemView.findViewById<CheckBox>(R.id.selectBox).setBackgroundResource(R.drawable.event_reminder_unchecked)
                        } else{
                            selectedCount ++
                            getSelectedServerIds().add(dataList[position].calendar.serverId)
                            manageView.onItemSelected()
                            itemView.findViewById<CheckBox>(R.id.selectBox).setBackgroundResource(R.drawable.icon_bg_blue_white_check)
                        }
                        itemView.findViewById<CheckBox>(R.id.selectBox).isChecked = !itemView.findViewById<CheckBox>(R.id.selectBox).isChecked
                        // Keeps the item in step with the box, because bind reads isUnsubscribable
                        // to restore the box when this position is bound again.
                        dataList[position].isUnsubscribable = !dataList[position].isUnsubscribable
                    }
                }, dataList[position].isUnsubscribable)

                holder.getView().findViewById<ImageView>(R.id.ivGoogleMark).visibility = View.GONE
                holder.getView().findViewById<LinearLayout>(R.id.calendarContentView).setBackgroundResource(R.drawable.unsubscribe_item_bg_selector)
                // Divider visibility is set on both branches because a recycled view keeps
                // whatever visibility its previous row had.
                if (dataList[position].isSelectable){
                    holder.getView().findViewById<View>(R.id.divider).visibility = View.GONE
                } else{
                    holder.getView().findViewById<View>(R.id.divider).visibility = View.VISIBLE
                }
            }

        }
    }

    fun setDataList(calendars: MutableList<DataListItem>){
        // Keeps the caller's list itself, so taps write isUnsubscribable into the caller's items.
        // Ids selected before this call stay in selectedServerIds.
        this.dataList = calendars
        notifyDataSetChanged()
    }

    fun getSelectedServerIds(): MutableList<String> = selectedServerIds

    class SubTitleViewHolder(private val view: View): RecyclerView.ViewHolder(view){

        fun bindTitle(title: String){
            view.findViewById<TextView>(R.id.calendarTitle).text = title
        }
    }

    class CellViewHolder(private val view: View): RecyclerView.ViewHolder(view){

        fun getView(): View = view

        fun bind(title: String, onClickListener: View.OnClickListener, isSelect: Boolean){
            view.findViewById<TextView>(R.id.calendarName).text = title
            view.setOnClickListener(onClickListener)
            view.findViewById<CheckBox>(R.id.selectBox).isChecked = isSelect
            // The drawable follows isSelect, so a recycled row shows the checked or unchecked
            // picture for its own item.
            val image = if (isSelect) R.drawable.icon_bg_blue_white_check else R.drawable.event_reminder_unchecked
            view.findViewById<CheckBox>(R.id.selectBox).setBackgroundResource(image)
        }
    }
}

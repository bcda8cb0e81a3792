/*
 * Fills a MainTabPopMenu with items and drives its show, hide and selection in response to clicks,
 * reporting each step to an ITabPopListener. attachMenu must run before any other method, since
 * the rest dereference popMenu with !!. Show and hide go through a menuShowing flag, so repeated
 * calls do nothing and the listener hears each change once.
 */
package com.bytedance.ee.bear.lark.popmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.ee.bear.lark.R
import com.bytedance.ee.bear.main.PageModel

/**
 * Builds one menu item per page in pageModel, then one for the trash, and keeps the selected item in line with the page
 * opened through the listener.
 */
class PopMenuManager(val layoutInflater: LayoutInflater,
                     private val listener: ITabPopListener,
                     private val pageModel: PageModel) {
    val context: Context
    private var popMenu: MainTabPopMenu? = null
    private var selectedIndex: Int = 0
    /**
     * Tracks what was last requested, not the view's visibility, which lags behind during a hide
     * animation.
     */
    private var menuShowing: Boolean = false

    init {
        context = layoutInflater.context
    }

    /**
     * Item indexes match pageModel.pages indexes because the pages are added first, which lets
     * selectPage use one index for both. Each call appends a new set of items.
     */
    private fun bindMenuItems(menu: MainTabPopMenu, selectedIndex: Int) {
        val pageInfoList = pageModel.pages
        for ((index, info) in pageInfoList.withIndex()) {
            menu.addItem(object : ITabPopMenuItem {
                private var contentView: View

                init {
                    contentView = layoutInflater.inflate(R.layout.lark_main_tab_pop_item, null)
                    val titleTextView: TextView = contentView.findViewById(R.id.item_title)
                    val iconImageView: ImageView = contentView.findViewById(R.id.item_ico)

                    titleTextView.text = context.resources.getString(info.titleResId)
                    iconImageView.setImageDrawable(info.selectedIcon)
                    contentView.setOnClickListener { selectPage(index) }

                    // contentView is assigned above, so selecting here already marks the view. The
                    // icon is always the page's selectedIcon.
                    if (index == selectedIndex) {
                        setSelected(true)
                    }
                }

                override fun getView(): View {
                    return contentView
                }

                override fun setSelected(isSelected: Boolean) {
                    contentView.setSelected(isSelected)
                }

            }, object : LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT) {})
        }
        // After the pages, the trash: it opens its own screen, so it is never the selected item.
        val trashView = layoutInflater.inflate(R.layout.lark_main_tab_pop_item, null)
        trashView.findViewById<TextView>(R.id.item_title).setText(com.bytedance.ee.bear.list.R.string.Doc_Facade_Trash)
        // Only closes the menu and opens the trash; the selection marks stay on the current page.
        trashView.setOnClickListener {
            hideMenu()
            listener.openTrash()
        }
        menu.addItem(object : ITabPopMenuItem {
            override fun getView(): View = trashView

            override fun setSelected(isSelected: Boolean) {
            }
        }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    }

    fun attachMenu(menu: MainTabPopMenu, selectedIndex: Int) {
        this.popMenu = menu
        bindMenuItems(this.popMenu!!, selectedIndex)
    }

    /**
     * Decides by the view rather than by menuShowing. During a hide animation the view still
     * reports showing, so hideMenu runs and returns at once because menuShowing is already false.
     */
    fun toggleMenu() {
        if (popMenu!!.isShowing()) {
            hideMenu()
        } else {
            showMenu()
        }
    }

    fun hideMenu() {
        if (!menuShowing) {
            return
        }
        popMenu!!.hide()
        listener.onHideMenu()
        menuShowing = false
    }

    fun showMenu() {
        if (menuShowing) {
            return
        }
        popMenu!!.show()
        listener.onShowMenu()
        menuShowing = true
    }

    /**
     * Closes the menu before the page is opened, then marks only the item at index as selected;
     * the trash item ignores the call.
     */
    fun selectPage(index: Int) {
        hideMenu()
        selectedIndex = index
        listener.openPage(index)
        for (i in 0 until popMenu!!.getSize()) {
            val item = popMenu!!.getItem(i)
            if (i == index) {
                item.setSelected(true)
            } else {
                item.setSelected(false)
            }
        }
    }
}

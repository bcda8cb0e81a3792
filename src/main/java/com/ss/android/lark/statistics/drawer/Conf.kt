package com.ss.android.lark.statistics.drawer

import java.util.Locale

/**
 * The names the drawer's hit points give the feed's menus.
 */
class Conf {
    companion object {
        /** A feed menu (MenuItem.MenuType's name) as reported: "inbox", "done", "filter_doc"... */
        fun fromMenuType(menuType: String?): String = menuType?.toLowerCase(Locale.US) ?: "unknown"
    }
}

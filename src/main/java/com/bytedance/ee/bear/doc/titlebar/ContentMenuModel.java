/*
 * Menu entry model that, when its item is clicked, logs its id and title, passes the id to the
 * MenuCallback and then fires the optional finish listener at most once.
 */
package com.bytedance.ee.bear.doc.titlebar;

import android.view.MenuItem;

import com.bytedance.ee.log.Log;

public class ContentMenuModel implements MenuItem.OnMenuItemClickListener {

    private String menuId;

    private String menuTitle;

    private MenuCallback callback;

    /**
     * Optional; cleared after its first call, so later clicks still reach callback but never fire
     * a finish again.
     */
    private IFinishMenu finishMenu;

    public interface IFinishMenu {
        void onFinish();
    }

    public ContentMenuModel(String menuId, String menuTitle, MenuCallback callback, IFinishMenu finishMenu) {
        this.menuId = menuId;
        this.menuTitle = menuTitle;
        this.callback = callback;
        this.finishMenu = finishMenu;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        invokeCallback();
        // Returning true marks the click as consumed.
        return true;
    }

    private void invokeCallback() {
        Log.d("ContentMenuModel", "context menu item id = " + menuId + "   menu title = " + menuTitle);
        // callback must be given to the constructor, or a click throws.
        this.callback.onMenuClick(this.menuId);
        if (finishMenu != null) {
            finishMenu.onFinish();
            finishMenu = null;
        }
    }

    @Override
    public String toString() {
        return "ContentMenuModel{" +
                "id='" + menuId + '\'' +
                ", text='" + menuTitle + '\'' +
                ", callback=" + callback +
                '}';
    }
}

/*
 * Puts the page's menu on the title bar through the adapter and routes each tap back to the page's
 * single callback. With one item, a text action carries that item's label. With more, a "more"
 * text action opens a menu dialog built from all the items. Both paths end in onItemClick, which
 * sends the chosen item's id, so the same callback may fire many times.
 */
package com.ss.android.lark.larkweb.handlers.navigation;

import android.view.View;

import com.ss.android.lark.jsbridge.CallBackFunction;
import com.ss.android.lark.larkweb.WebTitleBarAdapter;
import com.ss.android.lark.module.R;
import com.ss.android.lark.openapi.jsapi.AbstractJSApiHandler;
import com.ss.android.lark.openapi.jsapi.entity.MenuItem;
import com.ss.android.lark.openapi.jsapi.entity.NavigationMenu;
import com.ss.android.lark.ui.IActionTitlebar;
import com.ss.android.lark.widget.menu.MenuUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The "biz.navigation.setMenu" api: one item becomes a text button on the title bar; several become
 * a menu button whose list opens over the page. A tap tells the page the item's id.
 */
public class SetMenuHandler extends AbstractJSApiHandler<NavigationMenu> {
    private WebTitleBarAdapter titleBarAdapter;
    private View rootView;
    private boolean darkTheme;

    public SetMenuHandler(WebTitleBarAdapter titleBarAdapter, View rootView, boolean darkTheme) {
        this.titleBarAdapter = titleBarAdapter;
        this.rootView = rootView;
        this.darkTheme = darkTheme;
    }

    @Override
    public void handle(NavigationMenu menu, final CallBackFunction function) {
        // A missing or empty menu adds nothing to the title bar and never answers the page.
        if (titleBarAdapter == null || menu == null || menu.getItems() == null || menu.getItems().isEmpty()) {
            return;
        }
        // The dark (coloured) title bar takes the white text, as the browser's own buttons do.
        int textColorResId = darkTheme ? R.color.white_back_text_selector : -1;
        final List<MenuItem> items = menu.getItems();
        if (items.size() == 1) {
            final MenuItem item = items.get(0);
            titleBarAdapter.createView(new IActionTitlebar.TextAction(item.getText(), textColorResId) {
                @Override
                public void bindView(View v) {
                    super.bindView(v);
                    // onItemClick runs from bindView, after the base action's own binding, and
                    // sends this single item's id.
                    onItemClick(item, function);
                }
            });
            return;
        }
        titleBarAdapter.createView(new IActionTitlebar.TextAction(
                rootView.getContext().getString(R.string.Lark_Legacy_MoreTipLabel), textColorResId) {
            @Override
            public void bindView(View v) {
                super.bindView(v);
                // The dialog list is rebuilt each time bindView runs, from the items captured when
                // the menu was set.
                List<MenuUtils.DialogItem> dialogItems = new ArrayList<>();
                for (final MenuItem item : items) {
                    // Every entry uses the same view id; entries differ only by their text and by
                    // the item their listener captures.
                    dialogItems.add(new MenuUtils.DialogItem(R.id.login_menu_change, item.getText(),
                            new MenuUtils.DialogItemClickListener() {
                                @Override
                                public void onClick() {
                                    onItemClick(item, function);
                                }
                            }));
                }
                MenuUtils.showMenu(rootView.getContext(), dialogItems);
            }
        });
    }

    private void onItemClick(MenuItem item, CallBackFunction function) {
        if (function != null) {
            // A null id is sent as an empty string. For example, an item with id "share" answers
            // {"id":"share"}.
            function.onCallBack("{\"id\":\"" + (item.getId() == null ? "" : item.getId()) + "\"}");
        }
    }
}

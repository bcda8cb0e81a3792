/*
 * Builds and shows a dialog with no title that holds a vertical RecyclerView, fed by a MenuAdapter
 * over the given actions and pinned to the bottom of the window. The dialog is returned already
 * showing.
 */
package com.ss.lark.signinsdk.base.widget.menu;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.Window;

import java.util.List;

/**
 * A list menu at the bottom of the screen; a tap on an entry closes it and runs the entry's
 * action.
 */
public class UIMenu {

    public static Dialog showListMenu(Context context, List<IMenuAction> actions) {
        final Dialog dialog = new Dialog(context);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        MenuAdapter adapter = new MenuAdapter(context, actions);
        adapter.setItemClickListener(new MenuAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, IMenuAction item) {
                // The menu closes before the action runs; an entry whose listener is null only
                // closes the menu.
                dialog.dismiss();
                if (item.getClickListener() != null) {
                    item.getClickListener().onActionClick();
                }
            }
        });
        list.setAdapter(adapter);
        // The window feature has to be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        dialog.show();
        return dialog;
    }
}

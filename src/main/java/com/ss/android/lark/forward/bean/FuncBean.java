/*
 * Function-panel row that holds a visibility flag, a list of pick items and a position. Every
 * instance uses the same fixed key and reports TYPE_FUNC_PANEL.
 */
package com.ss.android.lark.forward.bean;

import com.ss.android.lark.forward.bean.pick.CommonPickBean;

import java.util.ArrayList;
import java.util.List;

public class FuncBean extends ForwardBean {
    private boolean visible = true;
    private List<CommonPickBean> items = new ArrayList<>();
    private Position position = new Position(0, 0);

    public FuncBean() {
        this.key = "-20000";
    }

    /**
     * The item list is copied into a new list, so adding or removing items leaves the source
     * untouched, but the Position object and the items themselves are shared. A null source yields
     * the defaults: visible, no items and position (0, 0).
     */
    public FuncBean(FuncBean bean) {
        this.key = "-20000";
        if (bean == null) {
            return;
        }
        this.items = new ArrayList<>(bean.items);
        this.visible = bean.visible;
        this.position = bean.position;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public List<CommonPickBean> getItems() {
        return items;
    }

    public void setItems(List<CommonPickBean> items) {
        // Stores the given list itself, without copying it.
        this.items = items;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    @Override
    public int getViewType() {
        return ViewType.TYPE_FUNC_PANEL;
    }
}

package com.bytedance.ee.larkbrand.nativeMoudule.rich.bean;

/**
 * A row of a bottom menu: its title and what a tap does.
 */
public class ItemBean {
    private final String title;
    private final Runnable action;

    public ItemBean(String title, Runnable action) {
        this.title = title;
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void onItemClick() {
        if (action != null) {
            action.run();
        }
    }
}

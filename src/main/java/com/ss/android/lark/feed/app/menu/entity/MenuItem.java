package com.ss.android.lark.feed.app.menu.entity;

/**
 * An entry of the feed's side menu: one of the two lists, or one of the inbox's filters.
 */
public class MenuItem {

    public enum MenuType {
        INBOX,
        DONE,
        FILTER_ALL,
        FILTER_MESSAGE,
        FILTER_DOC,
        FILTER_SECRET,
        FILTER_CROSS_TENANT
    }

    private final MenuType menuType;
    private int badgeCount;

    public MenuItem(MenuType menuType) {
        this.menuType = menuType;
    }

    public MenuType getMenuType() {
        return menuType;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }
}

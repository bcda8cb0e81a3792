package com.ss.android.lark.widget.crumbs;

/**
 * One step of a breadcrumb path (a department on the way down the organisation): its id and the
 * name shown.
 */
public class BreadcrumbsItem {
    private final String id;
    private final String name;

    public BreadcrumbsItem(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

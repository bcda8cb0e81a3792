package com.ss.android.lark.widget.crumbs;

/**
 * Told which step of a breadcrumb path was tapped, and its place in the path (0 the root).
 */
public interface IBreadcrumbsListener {
    void onItemClick(BreadcrumbsItem breadcrumbsItem, int position);
}

package com.ss.android.lark.feed.app.drawer;

import android.support.v4.app.FragmentManager;

import com.ss.android.lark.feed.app.entity.TenantPreview;

import java.util.List;

/**
 * The feed's drawer of accounts (tenants) as its host sees it: attached once, told of the page's state
 * (0 while the feed page is shown) and of the account list, and telling the host through its delegate.
 */
public interface IFeedDrawerContainer {
    void attach(FragmentManager fm);

    void setDrawerState(int state);

    void setTenantDrawerDelegate(TenantDrawerDelegate drawerDelegate);

    void setTenantPreviews(List<TenantPreview> previews);
}

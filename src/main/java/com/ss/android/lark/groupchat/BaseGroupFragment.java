/*
 * Pages of the create-group pager extend this to receive back presses and title-bar clicks.
 */
package com.ss.android.lark.groupchat;

import com.ss.android.lark.base.fragment.BaseFragment;

public abstract class BaseGroupFragment extends BaseFragment {
    public abstract void onBackPressed();
    public abstract void onTitleLeftClick();
    public abstract void onTitleRightClick();
}

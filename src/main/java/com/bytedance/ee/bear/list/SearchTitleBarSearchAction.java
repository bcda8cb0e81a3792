/*
 * Image action that opens the search screen through RouteService using its titleBar's context,
 * without the extras or transition that SearchTitleBar.openSearch adds.
 */
package com.bytedance.ee.bear.list;

import android.view.View;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.log.Log;

class SearchTitleBarSearchAction extends CommonTitleBar.ImageAction {

  /**
   * Must be assigned before a click, as performAction reads its context.
   */
  SearchTitleBar titleBar;
  static final String logTag = "SearchTitleBar";

  protected SearchTitleBarSearchAction() {
    super(0);
  }

  @Override
  public void performAction(View view) {
    Log.logDebug(logTag, "performAction: open search ui");
    ((BaseActivity) titleBar.getContext())
        .getService(RouteService.class).createPostCard("/search/activity")
        .navigate();
  }
}

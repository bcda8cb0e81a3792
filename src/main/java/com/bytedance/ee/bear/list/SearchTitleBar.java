/*
 * Title bar with a lark flag that switches icons and action sizing, a create-document action that
 * forwards clicks to a listener, and a way to open the search screen through RouteService. The
 * flag must be set before addDocAction, since the icon resource is chosen when the action is
 * added.
 */
package com.bytedance.ee.bear.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.ScreenUtil;

/**
 * 标题栏
 */
public class SearchTitleBar extends CommonTitleBar {
  private final String logTag = "SearchTitleBar";
  private OnCreateClickListener createListener;
  private boolean lark;

  public SearchTitleBar(Context context) {
    super(context);
    initialize();
  }

  public SearchTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public SearchTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();
  }


  private void initialize() {

  }

  public boolean isLark() {
    return lark;
  }

  /**
   * Turning the flag on sets actions to 24dp by 24dp with a 24dp margin; turning it off leaves the
   * earlier sizes unchanged.
   */
  public void setIsLark(boolean lark) {
    this.lark = lark;
    if (this.lark) {
      this.setActionSize(CommonTitleBar.dpToPx(24), CommonTitleBar.dpToPx(24));
      this.setActionMargin(ScreenUtil.dp2px(24));
    }
  }

  /**
   * Chooses the widget module's default selector, or this module's lark selector when the flag is
   * set.
   */
  private int getSearchResId() {
    int resId = com.bytedance.ee.bear.widget.R.drawable.widget_title_search_selector;
    if (isLark()) {
      resId = R.drawable.list_widget_title_search_selector_lark;
    }
    return resId;
  }

  private int getDocResId() {
    int resId = com.bytedance.ee.bear.widget.R.drawable.widget_title_create_selector;
    if (isLark()) {
      resId = R.drawable.list_widget_title_document_selector_lark;
    }
    return resId;
  }

  //打开搜索页面
  public void openSearch(int statusHeight, String searchBmpCacheKey) {
    // Casts the context to BaseActivity, so the bar must sit in one; the status height and the
    // cached bitmap key travel as extras, and facade_hold is used for both transition animations.
    Log.logDebug(logTag, "performAction: open search ui");
    ((BaseActivity) getContext())
        .getService(RouteService.class).createPostCard("/search/activity")
        .withInt("KEY_SEARCH_BAR_DY", statusHeight)
        .withString("KEY_SEARCH_BMP", searchBmpCacheKey)
        .withTransition(R.anim.facade_hold, R.anim.facade_hold)
        .navigate();
  }

  public void addDocAction() {
    addAction(new ImageAction(getDocResId()) {
      @Override
      public void performAction(View view) {
        Log.logDebug(logTag, "performAction: open add doc ui");
        // With no listener set, the click is only logged.
        if (createListener != null) {
          createListener.onCreateDoc(view);
        }
      }
    });
  }


  public void setOnCreateClickListener(OnCreateClickListener listener) {
    createListener = listener;
  }


  public interface OnCreateClickListener {
    void onCreateDoc(View view);
  }
}

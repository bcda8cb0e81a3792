package com.bytedance.ee.bear.list;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

import java.util.List;

/**
 * UI层接口回调列表数据
 */
public interface UICallback {
  /**
   * 列表数据更新
   *
   * @param newList 新列表
   */
  void updateList(List<Document> newList);

  /**
   * 加载失败
   */
  void onLoadFailure();

  /**
   * 标记无更多数据
   */
  void finishNoMore();

  /**
   * 下拉刷新回调
   */
  void onRefresh();

  /**
   * 上拉加载回调
   */
  void onLoadMore();

  /**
   * Asks the UI to load documents ahead of display.
   */
  void preloadDocs();

  /**
   * Total document count for the list.
   */
  void setTotalDocs(int total);

  /**
   * 添加头部 view
   */
  void addHeaderView();

  /**
   * 重置footer没有更多
   */
  void resetNoMore();

  /**
   * 更新loading状态
   *
   * @param visible true loading 可见
   */
  void dialogLoading(boolean visible);

  /**
   * 结束reload动画
   */
  void finishRefreshAnim();

  /**
   * Passes on refresh layout changes with both the old and new state.
   */
  void onStateChange(RefreshLayout refreshLayout, RefreshState oldState , RefreshState newState);

  /**
   * 删除文档监听
   *
   * @param document 文档
   * @param pos      位置
   * @param isScene  展示场景
   */
  void onDocDelete(Document document , int pos , boolean isScene);

  /**
   * Ends the load-more state of the footer.
   */
  void finishLoadMore();

  /**
   * Whether the list currently holds any data.
   */
  boolean hasListData();
}

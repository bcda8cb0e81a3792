/*
 * Chat-record search screen: it sets the chat-history hint and forwards onMessageSelected with its
 * message id and index to a dependency. The base class uses that same object for its attach and
 * exit callbacks.
 */
package com.ss.android.lark.search.search_more.mvp.view;

import android.app.Activity;

import com.ss.android.lark.module.R;
import com.ss.android.lark.search.search_more.mvp.contract.ISearchViewContract;
import com.ss.android.lark.utils.UIHelper;

/**
 * 模块名：搜索聊天记录
 */

public class SearchMessageView extends BaseSearchView implements ISearchViewContract.ISearchMessageView {

  public interface SearchMessageViewDependency extends BaseSearchView.ViewDependency {
    void onMessageSelected(String messageId, int index);
  }

  private SearchMessageViewDependency messageDependency;

  public SearchMessageView(Activity activity, SearchMessageViewDependency messageDependency) {
    super(activity, messageDependency);
    this.messageDependency = messageDependency;
  }

  @Override
  void setSearchHint() {
    mSearchTxt.setHint(UIHelper.getString(R.string.Lark_Legacy_TitleChatRecord));
  }

  @Override
  public void onMessageSelected(String messageId, int index) {
    messageDependency.onMessageSelected(messageId, index);
  }
}

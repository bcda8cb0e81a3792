/*
 * Connects the model's delegate to the view, and on create loads the tag row and the whole list.
 * It maps the view's events to model calls: scrolling to the end loads the next page, a pull
 * refreshes, search text starts a new list or search, and a tapped desk fetches its chat id.
 */
package com.ss.android.lark.oncall.impl.ui;

import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.oncall.impl.R;
import com.ss.android.lark.oncall.impl.entity.OnCall;
import com.ss.android.lark.oncall.impl.entity.OnCallTag;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

/**
 * Shows the help desks as they load, searches as the user types, and opens the chat of the desk
 * the user taps.
 */
public class OnCallPresenter extends BasePresenter<OnCallModel, OnCallView> {

    public OnCallPresenter(OnCallModel model, OnCallView view) {
        super(model, view);
    }

    @Override
    public void create() {
        // The delegate is set before any load starts so the first page reaches the view. hasMore
        // is read as each page arrives, after the pager has stored the server's answer.
        getModel().setDelegate(new IOnCallContract.IModel.Delegate() {
            @Override
            public void onOnCallsLoaded(List<OnCall> onCalls, int size, boolean fromQuery) {
                getView().showOnCalls(onCalls, size, getModel().hasMore());
            }

            @Override
            public void onLoadFinished() {
                getView().onLoadFinished();
            }
        });
        super.create();
        getModel().loadOnCallTags(new IGetDataCallback<List<OnCallTag>>() {
            @Override
            public void onSuccess(List<OnCallTag> tags) {
                if (getView() != null) {
                    getView().showOnCallTags(tags);
                }
            }

            // A failed tag load is ignored, and the tag row stays as it is.
            @Override
            public void onError(ErrorResult errorResult) {
            }
        });
        // An empty key selects the whole list.
        getModel().loadOnCalls("");
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return new IOnCallContract.IView.Delegate() {
            @Override
            public boolean onBackPressed() {
                return false;
            }

            @Override
            public void onLoadMore() {
                // Nothing is requested once the current pager has no more pages.
                if (getModel().hasMore()) {
                    getModel().loadMore();
                }
            }

            @Override
            public void onRefresh() {
                getModel().refresh();
            }

            @Override
            public void onItemClick(String oncallId) {
                // No chat id is sent with the request. If the answer has an empty chat id, a toast
                // is shown instead of opening a chat.
                getModel().fetchOnCallInfo(oncallId, null, new IGetDataCallback<String>() {
                    @Override
                    public void onSuccess(String chatId) {
                        // The screen may be gone by the time the answer arrives, so nothing is
                        // shown then.
                        if (getView() == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(chatId)) {
                            getView().showToast(getView().getString(R.string.feed_oncall_no_chat));
                        } else {
                            getView().openChat(chatId);
                        }
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        if (getView() != null) {
                            getView().showError(errorResult.getErrorMsg());
                        }
                    }
                });
            }

            @Override
            public void onSearchTextChanged(String key) {
                // Both text events go through loadOnCalls, so clearing the box returns to the
                // whole list and any other text starts a search.
                getModel().loadOnCalls(key);
            }

            @Override
            public void onSearchInput(String key) {
                getModel().loadOnCalls(key);
            }
        };
    }
}

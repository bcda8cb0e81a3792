/*
 * Presenter for the chat history screen; it holds no state of its own beyond what BasePresenter
 * keeps. Its view delegate is an empty implementation. showFragments passes the tab list straight
 * to the view.
 */
package com.ss.android.lark.chatsetting.search;

import com.ss.android.lark.base.fragment.FragmentInfo;
import com.ss.android.mvp.BaseModel;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class ChatHistoryPresenter extends BasePresenter {

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return createDelegate();
    }

    /**
     * The contract's Delegate declares no methods, so an empty anonymous class satisfies it.
     */
    protected IChatHistoryContract.IView.Delegate createDelegate() {
        return new IChatHistoryContract.IView.Delegate() {

        };
    }

    public ChatHistoryPresenter(BaseModel model, IChatHistoryContract.IView view) {
        super(model, view);

    }

    /**
     * getView is cast to the contract view, which holds because the constructor only accepts that
     * type.
     */
    public void showFragments(List<FragmentInfo> fragments) {
        ((IChatHistoryContract.IView) getView()).addFragments(fragments);
    }

    @Override
    public void release() {
        super.release();
    }
}

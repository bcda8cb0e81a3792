/*
 * Wires the reminder screen's model and view together. The constructor builds a DingModel and a
 * DingView from the activity's data and gives the view a delegate. create then shows the message
 * with its chatters, and a retry from the view shows the unconfirmed ids instead. Every cast to
 * the contract types depends on the model and view set in the constructor.
 */
package com.ss.android.lark.ding;

import android.content.Context;

import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.chat.entity.message.Message;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class DingPresenter extends BasePresenter {
    public DingPresenter(Context context, DingView.ViewDependency viewDependency, Message message, List<Chatter> unconfirmed) {
        DingModel model = new DingModel(unconfirmed, message);
        DingView v = new DingView(context, viewDependency);
        setModel(model);
        setView(v);
        // The delegate must be set before create, so view callbacks can reach this presenter.
        v.setViewDelegate(createDelegate());
    }

    @Override
    public void create() {
        super.create();
        ((IDingContract.IView) getView()).showChatters(((IDingContract.IModel) getModel()).getMessage(),
                ((IDingContract.IModel) getModel()).getChatters());
    }

    @Override
    protected IView.IViewDelegate getViewDelegate() {
        return createDelegate();
    }

    protected IDingContract.IView.Delegate createDelegate() {
        return new ViewDelegate();
    }

    class ViewDelegate implements IDingContract.IView.Delegate {

        private ViewDelegate() {
        }

        @Override
        public void onRetry() {
            ((IDingContract.IView) DingPresenter.this.getView())
                    .showUnconfirmedIds(((IDingContract.IModel) DingPresenter.this.getModel()).getMessage(),
                    ((IDingContract.IModel) DingPresenter.this.getModel()).getUnconfirmedIds());
        }
    }
}

/*
 * Drives the managed-groups screen. On create it asks the model for the cached list and shows it,
 * then asks for the full list and shows that as well. Both results reach the view through
 * UIGetDataCallback wrappers.
 */
package com.ss.android.lark.mygroup.manage;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class MyManageGroupPresenter extends BasePresenter {
    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        // The base class obtains its view delegate through this hook, which defers to
        // createViewDelegate.
        return this.createViewDelegate();
    }

    public MyManageGroupPresenter(IMyManageGroupContract.IModel model, IMyManageGroupContract.IView iView) {
        super(model, iView);
    }

    @Override
    public void create() {
        super.create();
        loadCachedGroups();
    }

    // Shows the cached groups first, then refreshes the list whether or not that succeeded
    private void loadCachedGroups() {
        ((IMyManageGroupContract.IModel) getModel()).getCachedManagedGroups(new UIGetDataCallback<List<Chat>>(new IGetDataCallback<List<Chat>>() {
            @Override
            public void onSuccess(List<Chat> chats) {
                ((IMyManageGroupContract.IView) getView()).showManagedGroups(chats);
                // refreshGroups is chained from both outcomes, so the full list is requested
                // exactly once per create, and only after the cached request has answered.
                refreshGroups();
            }

            @Override
            public void onError(ErrorResult errorResult) {
                refreshGroups();
            }
        }));
    }

    private void refreshGroups() {
        ((IMyManageGroupContract.IModel) getModel()).getManagedGroups(new UIGetDataCallback<>(new IGetDataCallback<List<Chat>>() {
            @Override
            public void onSuccess(List<Chat> chats) {
                ((IMyManageGroupContract.IView) getView()).showManagedGroups(chats);
            }

            // A failed refresh leaves on screen whatever the cached step showed, or nothing if
            // that step failed too.
            @Override
            public void onError(ErrorResult errorResult) {

            }
        }));
    }

    /**
     * Supplies no delegate; the view's Delegate declares no methods.
     */
    protected IMyManageGroupContract.IView.Delegate createViewDelegate() {
        return null;
    }
}

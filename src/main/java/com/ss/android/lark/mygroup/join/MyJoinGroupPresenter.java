/*
 * Drives the joined-groups screen. Creating the presenter requests the chat application list, and
 * once that request finishes, whatever its result, the presenter also requests the unread chat
 * list. Both results reach the view through UIGetDataCallback wrappers. A successful result from
 * either call goes to showJoinedGroups, so a successful second load replaces what the first load
 * showed, and a failed second load leaves the view as it was.
 */
package com.ss.android.lark.mygroup.join;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.callback.UIGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class MyJoinGroupPresenter extends BasePresenter {

    public MyJoinGroupPresenter(IMyJoinGroupContract.IModel model, IMyJoinGroupContract.IView view) {
        super(model, view);
    }

    @Override
    protected IView.IViewDelegate createViewDelegate() {
        return getDelegate();
    }

    protected IMyJoinGroupContract.IView.Delegate getDelegate() {
        return null;
    }

    @Override
    public void create() {
        super.create();
        // Loading starts only after super.create() has returned.
        loadGroups();
    }

    private void loadGroups() {
        ((IMyJoinGroupContract.IModel) getModel()).loadJoinedGroups(new UIGetDataCallback(
                new IGetDataCallback<List<Chat>>() {
                    @Override
                    public void onSuccess(List<Chat> data) {
                        ((IMyJoinGroupContract.IView) getView()).showJoinedGroups(data);
                        // The second load runs after both success and error, so the view is filled
                        // from the unread list even when the first request fails.
                        loadFallbackGroups();
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        loadFallbackGroups();
                    }
                }));
    }

    private void loadFallbackGroups() {
        ((IMyJoinGroupContract.IModel) getModel()).loadJoinedGroupsWithLog(new UIGetDataCallback<>(
                new IGetDataCallback<List<Chat>>() {
                    @Override
                    public void onSuccess(List<Chat> data) {
                        ((IMyJoinGroupContract.IView) getView()).showJoinedGroups(data);
                    }

                    @Override
                    public void onError(ErrorResult errorResult) {
                        return;
                    }
                }));
    }

}

/*
 * Presenter for the read-state detail screen: it asks the model to load entries for the init data
 * and routes the outcome to the view. On success the view shows the list; on failure the raw error
 * is only logged, and the view shows a localized failure message. The model callback is created
 * through a CallbackManager, so destroy can cancel it.
 */
package com.ss.android.lark.readstate.impl.detail;

import com.ss.android.callback.CallbackManager;
import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.log.Log;
import com.ss.android.lark.readstate.impl.R;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.List;

public class ReadStateDetailPresenter extends BasePresenter {
    private CallbackManager callbackManager = new CallbackManager();

    /**
     * Empty delegate, because the view contract declares no actions for the view to call back.
     */
    public static class ViewDelegate implements IReadStateDetailContract.IView.Delegate {
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        return createDelegate();
    }

    public ReadStateDetailPresenter(IReadStateDetailContract.IModel model, IReadStateDetailContract.IView view) {
        super(model, view);
    }

    protected IReadStateDetailContract.IView.Delegate createDelegate() {
        return new ViewDelegate();
    }

    public void loadReadStates(ReadStateDetailInitData initData) {
        ((IReadStateDetailContract.IModel) getModel()).loadReadStates(initData, this.callbackManager.createUiGetDataCallback(new IGetDataCallback<List<ReadStateEntity>>() {
            @Override
            public void onSuccess(List<ReadStateEntity> entities) {
                ((IReadStateDetailContract.IView) ReadStateDetailPresenter.this.getView()).showReadStates(entities);
            }

            @Override
            public void onError(ErrorResult errorResult) {
                Log.e(errorResult.getErrorMsg());
                ((IReadStateDetailContract.IView) ReadStateDetailPresenter.this.getView()).showError(UIHelper.getString(R.string.Lark_Legacy_GetMessageReadstateFail));
            }
        }));
    }

    /**
     * Cancels callbacks made through the manager before the base teardown. The manager is then set
     * to null, so loadReadStates must not be called after destroy.
     */
    @Override
    public void destroy() {
        this.callbackManager.cancel();
        this.callbackManager = null;
        super.destroy();
    }
}

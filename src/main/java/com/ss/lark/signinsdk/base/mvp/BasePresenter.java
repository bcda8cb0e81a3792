package com.ss.lark.signinsdk.base.mvp;

/**
 * Joins a model and a view: create starts the model, gives the view its delegate and builds it;
 * destroy ends both. getModel and getView give null after destroy.
 */
public abstract class BasePresenter<M extends IModel, V extends IView<D>, D extends IView.IViewDelegate> {
    private M mModel;
    private V mView;

    public BasePresenter(M model, V view) {
        mModel = model;
        mView = view;
    }

    public void create() {
        if (mModel != null) {
            mModel.create();
        }
        if (mView != null) {
            mView.setViewDelegate(createViewDelegate());
            mView.create();
        }
    }

    public void destroy() {
        if (mView != null) {
            mView.destroy();
        }
        if (mModel != null) {
            mModel.destroy();
        }
        mView = null;
        mModel = null;
    }

    protected abstract D createViewDelegate();

    public M getModel() {
        return mModel;
    }

    public V getView() {
        return mView;
    }
}

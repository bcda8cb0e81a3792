// Stands in for the maker's MVP library (com.ss.android.mvp): joins a model and a view. create starts the
// model, gives the view its delegate and attaches it; destroy detaches the view and ends the model.
package com.ss.android.mvp;

public abstract class BasePresenter<M extends IModel, V extends IView> {
    private M model;
    private V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    @SuppressWarnings("unchecked")
    public void create() {
        if (model != null) {
            model.create();
        }
        if (view != null) {
            view.setDelegate(onCreateViewDelegate());
            view.attach();
        }
    }

    public void destroy() {
        if (view != null) {
            view.detach();
        }
        if (model != null) {
            model.destroy();
        }
        view = null;
        model = null;
    }

    protected abstract IView.IViewDelegate onCreateViewDelegate();

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }
}

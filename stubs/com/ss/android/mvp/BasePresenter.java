// Stands in for the maker's MVP library (com.ss.android.mvp): joins a model and a view, given to the
// constructor or set afterwards. create starts the model, hands the view its delegate and builds the
// view; destroy releases the view and ends the model.
package com.ss.android.mvp;

public abstract class BasePresenter<M extends IModel, V extends IView> {
    private M model;
    private V view;

    public BasePresenter() {
    }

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
            IView.IViewDelegate delegate = onCreateViewDelegate();
            if (delegate != null) {
                view.setDelegate(delegate);
                view.setViewDelegate(delegate);
            }
            view.attach();
            view.create();
        }
    }

    public void destroy() {
        if (view != null) {
            view.detach();
            view.destroy();
        }
        if (model != null) {
            model.destroy();
        }
        view = null;
        model = null;
    }

    /**
     * The delegate the view is given on create; by default the one getViewDelegate makes.
     */
    protected IView.IViewDelegate onCreateViewDelegate() {
        return getViewDelegate();
    }

    protected IView.IViewDelegate getViewDelegate() {
        return null;
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public void setModel(M model) {
        this.model = model;
    }

    public void setView(V view) {
        this.view = view;
    }
}

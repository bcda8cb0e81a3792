// Stands in for the maker's MVP library (com.ss.android.mvp): the presenter generation that is handed its
// view and model through attach (or init) and hands them out as its attached view and model. create (or
// start) brings the view up through its hooks and then starts the model; destroy ends both. Such presenters
// give their view its delegate themselves.
package com.ss.android.mvp;

public abstract class BaseSimplePresenter<M extends IModel, V extends IView> {
    private M model;
    private V view;

    public void attach(V view, M model) {
        this.view = view;
        this.model = model;
    }

    /** attach, under the name some presenters are given their view and model with. */
    public void init(V view, M model) {
        attach(view, model);
    }

    public void create() {
        if (view != null) {
            BasePresenter.bringUp(view);
        }
        if (model != null) {
            model.create();
        }
    }

    /** Brings the presenter up as create does. */
    public void start() {
        create();
    }

    public void destroy() {
        if (view != null) {
            BasePresenter.takeDown(view);
        }
        if (model != null) {
            model.destroy();
        }
        view = null;
        model = null;
    }

    /** attach, under the name some presenters are given their view and model with. */
    public void setModel(V view, M model) {
        attach(view, model);
    }

    /** The attached view, under the name some presenters use. */
    protected V obtainView() {
        return view;
    }

    /** The attached model, under the name some presenters use. */
    protected M obtainModel() {
        return model;
    }

    public V getAttachedView() {
        return view;
    }

    public M getAttachedModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    public M getModel() {
        return model;
    }
}

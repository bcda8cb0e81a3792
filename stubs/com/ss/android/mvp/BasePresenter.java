// Stands in for the maker's MVP library (com.ss.android.mvp): joins a model and a view. create gives the view
// its delegate and attaches it, then starts the model (whose first answers go to the bound view); destroy detaches the view and ends the model.
// Presenters of the library's other generation set their model and view with setModel/setView, give
// their delegate through getViewDelegate and are brought up with start, which does what create does.
package com.ss.android.mvp;

public abstract class BasePresenter<M extends IModel, V extends IView> {
    private M model;
    private V view;

    public BasePresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public BasePresenter() {
    }

    @SuppressWarnings("unchecked")
    public void create() {
        if (view != null) {
            IView.IViewDelegate delegate = onCreateViewDelegate();
            if (delegate != null) {
                view.setDelegate(delegate);
                view.setViewDelegate(delegate);
            }
            bringUp(view);
        }
        if (model != null) {
            model.create();
        }
        onCreate();
    }

    /** Runs at the end of create, once the view and the model are up. */
    public void onCreate() {
    }

    /** The presenter's pause hook, for the screen that owns it to call. */
    public void onPause() {
    }

    /** The presenter's resume hook, for the screen that owns it to call. */
    public void resume() {
    }

    /** Brings the presenter up as create does (the form some presenters are started with). */
    public void start() {
        create();
    }

    /** Brings the presenter up as create does (the name presenters started by their screen's start use). */
    public void onStart() {
        create();
    }

    /** Brings the presenter up as create does (the name presenters of fragments use). */
    public void initView() {
        create();
    }

    /** Brings the presenter up as create does (the name other presenters are started with). */
    public void init() {
        create();
    }

    public void destroy() {
        if (view != null) {
            takeDown(view);
        }
        if (model != null) {
            model.destroy();
        }
        view = null;
        model = null;
    }

    /** Runs a view's bring-up hooks of every generation, in order (both presenter generations use it). */
    static void bringUp(IView view) {
        view.attach();
        view.onAttach();
        view.attachView();
        view.onViewCreated();
        view.create();
        view.init();
        view.setUp();
        view.start();
        view.initView();
        view.showInitialState();
    }

    /** Runs a view's take-down hooks of every generation, in order. */
    static void takeDown(IView view) {
        view.detach();
        view.onDetach();
        view.detachView();
        view.onDestroyView();
        view.release();
        view.destroy();
    }

    /** Ends the presenter as destroy does (the form some presenters are ended with). */
    public void release() {
        destroy();
    }

    /** The delegate handed to the view; by default the one getViewDelegate gives. */
    protected IView.IViewDelegate onCreateViewDelegate() {
        IView.IViewDelegate built = buildViewDelegate();
        return built != null ? built : createViewDelegate();
    }

    /** The hook under the name other presenters give it; by default the one getViewDelegate gives. */
    protected IView.IViewDelegate createViewDelegate() {
        return getViewDelegate();
    }

    /** The delegate of presenters that build it here (another generation's name): none here. */
    protected IView.IViewDelegate buildViewDelegate() {
        return null;
    }

    /** The delegate of presenters that set it up themselves: none here. */
    protected IView.IViewDelegate getViewDelegate() {
        return null;
    }

    /** Ends the presenter as destroy does (the form some screens call when they end). */
    public void onDestroy() {
        destroy();
    }

    public void setModel(M model) {
        this.model = model;
    }

    public void setView(V view) {
        this.view = view;
    }

    public M getModel() {
        return model;
    }

    public V getView() {
        return view;
    }

    /** The model, under the name some presenters use. */
    public M getMvpModel() {
        return model;
    }

    /** The view, under the name some presenters use. */
    public V getMvpView() {
        return view;
    }
}

package com.bytedance.ee.bear.doc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

/**
 * The common part of the editing panels: the page (web context) the panel is attached to, the
 * panels' view model it belongs to, the keyboard height it follows, and the listener told when the
 * panel becomes active or inactive.
 */
public abstract class BaseEditPanelViewModel extends EditPanelViewModel {

    private IWebView webContext;
    private EditPanelsViewModel panelsViewModel;
    private ActiveChangedListener activeChangedListener;
    private MutableLiveData<Integer> keyboardHeight;

    void setPanelsViewModel(EditPanelsViewModel panelsViewModel) {
        this.panelsViewModel = panelsViewModel;
    }

    /**
     * The panels' view model this panel was attached by.
     */
    protected EditPanelsViewModel panelsViewModel() {
        return panelsViewModel;
    }

    @Override
    public void setActiveChangedListener(ActiveChangedListener listener) {
        this.activeChangedListener = listener;
    }

    protected void notifyActiveChanged(boolean active) {
        if (activeChangedListener != null) {
            activeChangedListener.onActiveChanged(this, active);
        }
    }

    @Override
    public void onAttachToEdit(@NonNull IWebView iWebView, LifecycleOwner lifecycleOwner) {
        this.webContext = iWebView;
    }

    @Override
    public void onDetachFromEdit(@NonNull IWebView iWebView) {
        if (this.webContext == iWebView) {
            this.webContext = null;
        }
    }

    /**
     * The page this panel works on, or null while detached.
     */
    public IWebView getWebContext() {
        return webContext;
    }

    public LiveData<Integer> keyboardHeightLiveData() {
        if (keyboardHeight == null) {
            keyboardHeight = new MutableLiveData<>();
            keyboardHeight.setValue(0);
        }
        return keyboardHeight;
    }

    /**
     * The keyboard's height in px, 0 while it is hidden.
     */
    public int getKeyboardHeight() {
        Integer height = keyboardHeightLiveData().getValue();
        return height == null ? 0 : height;
    }

    protected boolean isKeyboardShowing() {
        return getKeyboardHeight() > 0;
    }

    /**
     * Told of each change of the keyboard's height (0 when hidden).
     */
    protected void onKeyboardStateChanged(int keyboardHeight) {
        ((MutableLiveData<Integer>) keyboardHeightLiveData()).setValue(keyboardHeight);
    }
}

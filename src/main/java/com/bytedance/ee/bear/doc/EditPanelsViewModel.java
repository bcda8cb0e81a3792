package com.bytedance.ee.bear.doc;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightObserver;
import com.bytedance.ee.bear.facade.common.keyboard.KeyboardHeightProvider;
import com.bytedance.ee.bear.more.DocInfoData;
import com.bytedance.ee.log.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The editing panels of one document activity (toolbar, comment, sheet, @): they are attached to
 * the page of the document host, follow the keyboard, and at most one of them is the active panel
 * at a time, the one whose fragment the host shows.
 */
public class EditPanelsViewModel extends ViewModel implements EditPanelViewModel.ActiveChangedListener,
        KeyboardHeightObserver {
    private static final String TAG = "EditPanelsViewModel";

    private FeatureDocHost host;
    private IWebView webContext;
    private final List<BaseEditPanelViewModel> panels = new ArrayList<>();
    private final MutableLiveData<EditPanelViewModel> activeEditPanel = new MutableLiveData<>();
    private final MutableLiveData<DocInfoData> docInfoData = new MutableLiveData<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Attaches the panels of the host's activity to the host's page.
     */
    public void attachWeb(FeatureDocHost docHost) {
        if (host != null) {
            detachWebContext(host);
        }
        host = docHost;
        webContext = docHost.getWebViewContainer();
        BaseActivity activity = docHost.getHostActivity();
        if (panels.isEmpty()) {
            for (Class<? extends BaseEditPanelViewModel> panelClass : EditPanels.PANELS) {
                panels.add(ViewModelProviders.of(activity).get(panelClass));
            }
        }
        for (BaseEditPanelViewModel panel : panels) {
            panel.setPanelsViewModel(this);
            panel.setActiveChangedListener(this);
            if (webContext != null) {
                panel.onAttachToEdit(webContext, docHost.getHostFragment());
            }
        }
        KeyboardHeightProvider.Companion.getInstance().addObserver(this);
    }

    public void detachWebContext(FeatureDocHost docHost) {
        if (host != docHost) {
            return;
        }
        KeyboardHeightProvider.Companion.getInstance().removeObserver(this);
        for (BaseEditPanelViewModel panel : panels) {
            if (webContext != null) {
                panel.onDetachFromEdit(webContext);
            }
            panel.setActiveChangedListener(null);
        }
        activeEditPanel.setValue(null);
        host = null;
        webContext = null;
    }

    public FeatureDocHost getHost() {
        return host;
    }

    public IWebView getWebContext() {
        return webContext;
    }

    /**
     * The active panel, null when none is.
     */
    public LiveData<EditPanelViewModel> getActiveEditPanel() {
        return activeEditPanel;
    }

    public LiveData<DocInfoData> getDocInfoData() {
        return docInfoData;
    }

    public void updateDocInfoData(DocInfoData data) {
        docInfoData.setValue(data);
    }

    /**
     * A panel that becomes active takes the place of the active one; the active panel that becomes
     * inactive leaves none.
     */
    @Override
    public void onActiveChanged(EditPanelViewModel editPanelViewModel, boolean active) {
        Log.logInfo(TAG, "onActiveChanged: " + editPanelViewModel + " " + active);
        // Panels hear from the page on a background thread; the active panel changes on the main
        // thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> onActiveChanged(editPanelViewModel, active));
            return;
        }
        if (active) {
            if (activeEditPanel.getValue() != editPanelViewModel) {
                activeEditPanel.setValue(editPanelViewModel);
            }
        } else if (activeEditPanel.getValue() == editPanelViewModel) {
            activeEditPanel.setValue(null);
        }
    }

    @Override
    public void onKeyboardHeightChanged(int height, int orientation) {
        for (BaseEditPanelViewModel panel : panels) {
            panel.onKeyboardStateChanged(height);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (host != null) {
            detachWebContext(host);
        }
    }
}

/*
 * Links a document host to the activity-wide EditPanelsViewModel and makes sure that the fragment
 * of whichever edit panel becomes active is created inside the host fragment. Attaching fetches
 * the view model from the host activity, attaches the web host to it and observes its active
 * panel. Detaching undoes both steps in reverse order and clears the fields, so a later attach
 * starts fresh.
 */
package com.bytedance.ee.bear.doc;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.bytedance.ee.bear.contract.DocWebService;
import com.bytedance.ee.bear.doc.plugin.AbsDocPlugin;
import com.bytedance.ee.bear.doc.plugin.FeatureDocHost;
import com.bytedance.ee.bear.doc.plugin.JsBridgeOwner;
import com.bytedance.ee.bear.facade.common.BaseActivity;

class EditPanelsPlugin extends AbsDocPlugin {

    private EditPanelsViewModel viewModel;

    private Runnable removePanelObserver;

    /**
     * Returns an undo action, so the caller can drop the observer later without keeping the
     * LiveData and the observer in fields of its own.
     */
    private static <T> Runnable observePanel(LiveData<T> data, LifecycleOwner owner, Observer<T> observer) {
        data.observe(owner, observer);
        return () -> data.removeObserver(observer);
    }

    @Override
    public void registerJsHandlers(JsBridgeOwner jsBridgeService) {
    }

    @Override
    public void attachHost(DocWebService.DocHost docHost) {
        // The host must be a FeatureDocHost; any other DocHost makes this cast throw
        // ClassCastException.
        onAttachToHost((FeatureDocHost) docHost);
    }

    @Override
    public void detachHost(DocWebService.DocHost docHost) {
        onDetachFromHost((FeatureDocHost) docHost);
    }

    @Override
    public void onAttachToHost(FeatureDocHost docHost) {
        super.onAttachToHost(docHost);

        BaseActivity activity = docHost.getHostActivity();
        viewModel = ViewModelProviders.of(activity).get(EditPanelsViewModel.class);
        viewModel.attachWeb(docHost);

        // A null active panel is ignored; otherwise the panel gets the host fragment's child
        // fragment manager and a bundle that carries the document url.
        removePanelObserver = observePanel(viewModel.getActiveEditPanel(), activity, model -> {
            if (model != null) {
                FragmentManager fm = docHost.getHostFragment().getChildFragmentManager();
                Bundle bundle = new Bundle();
                bundle.putString("url", docHost.getUrl());
                model.ensureFragment(activity, fm, bundle);
            }
        });

    }

    @Override
    public void onDetachFromHost(FeatureDocHost docHost) {
        super.onDetachFromHost(docHost);
        // The observer is removed before the view model is detached, so no panel change can reach
        // a host that has already been detached.
        if (removePanelObserver != null) {
            removePanelObserver.run();
            removePanelObserver = null;
        }
        if (viewModel != null) {
            viewModel.detachWebContext(docHost);
            viewModel = null;
        }
    }
}

/*
 * Edit-panel view model for sheets that turns JavaScript bridge calls into a LiveData request,
 * which the panel fragment observes. While attached to a web view it registers open and close
 * editor handlers. Each handler posts its work to the default scheduler. That work sets the
 * request to the received OpenSheetData or to null and reports the change in active state. The
 * panel counts as active exactly while the request holds non-null data.
 */
package com.bytedance.ee.bear.doc.sheet;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.bytedance.ee.bear.doc.BaseEditPanelViewModel;
import com.bytedance.ee.bear.doc.IWebView;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.jsbridge.CallBackFunction;
import com.bytedance.ee.bear.jsbridge.jsapi.IBearJSApiHandler;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

public class SheetEditPanelViewModel extends BaseEditPanelViewModel {
    private static final String TAG = "SheetEditPanel";

    @Override
    public String JSPanelName() {
        return "sheet";
    }

    @Override
    public void ensureFragment(Context context, FragmentManager fm, Bundle initArgs) {
        int id = R.id.sheetEditPanel;
        String fName = SheetEditPanelFragment.class.getName();

        // The fragment is added only when the container is empty, so repeated calls do not stack
        // duplicate panels.
        if (fm.findFragmentById(id) == null) {
            Log.d(TAG, "Add fragment");
            Fragment panelFragment = Fragment.instantiate(context, fName, initArgs);
            fm.beginTransaction().add(id, panelFragment).commit();
        }
    }

    @Override
    public int getHeight(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.doc_sheet_input_height);
    }

    @Override
    public boolean isActive() {
        return getOpenSheetEditRequest().getValue() != null;
    }

    @Override
    public void onAttachToEdit(@NonNull IWebView webView, LifecycleOwner lifecycleOwner) {
        super.onAttachToEdit(webView, lifecycleOwner);
        // These API names must match the ones removed in onDetachFromEdit, or a detached web view
        // keeps handlers pointing at this view model.
        webView.registerJsApi("biz.sheet.openEditor", new OpenSheetEditorHandler());
        webView.registerJsApi("biz.sheet.closeEditor", new CloseSheetEditorHandler());
    }

    @Override
    public void onDetachFromEdit(@NonNull IWebView webView) {
        super.onDetachFromEdit(webView);
        webView.unregisterJsApi("biz.sheet.openEditor");
        webView.unregisterJsApi("biz.sheet.closeEditor");
    }

    private LiveData<OpenSheetData> openSheetEditRequest;

    @Override
    public String toString() {
        return TAG;
    }


    LiveData<OpenSheetData> getOpenSheetEditRequest() {
        // The request is created lazily and exposed as read-only LiveData; only code in this class
        // writes it, by casting back to MutableLiveData.
        if (openSheetEditRequest == null) {
            openSheetEditRequest = new MutableLiveData<>();
        }
        return openSheetEditRequest;
    }

    /**
     * Resets the request to null, which makes isActive false and makes the fragment hide the
     * editor. The bridge reaches this through the scheduler rather than calling it directly.
     */
    void cancelEdit() {
        ((MutableLiveData) getOpenSheetEditRequest()).setValue(null);
        notifyActiveChanged(false);
    }


    class OpenSheetEditorHandler implements IBearJSApiHandler<OpenSheetData> {
        private OpenSheetEditorHandler() {}

        @SuppressWarnings("unchecked")
        @Override
        public void handle(OpenSheetData sheetData, CallBackFunction callBackFunction) {
            Log.logInfo(TAG, "Open sheet edit:" + sheetData);
            // The value is set before notifyActiveChanged runs in the same task, so isActive
            // already returns true when listeners hear of the change.
            BearSchedulers.getDefaultScheduler()
                    .scheduleDirect(() -> {
                        ((MutableLiveData) getOpenSheetEditRequest()).setValue(sheetData);
                        notifyActiveChanged(true);
                    });
        }
    }


    class CloseSheetEditorHandler implements IBearJSApiHandler<String> {
        private CloseSheetEditorHandler() {}

        @Override
        public void handle(String s, CallBackFunction callBackFunction) {
            Log.logInfo(TAG, "close sheet edit:" + s);
            BearSchedulers.getDefaultScheduler().scheduleDirect(SheetEditPanelViewModel.this::cancelEdit);
        }
    }

}

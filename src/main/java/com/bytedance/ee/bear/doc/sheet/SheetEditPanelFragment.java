/*
 * Hosts the sheet cell editor inside the document activity and drives it from view models shared
 * across the activity. The open-edit request from SheetEditPanelViewModel decides what the editor
 * shows: non-null OpenSheetData shows the editor and opens it with a bundle of services, and null
 * hides it. Keyboard height and document info updates pass straight to the editor layout. The
 * layout reports full-screen changes back, so the activity's title bar is hidden or shown. All
 * observers are tied to the view lifecycle and are registered in onViewCreated, after the layout
 * has been found, so no update can reach a missing layout.
 */
package com.bytedance.ee.bear.doc.sheet;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.ee.bear.at.AtServiceContext;
import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ExceptionService;
import com.bytedance.ee.bear.contract.LocaleService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.doc.DocActivity;
import com.bytedance.ee.bear.doc.EditPanelsViewModel;
import com.bytedance.ee.bear.doc.R;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.widget.CommonTitleBar;
import com.bytedance.ee.log.Log;

public class SheetEditPanelFragment extends BaseFragment {

    private static final String TAG = "SheetEditPanelFragment";

    private SheetEditPanelViewModel sheetEditPanel;
    private SheetEditorLayout mSheetEditorLayout;
    private EditPanelsViewModel editViewModel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();
        // Both view models are scoped to the activity, not this fragment, so they are the same
        // instances the rest of the document screen uses to register JS APIs and track panels.
        sheetEditPanel = ViewModelProviders.of(activity).get(SheetEditPanelViewModel.class);
        editViewModel = ViewModelProviders.of(getActivity()).get(EditPanelsViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.doc_stub_sheet_editor, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every observer below dereferences this field, so it must be assigned before any of them
        // is registered.
        mSheetEditorLayout = view.findViewById(R.id.sheetEdit);
        mSheetEditorLayout.setAnalyticService(getService(AnalyticService.class));
        // Observed with the view as owner, so updates stop once the view is destroyed.
        sheetEditPanel.getOpenSheetEditRequest().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                showSheetEditor(data);
            } else {
                closeSheetEditor();
            }
        });
        // Entering full screen hides the activity title bar and exiting restores it, giving the
        // editor the whole height while full screen.
        mSheetEditorLayout.setFullScreenCallback(new IFullScreenCallback() {
            @Override
            public void onEnterFullScreen() {
                updateActivityTitleBar(false);
            }

            @Override
            public void onExitFullScreen() {
                updateActivityTitleBar(true);
            }
        });
        sheetEditPanel.keyboardHeightLiveData().observe(getViewLifecycleOwner(), h -> {
            // A cleared or unset height is passed as 0 rather than unboxed, so a null value
            // reaches the layout as 0 instead of throwing.
            int validHeight = h == null ? 0 : h;
            mSheetEditorLayout.setKeyboardHeight(validHeight);
        });
        editViewModel.getDocInfoData().observe(getViewLifecycleOwner(), data -> {
            mSheetEditorLayout.updateDocInfoData(data);
        });
    }

    /**
     * Does nothing unless the host is a DocActivity that has a title bar, so the panel can sit in
     * other activities without failing.
     */
    private void updateActivityTitleBar(boolean show) {
        FragmentActivity activity = getActivity();
        if (activity instanceof DocActivity) {
            CommonTitleBar titleBar = ((DocActivity) activity).getTitleBar();
            if (titleBar != null) {
                titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    private void showSheetEditor(OpenSheetData data) {
        Log.d(TAG, "showSheetEditor");
        // The web context is refreshed before showing and opening, so the editor works against the
        // page that sent the open request.
        mSheetEditorLayout.setCurrentWebView(editViewModel.getWebContext());
        mSheetEditorLayout.show();
        // A fresh service context is built for each open request from the services the fragment
        // can reach at that moment.
        AtServiceContext atServiceContext = new AtServiceContext(getService(AnalyticService.class),
                getService(NetService.class), getService(ConnectionService.class),
                getService(ExceptionService.class), getService(LocaleService.class),
                getService(AccountService.class), getService(NetConfigService.class),
                getService(DomainService.class));
        mSheetEditorLayout.openEditor(data, atServiceContext);
    }

    private void closeSheetEditor() {
        Log.d(TAG, "closeSheetEditor");
        // Closing refreshes the web context as well, mirroring showSheetEditor, before the layout
        // is hidden and its state updated.
        mSheetEditorLayout.setCurrentWebView(editViewModel.getWebContext());
        mSheetEditorLayout.hide();
        mSheetEditorLayout.updateState(2);
    }

}

/*
 * Extends the shared list presenter with restore and permanent-delete requests for trash items,
 * both sent through one TrashExecutor built on the inherited netService. Each operation shows the
 * loading dialog, sends one token for the document to its endpoint, and in the callback hides the
 * dialog, removes the row on success, and then reports the result to the trash callback. A
 * pull-to-refresh also sends a list-refresh analytics event before the base refresh runs.
 */
package com.bytedance.ee.bear.list.trash;

import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.facade.common.BaseFragment;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.ListCache;
import com.bytedance.ee.bear.list.ListParser;
import com.bytedance.ee.bear.list.ListPresenter;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.log.Log;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds restore and permanent delete to the list. The base uiCallback drives the loading dialog,
 * and trashUiCallback receives the results. setUiCallback must be called before restoreDocument or
 * deleteDocument.
 */
public class TrashListPresenter extends ListPresenter {

    private final String tag = "TrashListPresenter";
    private TrashExecutor executor;
    private TrashUICallback trashUiCallback;

    public TrashListPresenter(BaseFragment owner, ListParser parser, RequestInfoCreator creator, ListCache cache, String token) {
        super(owner, parser, creator, cache, token);
        // Built from the inherited netService, which is read only after the base constructor has
        // run.
        this.executor = new TrashExecutor(this.netService);
    }

    public void setUiCallback(TrashUICallback callback) {
        this.trashUiCallback = callback;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        Log.logDebug(tag, "refresh");
        // The refresh event is reported before the base class starts reloading.
        registerBackgroundSync();
        super.onRefresh(refreshLayout);
    }

    //恢复回收站中的文档到原位置
    public void restoreDocument(final Document document, final int position) {
        this.uiCallback.dialogLoading(true);
        List<String> tokens = new ArrayList<String>();
        // A document with a space id is sent by its link token, any other by its own token; each
        // call carries exactly one token.
        if (!TextUtils.isEmpty(document.getSpaceId())) {
            tokens.add(document.getLinkToken());
        } else {
            tokens.add(document.getToken());
        }
        this.executor.execute(tokens, "/api/explorer/trash/restore/", new TrashExecutor.TrashCallback() {
            @Override
            public void onSuccess(String path) {
                Log.logDebug(tag, "RESTORE onRequestSuccess: ");
                // An empty path keeps the old parent token, which the visit route later uses as
                // the folder to open.
                if (!TextUtils.isEmpty(path)) {
                    document.setParentToken(path);
                }
                // Order matters: hide the dialog, drop the row at the position captured when the
                // user clicked, then notify, so the success snackbar appears over the updated
                // list.
                uiCallback.dialogLoading(false);
                deleteDocumentAt(position);
                trashUiCallback.handleTrashRecoveryResult(document, true);
            }

            @Override
            public void onFailure() {
                Log.logDebug(tag, "RESTORE onRequestFail: ");
                // On failure the row stays in the list and the callback receives false.
                uiCallback.dialogLoading(false);
                trashUiCallback.handleTrashRecoveryResult(document, false);
            }
        });
    }

    //真正从回收站中删除文档
    public void deleteDocument(final Document document, final int position) {
        this.uiCallback.dialogLoading(true);
        List<String> tokens = new ArrayList<>();
        if (!TextUtils.isEmpty(document.getSpaceId())) {
            tokens.add(document.getLinkToken());
        } else {
            tokens.add(document.getToken());
        }
        // Same token choice and callback order as restoreDocument; the string passed to onSuccess
        // is not used here.
        this.executor.execute(tokens, "/api/explorer/trash/delete/", new TrashExecutor.TrashCallback() {
            @Override
            public void onSuccess(String token) {
                Log.logDebug(tag, "TrashDelete onRequestSuccess: ");
                uiCallback.dialogLoading(false);
                deleteDocumentAt(position);
                trashUiCallback.handleTrashDeleteResult(document, true);
            }

            @Override
            public void onFailure() {
                Log.logDebug(tag, "TrashDelete onRequestFail: ");
                uiCallback.dialogLoading(false);
                trashUiCallback.handleTrashDeleteResult(document, false);
            }
        });
    }

    /**
     * Reports client_file_list_refresh with module=trash through the owner's analytics service, so
     * the owner must be a BaseFragment.
     */
    private void registerBackgroundSync() {
        AnalyticService analyticService = ((BaseFragment) this.getOwner()).getService(AnalyticService.class);
        Map<String, String> params = new HashMap<>();
        params.put("module", "trash");
        analyticService.trackEventExt("client_file_list_refresh", params);
    }
}

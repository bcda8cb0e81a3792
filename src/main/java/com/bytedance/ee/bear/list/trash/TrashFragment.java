/*
 * Shows the trash list and lets the user restore an item or delete it for good, reporting each
 * action to the analytics service. The presenter is built in createPresenter against the
 * root-listing endpoint with type=1 and loads the list. onCreate makes this fragment both the
 * presenter's result callback and the adapter's menu listener, so menu clicks and results reach it
 * only after onCreate. A row tap opens an action sheet with restore, and the swipe menu offers
 * restore or delete, with delete behind a confirm dialog. A successful restore shows a snackbar
 * whose action routes to the recovery visit page.
 */
package com.bytedance.ee.bear.list.trash;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.BaseTransientBottomBar;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.facade.common.empty.Config;
import com.bytedance.ee.bear.facade.common.empty.EmptyStateSource;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.list.Document;
import com.bytedance.ee.bear.list.DocumentListParser;
import com.bytedance.ee.bear.list.ListFragment;
import com.bytedance.ee.bear.list.R;
import com.bytedance.ee.bear.list.RequestInfoCreator;
import com.bytedance.ee.bear.widget.ActionSheet;
import com.bytedance.ee.bear.widget.dialog.ConfirmDialog;
import com.bytedance.ee.bear.widget.dialog.LoadingDialog;
import com.bytedance.ee.log.Log;
import com.bytedance.ee.util.EncriptUtil;
import com.bytedance.ee.util.ScreenUtil;
import com.hitomi.cslibrary.CrazyShadow;

import java.util.HashMap;
import java.util.Map;

/**
 * 回收站首页
 */
public class TrashFragment extends ListFragment<TrashListPresenter, TrashDocListAdapter> implements
        TrashDocListAdapter.OnTrashMenuItemClickListener,
        TrashUICallback {
    /**
     * Used both as the log tag and as the statistics name returned by getStatisticsName.
     */
    private static final String TAG = "TrashFragment";
    /**
     * Set only on API 19 and below when the content view is a FrameLayout; otherwise it stays
     * null, and handleTrashRecoveryResult then anchors the snackbar on getView().
     */
    private CoordinatorLayout mCoordinatorLayout;
    /**
     * Fetched in onCreate, but setUserVisibleHint may be called before onCreate, so
     * reportTabSelect fetches it again when it is still null.
     */
    private AnalyticService mAnalyticService;

    public TrashFragment() {
        Log.logVerbose("TrashFragment" + "constructor");
    }

    @Override
    protected Config getEmptyConfig() {
        // Builds the empty-state config by invoking the value held by a TrashEmptyConfig made for
        // this context.
        return (Config) new TrashEmptyConfig(getContext()).getValue().invoke();
    }

    @Override
    protected void onEmptyStateChange(EmptyStateSource.EmptyState state) {

    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);

        final View view = getContentView();
        // On API 19 and below, a full-size CoordinatorLayout with bottom gravity is added over a
        // FrameLayout root to host the restore snackbar; newer versions and other root types get
        // no extra host.
        if (view instanceof FrameLayout && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mCoordinatorLayout = new CoordinatorLayout(getContext());
            CoordinatorLayout.LayoutParams layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, CoordinatorLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.BOTTOM;
            mCoordinatorLayout.setLayoutParams(layoutParams);
            ((FrameLayout) view).addView(mCoordinatorLayout);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAnalyticService = getService(AnalyticService.class);
        // The presenter and adapter keep these references, so restore and delete results and menu
        // clicks are routed back to this fragment.
        getPresenter().setUiCallback(this);
        getListAdapter().setOnTrashMenuItemClickListener(this);
    }

    @Override
    protected String getCurrentModule() {
        // Module name for this list; the analytics events in this class send the same "trash"
        // value.
        return "trash";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The tab-entry event is sent only when the page becomes visible, not when it is hidden.
        if (isVisibleToUser) {
            reportTabSelect();
        }
    }

    private void reportTabSelect() {
        if (mAnalyticService == null) {
            mAnalyticService = getService(AnalyticService.class);
        }
        Map<String, String> params = new HashMap<>();
        params.put("module", "trash");
        mAnalyticService.trackEventExt("enter_explorer_module", params);
    }


    /**
     * Maps the type code to the analytics file_type label: 0 gives folder, 2 doc, 3 sheet and 8
     * bitable; any other code, for example 1, keeps the "unknow" label.
     */
    private String getDocumentType(Document document) {
        String eventDocumentType = "unknow";
        switch (document.getType()) {
            case 0:
                eventDocumentType = "folder";
                break;
            case 2:
                eventDocumentType = "doc";
                break;
            case 3:
                eventDocumentType = "sheet";
                break;
            case 8:
                eventDocumentType = "bitable";
                break;
            default:
        }
        return eventDocumentType;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Swipe-menu restore passes the document and its adapter position to the presenter, which
     * removes that row if the request succeeds.
     */
    @Override
    public void onMenuRecoveryClick(View view, int pos, Document document) {
        new LoadingDialog(getContext());
        getPresenter().restoreDocument(document, pos);
    }

    @Override
    public void onMenuTrashDeleteClick(View view, int pos, Document document) {
        // The swipe click is reported before the network check and the dialog, so it is logged
        // even when the user cancels or is offline.
        reportSlideClickEvent("remove_complete", document);
        handleMenuTrashDeleteClick(document, pos);
    }

    /**
     * Builds the click_left_slide_item params. Ids go through EncriptUtil.sign, the tenant id is
     * sent empty when the document has none, and file_is_cross_tenant is "true" when the account
     * tenant differs from the creator tenant (account "t1", creator "t2" gives "true"). Unlike the
     * other reports, file_type comes from getTypeName. Any exception while building or sending is
     * logged and swallowed, so the delete flow still runs.
     */
    private void reportSlideClickEvent(String action, Document document) {
        AnalyticService analyticService = getService(AnalyticService.class);
        try {
            Map<String, String> params = new HashMap<>();
            params.put("action", action);
            params.put("file_type", document.getTypeName());
            params.put("file_id", EncriptUtil.sign(document.getToken()));
            params.put("module", "trash");
            params.put("file_tenant_id", TextUtils.isEmpty(document.getCreatorTenantId()) ? "" : EncriptUtil.sign(document.getCreatorTenantId()));
            params.put("file_is_cross_tenant", String.valueOf(!TextUtils.equals(mAccount.tenantId, document.getCreatorTenantId())));
            analyticService.trackEventExt("click_left_slide_item", params);
        } catch (Exception e) {
            Log.logError(TAG, "reportLeftSlideClickEvent: error", e);
        }
    }

    /**
     * Offline, only a failure toast appears and no dialog is shown. Online, a confirm dialog asks
     * first, and isMyDoc picks its text and confirm label: the trash-delete wording for documents
     * the user created, the share-remove wording otherwise. Both buttons report
     * remove_complete_confirm with "confirm" or "cancel", but only confirm calls the presenter's
     * deleteDocument with the same position.
     */
    public void handleMenuTrashDeleteClick(final Document document, final int pos) {
        if (isNetworkAvailable()) {
            new ConfirmDialog.Builder(getContext())
                    .setMessage(isMyDoc(document) ? R.string.Doc_List_TrashDeleteTips : R.string.Doc_List_ShareDeleteTips)
                    .setConfirmButton(isMyDoc(document) ? R.string.Doc_List_TrashDeleteConfirm : R.string.Doc_Facade_RemoveConfirm, R.color.red_c1, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportConfirmClickEvent("remove_complete_confirm", "confirm", document);
                            getPresenter().deleteDocument(document, pos);
                        }
                    })
                    .setCancelButton(R.string.Doc_Facade_Cancel, new ConfirmDialog.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            reportConfirmClickEvent("remove_complete_confirm", "cancel", document);
                        }
                    })
                    .show();
        } else {
            Toast.showFailureText(getContext(), getResources().getString(R.string.Doc_List_DeleteFailedNoNet), 0);
        }
    }

    /**
     * Called by the presenter after the restore request; on success the row has already been
     * removed from the list and the parent token may already hold the returned path.
     */
    @Override
    public void handleTrashRecoveryResult(final Document document, boolean isSuccess) {
        if (isSuccess) {
            final Snackbar snackbar;
            // A null host means the default path, where the snackbar is anchored on the fragment's
            // root view with a 5000 ms duration.
            if (mCoordinatorLayout == null) {
                snackbar = Snackbar.make(getView(), R.string.Doc_List_TrashRestoreSuccessfully, 5000);
            } else {
                //SDK版本小于等于19时使用单独添加的CoordinatorLayout承载Snackbar
                snackbar = Snackbar.make(mCoordinatorLayout, R.string.Doc_List_TrashRestoreSuccessfully, 5000);
            }
            View contentView = snackbar.getView();
            // Elevation is cleared only where setElevation exists (API 21+); the shadow built next
            // is attached to this same view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                contentView.setElevation(0);
            }
            contentView.setBackgroundColor(getResources().getColor(R.color.white));
            // The shadow is built from the activity, the three mainTabShadow colors, a 10dp value,
            // the "floating" option and the snackbar view; it is final so the dismiss callback can
            // reach it.
            final CrazyShadow shadow = new CrazyShadow.Builder()
                    .a(getActivity())
                    .a(2)
                    .a(new int[]{
                            getResources().getColor(R.color.mainTabShadowColor1),
                            getResources().getColor(R.color.mainTabShadowColor2),
                            getResources().getColor(R.color.mainTabShadowColor3),
                    })
                    .a((float) ScreenUtil.dp2px(getActivity(), 10))
                    .a("floating")
                    .a(contentView);
            // The text is made black to stand out on the white background set above; the lookup
            // relies on the snackbar layout's snackbar_text id.
            TextView snackbarTextView = (TextView) contentView.findViewById(R.id.snackbar_text);
            snackbarTextView.setTextColor(getResources().getColor(R.color.black));
            // The visit action reports click_trash_file_restore_view, then opens the restored
            // document's folder, passing ownership from isMyDoc.
            snackbar.setAction(R.string.Doc_List_TrashVisit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    reportConfirmClickEvent("click_trash_file_restore_view", "confirm", document);
                    handleTrashRecoveryVisit(document, isMyDoc(document));

                }
            });
            snackbar.setActionTextColor(getResources().getColor(R.color.blue_c1));
            snackbar.show();
            // The callback is added after show(); when the snackbar is dismissed for any reason,
            // the shadow's a() is called.
            snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    shadow.a();
                }
            });
        } else {
            // On failure the restore-failed toast is shown, the same text handleItemClick shows
            // when offline.
            Toast.showFailureText(getContext(), getResources().getString(R.string.Doc_List_RecoveryFailed), 0);
        }
    }

    /**
     * Routes to the recovery visit activity with three extras: the parent token (replaced by the
     * returned path if the restore gave one), the document token and the ownership flag.
     * TrashRecoveryVisitActivity reads these keys.
     */
    private void handleTrashRecoveryVisit(Document document, boolean isMine) {
        Log.logDebug(TAG, "document = " + document.toString());
        RouteService routeService = getService(RouteService.class);
        routeService
                .createPostCard("/list/trash/recovery/activity")
                .withString("parent_token", document.getParentToken())
                .withBoolean("is_mine", isMine)
                .withString("token", document.getToken())
                .navigate();
    }

    /**
     * A failed delete shows the same no-network text that handleMenuTrashDeleteClick uses when
     * offline.
     */
    @Override
    public void handleTrashDeleteResult(Document document, boolean isSuccess) {
        if (isSuccess) {
            Toast.showSuccessText(getContext(), getResources().getString(R.string.Doc_List_DeleteSuccessfully), 0);
        } else {
            Toast.showFailureText(getContext(), getResources().getString(R.string.Doc_List_DeleteFailedNoNet), 0);
        }
    }

    /**
     * True only when an account is loaded, the document is non-null and the account user id equals
     * the creator id; a null or different creator id gives false.
     */
    public boolean isMyDoc(Document document) {
        if (mAccount != null && document != null && mAccount.userId.equals(document.getCreateUid())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A row tap opens an action sheet whose only item is restore; offline, that item only shows
     * the restore-failed toast. click_list_item is reported right after show(), before the user
     * picks anything.
     */
    @Override
    public void handleItemClick(final int position, final Document document) {
        ActionSheet.create(getContext())
                .addItem(R.string.Doc_List_TrashRestore, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isNetworkAvailable()) {
                            reportConfirmClickEvent("click_trash_file_restore", "confirm", document);
                            getPresenter().restoreDocument(document, position);
                        } else {
                            Toast.showFailureText(getContext(), getResources().getString(R.string.Doc_List_RecoveryFailed), 0);
                        }
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reportConfirmClickEvent("click_trash_file_restore", "cancel", document);
                    }
                })
                .show();
        reportClickEvent(document);
    }

    /**
     * Sends the same tenant fields as reportSlideClickEvent, but file_type comes from
     * getDocumentType and nothing is caught here, so an exception reaches handleItemClick.
     */
    private void reportClickEvent(Document document) {
        Map<String, String> params = new HashMap<>();
        params.put("module", "trash");
        params.put("file_type", getDocumentType(document));
        params.put("file_id", EncriptUtil.sign(document.getToken()));
        params.put("file_tenant_id", TextUtils.isEmpty(document.getCreatorTenantId()) ? "" : EncriptUtil.sign(document.getCreatorTenantId()));
        params.put("file_is_cross_tenant", String.valueOf(!TextUtils.equals(mAccount.tenantId, document.getCreatorTenantId())));
        mAnalyticService.trackEventExt("click_list_item", params);
    }

    /**
     * Used by the confirm dialog, the action sheet and the snackbar: eventName selects the event
     * and action is "confirm" or "cancel". It relies on mAnalyticService set in onCreate.
     */
    private void reportConfirmClickEvent(String eventName, String action, Document document) {
        Map<String, String> params = new HashMap<>();
        params.put("confirm_action", action);
        params.put("file_type", getDocumentType(document));
        params.put("file_id", EncriptUtil.sign(document.getToken()));
        mAnalyticService.trackEventExt(eventName, params);
    }

    @Override
    protected TrashDocListAdapter createListAdapter() {
        return new TrashDocListAdapter();
    }

    /**
     * The list request goes to the root-listing endpoint with type=1; the empty string passed last
     * fills the presenter's token argument.
     */
    @Override
    protected TrashListPresenter createPresenter() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "1");

        RequestInfoCreator creator = new RequestInfoCreator(getService(NetService.class).getNetConfig().baseUrl,
                "/api/explorer/root/get/", params, 1);
        return new TrashListPresenter(this, new DocumentListParser(), creator, new TrashCache(getService(AccountService.class)), "");
    }

    @Override
    public String getStatisticsName() {
        return TAG;
    }
}

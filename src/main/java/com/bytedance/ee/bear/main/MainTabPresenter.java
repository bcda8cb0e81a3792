/*
 * Drives the main tab screen's actions for its owning activity: building the page model, creating
 * a document, spreadsheet or folder from a popup menu, opening search, starting an update check,
 * refreshing the feed and passing the signed-in user to the exception service. The constructor
 * caches the analytic and connection services, and most other services are resolved from the owner
 * at call time. getPageModel, update, addDoc, addFolder and addSheet first call checkOwnerState
 * and return early with a warning when the owner is no longer active. Document and folder creation
 * results arrive through RxJava, are observed on the default scheduler, and then lead to
 * navigation or a list refresh.
 */
package com.bytedance.ee.bear.main;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ConfigService;
import com.bytedance.ee.bear.contract.ConnectionService;
import com.bytedance.ee.bear.contract.ExceptionService;
import com.bytedance.ee.bear.contract.FeedService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.MainTabService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.UpdateService;
import com.bytedance.ee.bear.contract.create.DocumentCreateInfo;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.facade.common.BaseActivity;
import com.bytedance.ee.bear.facade.common.BasePresenter;
import com.bytedance.ee.bear.facade.common.DoWhenInActiveException;
import com.bytedance.ee.bear.facade.common.widget.EnterNameDialog;
import com.bytedance.ee.bear.facade.common.widget.PopupWindowWrapper;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

public class MainTabPresenter extends BasePresenter<BaseActivity> {
    private AnalyticService analyticService;
    private ConnectionService connectionService;
    /**
     * Snapshot of ConfigService.isEnabled taken once at construction; it is not re-read later.
     */
    private boolean configEnabled;

    @SuppressLint("CheckResult")
    public MainTabPresenter(BaseActivity activity) {
        super(activity);
        // Resolved once here, so addDoc, addSheet and showPopupMenu use these same instances for
        // the presenter's whole life.
        analyticService = getOwner().getService(AnalyticService.class);
        connectionService = getOwner().getService(ConnectionService.class);
        final ConfigService configService = getOwner().getService(ConfigService.class);
        configEnabled = configService.isEnabled();
    }

    /**
     * Returns null when the owner is inactive, so callers must handle null; otherwise it builds a
     * fresh PageModel on every call, which then reads its pages through the owner's service
     * context.
     */
    public PageModel getPageModel() {
        try {
            checkOwnerState();
        } catch (DoWhenInActiveException e) {
            Log.w("MainTabPresenter", "getPageModel error.", e);
            return null;
        }
        BaseActivity owner = getOwner();
        return new PageModel(owner.serviceContext());
    }

    @Override
    public void start() {

    }

    public void subscribeUserInfo() {
        getOwner().getService(AccountService.class)
                .pullUserInfoFlow()
                .subscribe(new Consumer<AccountService.Account>() {
                    @Override
                    public void accept(AccountService.Account account) throws Exception {
                        // If the owner is inactive, the exception thrown here is passed by RxJava
                        // to the error consumer below, which logs it, and the report is skipped.
                        checkOwnerState();


                        getOwner().getService(ExceptionService.class)
                                .reportException(account.userId, account.tenantId, account.userName);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e("MainTabPresenter", "accept: pull user info fail.",
                                throwable);

                    }
                });
    }

    /**
     * Hands the owner plus its network, info and account services to the update service, which
     * runs the check itself.
     */
    public void update() {
        try {
            checkOwnerState();
        } catch (DoWhenInActiveException e) {
            Log.w("MainTabPresenter", "getPageModel error.", e);
            return;
        }
        BaseActivity owner = getOwner();
        UpdateService updateService = owner.getService(UpdateService.class);
        updateService.update(owner, owner.getService(NetService.class),
                owner.getService(InfoProvideService.class), owner.getService(AccountService.class));
    }

    /**
     * Unlike the creation actions, this does not check the owner state before routing to search;
     * both transition values are 0.
     */
    public void openSearch() {
        getOwner().getService(RouteService.class)
                .createPostCard("/search/activity")
                .withTransition(0, 0)
                .navigate();
    }


    public void addDoc() {
        try {
            checkOwnerState();
        } catch (DoWhenInActiveException e) {
            Log.w("MainTabPresenter", "addDoc error.", e);
            return;
        }
        // Starts an "add_doc" analytics session and records its start as elapsedRealtime
        // milliseconds, a clock that counts from boot and is not moved by wall-clock changes;
        // addSheet records under the same key.
        analyticService.beginCollectData("add_doc");
        analyticService.collectData(
                "add_doc", "start_time", String.valueOf(SystemClock.elapsedRealtime()));

        Log.d("MainTabPresenter", "MainTabPresenter.addDoc: 108 ");
        final BaseActivity activity = getOwner();
        final ListDataService listDataService = activity.getService(ListDataService.class);
        listDataService
                .createOfflineDoc("")
                .observeOn(BearSchedulers.getDefaultScheduler())
                .subscribe(new Consumer<OfflineDoc>() {
                    @Override
                    public void accept(OfflineDoc doc) {
                        // TextUtils.isEmpty is true for both null and "", so a doc without a fake
                        // token is neither opened nor announced, and nothing is logged.
                        if (!TextUtils.isEmpty(doc.getFakeToken())) {

                            final DomainService domainService =
                                    activity.getService(DomainService.class);
                            final RouteService routeService =
                                    activity.getService(RouteService.class);
                            final String url = "https://"
                                    + domainService.getMainHost()
                                    + domainService.getFullPath(
                                    "/doc/" + doc.getFakeToken());
                            routeService.createPostCard("/doc/detail/activity")
                                    .withString("url", url)
                                    .withString("node_name", doc.getName())
                                    .withString("detail_action", "action_doc_open")
                                    .withString("obj_token", doc.getFakeToken())
                                    .navigate();

                            // The list is told about the new document after navigation has been
                            // requested.
                            listDataService.notifyListAdd();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed creation is only logged; the user gets no message.
                        Log.w("MainTabPresenter", "accept: ", throwable);
                    }
                });
    }

    /**
     * Reached from the popup's folder item; the dialog cannot be dismissed by back or outside
     * touch, and its cancel button has no listener.
     */
    private void addFolder() {
        try {
            checkOwnerState();
        } catch (DoWhenInActiveException e) {
            Log.w("MainTabPresenter", "addFolder: " + e);
            return;
        }
        new EnterNameDialog.Builder(getOwner())
                .setTitle(getOwner().getString(R.string.Doc_Facade_CreateFolder))
                .setCancelButton(getOwner().getString(R.string.Doc_Facade_Cancel), null)
                .setConfirmButton(getOwner().getString(R.string.Doc_Facade_Confirm), new EnterNameDialog.OnDialogItemClickListener() {
                    @Override
                    public void onItemClick(String inputText) {
                        // The service and personal folder token are looked up when the user
                        // confirms, not when the dialog opens.
                        final ListDataService listDataService = getOwner().getService(ListDataService.class);
                        final String parentNodeToken = listDataService.getPersonalDirToken();
                        // The entered name goes to createFolder unchanged; no emptiness check is
                        // made here.
                        listDataService.createFolder(parentNodeToken, inputText)
                                .observeOn(BearSchedulers.getDefaultScheduler())
                                .subscribe(new Consumer<DocumentCreateInfo>() {
                                    @Override
                                    public void accept(DocumentCreateInfo createInfo) throws Exception {
                                        // Ask the document list to refresh
                                        getOwner().getService(MainTabService.class).getListRefreshDetector().getRefreshing().setValue(true);
                                        Toast.showSuccess(getOwner(), getOwner().getString(R.string.Doc_Facade_CreateSuccessfully), 0);
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // On failure the user sees a failure toast and the error
                                        // is logged; the list is not refreshed.
                                        Toast.showFailure(getOwner(), getOwner().getString(R.string.Doc_Facade_CreateFailed), 0);
                                        Log.w("MainTabPresenter", "create folder failed " + throwable);
                                    }
                                });
                    }
                })
                .setGravity(Gravity.CENTER)
                .setCancelable(false)
                .show();
    }

    /**
     * Makes no network call here: it opens the detail screen with action_sheet_create and the
     * personal folder as parent, and does not notify the list.
     */
    private void addSheet() {
        try {
            checkOwnerState();
        } catch (DoWhenInActiveException e) {
            Log.w("MainTabPresenter", "addSheet error.", e);
            return;
        }
        analyticService.beginCollectData("add_doc");
        analyticService.collectData(
                "add_doc", "start_time", String.valueOf(SystemClock.elapsedRealtime()));


        final String parentNodeToken = getOwner().getService(ListDataService.class).getPersonalDirToken();
        getOwner().getService(RouteService.class).createPostCard("/doc/detail/activity")
                .withString("detail_action", "action_sheet_create")
                .withString("parent_token", parentNodeToken)
                .navigate();
    }

    public void showPopupMenu(View anchor) {
        final PopupWindowWrapper popupWindow = new PopupWindowWrapper(getOwner());
        popupWindow.setOnMenuItemClickListener(new PopupWindowWrapper.OnMenuItemClickListener() {
            // The survey item does nothing when tapped.
            @Override
            public void onSurveyClick() {
            }

            @Override
            public void onDocClick() {
                addDoc();
            }

            @Override
            public void onSheetClick() {
                addSheet();
            }

            @Override
            public void onFolderClick() {
                // The folder item closes the popup before showing the name dialog; the doc and
                // sheet handlers here do not dismiss it.
                popupWindow.dismiss();
                addFolder();
            }
        });
        // Connectivity is read once when the menu is shown, and the same flag is passed for both
        // of the last two arguments.
        boolean hasConnection = connectionService.getNetworkState().isConnected();
        popupWindow.show(anchor, false, hasConnection, hasConnection);
    }

    public void refreshFeed() {
        FeedService feedService = getOwner().getService(FeedService.class);
        // The feed service may be absent; in that case the call is silently skipped.
        if (feedService != null) {
            feedService.refreshFeed();
        }
    }
}

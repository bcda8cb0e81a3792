/*
 * Backs the main documents tab fragment: every action looks up a service through the fragment and
 * then acts on it, either navigating with a RouteService post card, creating an item under the
 * personal directory token, or doing background work on a BearSchedulers thread. showAddMenu is
 * the entry point for creation: its popup clicks lead to createSurvey, addDoc, createSheet or the
 * folder dialog. Each of these first calls reportAddDocEvent, so an "add_doc" analytics collection
 * is begun with module data before any item exists. Subscriptions are fire-and-forget: none is
 * kept, so none can be cancelled from here.
 */
package com.bytedance.ee.bear.lark;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.bytedance.ee.bear.contract.ListDataService;
import com.bytedance.ee.bear.contract.MainTabService;
import com.bytedance.ee.bear.contract.NetConfigService;
import com.bytedance.ee.bear.contract.RouteService;
import com.bytedance.ee.bear.contract.create.DocumentCreateInfo;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.contract.offline.OfflineDoc;
import com.bytedance.ee.bear.facade.common.widget.EnterNameDialog;
import com.bytedance.ee.bear.facade.common.widget.PopupWindowWrapper;
import com.bytedance.ee.bear.facade.common.widget.Toast;
import com.bytedance.ee.bear.list.create.SpringSurveyUtil;
import com.bytedance.ee.bear.main.PageModel;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.log.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;

import org.reactivestreams.Publisher;

public class DocMainTabFragmentPresenter {
    /**
     * Source of every service used below; each method reads it directly, so it must stay attached
     * while calls can arrive.
     */
    private DocMainTabFragment fragment;
    /**
     * Captured once in the constructor from fragment.getContext() and later used for toasts and
     * the page config, so it reflects the fragment's state at construction time.
     */
    private Context context;

    @SuppressLint("CheckResult")
    public DocMainTabFragmentPresenter(DocMainTabFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
    }

    /**
     * When ConfigService is enabled the model is built from the fragment's service context;
     * otherwise it is built from a DocMainTabConfig over the captured context.
     */
    public PageModel createPageModel() {
        boolean isConfigServiceEnabled = fragment.getService(ConfigService.class).isEnabled();
        return isConfigServiceEnabled ? new PageModel(fragment.serviceContext()) : new PageModel(new DocMainTabConfig(context));
    }

    @SuppressLint("CheckResult")
    public void loadUserInfo() {
        // The empty seed only exists to hop onto the legacy context scheduler before flatMapping
        // into the account pull; each account it emits is handed to ExceptionService with its user
        // id, user name and tenant id, and a failure is only logged.
        Flowable.just("")
                .observeOn(BearSchedulers.getLegacyContextScheduler())
                .flatMap((Function) ((Function<String, Publisher>) s -> fragment.getService(AccountService.class).pullUserInfoFlow()))
                .subscribe((Consumer<AccountService.Account>) account -> {
                    ExceptionService service = fragment.getService(ExceptionService.class);
                    service.reportException(account.userId, account.userName, account.tenantId);
                }, (Consumer<Throwable>) e -> Log.e("DocMainTabFragmentPresenter", "accept: pull user info fail.", e));
    }

    /**
     * The search bar's vertical offset and the bitmap string ride along as extras, and the same
     * hold animation is used for enter and exit.
     */
    public void openSearch(int searchBarDy, String searchBmp) {
        fragment.getService(RouteService.class)
                .createPostCard("/search/activity")
                .withInt("KEY_SEARCH_BAR_DY", searchBarDy)
                .withString("KEY_SEARCH_BMP", searchBmp)
                .withTransition(com.bytedance.ee.bear.main.R.anim.facade_hold, com.bytedance.ee.bear.main.R.anim.facade_hold)
                .navigate();
    }

    /**
     * The survey editor is opened with the personal directory token as parent, so the new survey
     * lands in the user's own folder.
     */
    public void createSurvey(HashMap<String, String> params) {
        reportAddDocEvent(params);
        ListDataService ds = fragment.getService(ListDataService.class);
        String parentToken = ds.getPersonalDirToken();

        fragment.getService(RouteService.class)
                .createPostCard("/doc/detail/activity")
                .withString("detail_action", "action_survey_create")
                .withString("parent_token", parentToken)
                .navigate();
    }

    @SuppressLint("CheckResult")
    public void addDoc(HashMap<String, String> params) {
        reportAddDocEvent(params);

        // This collection runs on the executor scheduler and stamps start_time with
        // elapsedRealtime, a monotonic clock; it is not chained to the creation below, so the two
        // may run in either order.
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> {
                    AnalyticService analyticService = fragment.getService(AnalyticService.class);
                    analyticService.beginCollectData("add_doc");
                    analyticService.collectData("add_doc", "start_time", String.valueOf(SystemClock.elapsedRealtime()));
                    return s;
                })
                .subscribe((Consumer<String>) s -> { }, e -> Log.e("DocMainTabFragmentPresenter", "addDoc: report", e));

        Log.d("DocMainTabFragmentPresenter", "MainTabPresenter.addDoc: 108 ");
        ListDataService listService = fragment.getService(ListDataService.class);
        // The raw Consumer receives Object, so both callbacks cast; results arrive on the default
        // scheduler.
        listService.createOfflineDoc("").observeOn(BearSchedulers.getDefaultScheduler()).subscribe(new Consumer() {
            @Override
            public void accept(Object offlineDoc) throws Exception {
                handleOfflineDoc((OfflineDoc) offlineDoc);
            }

            public void handleOfflineDoc(OfflineDoc offlineDoc) throws Exception {
                // TextUtils.isEmpty is true for null and "", so a doc without a fake token opens
                // nothing and does not notify the list, and no error is raised.
                if (!TextUtils.isEmpty(offlineDoc.getFakeToken())) {
                    DomainService domainService = fragment.getService(DomainService.class);
                    RouteService routeService = fragment.getService(RouteService.class);
                    String url = "https://" + domainService.getMainHost() + domainService.getFullPath("/doc/" + offlineDoc.getFakeToken());
                    routeService.createPostCard("/doc/detail/activity")
                            .withString("url", url)
                            .withString("node_name", offlineDoc.getName())
                            .withString("detail_action", "action_doc_open")
                            .withString("obj_token", offlineDoc.getFakeToken())
                            .navigate();
                    listService.notifyListAdd();
                }
            }
        }, new Consumer() {
            @Override
            public void accept(Object throwable) throws Exception {
                handleError((Throwable) throwable);
            }

            // Creation failures are logged only; the user gets no feedback.
            public void handleError(Throwable throwable) throws Exception {
                Log.logError("DocMainTabFragmentPresenter", "accept: ", throwable);
            }
        });
    }

    /**
     * Analytics are recorded when the dialog opens, so a cancelled dialog still counts; the dialog
     * is centered, cannot be dismissed by touching outside, and its cancel button has no listener.
     */
    private void showCreateFolderDialog(HashMap<String, String> params) {
        reportAddDocEvent(params);
        new EnterNameDialog.Builder(fragment.getContext())
                .setTitle(fragment.getString(com.bytedance.ee.bear.main.R.string.Doc_Facade_CreateFolder))
                .setCancelButton(fragment.getString(com.bytedance.ee.bear.main.R.string.Doc_Facade_Cancel), null)
                .setConfirmButton(fragment.getString(com.bytedance.ee.bear.main.R.string.Doc_Facade_Create), new EnterNameDialog.OnDialogItemClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onItemClick(String name) {
                        ListDataService listDataService = fragment.getService(ListDataService.class);
                        // The folder is created under the personal directory token with exactly
                        // the name typed in the dialog.
                        listDataService.createFolder(listDataService.getPersonalDirToken(), name)
                                .observeOn(BearSchedulers.getDefaultScheduler())
                                .subscribe(new Consumer() {
                                    @Override
                                    public void accept(Object info) throws Exception {
                                        handleFolderCreated((DocumentCreateInfo) info);
                                    }

                                    // Setting refreshing to true on the shared detector is what
                                    // asks the list to reload; the pager then switches to index 1.
                                    public void handleFolderCreated(DocumentCreateInfo info) throws Exception {
                                        MainTabService service = fragment.getService(MainTabService.class);
                                        service.getListRefreshDetector().getRefreshing().setValue(true);
                                        Toast.showSuccessText(context, fragment.getString(com.bytedance.ee.bear.main.R.string.Doc_Facade_CreateSuccessfully), 0);
                                        showDocList();
                                    }
                                }, new Consumer() {
                                    @Override
                                    public void accept(Object throwable) throws Exception {
                                        handleFolderError((Throwable) throwable);
                                    }

                                    // On failure a failure toast is shown and the throwable is
                                    // logged at info level.
                                    public void handleFolderError(Throwable e) throws Exception {
                                        Toast.showFailureText(context, fragment.getString(com.bytedance.ee.bear.main.R.string.Doc_Facade_CreateFailed), 0);
                                        Log.logInfo("DocMainTabFragmentPresenter", "create folder failed " + e);
                                    }
                                });
                    }
                }).setGravity(Gravity.CENTER).setCancelable(false).show();
    }


    /**
     * Missing "module" or "sub_module" keys make HashMap.get return null, which is passed on as
     * the value; params itself must not be null.
     */
    private void reportAddDocEvent(HashMap<String, String> params) {
        AnalyticService analyticService = fragment.getService(AnalyticService.class);
        analyticService.beginCollectData("add_doc");
        analyticService.collectData("add_doc", "module", params.get("module"));
        analyticService.collectData("add_doc", "sub_module", params.get("sub_module"));
    }

    /**
     * Works like createSurvey but sends the sheet-create action.
     */
    private void createSheet(HashMap<String, String> params) {
        reportAddDocEvent(params);

        ListDataService ds = fragment.getService(ListDataService.class);
        String parentToken = ds.getPersonalDirToken();

        fragment.getService(RouteService.class)
                .createPostCard("/doc/detail/activity")
                .withString("detail_action", "action_sheet_create")
                .withString("parent_token", parentToken)
                .navigate();
    }

    /**
     * Index 1 of the fragment's pager is the page this presenter treats as the document list; a
     * null fragment makes this a no-op.
     */
    private void showDocList() {
        if (fragment == null) {
            return;
        }

        fragment.setCurrentItem(1);
    }

    /**
     * Only the folder item dismisses the popup explicitly before opening its dialog; the other
     * three items call straight through with the same params.
     */
    public void showAddMenu(View v, int bmp, HashMap<String, String> params) {
        PopupWindowWrapper popupWindow = new PopupWindowWrapper(fragment.getActivity());
        popupWindow.setOnMenuItemClickListener(new PopupWindowWrapper.OnMenuItemClickListener() {
            @Override
            public void onSurveyClick() {
                createSurvey(params);
            }

            @Override
            public void onDocClick() {
                addDoc(params);
            }

            @Override
            public void onSheetClick() {
                createSheet(params);
            }

            @Override
            public void onFolderClick() {
                popupWindow.dismiss();
                showCreateFolderDialog(params);
            }
        });

        ConnectionService connectionService = fragment.getService(ConnectionService.class);
        boolean hasNetwork = connectionService.getNetworkState().isConnected();
        // onLine needs a connection and any bmp other than 1: connected with bmp 0 gives true,
        // while bmp 1 gives false even when connected.
        boolean onLine = hasNetwork && 1 != bmp;
        // The survey item's visibility comes from SpringSurveyUtil's check over the account,
        // connection and net config services.
        boolean showSpringSurveyMenuItem = SpringSurveyUtil.INSTANCE.shouldShowSpringSurvey(fragment.getService(AccountService.class), fragment.getService(ConnectionService.class), fragment.getService(NetConfigService.class));
        popupWindow.show(v, showSpringSurveyMenuItem, hasNetwork, onLine);
    }

    @SuppressLint("CheckResult")
    public void markAllRead() {
        Flowable.just("")
                .observeOn(BearSchedulers.getExecutorServiceScheduler())
                .map(s -> {
                    FeedService feedService = fragment.getService(FeedService.class);
                    if (feedService != null) {
                        feedService.readAll();
                    }
                    return s;
                })
                .subscribe((Consumer<String>) s -> { }, e -> Log.e("DocMainTabFragmentPresenter", "accept: readAll", e));
    }
}

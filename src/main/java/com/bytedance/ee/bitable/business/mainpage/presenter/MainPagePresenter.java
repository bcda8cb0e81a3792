/*
 * Opens a base document and then loads its base and tables into the view, reporting each stage and
 * failure through BitableReport. Opening runs a permission check and a client-vars download side
 * by side and zips their results. It then asks the model service's data provider to build a JS
 * core from the downloaded text, applies the returned config, and hands user, permission and reply
 * to the state machine controller before calling back into checkPermission. The presenter and a
 * NotifyMediator are observers of the model service only between onViewReady and onViewDetaching.
 * setReport must be called before any loading method, since report is used without null checks.
 */
package com.bytedance.ee.bitable.business.mainpage.presenter;

import android.os.Build;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.ExceptionService;
import com.bytedance.ee.bear.contract.InfoProvideService;
import com.bytedance.ee.bear.contract.ModuleSingletonService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bear.contract.domain.DomainService;
import com.bytedance.ee.bear.persistence.PersistenceSharedPreference;
import com.bytedance.ee.bear.thread.BearSchedulers;
import com.bytedance.ee.bitable.R;
import com.bytedance.ee.bitable.business.base.consumer.JSDataToastConsumer;
import com.bytedance.ee.bitable.business.base.mvp.AbsBitableMvpPresenter;
import com.bytedance.ee.bitable.business.mainpage.BitableReport;
import com.bytedance.ee.bitable.business.mainpage.ClientVarsFetcher;
import com.bytedance.ee.bitable.business.mainpage.NotifyMediator;
import com.bytedance.ee.bitable.business.mainpage.documentstate.DocumentState;
import com.bytedance.ee.bitable.business.mainpage.documentstate.DocumentStateWrapper;
import com.bytedance.ee.bitable.business.mainpage.exceptions.Exceptions;
import com.bytedance.ee.bitable.business.mainpage.permission.IPermissionCallback;
import com.bytedance.ee.bitable.business.mainpage.permission.PermissionChecker;
import com.bytedance.ee.bitable.business.mainpage.util.ConfigUtils;
import com.bytedance.ee.bitable.common.jsmodel.service.JSModelObserver;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.BaseWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ConfigWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.GroupWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.JsToNativeMessageWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableMetaWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TableWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ViewDeltaWrapper;
import com.bytedance.ee.bitable.common.services.config.AttachmentConfig;
import com.bytedance.ee.bitable.common.services.config.BitableConfigService;
import com.bytedance.ee.bitable.common.services.config.FieldSetupConfig;
import com.bytedance.ee.bitable.common.services.config.FilterConfig;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.bitable.common.statemachine.model.ClientVarsRepositoryProxy;
import com.bytedance.ee.bitable.common.statemachine.model.PermissionInfo;
import com.bytedance.ee.bitable.common.statemachine.model.UserInfo;
import com.bytedance.ee.bitable.common.util.AbnormalUtils;
import com.bytedance.ee.bitable.common.util.NetworkExceptionUtils;
import com.bytedance.ee.bitable.protobuf.Model;
import com.bytedance.ee.log.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Implements JSModelObserver so the model service can call onJSClientConnected, which closes the
 * init_rn report stage.
 */
public class MainPagePresenter extends AbsBitableMvpPresenter<IMainPageMvpView> implements JSModelObserver {

    private static final String TAG = "Bitable-MainPage-MainPagePresenter";

    /**
     * Supplied through setReport; every loading path uses it without a null check, so setReport
     * must run before checkPermission, fetchBase or fetchTable.
     */
    private BitableReport report;
    /**
     * Built in onViewReady and registered with the notify manager; onViewDetaching removes this
     * same instance, so it must not be replaced while registered.
     */
    private NotifyMediator notifyMediator;
    // 加载主页面时数据表是否拉取失败，为 true 时可重试拉表请求
    private boolean tableFetchFailed;
    // 是否展示过切换数据表提示
    private static boolean hasShownSwitchTableTips;

    // 业务权限信息
    private PermissionInfo permissionInfo;

    public void setReport(BitableReport report) {
        this.report = report;
    }

    @Override
    protected void onViewReady() {
        // The mediator gets the state machine plus the net, analytics and account services and the
        // context at the time the view is ready.
        notifyMediator = new NotifyMediator(
                this.getStateMachine(),
                getView().getService(NetService.class),
                getView().getService(AnalyticService.class),
                getView().getService(AccountService.class),
                getView().getContext());
        getView().getModelService().getNotifyManager().addObserver(notifyMediator);
        getView().getModelService().addObserver(this);
    }

    @Override
    protected void onViewDetaching() {
        // Both observers are removed here; without this the model service would keep delivering
        // notifications to a presenter whose view has detached.
        getView().getModelService().getNotifyManager().removeObserver(notifyMediator);
        getView().getModelService().removeObserver(this);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Entry point for opening a document: when loadMainPage succeeds it loads the base for the
     * same key, shows the watermark and pushes permissions to the view twice, once as the edit
     * flag and once as the full object. The stored permissionInfo is the baseline that later
     * updatePermission calls compare against.
     */
    public void checkPermission(final String key, final String url) {
        loadMainPage(key, url, new IPermissionCallback() {
            @Override
            public void onGranted() {
                fetchBase(key);
                getView().showWaterMark();
                permissionInfo = getStateMachine().getPermission();
                getView().onPermissionChanged(permissionInfo.canEdit());
                getView().onPermissionChanged(permissionInfo);
            }
        });
    }

    /**
     * Single-element arrays let the lambdas below share results, since captured locals must be
     * effectively final. fetchClientVars fills userInfos and documentStates, the zip function
     * fills results and clientVars, and the later stages read all four.
     */
    private void loadMainPage(final String key, final String url, final IPermissionCallback callback) {
        getView().loading();
        final UserInfo[] userInfos = new UserInfo[1];
        final PermissionChecker.PermissionResult[] results = new PermissionChecker.PermissionResult[1];
        final String[] clientVars = new String[1];
        final DocumentState[] documentStates = new DocumentState[1];
        // Receives the JS core reply in the second flatMap and is passed to the controller in
        // onOpened.
        ClientVarsRepositoryProxy proxy = new ClientVarsRepositoryProxy();
        // zip emits only once both sources have produced their single item. requestPermission
        // errors for non-permission failures, while fetchClientVars turns every failure into a
        // false result, so the combiner below decides most outcomes.
        add(Flowable.zip(requestPermission(key), fetchClientVars(key, url, userInfos, documentStates),
                (permissionResult, clientVarsResult) -> {
                    // Read permission is checked before the download result, so a denied user is
                    // always reported as NB101 even when client vars also failed. Example: no read
                    // permission plus a failed download gives NB101 and HasNoPermissionException,
                    // not NB403 or NB404.
                    if (permissionResult.canInternalRead()) {
                        if (clientVarsResult.isSuccess()) {
                            results[0] = permissionResult;
                            clientVars[0] = (String) clientVarsResult.getData();
                            return true;
                        }
                        Log.i(TAG, "获取clientvar失败");
                        // A ResponseError marks a missing or unsuccessful HTTP response (NB404);
                        // otherwise the data is the throwable caught inside fetchClientVars
                        // (NB403).
                        if (clientVarsResult.getData() instanceof ClientVarsFetcher.ResponseError) {
                            report.reportFail("nativeFail", "NB404");
                        } else {
                            report.reportFail("nativeFail", "NB403");
                        }
                        throw new Exceptions.NetworkRequest.FetchClientVarsException("fetch client error",
                                (Throwable) clientVarsResult.getData());
                    }
                    Log.i(TAG, "can not InternalRead");
                    report.reportFail("nativeFail", "NB101");
                    // permissionResult.getData() is the error that requestPermission stored when the server
                    // reported no permission; the error handler below reads it back through
                    // getCause().
                    throw new Exceptions.NetworkRequest.HasNoPermissionException("don't have read permission", permissionResult.getData());
                }).flatMap(new Function<Boolean, Flowable<JsToNativeMessageWrapper>>() {
                    @Override
                    public Flowable<JsToNativeMessageWrapper> apply(Boolean isSuccess) throws Exception {
                        // This stage is ended only after a non-error reply in the next flatMap.
                        report.startStage("create_js_core");
                        // Table and view ids come from the document state stored for this user,
                        // URL and key; server URL, service key and headers are built by the
                        // helpers further down.
                        return getView().getModelService().getDataProvider().createJSCore(userInfos[0].userId,
                                userInfos[0].session,
                                key,
                                getServerUrl(),
                                getServiceKey(),
                                documentStates[0].getTableId(),
                                documentStates[0].getViewId(),
                                0,
                                20,
                                clientVars[0],
                                getRequestHeaders());
                    }
                }).doOnNext(new Consumer<JsToNativeMessageWrapper>() {
                    @Override
                    public void accept(JsToNativeMessageWrapper proto) throws Exception {
                        // The RN init timeout is checked first so it is reported under init_rn
                        // with NB200; throwing here skips the next flatMap, so the generic NB800
                        // branch never reports the same reply.
                        if (proto.isError() && proto.getError().isRNInitTimeoutError()) {
                            report.reportStageFail("init_rn", "nativeFail", proto.getErrorCode());
                            report.reportFail("nativeFail", "NB200");
                            // rn 初始化失败单独埋点异常终止
                            throw new Exceptions.OpenStage.InitRNException(proto.getErrorCode(), null);
                        }
                    }
                }).flatMap(new Function<JsToNativeMessageWrapper, Flowable<Boolean>>() {

                    @Override
                    public Flowable<Boolean> apply(JsToNativeMessageWrapper proto) throws Exception {

                        // Any remaining error reply fails the create_js_core stage with NB800 and
                        // stops the chain before the proxy or config are touched.
                        if (proto.isError()) {
                            report.reportStageFail("create_js_core", "nativeFail", proto.getErrorCode());
                            report.reportFail("nativeFail", "NB800");
                            throw new Exceptions.OpenStage.SetClientVarsException(proto.getErrorCode(), null);
                        }

                        report.endStage("create_js_core");


                        // countRows gives -1 for view kinds other than grid and kanban, and that
                        // value is reported as is.
                        int recordsCount = countRows(proto.getCreateJSCoreResult().getClientVars().getViewDelta());
                        report.setRecordsCount(recordsCount);

                        logClientVarsMeta(proto, url, key);

                        proxy.setProxy(proto);
                        // Config is written into shared config singletons before the controller is
                        // told the document is open.
                        applyConfig(proto.getCreateJSCoreResult().getConfig());
                        return Flowable.just(true);
                    }
                })
                .observeOn(BearSchedulers.main())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {
                        // results[0] is set in the combiner only on the success path, so it is
                        // filled whenever this consumer runs.
                        PermissionInfo permissionInfo = new PermissionInfo(
                                results[0].canInternalRead(),
                                results[0].canInternalEdit(),
                                results[0].canInternalShare(),
                                results[0].canInternalComment()
                        );
                        // The controller receives user, key, permission and proxy before onGranted
                        // runs, and onGranted then reads the permission back from the state
                        // machine.
                        getStateMachine().getController().onOpened(userInfos[0], key, permissionInfo, proxy);
                        callback.onGranted();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                        // Maps failures to abnormal states: no permission gives type 3 with info
                        // built from the server error's data, every other failure gives type 2.
                        // Only the last branch reports here, because the other exception types
                        // were already reported where they were thrown.
                        if (throwable instanceof Exceptions.NetworkRequest.HasNoPermissionException) {
                            Log.e(TAG, "has no permission", throwable);
                            getStateMachine().getController().onAbnormal(3, AbnormalUtils.createAbnormalInfo(
                                    ((NetService.ServerErrorException) throwable.getCause()).getData(), key));
                        } else if (throwable instanceof Exceptions.NetworkRequest.FetchClientVarsException) {
                            Log.e(TAG, "fetch client_vars error");
                            getStateMachine().getController().onAbnormal(2, new AbnormalInfo(2, key));
                        } else if (throwable instanceof Exceptions.OpenStage) {
                            Log.e(TAG, "open stage error", throwable);
                            getStateMachine().getController().onAbnormal(2, new AbnormalInfo(2, key));
                        } else if (throwable instanceof PermissionChecker.Error) {
                            Log.e(TAG, "check permission error", throwable);
                            getStateMachine().getController().onAbnormal(2, new AbnormalInfo(2, key));
                        } else {
                            Log.e(TAG, "error occur when check permission ", throwable);
                            // Names the cause's class when there is one, else the throwable's own
                            // class; e.g. a RuntimeException wrapping an IOException is reported
                            // as unknownerror: java.io.IOException.
                            report.reportFail("nativeFail",
                                    "unknownerror: " + (throwable != null ? (throwable.getCause() != null ? throwable.getCause() :
                                            throwable).getClass().getName() : "null_-_throwable"));
                            getStateMachine().getController().onAbnormal(2, new AbnormalInfo(2, key));
                        }
                    }
                }));
    }

    /**
     * Grid views report the server's total row count; kanban views sum the records in each group,
     * e.g. groups holding 3 and 5 records give 8; any other kind gives -1.
     */
    private int countRows(ViewDeltaWrapper viewDeltaWrapper) {
        switch (viewDeltaWrapper.getKindCase()) {
            case GRID:
                return viewDeltaWrapper.getGrid().getTotalRows();
            case KANBAN:
                int rowsCount = 0;
                for (GroupWrapper groupWrapper : viewDeltaWrapper.getKanban().getGroupList()) {
                    rowsCount += groupWrapper.getRecordsList().size();
                }
                return rowsCount;
            default:
                return -1;
        }
    }

    /**
     * Writes one info log with URL, token, base token and name, each table's id and name, and the
     * view id and kind. Table entries are appended with no separator between them, all on one
     * line.
     */
    private void logClientVarsMeta(JsToNativeMessageWrapper proto, String url, String key) {
        BaseWrapper base = proto.getCreateJSCoreResult().getClientVars().getBase();
        final StringBuilder builder = new StringBuilder();
        builder.append("clientvars meta info:").append("\n")
                .append("url: ").append(url).append("\n")
                .append("token: ").append(key).append("\n")
                .append("base: ").append(base.getToken()).append("->").append(base.getName()).append("\n");
        for (TableMetaWrapper m : base.getOrderTableMetas()) {
            builder.append("table: ").append(m.getId()).append("->").append(m.getName());
        }
        builder.append("\n");
        ViewDeltaWrapper vdw = proto.getCreateJSCoreResult().getClientVars().getViewDelta();
        builder.append("viewId: ").append(vdw.getViewId()).append("\n")
                .append("viewType: ").append(vdw.getKindCase()).append("\n");
        Log.i(TAG, builder.toString());
    }

    /**
     * Wraps PermissionChecker in a Flowable that emits exactly one result or one error. BUFFER is
     * enough because at most one item is emitted.
     */
    private Flowable<PermissionChecker.PermissionResult> requestPermission(final String key) {
        return Flowable.create(emitter -> {
            report.startStage("request_permission");
            new PermissionChecker(getView().getService(NetService.class))
                    .checkPermission(key)
                    .subscribe((Consumer<PermissionChecker.PermissionResult>) result -> {
                        report.endStage("request_permission");
                        emitter.onNext(result);
                        emitter.onComplete();
                    }, e -> {
                        // A no-permission error becomes a normal result carrying the error, so zip
                        // still completes and the combiner can branch on canInternalRead() and
                        // pass the stored error on as the cause.
                        if (PermissionChecker.PermissionHelper.isNoPermissionError(e)) {
                            report.endStage("request_permission");
                            PermissionChecker.PermissionResult result = new PermissionChecker.PermissionResult();
                            result.setData(e);
                            emitter.onNext(result);
                            emitter.onComplete();
                        } else if (e instanceof NetService.ParseException) {
                            report.reportStageFail("request_permission", "nativeFail", "NB103");
                            report.reportFail("nativeFail", "NB103");
                            emitter.onError(new PermissionChecker.Error(e));
                        } else {
                            getView().getService(ExceptionService.class).logException(e);
                            report.reportStageFail("network_error_of_check_permission",
                                    "nativeFail", toErrorCode(e));
                            report.reportStageFail("request_permission", "nativeFail", "NB102");
                            report.reportFail("nativeFail", "NB102");
                            emitter.onError(new PermissionChecker.Error(e));
                        }
                    });
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Runs on the context scheduler because it blocks on the account lookup and the HTTP call. It
     * never emits an error: each failure becomes FlowableResult(false, ...), so the combiner
     * throws before createJSCore reads the arrays filled here.
     */
    private Flowable<ClientVarsFetcher.FlowableResult> fetchClientVars(final String key, final String url,
                                                                       final UserInfo[] userInfos,
                                                                       final DocumentState[] documentStates) {

        return Flowable.just(true)
                .subscribeOn(BearSchedulers.getContextScheduler())
                .observeOn(BearSchedulers.getContextScheduler())
                .flatMap(new Function<Boolean, Flowable<ClientVarsFetcher.FlowableResult>>() {
            @Override
            public Flowable<ClientVarsFetcher.FlowableResult> apply(final Boolean aBoolean) throws Exception {
                try {

                    // 查询用户信息
                    report.startStage("query_user_info");
                    // Blocking lookup of the logged-in account; the result is copied into a
                    // UserInfo whose id and session are later passed to createJSCore.
                    AccountService.Account account = getView().getService(AccountService.class).findLoginUserBlocked();
                    userInfos[0] = toUserInfo(account);
                    DocumentStateWrapper wrapper = new DocumentStateWrapper(getView().getContext().getApplicationContext(), userInfos[0].userId);
                    // The stored document state supplies the table and view ids used both for this
                    // request and for createJSCore.
                    documentStates[0] = wrapper.loadDocumentStateByKeyAndUrl(url, key);
                    report.endStage("query_user_info");

                    report.startStage("fetch_client_vars");
                    long startMills = System.currentTimeMillis();
                    ClientVarsFetcher fetcher = new ClientVarsFetcher(key,
                            documentStates[0].getTableId(),
                            documentStates[0].getViewId(),
                            getView().getService(NetService.class),
                            getView().getService(InfoProvideService.class),
                            getView().getService(DomainService.class));
                    Response response = fetcher.fetch();
                    // An unsuccessful response is closed to release it, and its failure is carried
                    // as a ResponseError so the combiner reports NB404 overall.
                    if (response == null || !response.isSuccessful()) {
                        if (response != null) {
                            response.close();
                        }
                        report.reportStageFail("fetch_client_vars", "nativeFail", "NB404");
                        return Flowable.just(new ClientVarsFetcher.FlowableResult(false, new ClientVarsFetcher.ResponseError()));
                    }
                    // The whole body is read into a String; its length in characters is reported
                    // as the client-vars size, and at most its first 100 characters are logged,
                    // e.g. a 30-character body is logged whole.
                    String responseBody = response.body().string();
                    Log.d(TAG, "请求clientvar耗时：" + (System.currentTimeMillis() - startMills) +
                            "ms, client_var大小：" + responseBody.length() + " 字节，响应体：" + responseBody.substring(0,
                            Math.min(100, responseBody.length())));
                    report.setClientVarsSize(responseBody.length());
                    report.endStage("fetch_client_vars");
                    return Flowable.just(new ClientVarsFetcher.FlowableResult(true, responseBody));
                } catch (Throwable throwable) {
                    getView().getService(ExceptionService.class).logException(throwable);
                    report.reportStageFail("network_error_of_fetch_client_vars",
                            "nativeFail", toErrorCode(throwable));
                    report.reportStageFail("fetch_client_vars", "nativeFail", "NB403");
                    return Flowable.just(new ClientVarsFetcher.FlowableResult(false, throwable));
                }
            }
        });
    }

    /**
     * Copies the server config from the JS core reply into the field setup, filter and attachment
     * config objects held by the BitableConfigService singleton, so every user of those objects
     * sees the new values. Date formats and number precisions are parsed by ConfigUtils; colors,
     * the timestamp range and attachment mount values are copied directly.
     */
    private void applyConfig(ConfigWrapper configWrapper) {
        FieldSetupConfig fieldSetupConfig = getView().getService(ModuleSingletonService.class)
                .getSingleton(BitableConfigService.class).getFieldSetupConfig();
        FilterConfig filterConfig = getView().getService(ModuleSingletonService.class)
                .getSingleton(BitableConfigService.class).getFilterConfig();

        AttachmentConfig attachmentConfig = getView().getService(ModuleSingletonService.class)
                .getSingleton(BitableConfigService.class).getAttachmentConfig();


        fieldSetupConfig.setDateTimeFormats(ConfigUtils.parseDateTimeFormat(configWrapper.getDateTimeFormatConfig()));
        fieldSetupConfig.setOptionColors(configWrapper.getFieldOptionColorConfig().getColorsList());

        fieldSetupConfig.setNumberPrecisions(ConfigUtils.parseNumberPrecision(configWrapper.getNumberPrecisionConfig()));
        filterConfig.setStartTimestamp(configWrapper.getDateTimeRangeConfig().getStartTimestamp());
        filterConfig.setEndTimestamp(configWrapper.getDateTimeRangeConfig().getEndTimestamp());

        // 数据拉取完毕后，将 attachment 的常量进行赋值
        attachmentConfig.setMountNodeToken(configWrapper.getAttachmentConfigWrapper().getMountNodeToken());
        attachmentConfig.setMountPoint(configWrapper.getAttachmentConfigWrapper().getMountPoint());
    }

    /**
     * Turns a throwable into a report code: null gives null_throwable, codes -3 and 0 give the
     * class name, any other code its decimal text, e.g. 500 gives "500".
     */
    private String toErrorCode(Throwable throwable) {
        if (throwable == null) {
            return "null_throwable";
        }
        int code = NetworkExceptionUtils.INSTANCE.getErrorCode(throwable);
        if (code == -3 || code == 0) {
            // 没有可用的错误码时用异常类名
            return throwable.getClass().getName();
        }
        return "" + code;
    }

    /**
     * Both flags are always written, true or false, so flags left over from a previous table are
     * cleared when the new table has no unsupported fields or views.
     */
    private void updateNonsupportState(TableWrapper tableWrapper) {
        if (tableWrapper.hasNonSupportFieldType()) {
            getView().getStateMachine().getController().setNonsupport(IConstants.NonsupportType.NONSUPPORT_FIELD, true);
        } else {
            getView().getStateMachine().getController().setNonsupport(IConstants.NonsupportType.NONSUPPORT_FIELD, false);
        }
        if (tableWrapper.hasNonSupportViewType()) {
            getView().getStateMachine().getController().setNonsupport(IConstants.NonsupportType.NONSUPPORT_VIEW, true);
        } else {
            getView().getStateMachine().getController().setNonsupport(IConstants.NonsupportType.NONSUPPORT_VIEW, false);
        }
    }

    private IStateMachine getStateMachine() {
        return getView().getStateMachine();
    }

    /**
     * Defaults to a normal load that shows the loading state.
     */
    public void fetchBase(String stateName) {
        fetchBase(stateName, false);
    }

    /**
     * 获取base
     *
     * @param stateName 文档 token
     */
    public void fetchBase(String stateName, boolean transformNeedRefresh) {
        // With transformNeedRefresh true, the loading state is not shown.
        Log.d(TAG, "fetchBase token = " + stateName);
        report.startStage("fetch_base");
        if (!transformNeedRefresh) {
            getView().loading();
        }

        Flowable<JsToNativeMessageWrapper> clientVarsFlowable = getView().getModelService().getDataProvider().fetchBase(stateName);
        // The data provider's flowable is passed through the proxy helper together with the state
        // machine, and the subscription uses whatever flowable it returns.
        final Flowable<JsToNativeMessageWrapper> afterTransparentFlowable =
                ClientVarsRepositoryProxy.getTransparentClientVarsFlowableIfExists(getStateMachine(), clientVarsFlowable);
        add(afterTransparentFlowable.subscribe(new JSDataToastConsumer(getView()) {
            @Override
            protected void onSuccess(@NotNull JsToNativeMessageWrapper value) {
                // reportError records NB400 only when the reply is an error reply; the stage is
                // then ended and the base passed to the view either way.
                reportError(value, "NB400", "fetch_base");
                report.endStage("fetch_base");
                BaseWrapper baseWrapper = value.getBase();
                Log.d(TAG, "fetchBase success BaseWrapper = " + baseWrapper);
                MainPagePresenter.this.getView().updateTable(baseWrapper);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // 打印日志，以便于收集线上问题
                getView().fail(throwable);
                Log.e(TAG, "fetchBase error BaseWrapper = ", throwable);
            }
        }));
    }

    /**
     * Defaults to a normal load that shows loading and updates the nonsupport flags.
     */
    public void fetchTable(String tableId) {
        fetchTable(tableId, false);
    }

    /**
     * 获取table
     *
     * @param tableId 表Id
     */
    public void fetchTable(String tableId, boolean transformNeedRefresh) {
        Log.d(TAG, "fetchTable tableId = " + tableId);
        report.startStage("fetch_table");
        if (!transformNeedRefresh) {
            getView().loading();
        }
        // Same path as fetchBase, with NB401 as the error code and the table pushed through
        // updateView.
        Flowable<JsToNativeMessageWrapper> clientVarsFlowable = getView().getModelService().getDataProvider().fetchTable(tableId);
        final Flowable<JsToNativeMessageWrapper> afterTransparentFlowable =
                ClientVarsRepositoryProxy.getTransparentClientVarsFlowableIfExists(getStateMachine(), clientVarsFlowable);
        add(afterTransparentFlowable.subscribe(new JSDataToastConsumer(getView()) {
            @Override
            protected void onSuccess(@NotNull JsToNativeMessageWrapper value) {

                reportError(value, "NB401", "fetch_table");
                report.endStage("fetch_table");
                TableWrapper tableWrapper = value.getTable();
                Log.d(TAG, "fetchTable success table= " + tableWrapper);
                MainPagePresenter.this.getView().updateView(tableWrapper);

                // Nonsupport flags are refreshed only on normal loads, not on refresh-only loads.
                if (!transformNeedRefresh) {
                    updateNonsupportState(tableWrapper);
                }
                // Cleared on success and set on failure, so retryFetchTableIfFailed retries only
                // after the latest table load failed.
                tableFetchFailed = false;
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "fetchTable error ", throwable);
                tableFetchFailed = true;
                getView().fail(throwable);
            }
        }));
    }


    /**
     * Headers handed to createJSCore, built afresh each call from InfoProvideService values plus
     * the OS name, OS release and user agent.
     */
    private Map<String, String> getRequestHeaders() {
        final Map<String, String> headers = new HashMap<>();
        final InfoProvideService infoProvideService = getView().getService(InfoProvideService.class);
        headers.put("version_code", String.valueOf(infoProvideService.getVersionCode()));
        headers.put("version_name", infoProvideService.getAppVersion());
        headers.put("package_name", infoProvideService.getPackageName());
        headers.put("platform", infoProvideService.getPlatform());
        headers.put("os", "Android");
        headers.put("os_version", Build.VERSION.RELEASE);
        headers.put("User-Agent", getUserAgent());
        return headers;
    }

    /**
     * Builds a space-separated agent string: host part only when the host name is non-empty, SDK
     * part only when both SDK name and app version are non-empty, then the fixed tokens. Example
     * with both parts: HostName/hostVersion SdkName/appVersion platform/android okhttp/3.2 Mobile.
     */
    private String getUserAgent() {
        final InfoProvideService infoProvideService = getView().getService(InfoProvideService.class);
        final StringBuilder builder = new StringBuilder();

        if (!TextUtils.isEmpty(infoProvideService.getHostAppName())) {
            builder.append(infoProvideService.getHostAppName()).append("/")
                    .append(infoProvideService.getHostAppVersion()).append(" ");
        }

        if (!TextUtils.isEmpty(infoProvideService.getSdkName()) && !TextUtils.isEmpty(infoProvideService.getAppVersion())) {
            builder.append(infoProvideService.getSdkName()).append("/")
                    .append(infoProvideService.getAppVersion()).append(" ");
        }

        // platform/android
        builder.append("platform/android").append(" ");

        // okhttp/3.2
        builder.append("okhttp/3.2").append(" ");

        // Mobile
        builder.append("Mobile");
        return builder.toString();
    }

    /**
     * Appends the domain path to the configured server when it is non-empty, e.g. server S and
     * path P give S/P; an empty path leaves the server unchanged.
     */
    private String getServerUrl() {
        final NetService netService = getView().getService(NetService.class);
        final DomainService domainService = getView().getService(DomainService.class);
        String endpoint = domainService.getDomainPath();
        String server = netService.getNetConfig().server;
        if (!TextUtils.isEmpty(endpoint)) {
            server = server + "/" + endpoint;
        }
        return server;
    }

    private String getServiceKey() {
        final NetService netService = getView().getService(NetService.class);
        return netService.getNetConfig().serviceKey;
    }

    /**
     * Copies the account field by field into a new UserInfo, which the rest of the open path uses.
     */
    private UserInfo toUserInfo(AccountService.Account account) {
        UserInfo userInfo = new UserInfo();
        userInfo.name = account.name;
        userInfo.avatarUrl = account.avatarUrl;
        userInfo.tenantName = account.tenantName;
        userInfo.email = account.email;
        userInfo.mobile = account.mobile;
        userInfo.session = account.session;
        userInfo.deviceId = account.deviceId;
        userInfo.userId = account.userId;
        userInfo.tenantId = account.tenantId;
        return userInfo;
    }

    @Override
    public void onJSClientConnected() {
        // Closes the init_rn stage when the model service reports the JS client connected.
        report.endStage("init_rn");
    }


    /**
     * The current state name; retryFetchTableIfFailed passes it to fetchTable as the table id.
     */
    public String getStateName() {
        return getStateMachine().getCurrentState();
    }

    /**
     * An error reply always fails the named stage, but the overall open is marked failed only
     * while the view is still in its first opening process.
     */
    private void reportError(JsToNativeMessageWrapper wrapper, String code, String from) {
        if (wrapper.isError()) {
            report.reportStageFail(from, "nativeFail", code);
            // 开屏期间异常
            if (getView().isInFirstOpeningProcess()) {
                report.reportFail("nativeFail", code);
            }
        }
    }

    public void subscribeModelChange(Consumer<Boolean> consumer) {
        // Restarts the model service with the given consumer.
        getView().getModelService().restart(consumer);
    }

    /**
     * Returns true when a retry was started, false when the last table load did not fail.
     */
    public boolean retryFetchTableIfFailed() {
        if (tableFetchFailed) {
            fetchTable(getStateName());
            return true;
        }
        return false;
    }

    /**
     * The first call only stores the value. Later calls toast and push the edit flag only on an
     * edit change, e.g. edit to read shows the edit-to-read tip and sends false, and always push
     * the full object; the new value then becomes the baseline.
     */
    public void updatePermission(PermissionInfo permissionInfo) {
        if (this.permissionInfo != null) {
            if (this.permissionInfo.canEdit() && !permissionInfo.canEdit()) {
                getView().toast(R.string.Bitable_BTModule_PermissionEditToReadTip);
                getView().onPermissionChanged(false);
            } else if (!this.permissionInfo.canEdit() && permissionInfo.canEdit()) {
                getView().toast(R.string.Bitable_BTModule_PermissionReadToEditTip);
                getView().onPermissionChanged(true);
            }

            getView().onPermissionChanged(permissionInfo);
        }
        this.permissionInfo = permissionInfo;
    }

    /**
     * Two guards decide whether to show the tip: the static flag for this process, then a
     * persisted preference read on the secondary scheduler. Once the read finishes, the static
     * flag is set and persisted, so the tip is shown at most once per process even if the
     * preference write is lost.
     */
    public void showSwitchTableTipsIfNeeded() {
        if (!hasShownSwitchTableTips) {
            final PersistenceSharedPreference preference = new PersistenceSharedPreference("tips_config");
            final Disposable disposable = Observable.create((ObservableOnSubscribe<Object>) emitter -> {
                emitter.onNext(preference.get("HAS_SHOWN_SWITCH_TABLE_TIPS", Boolean.valueOf(false)).booleanValue());
            }).subscribeOn(BearSchedulers.getSecondaryScheduler())
                    .observeOn(BearSchedulers.getDefaultScheduler())
                    .subscribe(hasTipsShown -> {
                        // The static flag is checked again because another call may have shown the
                        // tip while this read was running.
                        if (!((boolean) hasTipsShown) && !hasShownSwitchTableTips) {
                            getView().showSwitchTableTips();
                        }
                        hasShownSwitchTableTips = true;
                        preference.put("HAS_SHOWN_SWITCH_TABLE_TIPS", Boolean.valueOf(hasShownSwitchTableTips));
                    });
            add(disposable);
        }
    }

    /**
     * Forwards to the edit provider; success passes the add-view result to the view, and failure
     * passes the throwable's message and logs it.
     */
    public void addView(String tableId, Model.View.ViewType viewType, int position) {
        final Disposable disposable = getView().getModelService().getEditProvider()
                .addView(tableId, viewType, position)
                .subscribe(new JSDataToastConsumer(getView()) {
                    @Override
                    protected void onSuccess(@NotNull JsToNativeMessageWrapper value) {
                        MainPagePresenter.this.getView().addViewSucceed(value.getAddViewResultWrapper());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        getView().addViewFailed(throwable.getMessage());
                        Log.e(TAG, "addViewFailed ", throwable);
                    }
                });

        add(disposable);
    }
}

/*
 * Translates notifications arriving from the JS side into calls on the state machine's controller,
 * so base, table, view, field and record changes become controller events keyed by their ids.
 * Permission notifications trigger a fresh permission check through the network service, errors
 * become abnormal states, log and tracking notifications go to the logger and analytics service,
 * and current-location notifications are stored as a per-user DocumentState. Every handler reaches
 * the controller through the same IStateMachine given at construction.
 */
package com.bytedance.ee.bitable.business.mainpage;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ee.bear.contract.AccountService;
import com.bytedance.ee.bear.contract.AnalyticService;
import com.bytedance.ee.bear.contract.NetService;
import com.bytedance.ee.bitable.business.mainpage.documentstate.DocumentState;
import com.bytedance.ee.bitable.business.mainpage.documentstate.DocumentStateWrapper;
import com.bytedance.ee.bitable.business.mainpage.permission.PermissionChecker;
import com.bytedance.ee.bitable.common.jsmodel.service.JSNotifyObserver;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.CurrentLocationWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.EntityViewWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.EntityWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.ErrorTypeWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.LoggerWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.PermissionTypeWrapper;
import com.bytedance.ee.bitable.common.jsmodel.viewdata.TrackEventExtWrapper;
import com.bytedance.ee.bitable.common.statemachine.IConstants;
import com.bytedance.ee.bitable.common.statemachine.IStateMachine;
import com.bytedance.ee.bitable.common.statemachine.model.AbnormalInfo;
import com.bytedance.ee.bitable.common.util.AbnormalUtils;
import com.bytedance.ee.bitable.protobuf.DataOuterClass;
import com.bytedance.ee.log.Log;

import io.reactivex.functions.Consumer;

public class NotifyMediator implements JSNotifyObserver {

    /**
     * Every notification reaches the controller through this machine; its base token also filters
     * permission notifications and tags abnormal info.
     */
    private IStateMachine machine;
    private NetService netService;
    private AnalyticService analyticService;
    private AccountService accountService;
    private Context appContext;

    public NotifyMediator(final IStateMachine machine, final NetService netService, final AnalyticService analyticService, AccountService accountService, Context appContext) {
        this.machine = machine;
        this.netService = netService;
        this.analyticService = analyticService;
        this.accountService = accountService;
        // Stored as the application context rather than the passed context, so keeping it here
        // does not hold on to the caller's context; it is later handed to DocumentStateWrapper.
        this.appContext = appContext.getApplicationContext();
    }

    @Override
    public void onBaseDeleted(final EntityWrapper wrapper) {
        // The wrapper's ids are not read; deleting the base is reported without arguments.
        machine.getController().notifyBaseDeleted();
    }

    @Override
    public void onTableDeleted(final EntityWrapper wrapper) {
        // Table events pass only the table id; view events below pass table and view ids, and
        // field and record events pass the table id plus their own id.
        machine.getController().notifyTableDeleted(wrapper.getTableId());
    }

    @Override
    public void onTableAdded(final EntityWrapper wrapper) {
        machine.getController().notifyTableAdded(wrapper.getTableId());
    }

    @Override
    public void onTableSet(EntityWrapper wrapper) {
        // Only a TABLE entity that carries a content type reports support flags; both the field
        // and the view flag are sent every time, true or false, and notifyTableSet is not called
        // in that branch. Any other set notification, such as a table without content type, is
        // reported as a plain table set.
        if (wrapper.getKindCase() == DataOuterClass.NotifyType.Entity.KindCase.TABLE && wrapper.getTable().hasContentType()){
            if (wrapper.getTable().getContentType().hasNonsupportFieldType()){
                machine.getController().notifyNonsupportType(IConstants.NonsupportType.NONSUPPORT_FIELD,true);
            }else {
                machine.getController().notifyNonsupportType(IConstants.NonsupportType.NONSUPPORT_FIELD,false);
            }

            if (wrapper.getTable().getContentType().hasNonsupportViewType()){
                machine.getController().notifyNonsupportType(IConstants.NonsupportType.NONSUPPORT_VIEW,true);
            }else {
                machine.getController().notifyNonsupportType(IConstants.NonsupportType.NONSUPPORT_VIEW,false);
            }

        }else {
            machine.getController().notifyTableSet(wrapper.getTableId());
        }
    }

    @Override
    public void onTableMoved(final EntityWrapper wrapper) {
        machine.getController().notifyTableMoved(wrapper.getTableId());
    }

    @Override
    public void onViewAdded(final EntityWrapper wrapper) {
        machine.getController().notifyViewAdded(wrapper.getTableId(),wrapper.getViewId());

    }

    @Override
    public void onViewDeleted(final EntityWrapper wrapper) {
        machine.getController().notifyViewDeleted(wrapper.getTableId(), wrapper.getViewId());
    }

    @Override
    public void onViewSet(final EntityWrapper wrapper) {
        final EntityViewWrapper entityViewWrapper = wrapper.getView();
        // A missing view payload produces no notification at all.
        if (entityViewWrapper != null){
            // Each view change kind maps to one ViewModifyType: KIND_NOT_SET is reported as a
            // generic change and the NULL kind as a name change, while any kind not listed here
            // matches no case and is ignored.
            switch (entityViewWrapper.getKindCase()){
                case KIND_NOT_SET:
                    machine.getController().notifyViewModified(wrapper.getTableId(), wrapper.getViewId(),IConstants.ViewModifyType.MODIFY_VIEW_OTHER);
                    break;
                case NULL:
                    machine.getController().notifyViewModified(wrapper.getTableId(), wrapper.getViewId(),IConstants.ViewModifyType.MODIFY_VIEW_NAME);
                    break;
                case SETFILTER: {
                    // Filters set from the web and filter info set from mobile are reported with
                    // distinct modify types.
                    machine.getController().notifyViewModified(wrapper.getTableId(), wrapper.getViewId(), IConstants.ViewModifyType.MODIFY_FILTER_BY_WEB);
                    break;
                }
                case SETFILTERINFO: {
                    machine.getController().notifyViewModified(wrapper.getTableId(), wrapper.getViewId(), IConstants.ViewModifyType.MODIFY_FILTER_INFO_BY_MOBILE);
                    break;
                }
                case SETGRIDROWHEIGHT: {
                    machine.getController().notifyViewModified(wrapper.getTableId(), wrapper.getViewId(), IConstants.ViewModifyType.MODIFY_GRID_ROW_HEIGHT);
                    break;
                }
                case SETGRIDFIELDWIDTH: {
                    machine.getController().notifyViewModified(wrapper.getTableId(), wrapper.getViewId(), IConstants.ViewModifyType.MODIFY_GRID_FIELD_WIDTH);
                    break;
                }
                case SETGROUP:
                    machine.getController().notifyViewModified(wrapper.getTableId(),wrapper.getViewId(),IConstants.ViewModifyType.MODIFY_VIEW_SET_GROUP);
                    break;
                case SETSORT:
                    machine.getController().notifyViewModified(wrapper.getTableId(),wrapper.getViewId(),IConstants.ViewModifyType.MODIFY_VIEW_SET_SORT);
                    break;
                }
        }
    }

    @Override
    public void onViewMoved(final EntityWrapper wrapper) {
        machine.getController().notifyViewMoved(wrapper.getTableId(), wrapper.getViewId());
    }

    @Override
    public void onFieldDeleted(final EntityWrapper wrapper) {
        machine.getController().notifyFieldDeleted(wrapper.getTableId(), wrapper.getFieldId());
    }

    @Override
    public void onFieldAdded(final EntityWrapper wrapper) {
        machine.getController().notifyFieldAdded(wrapper.getTableId(), wrapper.getFieldId());

    }

    @Override
    public void onFieldSet(final EntityWrapper wrapper) {
        machine.getController().notifyFieldSet(wrapper.getTableId(), wrapper.getFieldId());
    }

    @Override
    public void onFieldMoved(final EntityWrapper wrapper) {
        machine.getController().notifyFieldMoved(wrapper.getTableId(), wrapper.getFieldId());
    }

    @Override
    public void onRecordDeleted(final EntityWrapper wrapper) {
        machine.getController().notifyRecordDeleted(wrapper.getTableId(), wrapper.getRecordId());
    }

    @Override
    public void onRecordAdded(final EntityWrapper wrapper) {
        machine.getController().notifyRecordAdded(wrapper.getTableId(), wrapper.getRecordId());
    }

    @Override
    public void onRecordSet(final EntityWrapper wrapper) {
        machine.getController().notifyRecordSet(wrapper.getTableId(), wrapper.getRecordId());
    }

    @Override
    public void onRecordMoved(final EntityWrapper wrapper) {
        machine.getController().notifyRecordMoved(wrapper.getTableId(), wrapper.getRecordId());
    }

    @Override
    public void onPermissionType(final PermissionTypeWrapper wrapper) {
        // Notifications for any base other than the one this state machine holds are ignored.
        if (!machine.getBaseToken().equals(wrapper.getBaseToken())){
            return;
        }

        // A new checker is created for each notification, and permissions are fetched again for
        // the current base rather than read from the wrapper.
        PermissionChecker permissionChecker = new PermissionChecker(netService);
        permissionChecker.checkPermission(machine.getBaseToken())
                .subscribe(new Consumer<PermissionChecker.PermissionResult>() {
                    @Override
                    public void accept(PermissionChecker.PermissionResult permissionResult) throws Exception {
                        // The four internal flags are passed in the order read, edit, share,
                        // comment.
                        machine.getController().notifyPermissionChanged(permissionResult.canInternalRead(),permissionResult.canInternalEdit(),permissionResult.canInternalShare(),permissionResult.canInternalComment());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Only a forbidden server error changes the document state, to status 3,
                        // with abnormal details parsed from the error data; every error, forbidden
                        // or not, is logged.
                        if (throwable instanceof NetService.ServerErrorException) {
                            NetService.ServerErrorException serverErrorException = (NetService.ServerErrorException) throwable;
                            if (serverErrorException.isForbidden()) {
                                machine.getController().notifyStatusChanged(3, AbnormalUtils.parseAbnormalInfo(serverErrorException.getData(), machine.getBaseToken()));
                            }
                        }
                        Log.logError("permission get failure", throwable);
                    }
                });


    }

    @Override
    public void onError(ErrorTypeWrapper errorTypeWrapper) {
        // Every JS error is wrapped as status 5 with the JS error type and code attached.
        final AbnormalInfo abnormalInfo = new AbnormalInfo(5, machine.getBaseToken());
        abnormalInfo.errorType = errorTypeWrapper.getType();
        abnormalInfo.errorCode = errorTypeWrapper.getCode();
        // Code F5001 goes through notifyAbnormal; any other code, including null, changes the
        // status to 5 instead, and comparing from the literal keeps a null code from throwing.
        if ("F5001".equals(errorTypeWrapper.getCode())){
            machine.getController().notifyAbnormal(abnormalInfo);
        }else {
            machine.getController().notifyStatusChanged(5,abnormalInfo);
        }

    }

    @Override
    public void onLog(LoggerWrapper loggerWrapper) {
        // JS log messages are written at info level under a fixed tag.
        Log.logInfo("JS_jdoe_bitable_LOG",loggerWrapper.getLogMessage());
    }

    @Override
    public void onTrackEvent(TrackEventExtWrapper trackEventExtWrapper) {
        // The event goes to the analytics service, and its parameters are also logged.
        analyticService.trackEventExt(trackEventExtWrapper.getEvent(),trackEventExtWrapper.convertAnalyticMap());
        Log.logInfo("JS_jdoe_bitable_TRACK_event",trackEventExtWrapper.convertAnalyticMap().toString());
    }

    @Override
    public void onCurrentLocation(final CurrentLocationWrapper locationWrapper) {
        // The location is stored only after the logged-in user is resolved, because
        // DocumentStateWrapper is opened per user id; a failed lookup is only logged.
        accountService.findLoginUser()
                .subscribe(new Consumer<AccountService.Account>() {
                    @Override
                    public void accept(AccountService.Account account) throws Exception {
                        if (!TextUtils.isEmpty(account.userId)){
                            // A DocumentState records the token, view id and table id of the
                            // current location and is inserted for this user.
                            DocumentStateWrapper documentStateWrapper = new DocumentStateWrapper(appContext, account.userId);
                            DocumentState documentState = new DocumentState();
                            documentState.setToken(locationWrapper.getToken());
                            documentState.setViewId(locationWrapper.getViewId());
                            documentState.setTableId(locationWrapper.getTableId());
                            documentStateWrapper.insertDocumentState(documentState);
                        }else {
                            Log.logInfo("NotifyMediator","uid is empty");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.logError("NotifyMediator",throwable);
                    }
                });


    }
}

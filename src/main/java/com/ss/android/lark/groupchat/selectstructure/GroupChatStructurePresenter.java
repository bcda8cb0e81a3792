/*
 * Coordinates the structure selection screen. It reads ui_style from the launch intent and builds
 * a matching view, model and view delegate, attaches them, and on start pushes the model's
 * department and selection state into the view. The model reports back through modelDelegate,
 * which refreshes the view's member lists. The activity forwards back presses, save-state requests
 * and results from the selected-members screen to this class. The construction switches cover
 * styles 2 to 6; any other value leaves view and model null.
 */
package com.ss.android.lark.groupchat.selectstructure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.department.detail.DepartmentDetailFragment;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;
import com.ss.android.lark.groupchat.selectstructure.model.CalendarAttendeeAddModel;
import com.ss.android.lark.groupchat.selectstructure.model.GroupChatAddMemberModel;
import com.ss.android.lark.groupchat.selectstructure.model.GroupChatStructureBaseModel;
import com.ss.android.lark.groupchat.selectstructure.model.LittleAppAtMemberModel;
import com.ss.android.lark.groupchat.selectstructure.model.P2pGroupChatCreateModel;
import com.ss.android.lark.groupchat.selectstructure.view.CalendarAttendeeAddView;
import com.ss.android.lark.groupchat.selectstructure.view.GroupChatAddMemberView;
import com.ss.android.lark.groupchat.selectstructure.view.GroupChatStructureBaseView;
import com.ss.android.lark.groupchat.selectstructure.view.LittleAppSelectMemberView;
import com.ss.android.lark.groupchat.selectstructure.view.P2pGroupChatCreateView;
import com.ss.android.lark.groupchat.selectstructure.view.viewdelegate.CalendarAttendeeAddViewDelegate;
import com.ss.android.lark.groupchat.selectstructure.view.viewdelegate.GroupChatAddMemberViewDelegate;
import com.ss.android.lark.groupchat.selectstructure.view.viewdelegate.LittleAppSelectMemberViewDelegate;
import com.ss.android.lark.groupchat.selectstructure.view.viewdelegate.P2pGroupChatCreateViewDelegate;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.mvp.BaseSimplePresenter;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupChatStructurePresenter extends BaseSimplePresenter<IGroupChatStructureSelectContract.IModel, IGroupChatStructureSelectContract.IView> {

    /**
     * Both are set once in initViewAndModel and also passed to attach. Later methods read either
     * these fields or getAttachedView/getAttachedModel.
     */
    IGroupChatStructureSelectContract.IView view;
    IGroupChatStructureSelectContract.IModel model;
    Activity activity;
    /**
     * Activity callbacks handed to every view, used for binding, navigation, keyboard handling and
     * returning results.
     */
    GroupChatStructureBaseView.ViewDependency viewDependency;

    private IAccountManager accountManager;

    /**
     * Also drives createViewDelegate and the bottom-bar check in loadData, so it must be assigned
     * before either of them runs.
     */
    public int uiStyle;
    /**
     * Only the little-app view, model and delegate receive this flag.
     */
    public boolean multi;

    public GroupChatStructurePresenter(GroupChatStructureSelectActivity activity,
                                       Intent intent,
                                       Bundle savedInstance,
                                       GroupChatStructureBaseView.ViewDependency viewDependency) {
        // activity and viewDependency are assigned before initViewAndModel because the view
        // constructors need both.
        accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();
        this.viewDependency = viewDependency;
        this.activity = activity;
        initViewAndModel(intent, savedInstance);
    }

    /**
     * Field initializers run before the constructor body, so this delegate already exists when
     * initViewAndModel passes it to the model.
     */
    private GroupChatStructureBaseModel.ModelDelegate modelDelegate = new GroupChatStructureBaseModel.ModelDelegate() {

        @Override
        public void onDataLoaded() {
            // Once the model has loaded, the view is given the unselectable members through
            // showSelectedMembers.
            view.showSelectedMembers(model.getUnselectableMembers().values());
        }

        @Override
        public void onSelectionChanged() {
            // Called by the model after each selection change, so the view is refreshed from model
            // state.
            view.updateSelectedMembers(model.getSelectedMembers());
            view.updateUnselectableMembers(model.getSelectedMembers());
        }
    };

    private void initViewAndModel(Intent intent, Bundle bundle) {
        // A missing ui_style falls back to the secret-chat style 5, and a missing multi falls back
        // to true.
        uiStyle = intent.getIntExtra("ui_style", FuncType.TYPE_CREATE_GROUP_SECRET_CHAT);
        multi = intent.getBooleanExtra("multi", true);
        switch (uiStyle) {
            case FuncType.TYPE_INCREASE_MEMBER:
                view = new GroupChatAddMemberView(activity, viewDependency, uiStyle);
                model = new GroupChatAddMemberModel(intent, bundle, modelDelegate);
                break;
            case FuncType.TYPE_P2P_BUILD_GROUP:
                view = new P2pGroupChatCreateView(activity, viewDependency, uiStyle);
                model = new P2pGroupChatCreateModel(intent, bundle, false, modelDelegate);
                break;
            case FuncType.TYPE_CALENDER_EVENT_ADD_ATTENDEE:
                view = new CalendarAttendeeAddView(activity, viewDependency, uiStyle);
                model = new CalendarAttendeeAddModel(intent, bundle, modelDelegate);
                break;
            // The secret-chat style reuses the P2P view and model classes; only the true flag
            // passed to the model differs from style 3.
            case FuncType.TYPE_CREATE_GROUP_SECRET_CHAT:
                view = new P2pGroupChatCreateView(activity, viewDependency, uiStyle);
                model = new P2pGroupChatCreateModel(intent, bundle, true, modelDelegate);
                break;
            case FuncType.TYPE_LITTLE_APP_AT_MEMBER:
                // The ignore extra defaults to false and is read only for the little-app style.
                boolean ignore = intent.getBooleanExtra("ignore", false);
                view = new LittleAppSelectMemberView(activity, viewDependency, uiStyle, multi, ignore);
                model = new LittleAppAtMemberModel(intent, bundle, multi, modelDelegate);
                break;
        }
        // Attaching first means getView and getModel already return these instances when the
        // delegate is built.
        attach(view, model);
        IGroupChatStructureSelectContract.IView.Delegate viewDelegate = createViewDelegate();
        // createViewDelegate returns null for unhandled styles, and in that case no delegate is
        // set.
        if (viewDelegate != null) {
            view.setViewDelegate(viewDelegate);
        }
    }

    @Override
    public void start() {
        super.start();
        // Data is loaded only after super.start, so the view is filled once the base presenter has
        // started.
        loadData();
    }

    private void loadData() {
        getAttachedView().setSearchEnabled(getAttachedModel().isSearchEnabled());
        // A zero tenant id skips department loading and shows the customer-contacts empty state
        // with an empty department id.
        if (accountManager.isTenantIdZero()) {
            view.showEmptyState(IGroupChatStructureSelectContract.IView.FragmentType.TYPE_CUSTOMER_CONTACTS, "");
        } else {
            String departmentId = model.getDepartmentId();
            // With no department id, the contacts-selector empty state is shown, and the null or
            // empty id is passed through unchanged.
            if (TextUtils.isEmpty(departmentId)) {
                view.showEmptyState(IGroupChatStructureSelectContract.IView.FragmentType.TYPE_CONTACTS_SELECTOR, departmentId);
            } else {
                // The map values are copied into new ArrayLists, so the view receives lists rather
                // than live map views.
                view.setDepartmentMembers(departmentId, new ArrayList<>(model.getSelectedMembers().values()), new ArrayList<>(model.getUnselectableMembers().values()));
                view.updateSelectedMembers(model.getSelectedMembers());
            }
        }
        // Only the P2P style 3 sets the bottom bar from the model; the secret style 5 uses the
        // same view but leaves the bar untouched here.
        if (uiStyle == FuncType.TYPE_P2P_BUILD_GROUP) {
            view.setBottomBarVisibility(model.isBottomBarVisible() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Styles 5 and 3 share one delegate type, and the little-app delegate also gets the multi
     * flag. Any other style returns null.
     */
    protected IGroupChatStructureSelectContract.IView.Delegate createViewDelegate() {
        switch (uiStyle) {
            case FuncType.TYPE_INCREASE_MEMBER:
                return new GroupChatAddMemberViewDelegate(this);
            case FuncType.TYPE_CREATE_GROUP_SECRET_CHAT:
            case FuncType.TYPE_P2P_BUILD_GROUP:
                return new P2pGroupChatCreateViewDelegate(this);
            case FuncType.TYPE_CALENDER_EVENT_ADD_ATTENDEE:
                return new CalendarAttendeeAddViewDelegate(this);
            case FuncType.TYPE_LITTLE_APP_AT_MEMBER:
                return new LittleAppSelectMemberViewDelegate(this, multi);
        }
        return null;
    }

    public boolean isCrossTenant() {
        Chat chat = getAttachedModel().getChat();
        // A null chat counts as not cross-tenant.
        return chat != null ? chat.isCrossTenant() : false;
    }

    public IGroupChatStructureSelectContract.IView getView() {
        return getAttachedView();
    }

    public IGroupChatStructureSelectContract.IModel getModel() {
        return getAttachedModel();
    }

    public GroupChatStructureBaseView.ViewDependency getViewDependency() {
        return viewDependency;
    }

    public void saveSelectionState(Bundle bundle) {
        // State is saved only while the department-detail fragment is showing. The model's maps
        // are cast to HashMap and the fragment to DepartmentDetailFragment, so both must really
        // have those types.
        if (view.getFragmentType() == IGroupChatStructureSelectContract.IView.FragmentType.TYPE_DEPARTMENT_DETAIL) {
            bundle.putSerializable(GroupChatStructureSelectActivity.SELECTED_IDS, (HashMap<String, BaseSelectBean>) model.getSelectedMembers());
            bundle.putSerializable(GroupChatStructureSelectActivity.UNSELECTABLE_IDS, (HashMap<String, BaseSelectBean>) model.getUnselectableMembers());
            Department curDepartment = ((DepartmentDetailFragment) (view.getFragment(IGroupChatStructureSelectContract.IView.FragmentType.TYPE_DEPARTMENT_DETAIL))).getCurDepartment();
            // With no current department, no department_id key is written.
            if (curDepartment != null) {
                bundle.putString("department_id", curDepartment.getId());
            }
        }
    }

    public void onBackPressed() {
        // Back handling is left entirely to the view.
        view.handleBackPress();
    }

    public void onSelectedMembersResult(Intent intent) {
        // The list comes back from the selected-members screen under EXTRA_SELECTED_MEMBER and
        // replaces the model's selection; it is read through a raw, unchecked cast.
        ArrayList<BaseSelectBean> selectedMembers = (ArrayList) intent.getSerializableExtra(GroupChatStructureSelectActivity.EXTRA_SELECTED_MEMBER);
        model.setSelectedMembers(selectedMembers);
    }

}

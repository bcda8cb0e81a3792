/*
 * Runs the screen for picking colleagues for a new group chat. The constructor builds the view and
 * the model, then attaches a ViewDelegate to the view. User events reach that delegate, which
 * calls the model and sends results back to the view or to the hosting ViewDependency. Selected
 * and unselectable members live in the model as id-keyed maps. The delegate caps the selection at
 * 100 and rejects unselectable ids. create() must run after construction, because refreshView
 * reads model state to choose the first page.
 */
package com.ss.android.lark.groupchat.inside;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.dto.Department;
import com.ss.android.lark.create.groupchat.impl.R;
import com.ss.android.lark.login.service.IAccountManager;
import com.ss.android.lark.login.service.ILoginModule;
import com.ss.android.lark.module.manager.LarkModuleManager;
import com.ss.android.lark.statistics.group.GroupHitPoint;
import com.ss.android.lark.utils.UIHelper;
import com.ss.android.mvp.BasePresenter;
import com.ss.android.mvp.IView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("AccessCanBeTightened, unused")
public class InsideGroupPresenter extends BasePresenter {

    private InsideGroupView.ViewDependency viewDependency;
    /**
     * Field initializers run before the constructor body, so the account manager is ready when the
     * constructor asks isTenantIdZero to decide the view's useContactHome flag.
     */
    private IAccountManager accountManager = LarkModuleManager.getModule(ILoginModule.class).getAccountManager();

    // view事件的回调
    class ViewDelegate implements IInsideGroupContract.IView.Delegate {
        private ViewDelegate() {
        }

        /**
         * Passes fresh lists of the current selected and unselectable members, so the department
         * page can mark both groups for this department.
         */
        @Override
        public void onDepartmentSelected(String departmentId) {
            ((IInsideGroupContract.IView) getView()).showDepartmentDetail(departmentId,
                    new ArrayList(((IInsideGroupContract.IModel) getModel()).getSelectedMembers().values()),
                    new ArrayList(((IInsideGroupContract.IModel) getModel()).getUnSelectableMembers().values()));
        }

        @Override
        public void onSearchTextChanged(Editable editable) {
            ((IInsideGroupContract.IModel) getModel()).resetSearch();
            // resetSearch runs before both branches. Emptying the box only switches the view to
            // its loading layout, while any non-empty text starts a search with that text.
            if (TextUtils.isEmpty(editable)) {
                ((IInsideGroupContract.IView) getView()).showSearchLoading();
            } else {
                search(editable.toString());
            }
        }

        @Override
        public void onConfirmClick() {
            // The ids are copied out of the model's selected map, so the list sent to loadChat
            // does not change if the selection changes later.
            List<String> addSelectIds = new ArrayList(((IInsideGroupContract.IModel) getModel()).getSelectedMembers().keySet());
            // The reported count is one more than the number picked; for example, 3 selected
            // members are logged as 4.
            GroupHitPoint.Companion.groupCreate(addSelectIds.size() + 1);
            ((IInsideGroupContract.IModel) getModel()).loadChat(addSelectIds,
                    new IGetDataCallback<Chat>() {
                        @Override
                        public void onSuccess(Chat chat) {
                            // The new chat's id goes to the host, which decides where to navigate
                            // next.
                            viewDependency.onChatCreated(chat.getId());
                        }

                        // showCreateFailed also re-enables the confirm button that the view
                        // disabled when it was tapped.
                        @Override
                        public void onError(ErrorResult errorResult) {
                            ((IInsideGroupContract.IView) getView()).showCreateFailed(UIHelper.getString(R.string.Lark_Legacy_ProfileDetailCreateSingleChatFailed));
                        }
                    });
        }

        @Override
        public void onSelectedCountClick() {
            Map<String, ChatterViewData> chatters = ((IInsideGroupContract.IModel) getModel()).getSelectedMembers();
            // A null or empty selection does nothing, so the host list only opens when there is at
            // least one member.
            if (chatters != null && chatters.size() > 0) {
                viewDependency.showSelectedChatters(new ArrayList(chatters.values()));
            }
        }

        @Override
        public boolean hasMoreSearchResult() {
            return ((IInsideGroupContract.IModel) getModel()).hasMore();
        }

        @Override
        public void loadMoreSearchResult() {
            // Reuses the model's stored key rather than the text box, so the next page continues
            // the query that produced the current results.
            search(((IInsideGroupContract.IModel) getModel()).getSearchKey());
        }

        @Override
        public boolean selectChatter(ChatterViewData item) {

            // The cap is checked before anything else. With 100 members already selected, every
            // further select is refused with a toast and returns false.
            if (((IInsideGroupContract.IModel) getModel()).getSelectedMembers().size() >= 100) {
                ((IInsideGroupContract.IView) getView()).showToast(UIHelper.getString(R.string.Lark_Legacy_AddGuestLimit));
                return false;
            }

            // Members in the unselectable set are refused silently, with no toast.
            if (((IInsideGroupContract.IModel) getModel()).getUnSelectableIds().contains(item.getId())) {
                return false;
            }
            ((IInsideGroupContract.IModel) getModel()).addSelectedMember(item);
            ((IInsideGroupContract.IView) getView()).updateSelectedCount(((IInsideGroupContract.IModel) getModel()).getSelectedMembers());
            return true;
        }

        @Override
        public boolean unselectChatter(ChatterViewData item) {

            // Unselectable members cannot be removed either. Otherwise the model's removal result
            // is returned as it is, after the count has been refreshed.
            if (((IInsideGroupContract.IModel) getModel()).getUnSelectableIds().contains(item.getId())) {
                return false;
            }
            boolean isSuccess = ((IInsideGroupContract.IModel) getModel()).removeSelectedMember(item);
            ((IInsideGroupContract.IView) getView()).updateSelectedCount(((IInsideGroupContract.IModel) getModel()).getSelectedMembers());
            return isSuccess;
        }

        @Override
        public void onDepartmentChatterChecked(Chatter chatter, boolean isChecked) {
            // Builds a fresh view item from the department page's Chatter with its selected flag
            // set to match the checkbox. The boolean result of select or unselect is ignored here,
            // so a refused selection is not reported back to the department page.
            ChatterViewData item = new ChatterViewDataParser().parseChatter(chatter);
            item.setSelected(isChecked);
            if (isChecked) {
                selectChatter(item);
            } else {
                unselectChatter(item);
            }
        }

        @Override
        public void onHomeChatterChecked(Chatter chatter, boolean isChecked) {
            // Same conversion as for department checks, used for ticks coming from the contact
            // home page.
            ChatterViewData item = new ChatterViewDataParser().parseChatter(chatter);
            item.setSelected(isChecked);
            if (isChecked) {
                selectChatter(item);
            } else {
                unselectChatter(item);
            }
        }

        @Override
        public void refreshHomeSelection() {
            ((IInsideGroupContract.IView) getView()).refreshSelection(((IInsideGroupContract.IModel) getModel()).getSelectedMembers());
        }


        /**
         * Search outcomes map one to one onto view methods. Success passes the model's current
         * search key, not the keyword argument, so the adapter highlights the key the model holds.
         */
        protected void search(String keyword) {

            ((IInsideGroupContract.IModel) getModel()).searchChatters(keyword,
                    new IInsideGroupContract.IModel.ISearchResultCallback<List<ChatterViewData>>() {
                        @Override
                        public void onSearchEmpty(String query) {
                            ((IInsideGroupContract.IView) getView()).showSearchEmpty(query);
                        }

                        @Override
                        public void onSearchSuccess(List<ChatterViewData> result) {
                            ((IInsideGroupContract.IView) getView()).showSearchResult(((IInsideGroupContract.IModel) getModel()).getSearchKey(), result);
                        }

                        @Override
                        public void onSearchError(ErrorResult error) {
                            ((IInsideGroupContract.IView) getView()).showSearchError(error);
                        }
                    });
        }
    }

    /**
     * Created as a field initializer so the model can receive it in the constructor. onListUpdated
     * pushes both the count and the per-page selection marks to the view.
     */
    private InsideGroupModel.ModelDelegate modelDelegate = new InsideGroupModel.ModelDelegate() {
        @Override
        public void onSelectionChanged() {

        }

        @Override
        public void onListUpdated() {
            ((IInsideGroupContract.IView) getView()).updateSelectedCount(((IInsideGroupContract.IModel) getModel()).getSelectedMembers());
            ((IInsideGroupContract.IView) getView()).refreshSelection(((IInsideGroupContract.IModel) getModel()).getSelectedMembers());
        }
    };

    @Override
    public void create() {
        super.create();
        // refreshView reads model state, so it runs only after super.create().
        refreshView();
    }

    @Override
    protected IView.IViewDelegate onCreateViewDelegate() {
        // Each call to createViewDelegate returns a new ViewDelegate instance; this one and the
        // one set in the constructor are separate objects.
        return createViewDelegate();
    }

    public InsideGroupPresenter(Context context,
                                  Bundle bundle,
                                  boolean selectable,
                                  InsideGroupView.ViewDependency viewDependency) {
        this.viewDependency = viewDependency;
        // The view gets accountManager.isTenantIdZero() as its useContactHome flag, which decides
        // whether it builds the contact home fragment or the selector and department fragments.
        InsideGroupView view
                = new InsideGroupView(context, selectable, viewDependency, accountManager.isTenantIdZero());
        InsideGroupModel model = new InsideGroupModel(bundle, modelDelegate);
        this.setModel(model);
        this.setView(view);
        IInsideGroupContract.IView.Delegate delegate = createViewDelegate();
        // The view receives the delegate only when the factory returns one; subclasses overriding
        // createViewDelegate may return null.
        if (delegate != null) {
            view.setDelegate(delegate);
        }
    }

    public void onBackPressed() {
        ((IInsideGroupContract.IView) getView()).handleBack();
    }

    /**
     * 处理选中成员
     */
    public void handleSelectedMembers(Intent data) {
        // Expects a serializable ArrayList under "selectedMember". The converted list goes to the
        // model, which reports back through onListUpdated.
        ArrayList entities = (ArrayList) data.getSerializableExtra("selectedMember");
        ((IInsideGroupContract.IModel) getModel()).setSelectedMembers(DataConvertor.toViewDataList(entities));
    }

    /**
     * Picks the first page. An active account opens page 3, the contact home. Otherwise a
     * non-empty department id opens page 2, the department detail with the current selection, and
     * anything else opens page 1, the selector.
     */
    private void refreshView() {

        ((IInsideGroupContract.IView) getView()).initSearchList(((IInsideGroupContract.IModel) getModel()).isAccountActive());
        if (((IInsideGroupContract.IModel) getModel()).isAccountActive()) {
            ((IInsideGroupContract.IView) getView()).showTitle(3, "");
        } else {
            // The department id presumably comes from the saved-state bundle the model was built
            // with.
            String departmentId = ((IInsideGroupContract.IModel) getModel()).getDepartmentId();
            if (TextUtils.isEmpty(departmentId) == false) {
                ((IInsideGroupContract.IView) getView()).showDepartmentDetail(departmentId,
                        new ArrayList(((IInsideGroupContract.IModel) getModel()).getSelectedMembers().values()),
                        new ArrayList(((IInsideGroupContract.IModel) getModel()).getUnSelectableMembers().values()));
                ((IInsideGroupContract.IView) getView()).updateSelectedCount(((IInsideGroupContract.IModel) getModel()).getSelectedMembers());
            }else {
                ((IInsideGroupContract.IView) getView()).showTitle(1, departmentId);
            }
        }
    }

    public void cancel() {
        IInsideGroupContract.IModel model = (IInsideGroupContract.IModel) getModel();
        GroupHitPoint.Companion.groupCreateCancel();
        viewDependency.goBack();
    }

    public void exitSearch() {
        IInsideGroupContract.IModel model = (IInsideGroupContract.IModel) getModel();
        ((IInsideGroupContract.IView) getView()).exitSearch();
    }

    public void saveState(Bundle outState) {
        // Selection is saved only while the department page (2) is showing. The casts require the
        // model's maps to be HashMap instances, or a ClassCastException is thrown.
        if (((IInsideGroupContract.IView) getView()).getCurrentPage() == 2) {
            outState.putSerializable("selectedIds", (HashMap) ((IInsideGroupContract.IModel) getModel()).getSelectedMembers());
            outState.putSerializable("unSelectableIds", (HashMap) ((IInsideGroupContract.IModel) getModel()).getUnSelectableMembers());
            Department department = ((IInsideGroupContract.IView) getView()).getCurrentDepartment();
            // The department id is written only when the detail controller reports a current
            // department.
            if (department != null) {
                outState.putString("department_id", department.getId());
            }
        }
    }

    /**
     * Protected so subclasses can supply their own delegate; the constructor and
     * onCreateViewDelegate both go through here.
     */
    protected IInsideGroupContract.IView.Delegate createViewDelegate() {
        return new ViewDelegate();
    }
}

/*
 * Declares the model/view contract for the structure selection screen. The presenter reads the
 * department, chat and selection maps from IModel and pushes them into IView. Views report user
 * actions through IView.Delegate, whose implementation is chosen per screen style. Selection maps
 * use string keys with BaseSelectBean values.
 */
package com.ss.android.lark.groupchat.selectstructure;

import android.text.Editable;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.base.fragment.BaseFragment;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.groupchat.bean.BaseSelectBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IGroupChatStructureSelectContract {

    interface IModel extends com.ss.android.mvp.IModel {

        void createGroupChat(String title, List<String> members, IGetDataCallback<Chat> getDataCallback);

        boolean isSearchEnabled();

        void selectMember(BaseSelectBean baseSelectBean);

        List<String> getSelectedIds();

        boolean canSelectMember(BaseSelectBean chatterBean);

        void fetchChat(List<String> chatterIds, IGetDataCallback<Chat> getDataCallback);

        void reset();

        boolean hasSelection();

        Chat getChat();

        boolean isBottomBarVisible();

        String getDepartmentId();

        /**
         * The presenter casts both maps to HashMap when saving state, so implementations must
         * return HashMaps.
         */
        Map<String, BaseSelectBean> getSelectedMembers();

        Map<String, BaseSelectBean> getUnselectableMembers();

        /**
         * Results arrive through exactly one of the callback's three paths: success with beans, an
         * error, or no result for the given key.
         */
        void searchMembers(String searchKey, boolean onlySelf, ISearchResultCallback<List<BaseSelectBean>> searchResultListener);

        void initWithChat(String int_key, Chat chat, List<String> selectMemberIds);

        /**
         * Receives the list returned from the selected-members screen.
         */
        void setSelectedMembers(List<BaseSelectBean> selectedMembers);

        String getChatId();

        interface ISearchResultCallback<T> {
            void onSuccess(T result);

            void onError(ErrorResult errorResult);

            void onNoResult(String searchKey);
        }
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void setDepartmentMembers(String departmentId, List<BaseSelectBean> memberInfos, List<BaseSelectBean> unselectableMembers);

        void setBottomBarVisibility(int visibility);

        boolean hasSearchText();

        /**
         * For TYPE_DEPARTMENT_DETAIL the presenter casts the result to DepartmentDetailFragment.
         */
        BaseFragment getFragment(@FragmentType int fragmentType);

        void updateSelectedMembers(Map<String, BaseSelectBean> selectedMembers);

        void showSelectedMembers(Collection<BaseSelectBean> selects);

        void showSelectedMap(Map<String, BaseSelectBean> selects);

        void updateUnselectableMembers(Map<String, BaseSelectBean> unselectableMembers);

        void showMembers(String searchKey, List<BaseSelectBean> searchResults);

        void handleBackPress();

        void setSearchEnabled(boolean isSearchEnabled);

        void showError(ErrorResult errorResult);

        void setDepartmentName(String departmentName);

        void clearInput();

        void setSearchText(String searchKey);

        /**
         * departmentId may be empty or null when this is called from loadData.
         */
        void showEmptyState(@FragmentType int fragmentType, String departmentId);

        void showTitle(String title);

        /**
         * Compared with TYPE_DEPARTMENT_DETAIL to decide whether selection state is saved.
         */
        int getFragmentType();

        void showKeyboard();

        /**
         * Values are not declared in numeric order: contacts selector is 1, department detail 2
         * and customer contacts 3.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface FragmentType {
            int TYPE_CONTACTS_SELECTOR = 1;
            int TYPE_CUSTOMER_CONTACTS = 3;
            int TYPE_DEPARTMENT_DETAIL = 2;
        }

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void onSearchCleared();

            void onCancel();

            boolean onItemLongClick(BaseSelectBean chatterInfo);

            void onNavigationBack();

            void onChatterChecked(Chatter chatter, boolean isSelect);

            void onConfirm();

            boolean onItemClick(BaseSelectBean chatterInfo);

            void onSearchQuery(String query);

            void onSearchTextChanged(Editable editable);

            boolean onBackPressed();

            void onChatterClick(Chatter userInfo);

            void onDone();
        }
    }
}

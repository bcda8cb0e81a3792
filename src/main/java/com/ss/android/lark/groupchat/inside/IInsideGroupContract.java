/*
 * Declares the MVP contract for a page that searches chatters, keeps selected and locked member
 * maps keyed by chatter id, and builds a group chat from the selection. Default methods in the
 * view and its delegate map the generic names onto the page's own members, so an implementer
 * supplies only the abstract ones. ISearchResultCallback reports each model search in one of three
 * ways (success, error or empty), which line up with the view's showSearchResult, showSearchError
 * and showSearchEmpty.
 */
package com.ss.android.lark.groupchat.inside;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;
import com.ss.android.lark.chat.entity.chatter.Chatter;
import com.ss.android.lark.contact.service.dto.Department;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.Map;

/**
 * Only a holder for the nested contracts; it has no members of its own.
 */
public class IInsideGroupContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showTitle(int resId, String rightTitle);

        /**
         * Every error goes to the search area's error display; there is no separate page-level
         * error view.
         */
        default void showError(ErrorResult errorResult) {
            showSearchError(errorResult);
        }

        void showToast(String toastText);

        void showSearchResult(String strSearchKey, List<ChatterViewData> chatters);

        /**
         * By default the withSelected list is ignored and only the search results reach
         * showSearchResult.
         */
        default void showSelectedAndSearchResults(String searchKey, List<ChatterViewData> searchResults, List<ChatterViewData> withSelected) {
            showSearchResult(searchKey, searchResults);
        }

        /**
         * The count and the row check marks are both refreshed from the same map, with the count
         * first.
         */
        default void showSelectedMembers(Map<String, ChatterViewData> memberResults) {
            updateSelectedCount(memberResults);
            refreshSelection(memberResults);
        }

        /**
         * Only true does anything; passing false leaves the loading indicator as it is.
         */
        default void setLoadingVisible(boolean visible) {
            if (visible) {
                showSearchLoading();
            }
        }

        // The picker's page has no hint to change; no caller sets one.
        default void setSearchHint(String hint) {
        }

        // The locked members are the model's; the page reads them when it opens a department.
        default void showUnSelectableMembers(Map<String, ChatterViewData> curChatter) {
        }

        /**
         * Passes an empty search key, so the empty state shows no query text.
         */
        default void showEmptyState() {
            showSearchEmpty("");
        }

        default void showDepartmentTitle(String departmentName) {
            showTitle(FragmentType.TYPE_DEPARTMENT_DETAIL, departmentName);
        }

        /**
         * These defaults alias the generic names onto the page's own handleBack,
         * getCurrentDepartment and getCurrentPage.
         */
        default void closeView() {
            handleBack();
        }

        default Department getDepartment() {
            return getCurrentDepartment();
        }

        default int getFragmentType() {
            return getCurrentPage();
        }

        /**
         * With source retention the annotation is gone after compilation, and the ints are plain
         * page-type constants, e.g. 2 for a department's detail page.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface FragmentType {
            int TYPE_CONTACTS_SELECTOR = 1;
            int TYPE_DEPARTMENT_DETAIL = 2;
            int TYPE_CUSTOMER_CONTACTS = 3;
        }

        // The count is drawn from the selection it is handed (updateSelectedCount(Map)).
        default void updateSelectedCount() {
        }

        // The members of the page's own form (InsideGroupView, InsideGroupPresenter).
        void showDepartmentDetail(String departmentId, List<ChatterViewData> selectedChatters, List<ChatterViewData> unSelectableChatters);

        void exitSearch();

        void showSearchLoading();

        void showSearchEmpty(String searchKey);

        void showSearchError(ErrorResult errorResult);

        void showCreateFailed(String message);

        Department getCurrentDepartment();

        /**
         * One of {@link FragmentType}.
         */
        int getCurrentPage();

        /**
         * Takes the live selection map, keyed by chatter id.
         */
        void updateSelectedCount(Map<String, ChatterViewData> selectedChatters);

        void refreshSelection(Map<String, ChatterViewData> selectedChatters);

        void handleBack();

        void initSearchList(boolean showCrossTenantTag);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            /**
             * 右边按钮被点击
             */
            default void onRightClick() {
            }

            /**
             * 搜索被点击
             */
            default void onSearchKeyChanged(String searchKey) {
                // Wraps the plain string so that both text paths end in onSearchTextChanged.
                onSearchTextChanged(new SpannableStringBuilder(searchKey));
            }

            /**
             * 搜索消息发生改变
             */
            void onSearchTextChanged(Editable searchText);

            /**
             * chatter被多选
             */
            default void onChatterCheckChanged(Chatter item, boolean checked) {
                // Home-page checks go to onHomeChatterChecked, while onChatterSelectChanged goes
                // to onDepartmentChatterChecked, so the two are not interchangeable.
                onHomeChatterChecked(item, checked);
            }

            /**
             * chatter被check点击
             */
            default void onChatterSelectChanged(Chatter item, boolean checked) {
                onDepartmentChatterChecked(item, checked);
            }

            /**
             * 搜索结果的Chatter被点击
             */
            default boolean onChatterItemClick(ChatterViewData item) {
                // The boolean from selectChatter, or from unselectChatter below, is handed
                // straight back to the caller.
                return selectChatter(item);
            }

            /**
             * 搜索结果的已选item被移除
             */
            default boolean onChatterRemoveClicked(ChatterViewData item) {
                return unselectChatter(item);
            }

            /**
             * 已选部分被点击
             */
            default void onConfirmClicked() {
                onConfirmClick();
            }

            /**
             * 点击关闭的逻辑
             */
            default void onCloseClicked() {
            }

            default void onLoadMore() {
                loadMoreSearchResult();
            }

            /**
             * 回退按钮被点击
             */
            // Back is the page's (InsideGroupView.handleBack): not handled here.
            default boolean onBackPressed() {
                return false;
            }

            // The members of the page's own form (InsideGroupView, InsideGroupPresenter).
            void onDepartmentSelected(String departmentId);

            void onConfirmClick();

            void onSelectedCountClick();

            boolean hasMoreSearchResult();

            void loadMoreSearchResult();

            boolean selectChatter(ChatterViewData item);

            boolean unselectChatter(ChatterViewData item);

            void onDepartmentChatterChecked(Chatter chatter, boolean isChecked);

            void onHomeChatterChecked(Chatter chatter, boolean isChecked);

            void refreshHomeSelection();
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        void loadChat(List<String> userIds, final IGetDataCallback<Chat> callback);

        /**
         * In InsideGroupModel each call ends in exactly one of the callback's three methods.
         */
        void searchChatters(final String searchKey, ISearchResultCallback<List<ChatterViewData>> callback);

        List<String> getUnSelectableIds();

        Map<String, ChatterViewData> getSelectedMembers();

        Map<String, ChatterViewData> getUnSelectableMembers();

        void addSelectedMember(ChatterViewData item);

        boolean removeSelectedMember(ChatterViewData item);

        String getSearchKey();

        void resetSearch();

        boolean hasMore();

        void setSelectedMembers(List<ChatterViewData> items);

        String getDepartmentId();

        boolean isAccountActive();

        /**
         * Empty is kept apart from success; InsideGroupModel reports it only when the first page
         * has no hits.
         */
        interface ISearchResultCallback<T> {
            void onSearchSuccess(T results);

            void onSearchError(ErrorResult errorResult);

            void onSearchEmpty(String searchKey);
        }
    }
}

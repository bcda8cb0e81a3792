package com.ss.android.lark.groupchat.inside;

import android.text.Editable;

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
 * Groups the view and model interfaces of the in-organization member picker. The presenter sits
 * between them.
 */
public class IInsideGroupContract {
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showTitle(int resId, String rightTitle);

        void showError(ErrorResult errorResult);

        void showToast(String toastText);

        void showSearchResult(String strSearchKey, List<ChatterViewData> chatters);

        void showSelectedAndSearchResults(String searchKey, List<ChatterViewData> searchResults, List<ChatterViewData> withSelected);

        void showSelectedMembers(Map<String, ChatterViewData> memberResults);

        void setLoadingVisible(boolean visible);

        void setSearchHint(String hint);

        void showUnSelectableMembers(Map<String, ChatterViewData> curChatter);

        void showEmptyState();

        void showDepartmentTitle(String departmentName);

        void closeView();

        Department getDepartment();

        int getFragmentType();

        /**
         * These are the values getFragmentType() returns. With SOURCE retention the annotation is
         * dropped at compile time, so only the int constants exist at runtime.
         */
        @Retention(RetentionPolicy.SOURCE)
        @interface FragmentType {
            int TYPE_CONTACTS_SELECTOR = 1;
            int TYPE_DEPARTMENT_DETAIL = 2;
            int TYPE_CUSTOMER_CONTACTS = 3;
        }

        void updateSelectedCount();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            /**
             * 右边按钮被点击
             */
            void onRightClick();

            /**
             * 搜索被点击
             */
            void onSearchKeyChanged(String searchKey);

            /**
             * 搜索消息发生改变
             */
            void onSearchTextChanged(Editable searchText);

            /**
             * chatter被多选
             */
            void onChatterCheckChanged(Chatter item, boolean checked);

            /**
             * chatter被check点击
             */
            void onChatterSelectChanged(Chatter item, boolean checked);

            /**
             * 搜索结果的Chatter被点击
             */
            boolean onChatterItemClick(ChatterViewData item);

            /**
             * 搜索结果的已选item被移除
             */
            boolean onChatterRemoveClicked(ChatterViewData item);

            /**
             * 已选部分被点击
             */
            void onConfirmClicked();

            /**
             * 点击关闭的逻辑
             */
            void onCloseClicked();

            /**
             * Asks for the next page of search results. The model fetches 50 at a time, and
             * hasMore() says whether another page is expected.
             */
            void onLoadMore();

            /**
             * 回退按钮被点击
             */
            boolean onBackPressed();
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {
        void loadChat(List<String> userIds, final IGetDataCallback<Chat> callback);

        void searchChatters(final String searchKey, ISearchResultCallback<List<ChatterViewData>> callback);

        List<String> getUnSelectableIds();

        /**
         * Keyed by chatter id. The model returns its working map itself, so a caller that edits
         * the map edits the selection.
         */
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
         * onSearchEmpty is kept apart from onSearchError. InsideGroupModel calls it only when the
         * first page (offset 0) has no items.
         */
        interface ISearchResultCallback<T> {
            void onSearchSuccess(T results);

            void onSearchError(ErrorResult errorResult);

            void onSearchEmpty(String searchKey);
        }
    }
}

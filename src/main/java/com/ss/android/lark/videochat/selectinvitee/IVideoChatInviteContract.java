/*
 * Declares the model-view contract for the invitee picker. IModel owns loading, search state, the
 * current selection and the meeting context. IView renders lists, the selection, loading state and
 * errors. IView.Delegate receives the user's actions from the view. In VideoChatInvitePresenter
 * the model and view are attached together, the view is shown loading, and the result of
 * loadInviteList is passed to showInviteList and showSelectedItemsWithCount.
 */
package com.ss.android.lark.videochat.selectinvitee;

import android.text.Editable;

import com.ss.android.callback.Entity.ErrorResult;
import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.videochat.selectinvitee.model.bean.InviteSelectBean;

import java.util.List;
import java.util.Map;

/**
 * 功能描述：选择成员的契约类
 */

public interface IVideoChatInviteContract {

    /**
     * Keeps the selection as a map keyed by string. getSelectedItems hands it to the view for
     * showSelectedItemsWithCount and showSelectedItems.
     */
    interface IModel extends com.ss.android.mvp.IModel {
        /**
         * 加载邀请可选的所有人列表
         *
         * @param callback
         */
        void loadInviteList(IGetDataCallback<List<InviteSelectBean>> callback);

        /**
         * 根据关键词搜索对应的数据
         *
         * @param keyword
         * @param callback
         */
        void searchInvitees(String keyword, ISearchResultCallback<List<InviteSelectBean>> callback);

        /**
         * 加载会议邀请人数限制
         *
         * @param callback
         */
        void loadInviteEnabled(IGetDataCallback<Boolean> callback);

        /**
         * 选中item
         *
         * @param item
         */
        void selectInvitee(InviteSelectBean item);

        /**
         * 反选item
         *
         * @param item
         */
        void deselectInvitee(InviteSelectBean item);

        /**
         * 获取已选择的item
         *
         * @return
         */
        Map<String, InviteSelectBean> getSelectedItems();

        /**
         * 重置邀请搜索流程
         */
        void reset();

        /**
         * 用户是否主动点击了分享
         *
         * @return
         */
        boolean isShowShare();


        /**
         * 设置是否为搜索逻辑
         *
         * @param isSearchMode true 搜索逻辑 false 加载所有数据逻辑
         */
        void setSearchMode(boolean isSearchMode);

        /**
         * 是否在会议中
         *
         * @return
         */
        boolean isInMeeting();

        /**
         * 会议中的用户数量
         *
         * @return
         */
        int getInMeetingUserCount();

        /**
         * 加载数据
         */
        void loadData();

        /**
         * 获取已选择的id列表, 过滤了聊天对象
         *
         * @return
         */
        List<String> getSelectedIds();

        /**
         * 设置已选中的id
         */
        void setSelectedIds(List<String> ids);

        /**
         * 获取当前搜索关键词
         *
         * @return
         */
        String getSearchKeyword();

        /**
         * 数据准备
         */
        void prepare();

        /**
         * 获取是否是单聊或者群聊
         */
        boolean isChatInvite();

        /**
         * 获取chatId
         */
        String getChatId();

        /**
         * 是否能够选择成员
         */
        boolean isSelectAllowed();

        /**
         * 获取用户从哪个页面拉起的分享
         */
        int getPageSource();

        /**
         * 获取会议id
         */
        String getConferenceId();

        boolean isSearching();

        /**
         * Three-outcome callback used by searchInvitees. Besides data or an error it can deliver a
         * text message, so an implementation must handle all three.
         */
        interface ISearchResultCallback<T> {
            /**
             * Reports a failed search through the shared ErrorResult type.
             */
            void onError(ErrorResult error);

            /**
             * Receives the search results with the type set by T. searchInvitees uses a list of
             * InviteSelectBean.
             */
            void onSuccess(T data);

            /**
             * 输入验证结果调用该方法
             *
             * @param msg
             */
            void onTextResult(String msg);
        }
    }

    /**
     * Typed with its own Delegate. The presenter attaches a VideoChatInviteViewDelegate built
     * around itself right after the view and model are set.
     */
    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {


        /**
         * 跳转到搜索输入框并显示键盘
         */
        void showSearchView();

        /**
         * 显示成员列表
         *
         * @param data
         */
        void showInviteList(List<InviteSelectBean> data);


        /**
         * 展示搜索里结果
         *
         * @param keyword
         * @param data
         */
        void showSearchResult(String keyword, List<InviteSelectBean> data);

        /**
         * The presenter calls this before showInviteList when loading succeeds and on its own when
         * loading fails. Either way the old rows never stay beside new ones or remain after an
         * error.
         */
        void clearList();

        /**
         * 显示已选中的item
         *
         * @param selectedItems
         * @param meetingUserCount
         */
        void showSelectedItemsWithCount(Map<String, InviteSelectBean> selectedItems, int meetingUserCount);

        /**
         * 更新已选中的item
         *
         * @param selectedItems
         */
        void showSelectedItems(Map<String, InviteSelectBean> selectedItems);

        /**
         * 显示loading view
         */
        void showLoading();

        /**
         * 隐藏loading view
         */
        void hideLoading();

        /**
         * 刷新列表
         */
        void refreshView();

        /**
         * 显示错误
         *
         * @param error
         */
        void showError(ErrorResult error);

        /**
         * 显示toast信息
         */
        void showToast(String message);

        /**
         * 关闭当前的view
         */
        void closeView();

        /**
         * 设置选择总数
         *
         * @param count
         */
        void setSelectedCount(int count);

        /**
         * 设置标题的总数
         *
         * @param count 如果是0则显示默认标题"选择联系人"; 大于0则显示"已选择xx人"
         */
        void setTitleCount(int count);


        /**
         * 设置titie内容
         *
         * @param title
         */
        void setTitle(String title);

        /**
         * 展示各种状态下的界面
         *
         * @param showList
         * @param isSearchMode
         * @param isSelectedMode
         */
        void setViewState(boolean showList, boolean isSearchMode, boolean isSelectedMode);

        /**
         * Called by the presenter when a meeting launch fails or the host is busy. It is separate
         * from hideLoading, which belongs to list loading.
         */
        void dismissLoadingDialog();

        /**
         * Receives the view's user actions and answers its queries about selection limits and
         * state. onSelectItem and onDeselectItem return a boolean the view can act on.
         */
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
            /**
             * 是否为搜索模式
             *
             * @return
             */
            boolean isSearchMode();

            /**
             * 是否全部已选中
             *
             * @return
             */
            boolean isAllSelected();

            /**
             * 获取最多可选数量
             *
             * @return
             */
            int getMaxCount();

            /**
             * 是否是多选模式
             *
             * @return
             */
            boolean isMultiSelectMode();

            /**
             * 获取总已选数量
             *
             * @return
             */
            int getSelectedCount();

            /**
             * 选中操作
             *
             * @param item
             */
            boolean onSelectItem(InviteSelectBean item);

            /**
             * 取消选择操作
             *
             * @param item
             */
            boolean onDeselectItem(InviteSelectBean item);

            /**
             * 清除选择列表中的全部数据
             */
            void onClearSelection();

            /**
             * 确认点击
             */
            void onConfirmClick();

            /**
             * 能不能点击确定按钮
             */
            boolean canSubmit();

            /**
             * 返回按钮被点击
             */
            void onBackClick();

            /**
             * 加载更多
             */
            void onLoadMore();

            /**
             * 下拉刷新
             */
            void onRefresh();

            /**
             * Called with true when the search field gains focus and false when it loses it.
             */
            void onSearchFocusChanged(boolean focused);

            /**
             * Passes the live Editable rather than a String. Its contents can change after the
             * call, so use toString to keep a fixed value.
             */
            void onSearchTextChanged(Editable text);
        }
    }
}

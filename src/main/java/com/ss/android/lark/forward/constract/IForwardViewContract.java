/*
 * Declares the view side of the forward screen. IBaseView shows picks, search results, selections
 * and toasts, and passes user actions to its Delegate. Two narrower views add a recent list or
 * calendar picks, and the class only groups these nested interfaces.
 */
package com.ss.android.lark.forward.constract;

import com.ss.android.lark.forward.bean.ForwardBean;
import com.ss.android.lark.forward.bean.FuncBean;
import com.ss.android.lark.forward.bean.Position;
import com.ss.android.lark.forward.bean.pick.CommonPickBean;
import com.ss.android.mvp.IView;

import java.util.List;

public class IForwardViewContract {

    public interface IBaseView extends IView<IBaseView.Delegate> {

        /**
         * User actions flow from the view into these callbacks, which IBaseView receives through
         * its IView type parameter.
         */
        interface Delegate extends IViewDelegate {
            void onKeywordChanged(String keyWord);
            void onSearchToggled(boolean isSearching);
            void onSelectAllToggled(boolean isCalendarSelectAll);
            void onPositionSelected(Position position);
            void onPositionRemoved(Position position);
            void onPickBeanClicked(CommonPickBean pickBean);
            /**
             * Takes the same extraMsg int that canPick receives.
             */
            void onPickBeanChecked(CommonPickBean pickBean, boolean isChecked, int extraMsg);
            void onLoadMore();
            void onItemCount(int count);
            boolean handleBackPress();
        }


        void showToast(String msg);
        void showFuncBean(FuncBean funcBean);
        void setFuncBeanVisible(FuncBean funcBean, boolean isVisible);
        void showPickBeans(List<CommonPickBean> pickBeans);
        void showLoading();
        void showSearchKeyword(String key);
        void showSearchResults(List<ForwardBean> searchList, String key);
        void showSelectedBeans(List<CommonPickBean> selectedBeans);
        void showPickAndForward(List<CommonPickBean> selectedBeans, List<ForwardBean> items);
        boolean isSearching();
        boolean canPick(int extraMsg);
    }

    /**
     * Has one call to replace the recent list and another to add to it.
     */
    public interface INormalForwardView extends IBaseView {
        void showRecentList(List<ForwardBean> recentList);
        void appendRecentList(List<ForwardBean> recentList);
    }

    public interface ICalendarForwardView extends IBaseView {
        void showCalendarPicks(List<CommonPickBean> pickBeans);
    }
}

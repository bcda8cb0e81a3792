/*
 * MVP contract for the create-group screen: the model supplies pager entries, and the view
 * displays them and receives close-button and back-press requests.
 */
package com.ss.android.lark.groupchat;

import java.util.List;

public interface ICreateGroupContract {
    interface IModel extends com.ss.android.mvp.IModel {
        List<GroupChatPagerInfo> getPagerInfos();
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        void showPagerInfos(List<GroupChatPagerInfo> pagerInfos);
        void setCloseButtonVisibility(int visibility);
        void handleBackPressed();

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

        }
    }
}

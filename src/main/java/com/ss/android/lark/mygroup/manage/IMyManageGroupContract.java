/*
 * Declares the MVP contract for the managed-groups screen: the model delivers lists of group chats
 * through callbacks, either from a cache or from a full fetch, and the view renders whatever list
 * it is given.
 */
package com.ss.android.lark.mygroup.manage;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.chat.entity.chat.Chat;

import java.util.List;

public interface IMyManageGroupContract {
    interface IModel extends com.ss.android.mvp.IModel {

        /**
         * 获取缓存中已管理的群
         */
        void getCachedManagedGroups(IGetDataCallback<List<Chat>> callback);

        /**
         * 获取已管理的群列表
         */
        void getManagedGroups(IGetDataCallback<List<Chat>> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        /**
         * Adds nothing to IViewDelegate, so the view has no user actions to forward to the
         * presenter.
         */
        interface Delegate extends IViewDelegate {

        }

        /**
         * 显示已管理的群列表
         */
        void showManagedGroups(List<Chat> groups);
    }
}

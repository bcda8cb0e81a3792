/*
 * Defines the model, view and view-delegate contracts for the share page. Through them the
 * presenter reads the payload and permission flag, asks the view to render or report failure, and
 * receives the three share actions the user picks.
 */
package com.ss.android.lark.share.systemshare;

import com.ss.android.callback.IGetDataCallback;
import com.ss.android.lark.share.entity.ShareData;

public interface IShareContentContract {

    interface IModel extends com.ss.android.mvp.IModel {

        ShareData getShareData();

        boolean isPermitted();

        void setPermitted(boolean permitted);

        void shareToMyself(ShareData shareData, final IGetDataCallback<Boolean> callback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {

            void shareToMyself();

            void shareToChat();

            void shareToTouTiaoQuan();
        }

        void showShareData(ShareData shareData);

        void showShareFailed();
    }
}

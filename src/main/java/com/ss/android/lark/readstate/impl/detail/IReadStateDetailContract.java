/*
 * Groups the MVP contract for the read-state detail screen: the model loads read-state entries for
 * the given init data and reports them through a callback, and the view shows either that list or
 * an error message.
 */
package com.ss.android.lark.readstate.impl.detail;

import com.ss.android.callback.IGetDataCallback;

import java.util.List;

public class IReadStateDetailContract {

    interface IModel extends com.ss.android.mvp.IModel {
        void loadReadStates(ReadStateDetailInitData initData, IGetDataCallback<List<ReadStateEntity>> dataCallback);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
        }

        void showError(String message);

        void showReadStates(List<ReadStateEntity> list);
    }
}

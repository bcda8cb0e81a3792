/*
 * Groups the view and model interfaces of the read-state detail screen. The model filters entries
 * by its read type and reports both types, and the view shows a header, a list or an empty state.
 */
package com.ss.android.lark.readstate.impl.fragment;

import com.ss.android.lark.readstate.impl.detail.ReadStateEntity;

import java.util.List;

public class IReadStateFragementConstract {
    interface IView extends com.ss.android.mvp.IView<IView.ViewDelegate> {
        interface ViewDelegate extends com.ss.android.mvp.IView.IViewDelegate {

        }

        void showReadStates(List<ReadStateEntity> readStates);
        void showHeader(boolean isFile, int readType);
        void showEmpty();
        void showList();
    }

    interface IModel extends com.ss.android.mvp.IModel {
        List<ReadStateEntity> filterByReadType(List<ReadStateEntity> readStates);
        int getMsgType();
        int getReadType();
    }

}

/*
 * The MVP contract for previewing a text file: the model takes a delegate, and the view shows a
 * title, the file details and an open menu for an OpenFileInfo.
 */
package com.ss.android.lark.file.open.textfile;

import com.ss.android.lark.file.open.OpenFileInfo;

public interface IOpenTextFileContract {
    interface IModel extends com.ss.android.mvp.IModel {

        interface Delegate {
        }

        void setDelegate(Delegate delegate);
    }

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {
        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
        }

        void showTitle(String name);
        void showFileInfo(OpenFileInfo fileInfo);

        void showOpenMenu(OpenFileInfo fileInfo);
    }
}

/*
 * Declares the picker's view and model contracts: the presenter pushes the current selection to
 * the view as file objects or as paths, while Delegate and IModel add no methods.
 */
package com.ss.android.lark.file.picker;

import com.ss.android.lark.drive.service.NutFileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件选择器模块契约类
 */
public interface IFilePickerContract {

    interface IView extends com.ss.android.mvp.IView<IView.Delegate> {

        void setSelectedFiles(ArrayList<NutFileInfo> files);

        /**
         * 通知View已经选择的文件
         */
        void setSelectedPaths(List<String> selectedPaths);

        interface Delegate extends com.ss.android.mvp.IView.IViewDelegate {
        }
    }

    interface IModel extends com.ss.android.mvp.IModel {

    }
}

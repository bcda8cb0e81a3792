/*
 * Edits a multi-select cell by running the shared select editor in multi mode.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

/**
 * 作用：编辑多选单元格：选项中选任意个
 */
public class EditMultiSelectController extends EditSelectController {
    public EditMultiSelectController() {
        super(true);
    }
}

/*
 * Edits a single-select cell by running the shared select editor in single mode.
 */
package com.bytedance.ee.bitable.common.widget.contentview.contentdialog.controller;

/**
 * 作用：编辑单选单元格：选项中至多选一个
 */
public class EditSingleSelectController extends EditSelectController {
    public EditSingleSelectController() {
        super(false);
    }
}

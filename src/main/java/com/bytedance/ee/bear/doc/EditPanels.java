/*
 * Lists the edit panel view model classes in the order EditPanelsViewModel creates, attaches and
 * notifies them.
 */
package com.bytedance.ee.bear.doc;

import com.bytedance.ee.bear.doc.comment.CommentPanelViewModel;
import com.bytedance.ee.bear.doc.edit.toolbar.ToolbarPanelViewModel;
import com.bytedance.ee.bear.doc.sheet.SheetEditPanelViewModel;

import java.util.Arrays;
import java.util.List;

/**
 * The editing panels a document activity has.
 */
final class EditPanels {
    static final List<Class<? extends BaseEditPanelViewModel>> PANELS = Arrays.asList(
            CommentPanelViewModel.class,
            AtPanelViewModel.class,
            SheetEditPanelViewModel.class,
            ToolbarPanelViewModel.class
    );

    /**
     * Only a holder for the list; it is never instantiated.
     */
    private EditPanels() {
    }
}

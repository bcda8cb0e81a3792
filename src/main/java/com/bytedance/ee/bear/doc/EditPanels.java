package com.bytedance.ee.bear.doc;

import java.util.Arrays;
import java.util.List;

/**
 * The editing panels a document activity has.
 */
final class EditPanels {
    static final List<Class<? extends BaseEditPanelViewModel>> PANELS = Arrays.asList(
    );

    private EditPanels() {
    }
}

package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * A single select cell: the option chosen, as a list of at most one.
 */
public class SingleSelectListModel extends SelectListModel {
    public SingleSelectListModel() {
        super(3);
    }
}

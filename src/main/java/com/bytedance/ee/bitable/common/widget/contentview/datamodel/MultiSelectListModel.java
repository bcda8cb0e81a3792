package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

/**
 * A multi select cell: the options chosen, in order.
 */
public class MultiSelectListModel extends SelectListModel {
    public MultiSelectListModel() {
        super(5);
    }
}

package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * A single or multi select field's settings as the field setup edits them: its options, in order.
 */
public class SelectFieldPropertyWrapper {
    private List<SelectOptionWrapper> options = new ArrayList<>();

    public SelectFieldPropertyWrapper() {
    }

    public SelectFieldPropertyWrapper(Model.Field field) {
        for (Model.SelectOption option : field.getOptionsList()) {
            options.add(new SelectOptionWrapper(option));
        }
    }

    /**
     * The options themselves: the field setup adds and removes options in this list.
     */
    public List<SelectOptionWrapper> getOptionsList() {
        return options;
    }

    public void setSelectOptionWrapperList(List<SelectOptionWrapper> options) {
        this.options = options != null ? options : new ArrayList<SelectOptionWrapper>();
    }

    @Override
    public String toString() {
        return "SelectFieldPropertyWrapper{options=" + options + '}';
    }
}

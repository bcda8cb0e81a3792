package com.ss.android.lark.openapi.jsapi.entity;

import java.util.List;

/**
 * A multiple choice a page asks for (biz.util.multiSelect): the options and those already selected.
 */
public class MultiSelectModel implements BaseJSModel {
    private List<String> options;
    private List<String> selectOption;

    public List<String> getOptions() {
        return options;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public List<String> getSelectOption() {
        return selectOption;
    }

    public void setSelectOption(List<String> selectOption) {
        this.selectOption = selectOption;
    }
}

package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.FilterConditionWrapper;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOptionsModel;

import java.util.concurrent.atomic.AtomicLong;

/**
 * One condition of the filter screen: the condition as the view's filter info keeps it, the field
 * and operation choices of its field selector, and a stable id for the list.
 */
public class FilterEntity {
    private static final AtomicLong ID_COUNTER = new AtomicLong(1);

    private final long id = ID_COUNTER.getAndIncrement();
    private final FilterConditionWrapper wrapper;
    private FilterOptionsModel optionsModel;

    public FilterEntity(FilterConditionWrapper wrapper) {
        this.wrapper = wrapper;
    }

    public long getId() {
        return id;
    }

    public FilterConditionWrapper getWrapper() {
        return wrapper;
    }

    public FilterOptionsModel getOptionsModel() {
        return optionsModel;
    }

    public void setOptionsModel(FilterOptionsModel optionsModel) {
        this.optionsModel = optionsModel;
    }
}

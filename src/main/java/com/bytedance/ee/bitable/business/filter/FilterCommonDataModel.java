/*
 * Holds the data shared by the filter rows, namely a filter config, the field wrappers and the
 * filter conditions, and can look up a field wrapper by its id.
 */
package com.bytedance.ee.bitable.business.filter;

import android.text.TextUtils;

import com.bytedance.ee.bitable.common.jsmodel.viewdata.FieldWrapper;
import com.bytedance.ee.bitable.common.services.config.FilterConfig;
import com.bytedance.ee.bitable.common.widget.contentview.datamodel.FilterOptionsModel;

import java.util.List;

public class FilterCommonDataModel {
    private FilterConfig filterConfig;
    private List<FieldWrapper> fieldWrappers;
    private List<FilterOptionsModel.FilterCondition> filterConditions;

    public FilterConfig getFilterConfig() {
        return filterConfig;
    }

    public void setFilterConfig(FilterConfig filterConfig) {
        this.filterConfig = filterConfig;
    }

    public List<FieldWrapper> getFieldWrappers() {
        return fieldWrappers;
    }

    public void setFieldWrappers(List<FieldWrapper> fieldWrappers) {
        this.fieldWrappers = fieldWrappers;
    }

    public List<FilterOptionsModel.FilterCondition> getFilterConditions() {
        return filterConditions;
    }

    public void setFilterConditions(List<FilterOptionsModel.FilterCondition> filterConditions) {
        this.filterConditions = filterConditions;
    }

    /**
     * Scans the list in order and returns the first wrapper whose id equals fieldId. It returns
     * null when the list is unset or nothing matches. TextUtils.equals treats two nulls as equal,
     * so a null fieldId matches a wrapper whose id is null.
     */
    public FieldWrapper findFieldWrapper(String fieldId){
        if(fieldWrappers == null){
            return null;
        }
        for(FieldWrapper wrapper : fieldWrappers){
            if(TextUtils.equals(fieldId,wrapper.getId())){
                return wrapper;
            }
        }
        return null;
    }
}

/*
 * Holds a filter's conjunction and its conditions in order. A new object starts with And and no
 * conditions.
 */
package com.bytedance.ee.bitable.business.filter;

import com.bytedance.ee.bitable.protobuf.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter screen's content: how the conditions combine (all or any) and the conditions.
 */
public class FilterConditionObj {
    Model.View.FilterInfo.FilterConjunction conjunction = Model.View.FilterInfo.FilterConjunction.And;
    /**
     * getEntities returns this list itself, so changes made through it change the filter's
     * content.
     */
    List<FilterEntity> entities = new ArrayList<>();

    public void setConjunction(Model.View.FilterInfo.FilterConjunction conjunction) {
        this.conjunction = conjunction;
    }

    public Model.View.FilterInfo.FilterConjunction getConjunction() {
        return conjunction;
    }

    public void addEntity(FilterEntity entity) {
        entities.add(entity);
    }

    public List<FilterEntity> getEntities() {
        return entities;
    }
}

package com.bytedance.ee.bitable.common.widget.actionsheet.util;

import com.bytedance.ee.bitable.common.widget.actionsheet.item.BaseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries an action sheet offers, in order, and the one currently chosen. Entries are looked
 * up by their id, which is what the sheet reports on a tap.
 */
public class BaseSheetModel<T extends BaseEntity> {
    private List<T> entities = new ArrayList<>();
    private T selectedEntity;

    public List<T> getEntities() {
        return entities;
    }

    public void setEntities(List<T> entities) {
        this.entities = entities != null ? new ArrayList<>(entities) : new ArrayList<T>();
    }

    public void addEntity(T entity) {
        entities.add(entity);
    }

    /**
     * The entry with the given id, or null.
     */
    public T getEntity(int id) {
        for (T entity : entities) {
            if (entity.getId() == id) {
                return entity;
            }
        }
        return null;
    }

    public T getSelectedEntity() {
        return selectedEntity;
    }

    public void setSelectedEntity(T selectedEntity) {
        this.selectedEntity = selectedEntity;
    }
}

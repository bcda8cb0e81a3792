package com.bytedance.ee.bitable.common.widget.contentview.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter's date condition as the edit dialog picks it: the choices (an exact date, today, the
 * last week, ...) and the one chosen.
 */
public class BlurredDateModel extends BaseDataModel {
    private List<BlurredDateEntity> entities = new ArrayList<>();
    private BlurredDateEntity selectedEntity;

    public BlurredDateModel() {
        fieldType = 102;
    }

    public List<BlurredDateEntity> getEntities() {
        return entities;
    }

    public void setEntities(List<BlurredDateEntity> entities) {
        this.entities = entities != null ? entities : new ArrayList<BlurredDateEntity>();
    }

    /**
     * The names of the choices, in order, as the selector shows them.
     */
    public List<String> getOptions() {
        List<String> names = new ArrayList<>();
        for (BlurredDateEntity entity : entities) {
            names.add(entity.getName());
        }
        return names;
    }

    public BlurredDateEntity getSelectedEntity() {
        return selectedEntity;
    }

    public void setSelectedEntity(BlurredDateEntity selectedEntity) {
        this.selectedEntity = selectedEntity;
    }

    /**
     * The index of the choice with the given key; 0 (the first) when there is none.
     */
    public int indexOfKey(String key) {
        for (int i = 0; i < entities.size(); i++) {
            if (entities.get(i).getKey() != null && entities.get(i).getKey().equals(key)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The choice at the index, or null out of range.
     */
    public BlurredDateEntity getEntityAt(int index) {
        return index >= 0 && index < entities.size() ? entities.get(index) : null;
    }
}

package com.bytedance.ee.bitable.common.jsmodel.viewdata;

import com.bytedance.ee.bitable.protobuf.Model;

/**
 * A view of a table as the screens show it: its id, name and kind (grid or kanban).
 */
public class ViewWrapper {
    private final String id;
    private final String name;
    private final Model.View.ViewType type;

    public ViewWrapper(Model.View view) {
        this.id = view.getId();
        this.name = view.getName();
        this.type = view.getType();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Model.View.ViewType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "ViewWrapper{id='" + id + "', name='" + name + "', type=" + type + '}';
    }
}

package com.ss.android.lark.groupchat.selectstructure.view.adapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The row binders of the picker's search list, one per bean class; a bean class's type is the
 * order in which its binder was registered.
 */
public class SelectBinderPool {
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<IDataBinder> binders = new ArrayList<>();

    public void register(Class<?> beanClass, IDataBinder binder) {
        int type = classes.indexOf(beanClass);
        if (type >= 0) {
            binders.set(type, binder);
        } else {
            classes.add(beanClass);
            binders.add(binder);
        }
    }

    /** The type of a bean class, or -1 when no binder is registered for it. */
    public int getType(Class<?> beanClass) {
        return classes.indexOf(beanClass);
    }

    public IDataBinder getBinder(int type) {
        return type >= 0 && type < binders.size() ? binders.get(type) : null;
    }
}

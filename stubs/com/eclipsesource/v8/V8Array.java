// Plain stand-in of the J2V8 engine (com.eclipsesource.v8): it runs no JavaScript. An array of the
// values pushed into it, in order.
package com.eclipsesource.v8;

import java.util.ArrayList;
import java.util.List;

public class V8Array extends V8Object {
    private final List<Object> items = new ArrayList<>();

    public V8Array(V8 v8) {
        super(v8);
    }

    public V8Array push(int value) {
        items.add(value);
        return this;
    }

    public V8Array push(String value) {
        items.add(value);
        return this;
    }

    public int length() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }

    public int getInteger(int index) {
        return ((Number) items.get(index)).intValue();
    }

    public String getString(int index) {
        return (String) items.get(index);
    }
}

// Stands in for Google Play services' data buffers: the items an answer holds, readable until released.
package com.google.android.gms.common.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AbstractDataBuffer<T> implements Iterable<T> {
    private final List<T> items;
    private boolean released;

    protected AbstractDataBuffer(List<T> items) {
        this.items = new ArrayList<>(items);
    }

    public int getCount() {
        return released ? 0 : items.size();
    }

    public T get(int position) {
        if (released) {
            throw new IllegalStateException("Buffer released");
        }
        return items.get(position);
    }

    public void release() {
        released = true;
    }

    @Override
    public Iterator<T> iterator() {
        return (released ? new ArrayList<T>() : items).iterator();
    }
}

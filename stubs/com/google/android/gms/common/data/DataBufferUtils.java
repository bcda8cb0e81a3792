// Stands in for Google Play services' DataBufferUtils: copies a buffer's items out and releases it.
package com.google.android.gms.common.data;

import java.util.ArrayList;

public final class DataBufferUtils {
    private DataBufferUtils() {
    }

    public static <T, E extends Freezable<T>> ArrayList<T> freezeAndClose(AbstractDataBuffer<E> buffer) {
        ArrayList<T> items = new ArrayList<>();
        for (E item : buffer) {
            items.add(item.freeze());
        }
        buffer.release();
        return items;
    }
}

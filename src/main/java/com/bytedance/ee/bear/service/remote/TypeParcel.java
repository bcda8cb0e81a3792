package com.bytedance.ee.bear.service.remote;

import android.os.Parcel;

import com.alibaba.fastjson.JSON;

/**
 * Writes a value of any type into a parcel with its type, and reads it back. Values the parcel
 * knows (strings, boxed primitives, lists, maps, bundles, binders, Parcelables, Serializables)
 * travel as such; any other bean travels as JSON with its class name.
 */
public class TypeParcel {
    private static final int TYPE_VALUE = 0;
    private static final int TYPE_JSON = 1;

    private final Parcel parcel;

    public TypeParcel(Parcel parcel) {
        this.parcel = parcel;
    }

    public void write(Object value) {
        if (value == null || isParcelValue(value)) {
            parcel.writeInt(TYPE_VALUE);
            parcel.writeValue(value);
            return;
        }
        parcel.writeInt(TYPE_JSON);
        parcel.writeString(value.getClass().getName());
        parcel.writeString(JSON.toJSONString(value));
    }

    public Object read() {
        int type = parcel.readInt();
        if (type == TYPE_VALUE) {
            return parcel.readValue(TypeParcel.class.getClassLoader());
        }
        String className = parcel.readString();
        String json = parcel.readString();
        try {
            return JSON.parseObject(json, Class.forName(className, true, TypeParcel.class.getClassLoader()));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("unknown type " + className, e);
        }
    }

    private static boolean isParcelValue(Object value) {
        return value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof Character || value instanceof CharSequence
                || value instanceof java.util.Map || value instanceof java.util.List
                || value instanceof android.os.Bundle || value instanceof android.os.IBinder
                || value instanceof android.os.Parcelable || value instanceof android.util.SparseArray
                || value instanceof java.io.Serializable || value.getClass().isArray();
    }
}

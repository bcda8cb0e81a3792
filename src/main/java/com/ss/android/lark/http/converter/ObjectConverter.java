/*
 * Parses a JSON body with fastjson into the type argument that a subclass gives ObjectConverter,
 * found by walking the class chain with reflection.
 */
package com.ss.android.lark.http.converter;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Turns a JSON response body into the type a subclass names: {@code class FooConverter extends
 * ObjectConverter<Foo>}.
 */
public class ObjectConverter<T> {

    public T convert(String body) {
        return JSON.parseObject(body, targetType());
    }

    private Type targetType() {
        for (Class<?> c = getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && ((ParameterizedType) superType).getRawType() == ObjectConverter.class) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
        }
        // When no class up the chain names the type, as with a plain new ObjectConverter<Foo>(),
        // the body is parsed as Object.
        return Object.class;
    }
}

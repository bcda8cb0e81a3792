/*
 * Parses a JSON string into T with fastjson's JSON.parseObject, using either an explicit Type or
 * the type argument of a subclass. Any exception is logged and gives null.
 */
package com.bytedance.ee.bear.net;

import com.alibaba.fastjson.JSON;
import com.bytedance.ee.log.Log;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class DefaultParser<T extends Serializable> implements Parser<T> {

    private Type type;

    /**
     * This only finds a type for an anonymous or named subclass such as new
     * DefaultParser<Foo>(){}. A plain new DefaultParser<Foo>() leaves type null.
     */
    public DefaultParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            type = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
    }

    public DefaultParser(Type type) {
        this.type = type;
    }

    @Override
    public T parse(String jsonStr) {
        T t = null;
        try {
            t = JSON.parseObject(jsonStr, type);
        } catch (Exception e) {
            Log.logError("DefaultParser", "parseData: found error", e);
        }
        return t;
    }
}

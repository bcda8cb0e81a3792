/*
 * Adapts a Parser to an RxJava Function, so a map step turns a response string into T by
 * delegating to parser.parse.
 */
package com.bytedance.ee.bear.net;

import io.reactivex.functions.Function;

import java.io.Serializable;

/**
 * data parse to T
 */
public class ParseFunction<T extends Serializable> implements Function<String, T> {

    private Parser<T> parser;

    public ParseFunction(Parser<T> parser) {
        this.parser = parser;
    }

    @Override
    public T apply(String dataString) throws Exception {
        return parse(dataString);
    }

    /**
     * Any exception from the parser propagates unchanged.
     */
    public T parse(String data) throws Exception {
        return parser.parse(data);
    }
}

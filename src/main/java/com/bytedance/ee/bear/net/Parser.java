package com.bytedance.ee.bear.net;

/**
 * Turns the data of a server answer into a result object.
 */
public interface Parser<T> {
    T parse(String jsonStr) throws ParseException;
}

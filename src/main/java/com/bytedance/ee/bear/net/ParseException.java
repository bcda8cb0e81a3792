package com.bytedance.ee.bear.net;

/**
 * A server answer that could not be read.
 */
public class ParseException extends Exception {
    public ParseException() {
        super("server result can't be parsed");
    }

    public ParseException(String message) {
        super(message);
    }
}

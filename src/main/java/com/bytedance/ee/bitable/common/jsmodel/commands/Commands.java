package com.bytedance.ee.bitable.common.jsmodel.commands;

/**
 * A command the app sends to the page: its body is the page's protobuf message, a Data or an
 * Operation.
 */
public class Commands {
    private Object body;

    public Commands(Object body) {
        this.body = body;
    }

    public Object getBody() {
        return body;
    }
}

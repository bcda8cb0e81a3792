// Plain stand-in of the J2V8 engine (com.eclipsesource.v8): it runs no JavaScript. A function is a
// Java callback registered on an object; a call runs the callback with the receiver and arguments.
package com.eclipsesource.v8;

public class V8Function extends V8Object {
    private final JavaCallback callback;
    private final JavaVoidCallback voidCallback;

    V8Function(V8 v8, JavaCallback callback) {
        super(v8);
        this.callback = callback;
        this.voidCallback = null;
    }

    V8Function(V8 v8, JavaVoidCallback callback) {
        super(v8);
        this.callback = null;
        this.voidCallback = callback;
    }

    public Object call(V8Object receiver, V8Array parameters) {
        if (callback != null) {
            return callback.invoke(receiver, parameters);
        }
        voidCallback.invoke(receiver, parameters);
        return null;
    }
}

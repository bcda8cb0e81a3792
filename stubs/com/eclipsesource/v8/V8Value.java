// Plain stand-in of the J2V8 engine (com.eclipsesource.v8): it runs no JavaScript. A value of the
// engine: released values stay released; the stand-in's values are never "undefined".
package com.eclipsesource.v8;

public abstract class V8Value {
    protected final V8 v8;
    private boolean released;

    V8Value(V8 v8) {
        this.v8 = v8;
    }

    public boolean isUndefined() {
        return false;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}

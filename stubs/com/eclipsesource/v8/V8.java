// Plain stand-in of the J2V8 engine (com.eclipsesource.v8): it runs no JavaScript. The runtime is
// the global object: it keeps what the code adds to it; executeVoidScript runs nothing.
package com.eclipsesource.v8;

public class V8 extends V8Object {
    private V8() {
        super(null);
    }

    public static V8 createV8Runtime() {
        return new V8();
    }

    public void executeVoidScript(String script, String scriptName, int lineNumber) {
    }
}

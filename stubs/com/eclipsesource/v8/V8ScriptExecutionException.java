// Plain stand-in of the J2V8 engine (com.eclipsesource.v8): it runs no JavaScript. The error of a
// call that failed (here: a registered Java method that threw, or a name that is no function).
package com.eclipsesource.v8;

public class V8ScriptExecutionException extends RuntimeException {
    public V8ScriptExecutionException(Throwable cause) {
        super(cause);
    }
}

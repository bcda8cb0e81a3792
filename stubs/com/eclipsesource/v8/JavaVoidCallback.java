// Plain stand-in of the J2V8 engine (com.eclipsesource.v8): it runs no JavaScript. A Java method
// a script may call, without a result.
package com.eclipsesource.v8;

public interface JavaVoidCallback {
    void invoke(V8Object receiver, V8Array parameters);
}

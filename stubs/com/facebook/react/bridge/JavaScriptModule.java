// Stands in for com.facebook.react.bridge.JavaScriptModule of React Native (not served): an
// interface whose calls go to the JS side.
package com.facebook.react.bridge;

public interface JavaScriptModule {
}

/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bytedance.ee.bear.connection;

public class ConnectionMonitor {
}

/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.bytedance.ee.bear.editor;

public class LoginErrorCode {
}

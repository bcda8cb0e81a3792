/*
 * Declares an empty public class with no fields or methods.
 */
package com.bytedance.ee.util;

public class ClickUtil {

}

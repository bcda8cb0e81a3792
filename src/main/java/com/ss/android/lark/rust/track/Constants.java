/*
 * Declares a public class that has no members.
 */
package com.ss.android.lark.rust.track;

public class Constants {

}

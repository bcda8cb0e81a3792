/*
 * Declares an empty class in the certVerify package with no members.
 */
package com.ss.android.lark.safeguard.certVerify;

public class NDKCertVerifyInitor {
}

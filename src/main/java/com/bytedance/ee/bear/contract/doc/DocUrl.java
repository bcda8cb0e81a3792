/*
 * Declares an empty class with no fields or methods.
 */
package com.bytedance.ee.bear.contract.doc;

public class DocUrl {
}

/*
 * Declares an empty abstract class with no members or behavior.
 */
package com.bytedance.ee.bear.at;

abstract public class AtObjectDataDaoCompanion {
}

/*
 * Holds two nested inner classes, TRASH_TYPE and URL_PATH, both without members.
 */
package com.bytedance.ee.bear.list;

public class Constants {
    public class TRASH_TYPE {
    }

    public class URL_PATH {
    }
}

// Stands in for the maker's push manager SDK: what the app tells it about its push messages.
package com.ss.android.pushmanager;

public interface IMessageDepend {
    /** The region of the push servers ("US", "CN"). */
    String getRegion();

    /** Whether the vendor pushes (system push channels) are used. */
    boolean isVendorPushEnabled();
}

/*
 * Holds a concurrent map of MethodEntry values, a synchronized entry list shared by all instances,
 * and a CsvWriter whose construction creates the per-process CSV file.
 */
package com.bytedance.ee.bear.performance.monitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class EntryContext {
    private final Map<String, MethodEntry> entryMap;
    private CsvWriter csvWriter;
    private static final List<MethodEntry> entries = Collections.synchronizedList(new ArrayList<MethodEntry>());

    public EntryContext(Context context) {
        entryMap = new ConcurrentHashMap<>();

        csvWriter = new CsvWriter(context);
    }
}

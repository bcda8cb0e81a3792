// Stands in for com.ss.android.vesdk.keyvaluepair.VEKeyValue of the maker's video SDK (not served):
// the extra values of a monitoring event.
package com.ss.android.vesdk.keyvaluepair;

import java.util.LinkedHashMap;
import java.util.Map;

public class VEKeyValue {
    private final Map<String, String> values = new LinkedHashMap<>();

    public VEKeyValue add(String key, String value) {
        values.put(key, value);
        return this;
    }

    public VEKeyValue add(String key, int value) {
        values.put(key, String.valueOf(value));
        return this;
    }

    public Map<String, String> getValues() {
        return values;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}

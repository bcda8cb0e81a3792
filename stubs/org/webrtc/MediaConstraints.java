// Stand-in for WebRTC's MediaConstraints: the mandatory and optional key/value pairs of an offer
// or a source.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    /**
     * Unlike WebRTC's KeyValuePair, this one does not override equals or hashCode, so pairs with
     * the same key and value compare as unequal.
     */
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    String find(String key) {
        for (KeyValuePair pair : mandatory) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        for (KeyValuePair pair : optional) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        return null;
    }
}

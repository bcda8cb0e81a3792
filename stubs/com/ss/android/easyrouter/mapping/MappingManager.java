// Stands in for the maker's router runtime (EasyRouter): reads the route tables (IMappingInitializer, found
// through ServiceLoader) and finds the activity of a route.
package com.ss.android.easyrouter.mapping;

import com.ss.android.easyrouter.RouteIntent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;

public class MappingManager {
    private final Map<String, String> mapping = new HashMap<>();
    private boolean loaded;

    private synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Iterator<IMappingInitializer> it =
                ServiceLoader.load(IMappingInitializer.class, MappingManager.class.getClassLoader()).iterator();
        while (true) {
            try {
                if (!it.hasNext()) {
                    break;
                }
                it.next().init(mapping);
            } catch (ServiceConfigurationError e) {
                // a table whose class is not in this build: its routes are not found
            }
        }
    }

    /**
     * The mapping of the route's url ("scheme://host/path"), or null when no table names it.
     */
    public Mapping findMapping(RouteIntent intent) {
        load();
        String value;
        synchronized (this) {
            value = mapping.get(intent.getUrlWithoutQuery());
        }
        if (value == null) {
            return null;
        }
        return Mapping.parse(value);
    }

    public static class Mapping {
        /** class name of the activity */
        public final String target;
        /** class name of its base class, as the table gives it */
        public final String superclass;

        Mapping(String target, String superclass) {
            this.target = target;
            this.superclass = superclass;
        }

        static Mapping parse(String value) {
            int q = value.indexOf('?');
            if (q < 0) {
                return new Mapping(value, null);
            }
            String superclass = null;
            for (String part : value.substring(q + 1).split("&")) {
                if (part.startsWith("superclass=")) {
                    superclass = part.substring("superclass=".length());
                }
            }
            return new Mapping(value.substring(0, q), superclass);
        }
    }
}

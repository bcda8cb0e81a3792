// Stands in for the maker's router runtime (EasyRouter): a generated table of routes, "url" -> "activity
// class?superclass=...". The sources give these tables as EasyRouterMapping$$...; the runtime finds them
// through java.util.ServiceLoader (META-INF/services, as @AutoService would have written it).
package com.ss.android.easyrouter.mapping;

import java.util.Map;

public interface IMappingInitializer {
    void init(Map<String, String> mapping);
}

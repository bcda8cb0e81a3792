#!/usr/bin/env bash
# Writes what the maker's annotation processor wrote for @ImplementModule(module = IFoo.class): for each
# module implementation among the staged sources, the mapping class that ModuleManager loads by name
# (FileUtil.getMappingClassName: com.ss.android.lark.module.generator.mapping.ImplementModule$1$2_<IFoo's
# name with '.' -> '_'>), whose getModule() names the implementation. Run by android.sh after staging.
set -euo pipefail
staged=$1
out=$staged/com/ss/android/lark/module/generator/mapping
rm -rf "$out" && mkdir -p "$out"
{ grep -rlE '@ImplementModule\(' "$staged" --include=*.java --include=*.kt || true; } | while read -r file; do
    pkg=$(sed -n -E 's/^package ([a-zA-Z0-9_.]+);?.*/\1/p' "$file" | head -1)
    # the annotated class: the first class declared after the annotation
    impl=$(awk '/@ImplementModule\(/ { f = 1 } f && match($0, /class +[A-Za-z0-9_]+/) { s = substr($0, RSTART, RLENGTH); sub(/class +/, "", s); print s; exit }' "$file")
    # (the annotation may span lines: read the file as one line)
    iface=$(tr '\n' ' ' < "$file" | { grep -oE '@ImplementModule\( *module *= *[A-Za-z0-9_.]+' || true; } | head -1 | sed -E 's/.*= *//; s/(\.class|::class)$//')
    [ -n "$impl" ] && [ -n "$iface" ] || continue
    case "$iface" in
        *.*) fqn=$iface ;;
        *) fqn=$(sed -n -E "s/^import ([a-zA-Z0-9_.]+\.$iface);?\s*$/\1/p" "$file" | head -1)
           [ -n "$fqn" ] || fqn=$pkg.$iface ;;
    esac
    name='ImplementModule$1$2_'$(echo "$fqn" | tr '.-' '__')
    cat > "$out/$name.java" <<JAVA
package com.ss.android.lark.module.generator.mapping;

import com.ss.android.lark.module.api.IModuleInitializer;
import com.ss.android.lark.module.api.ModuleImplInfo;

/** Written by build/module-mapping.sh from the module annotation of ${file#$staged/}. */
public final class $name implements IModuleInitializer {
    @Override
    public ModuleImplInfo getModule() {
        return new ModuleImplInfo($pkg.$impl.class, false);
    }
}
JAVA
done

#!/usr/bin/env bash
# Android half of the build, run by pom.xml before the compilers:
#  0. the sources of src/main/java that are in the build are staged into target/staged-src: all but those
#     that build/excluded-sources.txt names, by file or by folder (a line ending in /);
#  1. the AARs' classes.jar (unpacked by maven-dependency-plugin) go into target/classes, so that javac,
#     kotlinc and the tests see them;
#  2. aapt makes R from src/main/res and the AARs' res/ (-I Debian's framework-res.apk): R for the app's
#     package, for each AAR's package and for every own package whose R the code uses, but for the
#     packages whose R.java the first commit gives (those stay, with their numbers: res/values/public.xml);
#  3. Robolectric's test_config.properties points at the manifest, the resources and the assets.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
staged=$target/staged-src
aars=$target/aar
rdir=$target/generated-sources/r
framework=/usr/share/android-framework-res/framework-res.apk
app_package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)

mkdir -p "$target/classes" "$rdir"
rm -rf "$staged" && mkdir -p "$staged"
(cd "$base/src/main/java" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' \
    | awk 'NR == FNR { if ($0 !~ /^#/ && $0 != "") out[$0] = 1; next }
           { f = $0; skip = (f in out); p = f; while (!skip && sub(/[^\/]*\/?$/, "", p) && p != "") skip = (p in out); if (!skip) print f }' \
        "$base/build/excluded-sources.txt" - \
    | tar -cf - -T - | tar -xf - -C "$staged")
# the module mappings that the maker's annotation processor wrote (@ImplementModule)
bash "$base/build/module-mapping.sh" "$staged"
for aar in "$aars"/*.aar "$target"/test-aar/*.aar; do
    dir=${aar%.aar}
    [ -f "$dir/.unpacked" ] && [ "$dir/.unpacked" -nt "$aar" ] && [ -f "$target/classes/.aar-classes" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'res/*' 'AndroidManifest.xml' -d "$dir" || [ -f "$dir/AndroidManifest.xml" ]
    case "$aar" in "$aars"/*) if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"; fi;; esac
    touch "$dir/.unpacked"
done

touch "$target/classes/.aar-classes"

# Packages whose R the code names (all of src/main/java, so that files still left out can be tried against
# it): by import, or in its own package without one.
own=$( { grep -rhoE '^import ([a-z][a-zA-Z0-9_]*\.)+R(\.[a-z]+)?;?\s*$' "$base/src/main/java" | sed -E 's/^import //; s/\.R(\.[a-z]+)?;?\s*$//'
         grep -rlE '(^|[^A-Za-z0-9_.])R\.[a-z]+\.' "$base/src/main/java" --include=*.java --include=*.kt \
           | xargs -r grep -LE '^import ([a-z][a-zA-Z0-9_]*\.)+R(\.[a-z]+)?;?\s*$' \
           | xargs -r sed -n -E 's/^package ([a-zA-Z0-9_.]+);?.*/\1/p'
         # named in full (com.foo.R.string.x), android.R aside
         grep -rhoE '(^|[^A-Za-z0-9_.])([a-z][a-zA-Z0-9_]*\.)+R\.[a-z]+\.' "$base/src/main/java" --include=*.java --include=*.kt \
           | sed -E 's/^[^a-z]//; s/\.R\.[a-z]+\.$//' | grep -vx 'android'
       } | sort -u) || true
given=$(cd "$base/src/main/java" && find . -name R.java | sed -E 's#^\./##; s#/R\.java$##; s#/#.#g' | sort -u)
libs=""
res_args=()
for dir in "$aars"/*/; do
    [ "${dir%/}" = "$aars/.markers" ] && continue
    [ -f "$dir/AndroidManifest.xml" ] || continue
    libs="$libs $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
extra=$(printf '%s\n' $own $libs | sort -u | grep -vxF -e "$app_package" $(printf -- '-e %s ' $given) | paste -sd: -)

mkdir -p "$target/assets"
[ -d "$base/src/main/assets" ] && assets=("$base/src/main/assets") || assets=("$target/assets")
rm -rf "$rdir" && mkdir -p "$rdir"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${res_args[@]}" -A "${assets[0]}" \
    -J "$rdir" ${extra:+--extra-packages "$extra"} -F "$target/resources.ap_"

props=$target/test-classes/com/android/tools/test_config.properties
mkdir -p "$(dirname "$props")"
cat > "$props" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_merged_assets=${assets[0]}
android_custom_package=$app_package
PROPS

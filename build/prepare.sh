#!/usr/bin/env bash
# Runs at generate-sources (see pom.xml): unpacks the AARs, gathers the sources that are in the build,
# links the resources with Debian's aapt (R.java for the app and every library package) and writes
# Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
framework=/usr/share/android-framework-res/framework-res.apk

# 1. Unpack each AAR once and put its classes on the class path; aapt 1 refuses aapt2-only syntax in the
#    libraries' values.
for aar in "$target"/aar-files/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aars/$name"
  if [ ! -f "$dir/.unpacked" ] || [ "$aar" -nt "$dir/.unpacked" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    case "$name" in monitor|espresso-idling-resource) out="$target/test-classes" ;; *) out="$target/classes" ;; esac
    mkdir -p "$out" && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' -e '/<macro /d' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -name '*.xml' -path '*layout*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.unpacked"
  fi
done

# 2. The app's sources in the build: src/main/java less the paths in build/excluded-sources.txt.
src="$target/included-src"
rm -rf "$src" && mkdir -p "$src"
(cd src/main/java && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort) > "$target/all-sources.txt"
grep -vE '^\s*(#|$)' build/excluded-sources.txt | sed 's/\s*#.*$//' > "$target/excluded-patterns.txt" || true
grep -vEf "$target/excluded-patterns.txt" "$target/all-sources.txt" > "$target/included-sources.txt" || true
tar -C src/main/java -cf - -T "$target/included-sources.txt" | tar -C "$src" -xf -

# 3. Resources: the app's res linked with every library's res; R for each package.
gen="$target/generated-sources/r"
rm -rf "$gen" && mkdir -p "$gen"
args=(); pkgs=()
for dir in "$target"/aars/*/; do
  [ -d "$dir/res" ] && args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && [ -d "$dir/res" ] && pkgs+=("$pkg")
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" --auto-add-overlay \
  -I "$framework" -J "$gen" -F "$target/resources.ap_" $([ -d src/main/assets ] && echo -A src/main/assets) --extra-packages "$extra"

# 4. Robolectric reads the linked resources and the manifest from here.
conf="$target/test-classes/com/android/tools"
mkdir -p "$conf"
cat > "$conf/test_config.properties" <<CONF
android_resource_apk=$PWD/$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.velmenex.android
CONF

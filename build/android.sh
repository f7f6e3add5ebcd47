#!/usr/bin/env bash
# Android build step for Maven: puts each AAR's classes into target/classes and makes R and the
# resource APK with Debian's aapt from src/main/res and the AARs' resources.
# Usage: android.sh TARGET_DIR FRAMEWORK_RES_APK
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
libs=$target/aar-libs
mkdir -p "$target/classes" "$libs" "$target/generated-sources/r"

packages=()
res_dirs=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir=$libs/$name
  if [ ! -e "$dir/.done" ]; then
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" classes.jar AndroidManifest.xml 'res/*' -d "$dir" 2>/dev/null || true
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*' 2>/dev/null || true
    # Kotlin finds an AAR's top-level functions through its META-INF/*.kotlin_module file.
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" 'META-INF/*.kotlin_module' -d "$target/classes" 2>/dev/null || true
    # aapt 1 knows <item type="id"> but not the shorter <id> tag.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E -e 's#<id name="([^"]*)"[^>]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr name="android:lStar"\/>/d' -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
      # aapt 1 wants an id created (@+id) where a layout names it before the view that defines it.
      find "$dir/res" -name '*.xml' -path '*/layout*' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    fi
    touch "$dir/.done"
  fi
  pkg=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$pkg" ] && packages+=("$pkg")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && ! grep -qx "$name" "$root/build/aar-res-skip.txt"; then
    res_dirs+=(-S "$dir/res")
  fi
done

# R classes are also made for the packages that the code imports R from.
while read -r p; do [ -n "$p" ] && packages+=("$p"); done < <(grep -v '^#' "$root/build/r-packages.txt")
extra=$(IFS=:; echo "${packages[*]}")

# Assets go into the APK too: Robolectric reads them from there.
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res_dirs[@]}" "${assets[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$extra" \
  -F "$target/resources.apk"

# Robolectric reads the merged manifest and the resource APK from this file on the class path.
mkdir -p "$target/classes/com/android/tools"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_merged_assets=$root/src/main/assets
android_custom_package=com.prinovik.activities
PROPS

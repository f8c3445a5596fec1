#!/usr/bin/env bash
# The Android part of the Maven build: puts the classes of every unpacked AAR into the class path,
# links the app's res with every AAR's res through Debian's aapt (R.java for each package and the
# resource file that Robolectric loads), and builds the JNI libraries that replace the missing
# native ones (stubs/native). Called by the pom in generate-sources with the build directory.
set -euo pipefail
top=$(cd "$(dirname "$0")/.." && pwd)
out=${1:-$top/target}
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/aar-res" "$out/generated-sources/r" "$out/native" "$out/test-classes/com/android/tools"

res_args=()
packages=(com.lantelio.aadhaarbridge)
for file in "$out"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  aar=$out/aar/$name
  if [ ! -e "$out/aar-res/$name.done" ]; then
    rm -rf "$aar" && mkdir -p "$aar" && unzip -qo "$file" -d "$aar"
    [ ! -f "$aar/classes.jar" ] || unzip -qo "$aar/classes.jar" -d "$out/classes"
    for lib in "$aar"/libs/*.jar; do [ ! -f "$lib" ] || unzip -qo "$lib" -d "$out/classes"; done
    rm -rf "$out/aar-res/$name"
    if [ -d "$aar/res" ]; then
      cp -r "$aar/res" "$out/aar-res/$name"
      # API 31 attributes that Debian's aapt (framework API 29) does not know.
      rm -rf "$out/aar-res/$name"/values-v31
      # aapt wants <item type="id"> where newer AARs write <id>.
      { grep -rl '<id name=' "$out/aar-res/$name" || true; } | xargs -r sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g'
    fi
    touch "$out/aar-res/$name.done"
  fi
  if [ -d "$out/aar-res/$name" ]; then res_args+=(-S "$out/aar-res/$name"); fi
  pkg=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  if [ -n "$pkg" ]; then packages+=("$pkg"); fi
done

assets=()
[ -d "$top/src/main/assets" ] && assets=(-A "$top/src/main/assets")
aapt package -f -m --auto-add-overlay --non-constant-id \
  -M "$top/src/main/AndroidManifest.xml" -S "$top/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$framework" -J "$out/generated-sources/r" -F "$out/resources.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"

cat > "$out/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$out/resources.ap_
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_custom_package=com.lanvitia.pop
PROPS

jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
for c in "$top"/stubs/native/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jdk/include" -I"$jdk/include/linux" -o "$out/native/lib$(basename "$c" .c).so" "$c"
done

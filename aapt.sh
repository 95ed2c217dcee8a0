#!/bin/bash
# Build helper, run by Maven before compiling: unpacks the AARs that copy-dependencies left in
# target/aar, puts their classes on the class path, makes R and the resource APK with Debian's
# aapt in one call (so every package's ids agree), and tells Robolectric where they are.
set -e
cd "$(dirname "$0")"
t=$PWD/target
res=() pkgs=()
mkdir -p "$t/unpacked"
for aar in "$t"/aar/*/*.aar; do
  d=$t/unpacked/$(basename "$aar" .aar)
  rm -rf "$d"; unzip -qo "$aar" -d "$d"
  out=$t/classes; [[ $aar == */aar/test/* ]] && out=$t/test-classes
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  if [ -d "$d/res" ]; then
    # aapt v1 wants ids declared as items.
    sed -i 's/<id name=/<item type="id" name=/g' "$d"/res/values*/*.xml 2>/dev/null || true
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
mkdir -p "$t/generated-sources/r" "$t/test-classes/com/android/tools"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F "$t/resources.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.calteto.akberdarbar\n' \
  "$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"

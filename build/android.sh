#!/usr/bin/env bash
# Unpacks the Android libraries copied to target/libs (classes into target/classes, each aar's res/
# for aapt), runs Debian's aapt for the R classes and target/resources.ap_, and writes Robolectric's
# test_config.properties. Called by pom.xml in generate-sources; $1 is the framework-res.apk to link against.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/aars" "$t/generated-sources/r" "$t/assets" "$t/test-classes/com/android/tools"
for f in "$t"/libs/*; do
  n=$(basename "$f")
  case "$n" in
    *.aar)
      d="$t/aars/${n%.aar}"
      if [ ! -d "$d" ]; then
        unzip -qo "$f" -d "$d"
        [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d "$t/classes"
        for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d "$t/classes"; done
      fi ;;
    *.jar) [ -f "$t/aars/$n.done" ] || { unzip -qo "$f" -d "$t/classes"; touch "$t/aars/$n.done"; } ;;
  esac
done
res=() pkgs=com.pelrono.android
for d in "$t"/aars/*/; do
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$1" -J "$t/generated-sources/r" -F "$t/resources.ap_" --extra-packages "$pkgs"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_resources=$PWD/src/main/res
android_merged_assets=$t/assets
android_resource_apk=$t/resources.ap_
android_custom_package=com.obreren.admin
PROPS

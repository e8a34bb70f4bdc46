#!/bin/bash
# Runs in generate-sources (argument: the build directory), after dependency:copy-dependencies put the AARs under aar-files/.
# 1) unzips every AAR's classes.jar (and libs/*.jar) into target/classes  -> compile + test class path
# 2) runs aapt: R.java for the app + every AAR package, and a binary resource apk for Robolectric
# 3) writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
T="${1:-target}"
FW=/usr/share/android-framework-res/framework-res.apk
APP_PKG=com.evsaza.wa
mkdir -p $T/classes $T/generated-sources/r $T/test-classes/com/android/tools $T/aar $T/aar-test
# test-scope AARs (androidx.test:monitor ...): classes.jar -> target/aar-test/<artifactId>.jar (surefire additionalClasspathElements)
for f in $T/aar-files/test/*.aar; do
  [ -f "$f" ] || continue
  n=$(basename "$f" .aar); rm -rf "$T/aar-test/$n"; unzip -qo "$f" -d "$T/aar-test/$n"
  [ -f "$T/aar-test/$n/classes.jar" ] && cp "$T/aar-test/$n/classes.jar" "$T/aar-test/$n.jar"
done
S_ARGS=(); PKGS=()
for f in $T/aar-files/main/*.aar; do
  d=$T/aar/$(basename "$f" .aar); rm -rf "$d"; unzip -qo "$f" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then S_ARGS+=(-S "$d/res"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
set -x
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${S_ARGS[@]}" \
  -I $FW \
  --extra-packages "$EXTRA" \
  -J $T/generated-sources/r \
  -F $T/resources.ap_
set +x
ABS=$(cd "$T" && pwd)
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$ABS/resources.ap_
android_merged_manifest=$(pwd)/src/main/AndroidManifest.xml
android_custom_package=$APP_PKG
P

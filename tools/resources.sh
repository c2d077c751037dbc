#!/bin/bash
# Does what the Android Gradle plugin would: puts each AAR's classes on the class path, compiles the
# app's and the libraries' resources with aapt into R classes and target/resources.ap_, and tells
# Robolectric where they are.
set -e
cd "$(dirname "$0")/.."
T=target X=target/aar/x
rm -rf $X && mkdir -p $X $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
S=() P=()
for scope in main test; do
  for aar in $T/aar/$scope/*.aar; do
    d=$X/$(basename "$aar" .aar)
    [ -d "$d" ] && continue
    unzip -qo "$aar" -d "$d"
    out=$T/classes; [ $scope = test ] && out=$T/test-classes
    for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $out; fi; done
    if [ $scope = main ] && [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
      # aapt (API 29) can't read some newer resource forms: rewrite them in the copies.
      find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[^/]*/>#<item type="id" name="\1"/>#g' -e '/name="android:lStar"/d' \
        -e 's#@android:color/system_[a-z_0-9]+#@android:color/black#g' {} +
      S+=(-S "$d/res") P+=("$(sed -nE 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml")")
    fi
  done
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=org.brarovio.vpn
P

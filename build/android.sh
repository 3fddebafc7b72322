#!/usr/bin/env bash
# Unpacks the support-library AARs onto the class paths and makes R and the resource table with Debian's aapt.
set -euo pipefail
target=$(realpath -m "${1:-target}")
mkdir -p $target/classes $target/test-classes $target/generated-sources/r $target/test-config/com/android/tools
res=() pkgs=()
for kind in main test; do
  for aar in $target/aar/$kind/*.aar; do
    [ -e "$aar" ] || continue
    unpacked=$target/aar/$kind/$(basename "$aar" .aar)
    rm -rf "$unpacked" && unzip -qo "$aar" -d "$unpacked"
    out=$target/classes; [ $kind = test ] && out=$target/test-classes
    [ -f "$unpacked/classes.jar" ] && unzip -qo "$unpacked/classes.jar" -d "$out" -x 'META-INF/*' || [ $? = 11 ]
    if [ $kind = main ] && [ -d "$unpacked/res" ] && [ -n "$(ls -A "$unpacked/res")" ]; then
      res+=(-S "$unpacked/res")
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$unpacked/AndroidManifest.xml" | head -1)")
    fi
  done
done
extra=()
[ ${#pkgs[@]} -gt 0 ] && extra=(--extra-packages "$(IFS=:; echo "${pkgs[*]}")")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${extra[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $target/generated-sources/r -F $target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $target/test-config/com/android/tools/test_config.properties

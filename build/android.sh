#!/usr/bin/env bash
# Called by Maven (generate-sources): unpacks the AARs that target/aars holds, makes R with
# Debian's aapt and builds the native engine stand-in. Argument: the JDK's home (JNI headers).
set -euo pipefail
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r $T/native
res=() pkgs=()
for aar in $T/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")") dir=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=$T/classes; [ "$scope" = test ] && out=$T/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out -x 'META-INF/*'; done
  if [ "$scope" != test ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
gcc -shared -fPIC -I"$1/include" -I"$1/include/linux" -o $T/native/libsynth.so stubs/native/synth.c

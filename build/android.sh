#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that the pom copied to target/aar,
# links src/main/res with each AAR's res/ through Debian's aapt, generating R for the app's package
# and every --extra-packages one, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
for f in $T/aar/*.aar; do
  d=${f%.aar}
  if [ ! -d "$d" ] || [ "$f" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"; touch "$d"; fi
  # the AAR's classes go on the class paths: test-only ones (androidx.test) to test-classes, the rest to classes
  out=$T/classes; [ "$(basename "$d")" = monitor ] && out=$T/test-classes
  mkdir -p $out; if [ -f "$d/classes.jar" ]; then unzip -qo "$d/classes.jar" -d $out -x "META-INF/*"; fi
done
pkgs=$(cat build/r-packages.txt | grep -v '^#' | tr '\n' ':')
res=()
for d in $T/aar/*/; do
  [ "$(basename "$d")" = monitor ] && continue
  [ -d "$d/res" ] && res+=(-S "$d/res")
  p=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  pkgs="$pkgs$p:"
done
mkdir -p $T/generated-sources/r $T/test-classes/com/android/tools
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I $FRAMEWORK -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "${pkgs%:}"
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.xb.community
P
# The compiled sources: src/main/java less the files that build/excluded.txt still leaves out.
rm -rf $T/src; cp -rp src/main/java $T/src
{ grep -v '^#' build/excluded.txt || true; } | sed 's/[[:space:]].*//' | { grep . || true; } | (cd $T/src && xargs -r rm -f --)
# The native libraries the app loads (System.loadLibrary): src/main/c is the app's own, stubs/native the device stand-in.
JH=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
mkdir -p $T/native
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/libxbencrypt.so src/main/c/xbencrypt.c
gcc -shared -fPIC -O2 -I"$JH/include" -I"$JH/include/linux" -o $T/native/libproperty_get.so stubs/native/property_get.c

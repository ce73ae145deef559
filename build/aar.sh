#!/usr/bin/env bash
# Puts the AARs that Maven copied to target/aars on the class path (their classes.jar unzipped
# into target/classes), then links src/main/res with the AARs' res using Debian's aapt: R for the
# app and each library package, compiled into target/classes, and target/resources.ap_ for
# Robolectric. Nothing is linked again while the resources and the AARs stay the same.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/classes" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

if [ ! -s "$T/framework-attrs.txt" ]; then
  aapt dump resources "$FRAMEWORK" | sed -n 's#.*spec resource 0x0101[0-9a-f]* android:attr/\([A-Za-z0-9_]*\).*#\1#p' > "$T/framework-attrs.txt"
fi
touch "$T/dropped-attrs.txt"

res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$T/aar-res/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" 'classes.jar' 'AndroidManifest.xml' 'res/*' -d "$dir" 2>/dev/null || true
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$T/classes"; fi
    if [ -d "$dir/res" ]; then python3 build/fixres.py "$dir/res" "$T/framework-attrs.txt" "$T/dropped-attrs.txt"; fi
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

stamp=$( (find src/main/res src/main/AndroidManifest.xml "$T/aars" -type f | sort | xargs sha1sum; sha1sum build/aar.sh build/fixres.py) | sha1sum)
if [ -f "$T/resources.ap_" ] && [ "$(cat "$T/r.stamp" 2>/dev/null)" = "$stamp" ]; then exit 0; fi

extra=$(IFS=:; echo "${packages[*]:-}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"
python3 build/fixres.py --r "$T/generated-sources/r" "$T/dropped-attrs.txt"
find "$T/generated-sources/r" -name R.java > "$T/r-sources.txt"
javac --release 17 -nowarn -encoding UTF-8 -d "$T/classes" @"$T/r-sources.txt"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.cyriro.android
EOF
echo "$stamp" > "$T/r.stamp"

#!/usr/bin/env bash
# Makes R.java for the app and each AAR library, and target/resources.ap_ for Robolectric, with Debian's aapt.
# AAR classes.jar files are unpacked into target/classes so they reach the compile and test class path.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/libres
args=() pkgs=()
for a in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$a" .aar)
  [ -d "$d" ] || { mkdir -p "$d" && unzip -qo "$a" -d "$d"; }
done
for d in $T/aars/*/; do
  n=$(basename "$d")
  [ -f "$d/classes.jar" ] && [ ! -f "$T/classes/.unpacked-$n" ] && { (cd $T/classes && unzip -qo "../../$d/classes.jar"); touch "$T/classes/.unpacked-$n"; }
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "../../$j"); done
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs+=("$p")
  if [ -d "$d/res" ]; then
    # framework-res here is API 29: drop attributes it does not know, in a copy of the library res
    rm -rf "$T/libres/$n"; cp -r "$d/res" "$T/libres/$n"
    python3 build/libres.py "$T/libres/$n"
    find "$T/libres/$n" -type d \( -name '*-v31*' -o -name '*-v33*' -o -name '*-v34*' -o -name '*-v30*' \) -prune -exec rm -rf {} +
    args+=(-S "$T/libres/$n")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r -F $T/resources.ap_ \
  -A src/main/assets --extra-packages "$extra"
python3 build/rpatch.py

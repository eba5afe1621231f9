#!/usr/bin/env bash
# Unpacks the classes of each AAR onto the class path and links the libraries' and the app's
# resources with Debian's aapt2, giving R classes and the resources.ap_ that Robolectric reads.
# Usage: link-resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1; framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-work; gen=$target/generated-sources/r
mkdir -p "$work" "$gen" "$target/classes" "$target/test-classes"

unpack() { # aar, classes dir
  local aar=$1 dest=$2 name; name=$(basename "$aar" .aar)
  local dir=$work/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"; (cd "$dir" && unzip -qo "$aar")
  fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && (cd "$dest" && unzip -qo "$jar")
  done
  return 0
}

packages=(); zips=()
for aar in "$target"/aars/*.aar; do
  unpack "$aar" "$target/classes"
  dir=$work/$(basename "$aar" .aar)
  # the old support library is there for Glide 3's class checks only: its classes, not its resources
  case $(basename "$aar") in support-*) continue;; esac
  if [ -s "$dir/R.txt" ] && [ -d "$dir/res" ]; then
    [ -f "$dir.zip" ] || aapt2 compile --dir "$dir/res" -o "$dir.zip"
    zips+=("$dir.zip")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
for aar in "$target"/test-aars/*.aar; do
  unpack "$aar" "$target/test-classes"
done

rm -f "$work/app.zip"
aapt2 compile --dir "$base/src/main/res" -o "$work/app.zip"
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -I "$framework" --manifest "$base/src/main/AndroidManifest.xml" --java "$gen" \
  --extra-packages "$extra" --auto-add-overlay -R "${zips[@]}" "$work/app.zip" -o "$target/resources.ap_"

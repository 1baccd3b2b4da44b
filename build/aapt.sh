#!/usr/bin/env bash
# Called by the pom (generate-sources): compiles src/main/res and every unpacked library's res with
# Debian's aapt into the R classes (the app's and each library's package) and target/resources.ap_.
# Arguments: project folder, build folder, framework-res.apk.
set -euo pipefail
base=$1 target=$2 framework=$3
args=(-S "$base/src/main/res")
[ -d "$base/src/main/assets" ] && args+=(-A "$base/src/main/assets")
packages=()
for lib in "$target"/aar/*/; do
  [ -d "$lib/res" ] && [ -n "$(ls -A "$lib/res")" ] && args+=(-S "$lib/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
mkdir -p "$target/generated-sources/aapt"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -I "$framework" "${args[@]}" \
  -J "$target/generated-sources/aapt" -F "$target/resources.ap_" \
  --extra-packages "$extra"

#!/usr/bin/env bash
# Run by Maven in generate-sources, from the project folder. Unpacks the support library AARs
# that maven-dependency-plugin copied to target/aar, puts their classes into target/classes,
# and runs aapt once over the app's resources and theirs: R for the app and every library
# package (target/generated-sources/r), and the resource APK Robolectric loads
# (target/resources.ap_). Also unpacks androidx.test:monitor's classes for the tests.
set -euo pipefail
target=target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar-unpacked" "$target/generated-sources/r"
mkdir -p "$target/aar-unpacked" "$target/generated-sources/r" "$target/classes"

res_args=(-S src/main/res)
packages=()
for aar in "$target"/aar/*.aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    unzip -q -o "$aar" -d "$dir"
    unzip -q -o "$dir/classes.jar" -d "$target/classes" -x 'META-INF/*'
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res_args[@]}" \
    -I "$framework" \
    -J "$target/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$target/resources.ap_" \
    -A src/main/assets

for aar in "$target"/test-aar/*.aar; do
    dir="$target/test-aar/$(basename "$aar" .aar)"
    unzip -q -o "$aar" classes.jar -d "$dir"
done

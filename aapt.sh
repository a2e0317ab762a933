#!/usr/bin/env bash
# Build step, run by Maven at generate-sources after the AARs are copied to target/aar: puts each
# AAR's classes into target/classes, and has Debian's aapt make R (target/generated-sources/r) and
# the resource apk, assets included, that Robolectric reads through test_config.properties.
set -eu
t=$PWD/target
rm -rf "$t/aar-x"
mkdir -p "$t/classes" "$t/generated-sources/r" "$t/test-classes/com/android/tools"
res=() packages=()
for aar in "$t"/aar/*.aar; do
    d=$t/aar-x/$(basename "$aar" .aar)
    mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    [ -f "$d/classes.jar" ] && (cd "$t/classes" && jar xf "$d/classes.jar" && rm -rf META-INF)
    if [ -d "$d/res" ]; then
        # aapt v1 knows no <id name="..."/> shorthand.
        grep -rlZ '<id name=' "$d/res" | xargs -0 -r sed -i 's/<id name="\([^"]*\)"/<item type="id" name="\1"/g'
        res+=(-S "$d/res")
        packages+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$t/generated-sources/r" -F "$t/lugat.apk"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$t/lugat.apk" "$PWD/src/main/AndroidManifest.xml" \
    > "$t/test-classes/com/android/tools/test_config.properties"

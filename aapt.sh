#!/bin/bash
# Unpacks the support AARs (classes into target/classes, res/ for aapt), then makes R for the app,
# for com.obveren.myutils and for the AARs' own packages with Debian's aapt, and the resource
# table Robolectric reads (test_config.properties names it).
set -e
target=$1
res_dirs=()
packages=com.obveren.myutils
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$target"/aars/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    rm -rf "$dir" && mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/classes"
    if [ -n "$(find "$dir/res" -type f 2>/dev/null | head -1)" ]; then
        res_dirs+=(-S "$dir/res")
        packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -A src/main/assets --extra-packages "$packages" -J "$target/generated-sources/r" \
    -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.obveren.suyihua
EOF

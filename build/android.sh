#!/usr/bin/env bash
# Part of the Maven build (pom.xml calls it from the project root):
#   android.sh main  unpacks the app's AARs into target/classes and has Debian's aapt make R
#                    and target/resources.ap_ from src/main/res and each library's res/;
#   android.sh test  unpacks the test AARs into target/test-classes and writes the file that
#                    tells Robolectric where the manifest and resources are.
# Maven puts no AAR on a class path, hence this step.
set -euo pipefail
framework=/usr/share/android-framework-res/framework-res.apk

# Unpacks AAR $1 into its own folder and its jars into $2; prints the folder.
unpack() {
    local dir jar
    dir=$PWD/target/aar-unpacked/$(basename "$1" .aar)
    rm -rf "$dir" && mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then (cd "$2" && jar xf "$jar"); fi
    done
    echo "$dir"
}

case "${1:-}" in
main)
    command -v aapt >/dev/null || { echo "aapt is missing: apt-get install aapt" >&2; exit 1; }
    [ -f "$framework" ] || { echo "$framework is missing: apt-get install android-framework-res" >&2; exit 1; }
    libres=() packages=()
    for aar in "$PWD"/target/aar/main/*.aar; do
        dir=$(unpack "$aar" "$PWD/target/classes")
        if [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            libres+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
    mkdir -p target/generated-sources/r
    aapt package -f -m --auto-add-overlay --no-version-vectors \
        --min-sdk-version 16 --target-sdk-version 34 \
        --extra-packages "$(IFS=:; echo "${packages[*]}")" \
        -M src/main/AndroidManifest.xml -I "$framework" \
        -S src/main/res "${libres[@]}" -A src/main/assets \
        -J target/generated-sources/r -F target/resources.ap_
    ;;
test)
    for aar in "$PWD"/target/aar/test/*.aar; do unpack "$aar" "$PWD/target/test-classes" >/dev/null; done
    mkdir -p target/test-classes/com/android/tools
    cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/target/resources.ap_
android_custom_package=buta.com.ghostringtone
PROPS
    ;;
*)
    echo "usage: $0 main|test" >&2
    exit 2
    ;;
esac

#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that copy-dependencies put in
# target/aar/{main,test}, puts their classes on the class path, makes R and the resource table
# with Debian's aapt, and writes the config that tells Robolectric where they are.
# Arguments: the build directory, the main classes directory, the test classes directory.
set -euo pipefail
build=$1 classes=$2 testClasses=$3
root=$(pwd)
unpacked=$build/aar-unpacked
rm -rf "$unpacked" "$build/generated-sources/r"
mkdir -p "$unpacked" "$classes" "$testClasses" "$build/generated-sources/r"

resDirs=() assetDirs=() packages=()
for scope in main test; do
    [ -d "$build/aar/$scope" ] || continue
    target=$classes
    [ "$scope" = test ] && target=$testClasses
    while IFS= read -r aar; do
        dir=$unpacked/$scope/$(basename "$aar" .aar)
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        # unzip says 11 for a jar that holds nothing but META-INF
        [ -f "$dir/classes.jar" ] && { unzip -qq -n "$dir/classes.jar" -x 'META-INF/*' -d "$target" || [ $? -eq 11 ]; }
        if [ "$scope" = main ]; then
            [ -d "$dir/res" ] && resDirs+=(-S "$dir/res")
            [ -d "$dir/assets" ] && assetDirs+=(-A "$dir/assets")
            if [ -s "$dir/R.txt" ]; then
                packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
            fi
        fi
    done < <(find "$build/aar/$scope" -name '*.aar' | sort)
done

[ -d src/main/assets ] && assetDirs=(-A src/main/assets "${assetDirs[@]}")
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${resDirs[@]}" "${assetDirs[@]}" \
    --extra-packages "$extra" \
    -J "$build/generated-sources/r" -F "$build/resources.ap_"

mkdir -p "$testClasses/com/android/tools"
cat > "$testClasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$build/resources.ap_
android_custom_package=biz.fendalio.titan
PROPS

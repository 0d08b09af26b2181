#!/usr/bin/env bash
# Android build step that Maven runs in generate-sources, after the AARs are copied to target/aar:
# unpacks them, puts each AAR's classes on the class path (target/classes), links the app's resources with every
# AAR's through Debian's aapt into target/resources.ap_ with R.java for the app and each library
# package, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$PWD
mkdir -p target/classes target/generated-sources/r target/test-classes/com/android/tools
res=()
packages=()
for file in target/aar/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && unzip -qo "$file" -d "$aar"
    [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d target/classes
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    packages+=("$package")
    if [ "$package" = androidx.core ]; then
        # Three of its attrs clash with support-compat's definitions of them: refer to those.
        perl -0pi -e 's{<attr (?:format="[^"]*" )?name="(fontProviderFetchStrategy|fontProviderFetchTimeout|fontStyle)">.*?</attr>}{<attr name="$1"/>}gs' "$aar/res/values/values.xml"
    fi
    [ -d "$aar/res" ] && res+=(-S "$aar/res")
done
aapt package -f -m --auto-add-overlay \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J target/generated-sources/r -F target/resources.ap_
cat > target/test-classes/com/android/tools/test_config.properties <<PROPERTIES
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_merged_assets=$top/src/main/assets
android_resource_apk=$top/target/resources.ap_
android_custom_package=com.renrozo.sarcasticimages
PROPERTIES

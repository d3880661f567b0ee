#!/usr/bin/env bash
# Android steps that Maven has no plugin for: unpack the AARs that maven-dependency-plugin copied,
# put their classes on the class paths, make their resources readable by Debian's aapt (v1),
# and link the app's resources with them into R.java and target/sampleapp.ap_, which Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T="${1:-target}"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
APP_PACKAGE=com.calredor.sampleapp

unpack() { # $1 = aars/main or aars/test, $2 = classes folder
    for aar in "$T/$1"/*/*.aar; do
        [ -e "$aar" ] || continue
        local dir="$T/aar/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
            rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
            if [ -d "$dir/res" ]; then
                # aapt v1 takes neither <id/> elements, nor format on android: attributes, nor @id/ before the id exists.
                find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                    -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
                find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
            fi
            touch "$dir"
        fi
        mkdir -p "$2"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
        done
        if [ "$1" = aars/main ]; then echo "$dir" >> "$T/aar/main.list"; fi
    done
    return 0
}

mkdir -p "$T/aar"
rm -f "$T/aar/main.list"
unpack aars/main "$T/classes"
unpack aars/test "$T/test-classes"

RES_ARGS=(-S src/main/res)
PACKAGES=(com.calredor.anyconnectsdk)
rm -rf "$T/assets" && mkdir -p "$T/assets"
if [ -d src/main/assets ]; then cp -r src/main/assets/. "$T/assets/"; fi
while read -r dir; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        RES_ARGS+=(-S "$dir/res")
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        # androidx.cardview.R is committed in the tree.
        if [ -n "$pkg" ] && [ "$pkg" != androidx.cardview ]; then PACKAGES+=("$pkg"); fi
    fi
    if [ -d "$dir/assets" ]; then cp -r "$dir/assets/." "$T/assets/"; fi
done < "$T/aar/main.list"

rm -rf "$T/generated-sources/r" && mkdir -p "$T/generated-sources/r"
EXTRA=$(IFS=:; echo "${PACKAGES[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -A "$T/assets" -I "$FRAMEWORK" \
    -J "$T/generated-sources/r" --extra-packages "$EXTRA" -F "$T/sampleapp.ap_"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$(cd "$T" && pwd)/sampleapp.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$APP_PACKAGE
EOF

#!/bin/bash
# Build step run by Maven at generate-sources: unpacks the AARs onto the class path, builds the
# asset database from its .sql and runs aapt once for the app's R and every library's R.
set -e
T=target
rm -rf $T/aar-x $T/gen $T/assets
mkdir -p $T/aar-x $T/gen $T/classes $T/assets/databases $T/test-classes/com/android/tools
RES=""
PKGS=""
for aar in $T/aar/*.aar; do
    d=$T/aar-x/$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
    done
    if [ -d "$d/res" ]; then
        # aapt 1 reads no <id name="x"/> in values files
        find "$d/res" -path '*values*' -name '*.xml' -exec sed -i 's|<id name="\([^"]*\)"/>|<item type="id" name="\1"/>|g' {} +
        RES="$RES -S $d/res"
    fi
    PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
python3 build/database.py src/main/database/reliapp.sql $T/assets/databases/reliapp.db
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES -A $T/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J $T/gen --extra-packages "${PKGS#:}" -F $T/app.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.jalvevio.biblejourney
PROPS

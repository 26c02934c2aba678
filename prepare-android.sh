#!/bin/bash
# Unpacks the AAR dependencies (copied to target/aar by Maven) into target/classes and links the
# app's resources with Debian's aapt into target/resources.ap_ and the R classes.
set -e
cd target/aar
mkdir -p ../classes ../generated-sources/r
for aar in *.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d ../classes
done
cd ../..
res() { echo "-S target/aar/$1/res"; }
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res \
    $(res com.android.support.appcompat-v7-28.0.0) $(res com.android.support.support-compat-28.0.0) \
    $(res com.android.support.coordinatorlayout-28.0.0) $(res com.journeyapps.zxing-android-embedded-4.3.0) \
    --extra-packages android.support.v7.appcompat:android.support.compat:android.support.coordinatorlayout:com.google.zxing.client.android \
    -J target/generated-sources/r -F target/resources.ap_

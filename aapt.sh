#!/bin/bash
# Unpacks the AAR dependencies, puts their classes in the build's classes and builds R and the resource table with aapt.
set -e
b=${1:-target}
cd $b/aar
for f in *.aar; do d=${f%.aar}; mkdir -p $d; (cd $d; unzip -qo ../$f; [ -f classes.jar ] && unzip -qo classes.jar -d ../../classes -x "META-INF/*" || true); done
cd - >/dev/null
pkgs=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $b/aar/*/AndroidManifest.xml | sort -u | paste -sd:)
res=$(for d in $b/aar/*/res; do echo -n " -S $d"; done)
mkdir -p $b/generated-sources/r $b/test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets $res --extra-packages $pkgs \
  -I /usr/share/android-framework-res/framework-res.apk -J $b/generated-sources/r -F $b/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=vn.ralrerio.onecontact\n' $b/resources.ap_ $PWD/src/main/AndroidManifest.xml > $b/test-classes/com/android/tools/test_config.properties

#!/bin/bash
# Unzips the AARs into target/classes and compiles src/main/res with theirs into R.java and a
# resource APK that Robolectric loads through test_config.properties.
set -e
cd "$(dirname "$0")/.."
S=""; PK="com.garbetix.baselib:com.garbetix.loginlib:com.garbetix.homelib:com.garbetix.classificationlib:com.garbetix.findlib:com.garbetix.chatlib:com.garbetix.htmllib:com.garbetix.mylib:com.garbetix.orderlib:com.garbetix.businesslib:com.garbetix.shoppingmalllib"
for f in target/aar/*.aar; do
  d=target/aar/$(basename $f .aar); rm -rf $d; mkdir -p $d; unzip -q -o $f -d $d
  [ -f $d/classes.jar ] && unzip -q -o $d/classes.jar -d target/classes -x 'META-INF/*'
  for j in $d/libs/*.jar; do [ -f $j ] && unzip -q -o $j -d target/classes -x 'META-INF/*'; done
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S="$S -S $d/res"; PK="$PK:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
mkdir -p target/generated-sources/r target/classes/com/android/tools
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk -S src/main/res $S -A src/main/assets -J target/generated-sources/r -F target/app.ap_ --extra-packages "$PK"
cat > target/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/target/app.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.garbetix.mmsm
P

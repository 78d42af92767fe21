#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar (classes into the class path, those of the
# test-only AARs beside it for surefire, res for aapt),
# then has Debian's aapt make the R classes and the resource APK that Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-aar-classes $T/aar-res $T/generated-sources/r

unpack() { # aar, class folder
    local name work
    name=$(basename "$1" .aar)
    work=$T/aar-x/$name
    [ -f "$work/.done" ] && return 0
    rm -rf "$work" && mkdir -p "$work"
    unzip -q -o "$1" -d "$work"
    for jar in "$work"/classes.jar "$work"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -x 'META-INF/*' -d "$2"
    done
    if [ -d "$work/res" ] && [ -n "$(ls -A "$work/res")" ]; then
        rm -rf "$T/aar-res/$name" && cp -r "$work/res" "$T/aar-res/$name"
    fi
    touch "$work/.done"
}

for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do
    [ -f "$T/aar/main/$(basename "$aar")" ] || unpack "$aar" $T/test-aar-classes
done

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml \
    -S src/main/res \
    -S "$(ls -d $T/aar-res/appcompat-v7-*)" \
    -S "$(ls -d $T/aar-res/recyclerview-v7-*)" \
    --extra-packages android.support.v7.appcompat:android.support.v7.recyclerview \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r \
    -F $T/resources.ap_

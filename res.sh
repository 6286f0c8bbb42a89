#!/usr/bin/env bash
# Puts the AARs' classes on the class paths (main ones in target/classes, Robolectric's in
# target/test-classes) and links the app's and the AARs' resources with aapt2 into
# target/resources.ap_, every id keeping the value the committed R.java gives it.
set -euo pipefail
T=target
APP=com.dratalio.android.sonyirremote
R_JAVA=src/main/java/com/dratalio/android/sonyirremote/R.java
rm -rf $T/aar $T/generated-sources/aapt
mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/aapt

# R.java's ids as aapt2 stable ids: "pkg:type/name = 0x7f......"
awk -v pkg=$APP '/static final class/ { type = $5 }
    type != "styleable" && $3 == "int" && $5 == "=" { sub(";", "", $6); printf "%s:%s/%s = 0x%08x\n", pkg, type, $4, $6 }' \
    $R_JAVA > $T/stable-ids.txt

packages=()
zips=()
unpack() { # aar, class dir
    local dir=$T/aar/$(basename "$1" .aar)
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$dir/res.zip"
        zips+=(-R "$dir/res.zip")
        packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
    fi
}
main_aars=$(tr ':' '\n' < $T/aars-main.txt)
for aar in $main_aars; do unpack "$aar" $T/classes; done
for aar in $(tr ':' '\n' < $T/aars-test.txt); do
    grep -qxF "$aar" <<< "$main_aars" || unpack "$aar" $T/test-classes
done

aapt2 compile --dir src/main/res -o $T/aar/app-res.zip
aapt2 link --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml "${zips[@]}" -R $T/aar/app-res.zip \
    --stable-ids $T/stable-ids.txt --java $T/generated-sources/aapt \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -A src/main/assets -o $T/resources.ap_
# The committed R.java is the app's R.
rm -rf $T/generated-sources/aapt/com/dratalio

#!/usr/bin/env bash
# Run by Maven in generate-sources (pom.xml). Unpacks the AARs that copy-dependencies put in
# target/aar/main (and the test-only ones in target/aar/test), then links the app's resources
# together with the libraries' ones using Debian's aapt (packages aapt and android-framework-res).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes $T/generated-sources/r $T/android $T/aar/x

unpack() { # unpack AAR DESTINATION: its classes.jar and libs/*.jar into DESTINATION
    local dir=$T/aar/x/$(basename "$1" .aar)
    rm -rf "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qqo "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}

for aar in $T/aar/main/*.aar; do unpack "$aar" $T/classes; done
for aar in $T/aar/test/*.aar; do
    [ -e $T/aar/main/$(basename "$aar") ] || unpack "$aar" $T/test-classes
done

# aapt 1 rejects a format on a redefined android: attribute (constraintlayout's values.xml)
find $T/aar/x -path '*/res/values/values.xml' -exec \
    sed -i -E 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +

# With aapt 1 the first -S wins: the app first, then libraries built on others before those.
res=(-S src/main/res)
packages=()
for name in material appcompat-resources appcompat constraintlayout $(ls $T/aar/x | sed "s/-[0-9].*//"); do
    dir=$(ls -d $T/aar/x/$name-[0-9]* 2>/dev/null | head -1) || true
    [ -n "$dir" ] && [ -d "$dir/res" ] || continue
    case " ${res[*]} " in *" $dir/res "*) continue ;; esac
    res+=(-S "$dir/res")
    packages+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1))
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I $FRAMEWORK "${res[@]}" \
    $( [ -d src/main/assets ] && echo -A src/main/assets ) \
    --extra-packages "$extra" -J $T/generated-sources/r -F $T/android/resources.ap_

# The photo filters' native library, as a stand-in (stubs/native) that the app can load
mkdir -p $T/native
gcc -shared -fPIC -o $T/native/libNativeImageProcessor.so stubs/native/NativeImageProcessor.c

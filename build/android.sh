#!/usr/bin/env bash
# The Android part of the Maven build (run by exec-maven-plugin from pom.xml).
#   resources: unpack each AAR and apklib that copy-dependencies put in target/aars,
#              put their classes on the class path, run aapt to make R and target/resources.ap_,
#              and write Robolectric's test_config.properties.
#   bindings:  delete each ButterKnife binding that the processor made and the sources already commit.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
case "${1:-}" in
resources)
    mkdir -p $T/aar $T/apklib $T/classes $T/test-classes/com/android/tools $T/generated-sources/r
    res_args=() ; pkgs=()
    for f in $T/aars/*.aar $T/aars/*.apklib; do
        [ -e "$f" ] || continue
        name=$(basename "$f"); name=${name%.*}; name=${name%-*}
        case "$f" in *.apklib) dir=$T/apklib/$name ;; *) dir=$T/aar/$name ;; esac
        if [ ! -d "$dir" ] || [ "$f" -nt "$dir" ]; then
            rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$f" -d "$dir"
            out=$T/classes; case "$name" in androidx.test.*) out=$T/test-classes ;; esac
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -e "$jar" ] && unzip -qo "$jar" -d "$out"
            done
            touch "$dir"
        fi
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
            pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done
    extra=$(IFS=:; echo "${pkgs[*]}")
    aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
        -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
        -I /usr/share/android-framework-res/framework-res.apk \
        --extra-packages "$extra" -F $T/resources.ap_
    cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.raldetix.ast
PROPS
    ;;
bindings)
    gen=$T/generated-sources/butterknife
    [ -d $gen ] || exit 0
    find $gen -name '*_ViewBinding.java' | while read -r g; do
        if [ -e "src/main/java/${g#$gen/}" ]; then rm "$g"; fi
    done
    ;;
esac

#!/usr/bin/env bash
# Android build step run by Maven in generate-sources (pom.xml, exec-maven-plugin):
# unpacks the AARs' classes onto the class path, then makes R and the resource apk with Debian's aapt,
# and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
alvo="$1"
pacote=br.gov.sp.prodesp.spservicos
mkdir -p "$alvo/classes" "$alvo/test-classes/com/android/tools" "$alvo/generated-sources/r"

res_args=()
pacotes=()
desempacotar() { # $1: folder of AARs, $2: where their classes go
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$alvo/aars/x/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                # exit 11: the jar has no META-INF to leave out
                [ -e "$jar" ] && { unzip -q -o "$jar" -x 'META-INF/*' -d "$2" || [ $? -eq 11 ]; }
            done
        fi
        p=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        [ -n "$p" ] && pacotes+=("$p")
        # support-compat's res/ clashes with androidx.core's, which covers it
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && [[ "$(basename "$aar")" != com.android.support.support-compat-* ]]; then
            res_args+=(-S "$dir/res")
        fi
    done
}
desempacotar "$alvo/aars/main" "$alvo/classes"
desempacotar "$alvo/aars/test" "$alvo/test-classes"

extras=$(printf '%s\n' "${pacotes[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extras" \
    -J "$alvo/generated-sources/r" -F "$alvo/resources.apk"
# the app keeps its own Manifest class (src/main/java/.../Manifest.java)
rm -f "$alvo/generated-sources/r/${pacote//.//}/Manifest.java"

cat > "$alvo/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$alvo/resources.apk
android_custom_package=$pacote
PROPS

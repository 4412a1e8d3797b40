#!/usr/bin/env bash
# Unpacks the fetched AARs and links their res/ with the app's res/ (Debian's aapt against Debian's
# framework-res.apk) into the R classes of the app's packages and of every AAR, and into resources.ap_.
# Usage: link-resources.sh <android-libs target dir> <app src/main dir>
set -euo pipefail
target=$1
main=$(cd "$2" && pwd)
# The app's R packages beside the manifest's own; the R classes kept in the tree are not generated.
app_packages="com.sybenex.nctpurple com.sybenex.sdk.community.ui com.sybenex.yeti.addon com.sybenex.speech.sdk"
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}

mkdir -p "$target/aar" "$target/generated-sources/r" "$target/classes/com/android/tools"
res_args=()
packages=$app_packages
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$target/aar/$name"
  if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && unzip -q -o "$aar")
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  packages="$packages $package"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
done

extra=$(echo $packages | tr ' ' '\n' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$main/AndroidManifest.xml" -S "$main/res" "${res_args[@]}" \
  $( [ -d "$main/assets" ] && echo -A "$main/assets" ) \
  -I "$framework" --extra-packages "$extra" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$main/AndroidManifest.xml" | head -1)
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$main/AndroidManifest.xml
android_custom_package=$package
PROPS

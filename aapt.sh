#!/bin/bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin copied every AAR
# (compile and test scope) to target/aar-files. It:
#  1. unpacks each AAR to target/aar/<name>/ and its classes.jar (+ libs/*.jar) into target/classes,
#  2. compiles app res + every AAR's res/ with Debian's aapt into target/android/resources.ap_,
#     writing R.java for the app's Java package and for each library package whose code uses its R,
#  3. writes com/android/tools/test_config.properties so Robolectric loads that APK (binary mode).
set -euo pipefail
cd "$(dirname "$0")"
T=target
R_PKG=com.android.birthdayvideostatus          # Java package of R (the manifest package may differ)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt.sh: no aapt: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK" ] || { echo "aapt.sh: no $FRAMEWORK: apt-get install -y android-framework-res" >&2; exit 1; }

# copy-dependencies never deletes: drop the copies after use so the next build sees exactly the current AARs
trap 'rm -rf $T/aar-files' EXIT
rm -rf $T/aar $T/generated-sources/r $T/android
mkdir -p $T/aar $T/classes $T/generated-sources/r $T/android $T/test-classes/com/android/tools

RES_ARGS=(-S src/main/res)          # app first: the first -S wins on duplicates
CANDIDATES=()
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  mkdir -p "$d"
  unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi; done
  case "$(basename "$d")" in com.android.support.*|android.arch.*) continue;; esac  # classes only: their res clash with androidx
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  if [ -s "$d/R.txt" ]; then
    CANDIDATES+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# R classes only for library packages that some class actually references (saves ~2 s of javac)
PKGS=()
for p in "${CANDIDATES[@]}"; do
  if grep -rqaF --include='*.class' "${p//.//}/R\$" $T/classes; then PKGS+=("$p"); fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" \
  -J $T/generated-sources/r --custom-package $R_PKG --extra-packages "$EXTRA" \
  -F $T/android/resources.ap_

cp src/main/AndroidManifest.xml $T/android/AndroidManifest.xml
# Robolectric's "build system API" (what AGP writes for includeAndroidResources=true).
# Only android_resource_apk is strictly needed by Robolectric 4.18.1 (it reads the manifest from the APK).
cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/android/resources.ap_
android_merged_manifest=$PWD/$T/android/AndroidManifest.xml
android_custom_package=$R_PKG
PROPS

#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase initialize) after maven-dependency-plugin has
# copied every AAR into target/aars/{main,test}/.
#  1. puts the AARs' classes.jar and libs/*.jar into target/classes (main) and
#     target/test-classes (test-only), so that they are on every class path Maven builds;
#  2. runs aapt over the app's res/ and the libraries' res/: R.java for the app package and
#     for every library package that has resources, and a binary resource apk;
#  3. writes com/android/tools/test_config.properties, which Robolectric reads to find the
#     manifest, the resource apk and the R package.
# Usage: aar-prep.sh <basedir> <builddir> <app-package> <android-all jar>
set -euo pipefail
BASE=$1 T=$2 PKG=$3 ANDROID_ALL=$4
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk   # Android 10 (API 29) resources
if ! command -v aapt >/dev/null || [ ! -f "$FRAMEWORK" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null; then   # a fresh machine: install them
    apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq aapt android-framework-res >/dev/null
  else
    echo "aar-prep: needs Debian's aapt and android-framework-res (apt-get install -y aapt android-framework-res)" >&2
    exit 1
  fi
fi

extract() { # $1 = dir of .aar files, $2 = class output dir
  mkdir -p "$2"
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}
    rm -rf "$d"; mkdir -p "$d"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2"; fi
    done
  done
}
# start from empty class dirs: compiled app classes left from an earlier run would be seen by
# kapt (Hilt then skips generating the component), and Maven's Kotlin build is not incremental
rm -rf "$T/classes" "$T/test-classes" "$T/app-src"
extract "$T/aars/main" "$T/classes"
extract "$T/aars/test" "$T/test-classes"

# library resource dirs and packages (only AARs with resources)
RES_ARGS=() PKGS=()
for d in "$T"/aars/main/*/; do
  [ -s "$d/R.txt" ] || continue
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$p" ] && PKGS+=("$p")
  if [ -d "$d/res" ]; then
    # aapt (v1) predates the <id name=.../> tag of aapt2-built AARs: rewrite it in place
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    RES_ARGS+=(-S "$d/res")
  fi
done
EXTRA=$(printf '%s\n' "${PKGS[@]}" | sort -u | grep -vx "$PKG" | paste -sd: -)

OUT=$T/android
rm -rf "$T/generated-sources/r" "$OUT"
mkdir -p "$T/generated-sources/r" "$OUT"

# framework-res.apk is API 29; libraries use newer android: attributes (android:lStar, API 31).
# Give aapt a second, tiny "android" package that declares those with their real ids, read
# from android-all's android.R$attr.
mkdir -p "$OUT/fw/res/values" "$OUT/fw/cls"
unzip -qo "$ANDROID_ALL" 'android/R$attr.class' -d "$OUT/fw/cls"
javap -constants -cp "$OUT/fw/cls" 'android.R$attr' |
  sed -n 's/.*public static final int \([A-Za-z0-9_]*\) = \([0-9]*\);/\1 \2/p' | sort > "$OUT/fw/all-attrs"
aapt dump resources "$FRAMEWORK" 2>/dev/null | grep -oE 'android:attr/[A-Za-z0-9_]+' | cut -d/ -f2 | sort -u > "$OUT/fw/old-attrs"
{ [ ${#RES_ARGS[@]} -gt 0 ] && grep -rhoE 'android:[A-Za-z0-9_]+' "$BASE/src/main/res" $(printf '%s\n' "${RES_ARGS[@]}" | grep -v '^-S$'); } |
  cut -d: -f2 | sort -u | comm -23 - "$OUT/fw/old-attrs" | join - "$OUT/fw/all-attrs" > "$OUT/fw/new-attrs" || true
INCLUDES=(-I "$FRAMEWORK")
if [ -s "$OUT/fw/new-attrs" ]; then
  { echo '<resources>'
    while read -r name id; do
      printf '  <attr name="%s"/>\n  <public type="attr" name="%s" id="0x%08x"/>\n' "$name" "$name" "$id"
    done < "$OUT/fw/new-attrs"
    echo '</resources>'; } > "$OUT/fw/res/values/attrs.xml"
  echo '<manifest package="android"/>' > "$OUT/fw/AndroidManifest.xml"
  aapt package -f -x -M "$OUT/fw/AndroidManifest.xml" -S "$OUT/fw/res" -F "$OUT/fw/android-extra.apk"
  INCLUDES+=(-I "$OUT/fw/android-extra.apk")
fi

# aapt warns at length about the two "android" packages ("ResourceType W ..."): hide those lines
aapt package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${RES_ARGS[@]}" \
  "${INCLUDES[@]}" \
  ${EXTRA:+--extra-packages "$EXTRA"} \
  -J "$T/generated-sources/r" \
  -F "$OUT/resources.ap_" 2> >(grep -v '^ResourceType W' >&2)

mkdir -p "$T/classes/com/android/tools"
cat > "$T/classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=$PKG
EOF
echo "aar-prep: $(find "$T/aars" -maxdepth 2 -mindepth 2 -type d | wc -l) AARs; android attrs newer than API 29: $(cut -d' ' -f1 "$OUT/fw/new-attrs" | paste -sd' ' -)"
echo "aar-prep: R for $PKG${EXTRA:+ and ${EXTRA//:/, }}"

# the TLS key of the local HTTPS file server that the Storage and Functions stand-ins start
# (stubs/); the start command and the tests trust it through javax.net.ssl.trustStore
if [ ! -f "$T/stub-tls.jks" ]; then
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=127.0.0.1 \
    -ext SAN=ip:127.0.0.1 -keystore "$T/stub-tls.jks" -storepass changeit -keypass changeit -noprompt 2>/dev/null
fi

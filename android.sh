#!/usr/bin/env bash
# Android step of the Maven build, run by exec-maven-plugin at generate-sources: AAR classes -> target/(test-)classes,
# aapt -> R classes + resources.ap_, Robolectric test_config.properties.
set -euo pipefail
: "${BASEDIR:?}" "${REPO:?}" "${MVN:?}" "${JAVAC:?}" "${AARS:?}" "${TEST_AARS:=}"
MAIN=$(eval echo $AARS) TEST=$(eval echo $TEST_AARS)   # expand {a,b} groups
T=$BASEDIR/target W=$BASEDIR/target/android FW=/usr/share/android-framework-res/framework-res.apk
aar() { IFS=: read -r g a v <<<"$1"; echo "$REPO/${g//.//}/$a/$v/$a-$v.aar"; }

# 1. Fetch missing AARs with Maven, non-transitively (their POMs don't resolve under Maven).
missing=(); for c in $MAIN $TEST; do [ -f "$(aar "$c")" ] || missing+=("$c"); done
if [ ${#missing[@]} -gt 0 ]; then
  mkdir -p "$W"
  { echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>0</version><dependencies>'
    for c in "${missing[@]}"; do IFS=: read -r g a v <<<"$c"; echo "<dependency><groupId>$g</groupId><artifactId>$a</artifactId>\
<version>$v</version><type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"; done
    echo '</dependencies></project>'; } > "$W/fetch-pom.xml"
  "$MVN" -B -q -f "$W/fetch-pom.xml" -Dmaven.repo.local="$REPO" dependency:resolve >/dev/null
fi

# 2. Up to date?
if [ -f "$W/stamp" ] && [ -d "$T/classes/androidx" ] && [ -z "$(find "$BASEDIR/pom.xml" "$0" "$BASEDIR/src/main/res" "$BASEDIR/src/main/AndroidManifest.xml" \
     $([ -d "$BASEDIR/src/test/assets" ] && echo "$BASEDIR/src/test/assets") \
     -newer "$W/stamp" -print -quit)" ]; then exit 0; fi
rm -rf "$W/x" "$W/r"; mkdir -p "$W/x" "$W/r" "$T/classes" "$T/test-classes/com/android/tools"

# 3. Unpack. Debian's aapt + framework-res are API 29: drop res dirs for API 30+, drop android:lStar (API 31)
#    from styleables, rewrite the newer <id name=".."/> shorthand.
RES=(); PKGS=(); TEST_MANIFESTS=()
for scope in main test; do
  list=$MAIN out=$T/classes; [ $scope = test ] && list=$TEST out=$T/test-classes
  for c in $list; do
    d=$W/x/${c//:/_}; mkdir -p "$d"; unzip -q -o "$(aar "$c")" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [ ! -f "$j" ] || unzip -q -o "$j" -d "$out"; done
    [ $scope = test ] && TEST_MANIFESTS+=("$d/AndroidManifest.xml")
    [ -d "$d/res" ] || continue
    rm -rf "$d"/res/*-v[3-9][0-9]
    find "$d/res" -path '*/values*/*.xml' -exec sed -i -e '/<attr name="android:lStar"\/>/d' \
      -e 's|<id name="\([^"]*\)"[[:space:]]*/>|<item type="id" name="\1"/>|g' {} +
    RES+=(-S "$d/res"); PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
done
rm -f "$T"/classes/META-INF/MANIFEST.MF "$T"/test-classes/META-INF/MANIFEST.MF

# 4. Test manifest = ours + the <application> children of test AARs (ComponentActivity from ui-test-manifest).
M=$BASEDIR/src/main/AndroidManifest.xml PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$BASEDIR/src/main/AndroidManifest.xml" | head -1)
{ sed '/<\/application>/,$d' "$M"
  for f in "${TEST_MANIFESTS[@]}"; do sed -n '/<application>/,/<\/application>/p' "$f" | sed '1d;$d'; done
  sed -n '/<\/application>/,$p' "$M"; } > "$W/AndroidManifest.xml"

# 5. R.java for our package + every AAR package that has resources; compiled resources apk for Robolectric.
# The test assets (the app's configuration file that the tests and the examples ship) go into the apk that Robolectric loads.
ASSETS=(); [ -d "$BASEDIR/src/test/assets" ] && ASSETS=(-A "$BASEDIR/src/test/assets")
aapt package -f -m --auto-add-overlay -M "$W/AndroidManifest.xml" -I "$FW" -S "$BASEDIR/src/main/res" "${RES[@]}" "${ASSETS[@]}" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | grep -vx "$PKG" | sort -u | paste -sd:)" -J "$W/r" -F "$W/resources.ap_"
"$JAVAC" -nowarn -encoding UTF-8 -d "$T/classes" $(find "$W/r" -name R.java)

# 6. Robolectric (default binary resources mode) reads this from the test class path.
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$W/AndroidManifest.xml" "$W/resources.ap_" "$PKG" > "$T/test-classes/com/android/tools/test_config.properties"
touch "$W/stamp"

#!/usr/bin/env bash
# Build step for Android resources under plain Maven (called from pom.xml, phase generate-sources).
# Arg: the build directory (target).
# In:  target/aars/*.aar (copied there by maven-dependency-plugin), src/main/AndroidManifest.xml, src/main/res
# Out: AAR classes unzipped into target/classes; R.java for the app and every library package in
#      target/generated-sources/r; compiled resources target/resources.ap_; and
#      target/classes/com/android/tools/test_config.properties, which tells Robolectric where they are.
set -euo pipefail
cd "$(dirname "$0")"
T=${1:-$PWD/target}
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}  # Debian: android-framework-res
# up to date? (nothing newer than the last resources.ap_)
if [ -f "$T/resources.ap_" ] && [ -z "$(find pom.xml "$0" src/main/AndroidManifest.xml src/main/res -newer "$T/resources.ap_" | head -1)" ]; then
  echo "android-res: up to date"; exit 0
fi
PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes/com/android/tools" "$T/generated-sources/r"
S=() P=()
for aar in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d "$T/classes"
  done
  [ -s "$d/R.txt" ] && P+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 (Debian) knows framework API 29 and predates some aapt2 syntax: adapt the copies.
    rm -rf "$d"/res/*-v3[0-9]*                                   # resources for API 30+ only
    find "$d/res" -name '*.xml' -print0 | xargs -0 perl -pi -e '
      s{<id name=}{<item type="id" name=}g;                      # <id name="x"/>   -> <item type="id" .../>
      s{<attr format="[^"]*" name="android:}{<attr name="android:}g;  # no re-typing of android: attrs
      s{<attr name="(android:[^"]*)" format="[^"]*"}{<attr name="$1"}g;
      s{<attr name="android:lStar"/>}{<attr name="android_lStar" format="float"/>}g;  # API 31 attr; keeps R field name
      s{<dimen name="([^"]+)">([^<]*%)</dimen>}{<item name="$1" type="dimen">$2</item>}g;  # fractions
    '
    find "$d/res" -path '*/layout*' -name '*.xml' -print0 | xargs -0 -r perl -pi -e 's#"\@id/#"\@+id/#g'  # v1 needs ids declared before use
    if grep -q '<macro ' "$d/res/values/values.xml" 2>/dev/null; then   # aapt2 <macro>: inline, then drop
      perl -ne 'print "$1\t$2\n" if /<macro name="([^"]+)">([^<]*)<\/macro>/' "$d/res/values/values.xml" > "$d/macros.tsv"
      find "$d/res" -name '*.xml' -print0 | xargs -0 perl -pi -e '
        BEGIN { open my $f, "<", "'"$d"'/macros.tsv"; while (<$f>) { chomp; my ($k,$v)=split /\t/; $m{$k}=$v } }
        s{\s*<macro name="[^"]+">[^<]*</macro>}{}g; 1 while s{\@macro/(\w+)}{$m{$1}}g;
      '
    fi
    S+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -I "$FW" -M src/main/AndroidManifest.xml -S src/main/res "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" -J "$T/generated-sources/r" -F "$T/resources.ap_"
cat > "$T/classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=$PKG
PROPS

#!/bin/bash
# Unpacks the AARs that Maven copied to target/aar, compiles the app's resources together with theirs
# (Debian's aapt), writes R.java for every package the code imports, and puts the AARs' classes into target/classes.
set -e
cd "$(dirname "$0")"
CLASSES_ONLY='^material-'          # AARs whose classes we need but whose resources we don't merge
APP_PACKAGES=com.elbevio.meta.modules.metahome:com.elbevio.meta.modules.metalivebusiness:com.elbevio.meta.modules.metaliveframework:com.evrirex.parentsmeeting.module.metalogin:com.evrirex.parentsmeeting.modules.launch:com.evrirex.parentsmeeting.base
rm -rf target/aarx target/gen; mkdir -p target/aarx target/gen target/classes
S=""; P=""
for a in target/aar/*.aar; do
  n=$(basename "$a" .aar); d=target/aarx/$n; mkdir -p "$d"
  unzip -q -o "$a" -d "$d" 'classes.jar' 'libs/*.jar' 'res/*' 'AndroidManifest.xml' 2>/dev/null || true
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd target/classes && unzip -q -o "../../$j" -x 'META-INF/*' 2>/dev/null || true)
  done
  if [ -d "$d/res" ] && ! [[ $n =~ $CLASSES_ONLY ]]; then
    # aapt 1 reads neither <id name=.../> nor a format on a reused android: attribute
    find "$d/res" -path '*/values*/*.xml' -exec perl -pi -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g; s#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="$1"#g; s#<attr name="(android:[^"]+)" format="[^"]*"#<attr name="$1"#g' {} +
    S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
  fi
done
# aapt 1 rejects asset names that are not ASCII (the plugin configs under live/): it packs a copy without them, and
# jar adds them to the package afterwards
A=""; NA=""
if [ -d src/main/assets ]; then
  rm -rf target/assets; cp -r src/main/assets target/assets; A="-A target/assets"
  NA=$(cd src/main && find assets -type f | LC_ALL=C grep '[^ -~]' || true)
  (cd target && echo "$NA" | while read -r f; do [ -n "$f" ] && rm "$f"; done)
fi
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S $A \
  -I /usr/share/android-framework-res/framework-res.apk -J target/gen -F target/resources.ap_ --extra-packages "$APP_PACKAGES${P}"
if [ -n "$NA" ]; then (cd src/main && echo "$NA" | tr '\n' '\0' | xargs -0 jar -u -M -f ../../target/resources.ap_); fi

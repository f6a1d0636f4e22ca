#!/bin/sh
# Run by Maven (antrun, generate-sources) in target/: unpack every AAR that
# maven-dependency-plugin copied to aar-files/, make its res/ readable by Debian's aapt v1,
# and put all AAR classes into classes/ (= target/classes, which is on every class path).
set -e
mkdir -p aar classes
for f in aar-files/*.aar; do
  d=aar/$(basename "$f" .aar)
  [ -d "$d" ] && continue
  unzip -qo "$f" -d "$d" -x 'jni/*' 'assets/*' lint.jar proguard.txt || [ $? -eq 11 ]
  # aapt2-only syntax and API 31+ framework attributes that aapt v1 with the API 29 framework lacks
  find "$d" -path '*/res/*' -name '*.xml' -exec sed -i -E \
    -e 's#<id name=("[^"]+")[ ]*/>#<item type="id" name=\1/>#g' \
    -e 's#<attr name="android:(lStar)"[ ]*/>#<attr name="android_\1" format="float"/>#g' \
    -e '/<item name="android:lStar"/d' \
    -e 's# android:lStar="[^"]*"##g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]+)"#<attr name="\1"#g' \
    -e 's#<dimen name=("[^"]+")>([0-9.]+%)</dimen>#<item name=\1 type="dimen">\2</item>#g' {} +
  if [ -d "$d/res" ]; then python3 "$(dirname "$0")/aar-res-fix.py" "$d/res"; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qqo "$j" -d classes -x 'META-INF/MANIFEST.MF' 'META-INF/versions/*' || [ $? -eq 11 ]; fi
  done
done

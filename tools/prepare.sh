# Build step run by Maven (antrun): unpacks the AARs, puts their classes on the class path and compiles
# the resources with aapt into R.java and target/app.ap_, which Robolectric loads.
set -e
cd "$(dirname "$0")/.."
rm -rf target/aar-x && mkdir -p target/aar-x target/classes target/generated-sources/r
pkgs= res=
for aar in target/aar/*.aar; do
  d=target/aar-x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d target/classes; done
  if [ -d "$d/res" ]; then
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    res="$res -S $d/res"
  fi
done
# aapt v1 rejects these forms in the AARs' resources: rewrite them in the unpacked copies.
find target/aar-x -path '*/res/values*' -name '*.xml' -exec sed -i -E 's/<id name=/<item type="id" name=/g; s/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
find target/aar-x -path '*/res/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
java tools/Jetify.java target/classes/com/scwang
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res $res --extra-packages "${pkgs#:}" -J target/generated-sources/r -F target/app.ap_
mkdir -p target/test-classes/com/android/tools
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/target/app.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > target/test-classes/com/android/tools/test_config.properties

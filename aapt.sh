#!/usr/bin/env bash
# Run by Maven in generate-sources, after copy-dependencies has put the AARs in target/aar.
# Unpacks each AAR, puts its classes.jar's classes in target/classes (Maven puts no .aar on the
# class path), and packages the manifest, src/main/res and the AARs' res with Debian's aapt into
# target/resources.ap_, making R for the app and for each AAR's package. Robolectric finds the
# manifest and that apk through com/android/tools/test_config.properties.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target=$base/target
rm -rf "$target/aars" "$target/generated-sources/r"
mkdir -p "$target/aars" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=()
packages=()
for aar in "$target"/aar/*.aar; do
	dir=$target/aars/$(basename "$aar" .aar)
	mkdir -p "$dir"
	(cd "$dir" && jar xf "$aar")
	if [ -f "$dir/classes.jar" ]; then
		(cd "$target/classes" && jar xf "$dir/classes.jar")
	fi
	if [ -d "$dir/res" ]; then
		# aapt v1 reads only the long form of an id item
		find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E 's#<id name=("[^"]*") ?/>#<item type="id" name=\1/>#g' {} +
		res+=(-S "$dir/res")
		packages+=("$(sed -n -E 's/.*package="([^"]*)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
aapt package -f -m --auto-add-overlay \
	-M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res[@]}" \
	-I /usr/share/android-framework-res/framework-res.apk \
	-J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
	-F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=garsano.age_difference_calculator
PROPERTIES

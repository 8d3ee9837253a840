#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, generate-sources) from the project directory.
# Input: the AARs that maven-dependency-plugin copied to $AAR_DIR/*.aar (compile/runtime)
# and $AAR_DIR-test/*.aar (test only).
# Output: library classes unpacked into $CLASSES_DIR (so javac, kotlinc and the tests see
# them; test-only ones into $TEST_CLASSES_DIR), R.java for the app and for every library
# package that has resources into $R_DIR, and the resource apk $RES_APK that Robolectric
# loads (see src/test/resources/com/android/tools/test_config.properties).
set -euo pipefail
: "${AAR_DIR:=target/aar}" "${R_DIR:=target/generated-sources/r}" "${RES_APK:=target/app-res.apk}"
: "${CLASSES_DIR:=target/classes}" "${TEST_CLASSES_DIR:=target/test-classes}" "${FRAMEWORK_RES:=/usr/share/android-framework-res/framework-res.apk}"
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install android-framework-res" >&2; exit 1; }

mkdir -p "$CLASSES_DIR" "$TEST_CLASSES_DIR" "$R_DIR"
for aar in "$AAR_DIR"-test/*.aar; do   # test-only AARs: classes only, into test-classes
  [ -f "$aar" ] || continue
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d/classes" && unzip -qo "$aar" classes.jar -d "$d"
  unzip -qo "$d/classes.jar" -d "$d/classes"
  rm -f "$d"/classes/META-INF/*.kotlin_module   # androidx.test:monitor's (Kotlin 1.9+) crashes kotlinc 1.7
  cp -r "$d/classes/." "$TEST_CLASSES_DIR/"
done

JETIFY=(android/support/annotation/=androidx/annotation/
  android/support/design/widget/AppBarLayout=com/google/android/material/appbar/AppBarLayout
  android/support/design/widget/CoordinatorLayout=androidx/coordinatorlayout/widget/CoordinatorLayout
  android/support/v4/content/=androidx/core/content/
  android/support/v4/view/ViewPager=androidx/viewpager/widget/ViewPager
  android/support/v4/view/=androidx/core/view/
  android/support/v4/widget/NestedScrollView=androidx/core/widget/NestedScrollView
  android/support/v7/widget/RecyclerView=androidx/recyclerview/widget/RecyclerView)
res_args=(-S src/main/res)   # the app's own res first: the first -S wins
pkgs=()
for aar in "$AAR_DIR"/*.aar; do
  d=${aar%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  # an AAR still built on the old support library (SmartRefreshLayout 2.x) gets its references
  # moved to AndroidX, as Gradle's jetifier would do
  if [ "$(unzip -p "$d/classes.jar" 2>/dev/null | grep -ac 'android/support/' || true)" != 0 ]; then
    java "$(dirname "$0")/tools/Unshade.java" "$d/classes.jar" "$d/classes-androidx.jar" "${JETIFY[@]}"
    mv "$d/classes-androidx.jar" "$d/classes.jar"
  fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$CLASSES_DIR"; fi   # META-INF/*.kotlin_module matter to kotlinc
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt (v1) rejects two things newer AARs (built for aapt2) contain:
    # <id name="x"/> shorthand, and a format on a reference to an android: attr.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name="\([^"]*\)"/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="\(android:[^"]*\)"/>#<attr name="\1"/>#g' {} +
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
# aapt (v1) also rejects a reference to an id (@id/x) that comes before its @+id/x:
# declare every @+id of every res dir up front, in one extra res dir.
ids_dir=$(dirname "$RES_APK")/aapt-ids/res
mkdir -p "$ids_dir/values"
{ echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
  for ((i = 1; i < ${#res_args[@]}; i += 2)); do grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${res_args[i]}" || true; done \
    | sort -u | sed 's#@+id/\(.*\)#  <item type="id" name="\1"/>#'
  echo '</resources>'; } > "$ids_dir/values/ids.xml"
res_args+=(-S "$ids_dir")
pkgs+=(${EXTRA_PACKAGES:-})   # library packages whose R the code names but that ship no resources here
extra=$(IFS=:; echo "${pkgs[*]}")
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)

aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  ${extra:+--extra-packages "$extra"} \
  -J "$R_DIR" -F "$RES_APK"

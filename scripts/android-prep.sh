#!/bin/sh
# AAR handling + Android resources for a plain Maven build (no Android SDK, no Gradle).
#   main <basedir> <builddir> <framework> [pkg1:pkg2]  - unpack target/aar-files/*.aar, put their classes into
#        target/classes, run aapt: R.java for the app and every AAR package + target/resources.ap_
#   test <builddir>                                    - put test-only AAR classes into target/test-classes
set -eu
unz() { # unz <zip> <dest> [patterns...]
  z="$1"; d="$2"; shift 2; mkdir -p "$d"
  unzip -qo "$z" "$@" -d "$d" || [ $? -eq 11 ]  # 11: a pattern matched nothing
}
classes_into() { # classes_into <aar-files dir> <unpack dir> <class dir>
  [ -d "$1" ] || return 0
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    n=$(basename "$a" .aar); u="$2/$n"
    unz "$a" "$u" classes.jar 'libs/*' AndroidManifest.xml R.txt 'res/*' 2>/dev/null
    for j in "$u/classes.jar" "$u"/libs/*.jar; do
      # keep META-INF/*.kotlin_module: Kotlin finds top-level functions of Kotlin AARs through it
      if [ -f "$j" ]; then unz "$j" "$3" -x META-INF/MANIFEST.MF 2>/dev/null; fi
    done
  done
}
case "$1" in
main)
  BASE="$2"; T="$3"; FRAMEWORK="$4"; PKGS="${5:-}"
  rm -rf "$T/aar"; classes_into "$T/aar-files" "$T/aar" "$T/classes"
  GEN="$T/generated-sources/aapt"; rm -rf "$GEN"; mkdir -p "$GEN"
  RES="-S $BASE/src/main/res"   # first -S wins on a clash: the app's own resources
  for d in "$T"/aar/*/; do
    [ -f "${d}AndroidManifest.xml" ] || continue
    if [ -d "${d}res" ]; then
      RES="$RES -S ${d}res"
      # AGP writes <id name="x"/>; Debian's aapt 1 only knows <item type="id" name="x"/>;
      # framework-res.apk (API 29) lacks android:lStar (API 31)
      find "${d}res" -path '*/values*/*.xml' -exec sed -i -e 's#<id name=#<item type="id" name=#g' \
        -e '/<attr name="android:lStar"\/>/d' -e 's#android:lStar="[^"]*"##g' {} +
      find "${d}res" -path '*/color*/*.xml' -exec sed -i 's#android:lStar="[^"]*"##g' {} +
    fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${d}AndroidManifest.xml" | head -1)
    if [ -n "$p" ]; then PKGS="$PKGS${PKGS:+:}$p"; fi
  done
  EXTRA=""; [ -n "$PKGS" ] && EXTRA="--extra-packages $PKGS"
  # shellcheck disable=SC2086
  aapt package -f -m --auto-add-overlay -M "$BASE/src/main/AndroidManifest.xml" $RES \
    -I "$FRAMEWORK" -J "$GEN" -F "$T/resources.ap_" $EXTRA
  # an R class that the sources already hold (with its numbers pinned in res/values/public.xml) is not generated twice
  for r in $(cd "$GEN" && find . -name R.java); do
    if [ -f "$BASE/src/main/java/$r" ]; then rm "$GEN/$r"; fi
  done
  echo "aapt: R.java for the app and $(echo "$PKGS" | tr : "\n" | wc -l) more packages";;
test)
  T="$2"; rm -rf "$T/test-aar"; classes_into "$T/test-aar-files" "$T/test-aar" "$T/test-classes";;
*) echo "usage: $0 main|test ..." >&2; exit 2;;
esac

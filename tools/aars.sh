#!/usr/bin/env bash
# Build step (Maven, phase generate-sources): puts the classes of the AARs Maven resolved on the class path
# and runs aapt over the app's resources and theirs, making R for every package the code names and the
# resource APK that Robolectric loads. Run from the project root by exec-maven-plugin.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
mkdir -p $T/aars $T/classes $T/test-classes $T/generated-sources/r

unpack() { # $1 aar, $2 classes dir; prints "package<TAB>resdir" of the AAR
  local aar=$1 out=$2 dir=$T/aars/$(basename "$1" .aar)
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    # aapt v1 rejects three forms these AARs use; rewrite the unpacked copies
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' {} +
      find "$dir/res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out"
  for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out"; done
  local pkg; pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  printf '%s\t%s\n' "$pkg" "$([ -d "$dir/res" ] && echo "$dir/res")"
}

runtime=$(tr ':' '\n' < $T/aars.txt | grep . || true)
packages="com.zenrario.icoder:butterknife:com.prinotec.cnadunion:com.pelridex.sdk"
res_args=()
for aar in $runtime; do
  IFS=$'\t' read -r pkg res < <(unpack "$aar" $T/classes)
  packages="$packages:$pkg"
  [ -n "$res" ] && res_args+=(-S "$res")
done
for aar in $(tr ':' '\n' < $T/aars-test.txt | grep . || true); do
  grep -qxF "$aar" <<<"$runtime" || unpack "$aar" $T/test-classes >/dev/null
done

mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $T/generated-sources/r \
  --extra-packages "$packages" -F $T/resources.ap_
# aapt's R.java is mostly javadoc; without it the compilers go much faster
find $T/generated-sources/r -name R.java -exec perl -0pi -e 's#/[*].*?[*]/##gs; s#\n\s*\n#\n#g' {} +

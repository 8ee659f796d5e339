#!/usr/bin/env bash
# Unpacks the AARs that Maven resolved and runs Debian's aapt once, writing R.java for the app and
# for each library package whose own bytecode reads its R, plus target/resources.ap_ for Robolectric.
set -euo pipefail
base="$1"; target="$2"
aar_dir="$target/aar"
rm -rf "$aar_dir"; mkdir -p "$aar_dir" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

extract() { # zip dest
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

main_list=$(tr ':' '\n' < "$target/aar-main.txt")
res_args=(); pkgs=(); n=0
for aar in $(tr ':' '\n' < "$target/aar-all.txt"); do
  [ -f "$aar" ] || continue
  n=$((n + 1))
  dir="$aar_dir/$(printf '%02d' $n)-$(basename "$aar" .aar)"
  mkdir -p "$dir/classes"
  extract "$aar" "$dir"
  for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
    [ -f "$jar" ] && extract "$jar" "$dir/classes"
  done
  rm -rf "$dir/classes/META-INF"
  if grep -qxF "$aar" <<< "$main_list"; then
    cp -r "$dir/classes/." "$target/classes/"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    pkg_path=${pkg//./\/}
    if [ -n "$pkg" ] && [ -d "$dir/classes" ] && grep -rlq --include='*.class' "$pkg_path/R\\$" "$dir/classes" 2>/dev/null; then
      pkgs+=("$pkg")
    fi
  else
    cp -r "$dir/classes/." "$target/test-classes/"
  fi
done

assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  ${extra:+--extra-packages "$extra"} \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

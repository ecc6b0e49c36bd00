#!/usr/bin/env bash
# Makes R and the resource table (target/resources.ap_) with Debian's aapt, and puts the classes of
# every AAR dependency into target/classes so that they are on each class path.
set -euo pipefail
T=${1:?usage: aapt.sh TARGET_DIR}; B=$(cd "$T/.." && pwd)
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "apt-get install -y aapt android-framework-res" >&2; exit 1; }
rm -rf "$T/generated-sources/r" "$T/generated-res" "$T/src"  # target/src is copied afresh after this
mkdir -p "$T/classes" "$T/generated-sources/r" "$T/generated-res/values"
DIRS=("$B/src/main/res"); PKGS=(com.velberia.shiyou.omnisdk.project)
for a in "$T"/aar/*.aar; do
  d="${a%.aar}"; rm -rf "$d"; unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$T/classes"; fi
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    find "$d/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
      's#<id\s+name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
       s#<attr\s+format="[^"]*"\s+name="(android:[^"]*)"#<attr name="$1"#g;
       s#<attr\s+name="(android:[^"]*)"\s+format="[^"]*"#<attr name="$1"#g' {} +
    DIRS+=("$d/res")
  fi
  PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
rm -rf "$T/classes/module-info.class" "$T/classes/META-INF/versions" "$T/classes/META-INF/MANIFEST.MF"
{ echo '<resources>'
  grep -rhoE '@\+id/[A-Za-z0-9_.]+' "${DIRS[@]}" | sort -u | sed 's#@+id/\(.*\)#<item type="id" name="\1"/>#'
  echo '</resources>'; } > "$T/generated-res/values/ids.xml"
DIRS+=("$T/generated-res")
RES=(); for d in "${DIRS[@]}"; do RES+=(-S "$d"); done
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" "${RES[@]}" -J "$T/generated-sources/r" \
  -A "$B/src/main/assets" \
  --extra-packages "$(printf '%s\n' "${PKGS[@]}" | sort -u | paste -sd: -)" -F "$T/resources.ap_"
# The project package keeps its own hand-written R$drawable: its generated R leaves that class out.
perl -0pi -e 's/public static final class drawable \{.*?\n    \}\n//s' \
  "$T/generated-sources/r/com/velberia/shiyou/omnisdk/project/R.java"

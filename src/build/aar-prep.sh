# Unpacks the AARs Maven resolved, puts their classes on the class path, and runs aapt over the
# app's and the libraries' resources to make the R classes and the resource table Robolectric loads.
set -euo pipefail; BASE=$1; T=$2; FW=$3; AARS=$T/aars; GEN=$T/generated-sources/r
mkdir -p "$T/classes" "$T/test-classes" "$GEN" "$AARS"
SARGS=(-S "$BASE/src/main/res"); PKGS=(com.pelvirio.Solreto net.melsafen.jhub.inappsdk com.paginate com.solreto.modules.chipcloud)
while read -r g a ty v sc; do d=$a-$v; dir=$AARS/$d
  if [ ! -d "$dir" ] || [ "$T/aar-files/$d.aar" -nt "$dir" ]; then
    rm -rf "$dir"; unzip -qo "$T/aar-files/$d.aar" -d "$dir"
    if [ -d "$dir/res" ]; then find "$dir/res" -path '*/values*/*.xml' -print0 | xargs -0 -r sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' -e '/<attr name="android:lStar"[[:space:]]*\/>/d'; fi
  fi
  out=$T/classes; [ "$sc" = test ] && out=$T/test-classes
  if [ ! -f "$dir/.extracted" ]; then
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do if [ -f "$j" ]; then unzip -qqo "$j" -d "$out"; fi; done
    touch "$dir/.extracted"; fi
  if [ "$sc" != test ]; then
    if [ -d "$dir/res" ]; then SARGS+=(-S "$dir/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -n "$p" ] && [ -s "$dir/R.txt" ]; then PKGS+=("$p"); fi
  fi
done < <(grep -E '^[[:space:]]+[^: ]+:[^: ]+:aar:' "$T/aars.txt" | sed -E 's/^[[:space:]]+//; s/ .*//' | tr ':' ' ')
ASSETS=(); if [ -d "$BASE/src/main/assets" ]; then ASSETS=(-A "$BASE/src/main/assets"); fi
# Resources unchanged since the last run: keep its R classes and resource table.
if [ -f "$T/resources.ap_" ] && [ -f "$GEN/app/nvk/Solreto/R.java" ] && \
   [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/AndroidManifest.xml" "${ASSETS[@]:1}" -newer "$T/resources.ap_" -print -quit)" ]; then exit 0; fi
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  "${SARGS[@]}" "${ASSETS[@]}" -M "$BASE/src/main/AndroidManifest.xml" -I "$FW" -J "$GEN" -F "$T/resources.ap_"
find "$GEN" -name R.java -print0 | xargs -0 -r sed -i -E \
  's/^([[:space:]]*)public static final int ColorStateListItem_lStar[[:space:]]*=[[:space:]]*([0-9]+);/&\n\1public static final int ColorStateListItem_android_lStar = \2;/'

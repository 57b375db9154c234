#!/usr/bin/env bash
# Android AAR + resource step for a plain-Maven build (exec-maven-plugin runs it in generate-sources).
#   $1 = ${project.basedir}   $2 = ${project.build.directory}
#   $3 = framework resources for aapt -I: an .apk, or a directory holding resources.arsc + AndroidManifest.xml
#        (packed into an .apk here)   $4 = its API level (AAR res dirs qualified -vNN above it are dropped)
# In : target/aar-main.txt, target/aar-all.txt  (':'-separated .aar paths in Maven resolution order,
#      written by maven-dependency-plugin:build-classpath, scopes runtime and test)
# Out: target/aar/NNN-<artifact>/        each AAR unpacked (res/, R.txt, AndroidManifest.xml, classes.jar)
#      target/classes/                   classes.jar + libs/*.jar of each main AAR  -> compile + test class path
#      target/test-classes/              classes of test-only AARs (androidx.test:monitor, ...)
#      target/generated-sources/r/       R.java for the app package and for every library package with an R.txt
#      target/resources.ap_              binary manifest + resources.arsc + res/, read by Robolectric
#      target/R.txt                      text symbols of the app
set -euo pipefail
BASE=$1; OUT=$2; FRAMEWORK=${3:-/usr/share/android-framework-res/framework-res.apk}; MAX_API=${4:-29}
AAPT=${AAPT:-aapt}
MANIFEST=$BASE/src/main/AndroidManifest.xml
command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt" >&2; exit 1; }
if [ -d "$FRAMEWORK" ]; then  # aapt v1 wants an APK; resources.arsc must be stored uncompressed
  [ "$FRAMEWORK.apk" -nt "$FRAMEWORK/resources.arsc" ] ||
    (cd "$FRAMEWORK" && rm -f "$FRAMEWORK.apk" && jar --create --no-compress --no-manifest --file "$FRAMEWORK.apk" resources.arsc AndroidManifest.xml)
  FRAMEWORK=$FRAMEWORK.apk
fi
[ -f "$FRAMEWORK" ] || { echo "$FRAMEWORK missing: apt-get install android-framework-res" >&2; exit 1; }

# up to date? (same AAR list and framework, no res/manifest/assets/script change since the last run)
STAMP=$OUT/android-prep.stamp
sig() { cat "$OUT/aar-main.txt" "$OUT/aar-all.txt"; echo; echo "$FRAMEWORK $MAX_API"; }
if [ -f "$STAMP" ] && [ -f "$OUT/resources.ap_" ] && [ -d "$OUT/classes/androidx" ] && cmp -s <(sig) "$STAMP" &&
   [ -z "$(find "$BASE/src/main/res" "$MANIFEST" "$BASE/src/main/assets" "${BASH_SOURCE[0]}" -newer "$STAMP" 2>/dev/null | head -n1)" ]; then
  echo "android-prep: up to date"; exit 0
fi
rm -f "$STAMP"

unz() {  # unz ZIP DEST
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

# Rewrite AAPT2-only syntax that aapt v1 rejects (applied to every AAR's res/ and to a copy of the app's res/):
#  values: <id name="x"/>                        -> <item type="id" name="x"/>
#          <attr format=".." name="android:x"/>  -> <attr name="android:x"/>   (redeclared framework attr format)
#          <dimen name="x">30%</dimen>           -> <item name="x" type="dimen" format="fraction">30%</item>
#  others: "@id/x" -> "@+id/x"   (aapt v1 does not see ids that are declared later / in other files)
sanitize_res() {
  # <macro name="m">value</macro> (AAPT2 only, material >= 1.7): expand every @macro/m, drop the definitions
  local script; script=$(mktemp)
  grep -rhoE '<macro name="[^"]+">[^<]*</macro>' --include='*.xml' "$1" |
    sed -E 's#<macro name="([^"]+)">([^<]*)</macro>#s|@macro/\1([<"[:space:]])|\2\\1|g#' > "$script" || true
  if [ -s "$script" ]; then
    find "$1" -name '*.xml' -exec sed -i -E -e '/<macro name=/d' -f "$script" -f "$script" {} +
  fi
  rm -f "$script"
  find "$1" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' \
    -e 's#<dimen name="([^"]*)">([-0-9.]+%p?)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
  find "$1" -name '*.xml' ! -path '*/values*/*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}

rm -rf "$OUT/aar" "$OUT/generated-sources/r"
mkdir -p "$OUT/aar" "$OUT/generated-sources/r" "$OUT/classes" "$OUT/test-classes"

IFS=: read -r -a MAIN < "$OUT/aar-main.txt" || true
IFS=: read -r -a ALL  < "$OUT/aar-all.txt"  || true
app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -n1)
res_args=(); pkgs=(); i=0
for aar in "${ALL[@]}"; do
  [ -n "$aar" ] || continue
  i=$((i+1))
  d=$OUT/aar/$(printf %03d $i)-$(basename "$aar" .aar)
  unz "$aar" "$d"
  if [[ " ${MAIN[*]-} " == *" $aar "* ]]; then dest=$OUT/classes; else dest=$OUT/test-classes; fi
  for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -f "$j" ] && unz "$j" "$dest"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    sanitize_res "$d/res"
    # res dirs for an API level above the framework's may use framework symbols it lacks: drop them
    for q in "$d"/res/*-v[0-9]*; do
      if [[ -d $q && $q =~ -v([0-9]+)(-|$) ]] && (( BASH_REMATCH[1] > MAX_API )); then rm -rf "$q"; fi
    done
    res_args+=(-S "$d/res")
  fi
  # a library with a non-empty R.txt references <its package>.R at run time
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ] && [ "$p" != "$app_pkg" ]; then
      [[ " ${pkgs[*]-} " != *" $p "* ]] && pkgs+=("$p")
      cat "$d/R.txt" >> "$OUT/aar/R-$p.txt"
    fi
  fi
done
rm -f "$OUT/classes/META-INF/MANIFEST.MF" "$OUT/test-classes/META-INF/MANIFEST.MF"

# The app's res/ is staged to target/res-app (sanitized like the AARs). aapt v1 also has no
# "navigation" type: navigation*/ is moved to xml*/, @navigation/ becomes @xml/, and
# R.navigation is added back to R.java below.
APPRES=$OUT/res-app; navs=()
rm -rf "$APPRES"
if [ -d "$BASE/src/main/res" ]; then
  cp -r "$BASE/src/main/res" "$APPRES"
  for nd in "$APPRES"/navigation*; do
    [ -d "$nd" ] || continue
    q=${nd#"$APPRES"/navigation}; mkdir -p "$APPRES/xml$q"
    for f in "$nd"/*.xml; do navs+=("$(basename "$f" .xml)"); mv "$f" "$APPRES/xml$q/"; done
    rmdir "$nd"
  done
  { grep -rl '@navigation/' "$APPRES" || true; } | xargs -r sed -i 's#@navigation/#@xml/#g'
  sanitize_res "$APPRES"
fi
app_res=(); [ -d "$APPRES" ] && app_res=(-S "$APPRES")
assets=();  [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")

# aapt v1: the first -S wins, later ones are overlays (--auto-add-overlay adds what the base lacks).
"$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
  -M "$MANIFEST" -I "$FRAMEWORK" \
  "${app_res[@]}" "${res_args[@]}" "${assets[@]}" \
  -J "$OUT/generated-sources/r" \
  --output-text-symbols "$OUT" \
  -F "$OUT/resources.ap_"
if [ ${#navs[@]} -gt 0 ]; then  # add R.navigation.<name> (same ids as R.xml.<name>) to the app's R.java
  R=$OUT/generated-sources/r/${app_pkg//.//}/R.java
  cls="    public static final class navigation {"$'\n'
  for n in $(printf '%s\n' "${navs[@]}" | sort -u); do
    id=$(sed -n "/class xml {/,/^    }/s/.* $n=\(0x[0-9a-f]*\);/\1/p" "$R")
    cls+="        public static final int $n=$id;"$'\n'
  done
  cls+="    }"
  awk -v c="$cls" 'BEGIN{done=0} /^public final class R \{/ && !done {print; print c; done=1; next} {print}' "$R" > "$R.tmp" && mv "$R.tmp" "$R"
fi
# R.java of each library package = the symbols of its R.txt with the app's final ids (as AGP does;
# much smaller than aapt --extra-packages, which copies the whole app R into every package).
missing=0
for p in "${pkgs[@]}"; do
  dir=$OUT/generated-sources/r/${p//.//}; mkdir -p "$dir"
  awk -v pkg="$p" -v miss="$OUT/aar/R-missing.txt" '
    FNR == NR { line[$2 " " $3] = $0; next }
    { key = $2 " " $3
      if (key in done) next
      done[key] = 1
      if (!(key in line)) { print pkg ": " $0 >> miss; next }
      if ($1 == "int[]") { v = line[key]; sub(/^[^{]*/, "", v); decl = "int[] " $3 " = " v }
      else { split(line[key], f, " "); decl = "int " $3 " = " f[4] }
      if (!($2 in seen)) { seen[$2] = 1; types[++nt] = $2 }
      body[$2] = body[$2] "        public static final " decl ";\n" }
    END { printf "package %s;\n\npublic final class R {\n", pkg
          for (i = 1; i <= nt; i++) printf "    public static final class %s {\n%s    }\n", types[i], body[types[i]]
          print "}" }' "$OUT/R.txt" "$OUT/aar/R-$p.txt" > "$dir/R.java"
done
[ -f "$OUT/aar/R-missing.txt" ] && missing=$(wc -l < "$OUT/aar/R-missing.txt")
sig > "$STAMP"
echo "android-prep: ${#ALL[@]} AARs (${#MAIN[@]} main), R.java for $app_pkg + ${#pkgs[@]} library packages ($missing library symbols not in the app, see target/aar/R-missing.txt)"

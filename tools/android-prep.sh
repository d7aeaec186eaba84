#!/usr/bin/env bash
# Android steps of the Maven build (run by exec-maven-plugin in generate-sources).
#   usage: android-prep.sh <basedir> <build-dir>
# Needs Debian packages: aapt (its aapt2), unzip, perl (apt-get install -y aapt unzip).
# In:  <build-dir>/aar-files/*.aar, <build-dir>/aar-files/test/*.aar   (copied by maven-dependency-plugin)
#      <build-dir>/android-framework/resources.arsc                   (framework resources to link against)
#      <basedir>/src/main/AndroidManifest.xml, <basedir>/src/main/res, <basedir>/src/main/assets (optional)
#      <basedir>/src/main/java less the files listed in <basedir>/build-exclude.txt
# Out: <build-dir>/src-main/**     the sources that the build compiles
#      <build-dir>/classes/**       classes of the main AARs  (so javac, kotlinc and surefire see them)
#      <build-dir>/test-classes/**  classes of the test-only AARs (androidx.test:monitor, ...)
#      <build-dir>/aar/<name>/      res, R.txt, AndroidManifest.xml of each AAR
#      <build-dir>/generated-sources/r/**/R.java  (app R + one R per library package that has an R.txt)
#      <build-dir>/resources.ap_    binary resources APK for Robolectric;  <build-dir>/R.txt  all symbols
set -euo pipefail
BASE=$(cd "$1" && pwd); mkdir -p "$2"; T=$(cd "$2" && pwd)
MANIFEST=$BASE/src/main/AndroidManifest.xml
RES=$BASE/src/main/res
ASSETS=$BASE/src/main/assets
FILES=$T/aar-files; AAR=$T/aar; OUT=$T/generated-sources/r; APK=$T/resources.ap_; WORK=$T/aar-res
FW=$T/android-framework

for tool in aapt2 unzip perl jar; do
  command -v $tool >/dev/null || { echo "$tool not found: apt-get install -y aapt unzip" >&2; exit 1; }
done

# 0. Copy src/main/java less the files that don't compile yet (build-exclude.txt: a path under
#    src/main/java a line; '#' starts a comment). Unchanged files keep their time stamps.
SRC=$BASE/src/main/java; DST=$T/src-main; mkdir -p "$DST"
(cd "$SRC" && find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's|^\./||' | LC_ALL=C sort) > "$T/src-all.txt"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' "$BASE/build-exclude.txt" | LC_ALL=C sort -u > "$T/src-excluded.txt"
LC_ALL=C comm -23 "$T/src-all.txt" "$T/src-excluded.txt" > "$T/src-in.txt"
(cd "$DST" && find . -type f | sed 's|^\./||' | LC_ALL=C sort | LC_ALL=C comm -23 - "$T/src-in.txt" | xargs -r rm -f)
while IFS= read -r f; do
  [ "$DST/$f" -nt "$SRC/$f" ] || { mkdir -p "$DST/${f%/*}"; cp -p "$SRC/$f" "$DST/$f"; }
done < "$T/src-in.txt"
echo "sources: $(wc -l < "$T/src-in.txt") of $(wc -l < "$T/src-all.txt") files in the build"

# 1. Unzip the AARs once per change of the AAR set.
STAMP=$T/classes/.aar-classes.stamp
if [ ! -f "$STAMP" ] || [ -n "$(find "$FILES" -newer "$STAMP" -print -quit)" ]; then
  rm -rf "$AAR"; mkdir -p "$AAR" "$T/classes" "$T/test-classes"
  for f in "$FILES"/*.aar "$FILES"/test/*.aar; do
    [ -f "$f" ] || continue
    n=$(basename "$f" .aar); d=$AAR/$n
    mkdir -p "$d"
    unzip -qo "$f" -d "$d" 'classes.jar' 'libs/*' 'res/*' 'R.txt' 'AndroidManifest.xml' || [ $? -eq 11 ]  # 11: a pattern had no match
    case "$f" in */test/*) dest=$T/test-classes;; *) dest=$T/classes;; esac
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -qo "$j" -d "$dest" -x 'META-INF/MANIFEST.MF'
    done
  done
  touch "$STAMP"
fi

# Skip when nothing changed (keeps R.java's timestamp, so javac/kotlinc stay incremental).
if [ -f "$APK" ] && [ -d "$OUT" ] && \
   [ -z "$(find "$MANIFEST" "$AAR" "$0" $( [ -d "$RES" ] && echo "$RES") $( [ -d "$ASSETS" ] && echo "$ASSETS") -newer "$APK" -print -quit)" ]; then
  echo "aapt: resources up to date"; exit 0
fi

rm -rf "$OUT" "$WORK"; mkdir -p "$OUT" "$WORK"

# 2. Copy each AAR's res/ and inline the <macro> values that Debian's aapt2 (2.19) doesn't know.
S=()
for d in "$AAR"/*/; do
  n=$(basename "$d")
  [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f -print -quit)" ] || continue
  cp -r "$d/res" "$WORK/$n"
  S+=("$WORK/$n")
done
if [ ${#S[@]} -gt 0 ]; then
  # <macro name="m">value</macro> (material >= 1.7): collect, then inline @macro/m references
  find "$WORK" -path '*/values*/*.xml' -exec perl -ne \
    'print "$1\t$2\n" while /<macro name="([^"]+)">([^<]*)<\/macro>/g' {} + > "$T/aar-macros.tsv"
  MACROS="$T/aar-macros.tsv" find "$WORK" -name '*.xml' -exec perl -i -pe '
    BEGIN { open(M, "<", $ENV{MACROS}) or die; while (<M>) { chomp; my ($k, $v) = split /\t/, $_, 2; $m{$k} = $v } }
    s/<macro name="[^"]+">[^<]*<\/macro>//g;
    s/\@macro\/(\w+)/exists $m{$1} ? $m{$1} : "\@macro\/$1"/ge;
  ' {} +
fi

# 3. aapt2, with the package id and the resource ids that the code names by number: the app's resources
#    are package 0x2b, and the id tables in the sources (KsadViewIds, DimenIds, FeedColorIds, ...) give the
#    ids that their names keep (aapt2 --stable-ids). Libraries first, the app last: its resources win.
TABLES="id:com/miui/newhome/KsadViewIds dimen:com/xiaomi/feed/DimenIds dimen:com/galterex/pro/dimens/DimenIds
  color:com/xiaomi/feed/FeedColorIds drawable:com/galterex/pro/resids/DrawableIds
  drawable:com/galterex/pro/resids2/DrawableIds layout:com/xiaomi/feed/LayoutIds
  string:com/xiaomi/feed/DescriptionStringIds string:com/galterex/pro/resids/StringIds
  plurals:com/xiaomi/feed/CommentStringIds"
: > "$T/stable-ids.txt"
for t in $TABLES; do
  perl -ne 'print "com.qxr.feed:'"${t%%:*}"'/$1 = ".sprintf("0x%08x", $2)."\n" while /\b(\w+)\s*=\s*(\d{9,10})\s*;/g' \
    "$SRC/${t#*:}.java" >> "$T/stable-ids.txt"
done
(cd "$FW" && jar --create --no-compress --no-manifest --file "$T/android-framework.apk" .)
C=$T/aapt2-compiled; rm -rf "$C"; mkdir -p "$C"; L=()
for d in "${S[@]}"; do
  aapt2 compile --dir "$d" -o "$C/lib-$(basename "$d").zip"; L+=(-R "$C/lib-$(basename "$d").zip")
done
[ -d "$RES" ] && { aapt2 compile --dir "$RES" -o "$C/app.zip"; L+=(-R "$C/app.zip"); }
aapt2 link -o "$APK" -I "$T/android-framework.apk" --manifest "$MANIFEST" --auto-add-overlay "${L[@]}" \
  $( [ -d "$ASSETS" ] && echo -A "$ASSETS") \
  --package-id 0x2b --allow-reserved-package-id --stable-ids "$T/stable-ids.txt" \
  --extra-packages com.kwad.sdk:com.xiaomi.feed \
  --java "$OUT" --output-text-symbols "$T/R.txt"

# 4. One R class per library package, holding that library's symbols with the app's final ids
#    (what the Android Gradle plugin does; libraries' classes.jar ship without R).
APP_PKG=$(perl -ne 'print $1 if /package="([^"]+)"/' "$MANIFEST")
for d in "$AAR"/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(perl -ne 'print $1 if /package="([^"]+)"/' "$d/AndroidManifest.xml")
  [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ] || continue
  f="$OUT/${pkg//.//}/R.java"
  [ -f "$f" ] && continue
  mkdir -p "$(dirname "$f")"
  awk -v pkg="$pkg" '
    FNR == NR { k = $2 " " $3; v = $0; sub(/^[^ ]+ [^ ]+ [^ ]+ /, "", v); val[k] = v; jt[k] = $1; next }
    { k = $2 " " $3; if ((k in val) && !(k in seen)) { seen[k] = 1; t = $2
        if (!(t in body)) order[++n] = t
        body[t] = body[t] "    public static final " jt[k] " " $3 " = " val[k] ";\n" } }
    END { print "package " pkg ";\n\npublic final class R {"
          for (i = 1; i <= n; i++) { t = order[i]; print "  public static final class " t " {"; printf "%s", body[t]; print "  }" }
          print "}" }' "$T/R.txt" "$d/R.txt" > "$f"
done
echo "aapt: $(find "$OUT" -name R.java | wc -l) R classes, $APK"

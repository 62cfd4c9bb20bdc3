# Links the sources that the build compiles into target/src-built: every file under src/main/java
# except those listed in src/build/not-built.txt (or every file when the third argument is true),
# and the library stand-ins under stubs/ (stubs/server is the API server's stand-in, a test source root).
set -euo pipefail; BASE=$1; T=$2; ALL=$3; OUT=$T/src-built
rm -rf "$OUT"; mkdir -p "$OUT"
cd "$BASE/src/main/java"
find . -type f \( -name '*.java' -o -name '*.kt' \) | sed 's#^\./##' | sort > "$T/all-sources.txt"
if [ "$ALL" = true ]; then cp "$T/all-sources.txt" "$T/built-sources.txt"
else grep -v '^[[:space:]]*\(#\|$\)' "$BASE/src/build/not-built.txt" | sed 's/[[:space:]]*#.*//' | sort -u > "$T/not-built.txt"
  comm -23 "$T/all-sources.txt" "$T/not-built.txt" > "$T/built-sources.txt"; fi
while read -r f; do mkdir -p "$OUT/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$OUT/$f"; done < "$T/built-sources.txt"
if [ -d "$BASE/stubs" ]; then cd "$BASE/stubs"
  find . -path ./server -prune -o -type f \( -name '*.java' -o -name '*.kt' \) -print | sed 's#^\./##' | while read -r f; do
    mkdir -p "$OUT/$(dirname "$f")"; ln -s "$BASE/stubs/$f" "$OUT/$f"; done; fi

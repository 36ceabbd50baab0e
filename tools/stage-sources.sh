#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml): copies src/main/java into
# $BUILD_DIR/staged/java, less the first-commit files that are not in the build yet (PENDING, the
# list kept in pom.xml, paths relative to src/main/java), so that neither javac's implicit compilation
# nor kotlinc reaches them.
set -euo pipefail
: "${BASEDIR:?}" "${BUILD_DIR:?}"
out="$BUILD_DIR/staged/java"
rm -rf "$out" && mkdir -p "$out"
cp -a "$BASEDIR/src/main/java/." "$out/"
for f in ${PENDING:-}; do
  [ -e "$BASEDIR/src/main/java/$f" ] || { echo "stage-sources.sh: $f in the pending list does not exist" >&2; exit 1; }
  rm -f "$out/$f"
done

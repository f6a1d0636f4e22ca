#!/bin/sh
# Run by Maven (antrun, generate-sources): copies src/main/java into $1, less the files that the
# README's left-out list names (lines "- `path` ..." between the left-out markers).
set -e
dest=$1
rm -rf "$dest"; mkdir -p "$dest"
cp -r src/main/java/. "$dest"
sed -n '/<!-- left-out:begin -->/,/<!-- left-out:end -->/p' README.md \
  | sed -n 's/^- `src\/main\/java\/\([^`]*\)`.*/\1/p' | (cd "$dest" && xargs -r rm -f --)

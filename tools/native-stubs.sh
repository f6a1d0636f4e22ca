#!/bin/sh
# Run by Maven (antrun, generate-sources): builds each native stand-in under stubs/native into
# $1/lib<name>.so, the folder the tests' java.library.path names.
set -e
out=$1
mkdir -p "$out"
jh=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
for c in stubs/native/*.c stubs/native/*/*.c; do
  [ -f "$c" ] || continue
  gcc -shared -fPIC -O2 -I"$jh/include" -I"$jh/include/linux" -o "$out/lib$(basename "$c" .c).so" "$c" -lm
done

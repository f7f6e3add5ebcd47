#!/usr/bin/env bash
# Native build step for Maven: compiles the native stand-ins under stubs/native into TARGET_DIR/native,
# the folder the tests' java.library.path names.
# Usage: native.sh TARGET_DIR JAVA_HOME
set -euo pipefail
target=$1
java_home=$2
root=$(cd "$(dirname "$0")/.." && pwd)
mkdir -p "$target/native"
for src in "$root"/stubs/native/*.c; do
  [ -e "$src" ] || continue
  out=$target/native/lib$(basename "$src" .c).so
  if [ ! -e "$out" ] || [ "$src" -nt "$out" ]; then
    gcc -shared -fPIC -O2 -I"$java_home/include" -I"$java_home/include/linux" -o "$out" "$src"
  fi
done

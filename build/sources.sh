#!/usr/bin/env bash
# Links src/main/java into target/src (hard links, so nothing is copied) less the files that
# build/outside.txt names; kotlinc and javac compile target/src.
set -euo pipefail
cd "$(dirname "$0")/.."
rm -rf target/src
mkdir -p target
cp -al src/main/java target/src
grep -v -e '^#' -e '^$' build/outside.txt | while read -r file; do rm "target/src/$file"; done

#!/usr/bin/env bash
# Developer aid: compile-check some files without Maven (which one shared target/ can't run in parallel).
# Usage: bash build/check.sh OUTDIR FILE...   Prints javac's errors for the files named only.
cd "$(dirname "$0")/.."
out=$1; shift; mkdir -p "$out"
cp=$(tr ':' '\n' < target/cp.txt | grep -v '\.aar$' | paste -sd:):target/classes
sp=src/main/java:stubs/src:target/generated-sources/r:target/generated-sources/butterknife:target/apklib/com.github.chrisbanes.pulltorefresh.library/src
javac -proc:none -nowarn -Xmaxerrs 100000 -encoding UTF-8 -source 8 -target 8 -cp "$cp" -sourcepath "$sp" -d "$out" "$@" 2>&1 | grep -v '^warning\|^Note:'

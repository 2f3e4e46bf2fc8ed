#!/bin/sh
# Starts the host example with a file of calls (or standard input when no file is given):
#   sh example/run.sh example/oss-calls.txt
set -eu
cd "$(dirname "$0")/.."
if [ $# -gt 0 ]; then CALLS=$(realpath "$1"); else CALLS=$(mktemp); cat > "$CALLS"; fi
mvn -B -q test -Dtest=ExampleHost -Dsurefire.failIfNoSpecifiedTests=false -Dexample.calls="$CALLS" \
  -Dsurefire.printSummary=false 2>&1 | grep -v '^\[\|^WARNING\|Robolectric\|^$' || true

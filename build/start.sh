#!/usr/bin/env bash
# Starts the program: the backend stand-in on this machine and the app on Robolectric (its host), from the
# launcher activity; prints what the first screen shows and saves target/screen.png. Run from the project root.
set -euo pipefail
mvn -B -ntp -q test-compile
java -Drobolectric.usePreinstrumentedJars=false --add-opens java.base/java.io=ALL-UNNAMED \
  -cp "target/test-classes:target/classes:target/provided/monitor.jar:$(cat target/test-classpath.txt)" \
  launcher.Launch "$@"

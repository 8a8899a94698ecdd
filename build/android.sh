#!/usr/bin/env bash
# Builds the Android app without Gradle; run by Maven (pom.xml), from the project root.
#   resources: aapt makes R (app, com.classic.common, each AAR's package) and the resources apk;
#              the AARs' classes go into target/classes.
#   compile:   kotlinc with the Android Extensions plugin, then javac over the Java sources.
# build/excluded.txt lists the sources that do not compile yet (a path prefix a line).
set -euo pipefail
T=target
APP=src/main/java
# stubs/launcher is the host's part of the start: it is built with the tests (pom.xml)
STUBS=($(ls -d stubs/*/ | grep -v '^stubs/launcher/'))
ANDROID=$T/provided/android-all.jar

case "$1" in
resources)
  mkdir -p $T/generated-sources/r $T/classes $T/provided/monitor
  res=(-S src/main/res) pkgs=com.classic.common
  for f in $T/aar/*.aar; do
    aar=${f%.aar}; mkdir -p "$aar"; (cd "$aar" && unzip -qo "../$(basename "$f")")
    [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ] && res+=(-S "$aar/res")
    p=$(grep -o 'package="[^"]*"' "$aar/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
    [ -n "$p" ] && pkgs="$pkgs:$p"
    [ -f "$aar/classes.jar" ] && (cd $T/classes && unzip -qo "../../$aar/classes.jar" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
  done
  aapt package -f -m --auto-add-overlay --non-constant-id -J $T/generated-sources/r \
    -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -F $T/resources.ap_
  (cd $T/provided/monitor && unzip -qo ../monitor.aar classes.jar && mv classes.jar ../monitor.jar)
  ;;
compile)
  cp="$T/classes:$ANDROID:$(cat $T/compile-classpath.txt)"
  keep() { grep -vFf <(sed -e '/^#/d' -e '/^$/d' build/excluded.txt) || true; }
  find $T/generated-sources/r -name '*.java' > $T/r-sources.txt
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -d $T/classes @$T/r-sources.txt
  find $APP "${STUBS[@]}" -name '*.kt' -o -name '*.java' | sort | keep > $T/sources.txt
  grep '\.kt$' $T/sources.txt > $T/kotlin-sources.txt || true
  grep '\.java$' $T/sources.txt > $T/java-sources.txt
  if [ -s $T/kotlin-sources.txt ]; then
    java -cp "$(ls $T/kotlinc/*.jar | grep -v android-extensions-plugin | tr '\n' ':')" \
      org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -no-stdlib -no-reflect -jvm-target 1.8 \
      -Xskip-metadata-version-check -nowarn -Xnullability-annotations=@android.annotation:ignore \
      -Xplugin=$T/kotlinc/android-extensions-plugin.jar \
      -P "plugin:org.jetbrains.kotlin.android:package=com.prirerex.guoxue" \
      -P "plugin:org.jetbrains.kotlin.android:variant=main;$PWD/src/main/res/layout" \
      -cp "$cp" -d $T/classes $(cat $T/kotlin-sources.txt $T/java-sources.txt)
  fi
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -Xlint:-options -proc:none \
    -cp "$cp" -d $T/classes @$T/java-sources.txt
  ;;
esac

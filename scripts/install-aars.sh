#!/usr/bin/env bash
# Fetch each AAR from Maven Central, take out its classes.jar (and any libs/*.jar),
# and install that jar into the local Maven repository under the same coordinates
# (packaging jar, minimal generated POM), so that a plain <dependency> puts it on the class path.
set -euo pipefail
cd "$(dirname "$0")/.."
WORK=target/aar-work; mkdir -p "$WORK"
INSTALL=org.apache.maven.plugins:maven-install-plugin:3.1.1:install-file
GET=org.apache.maven.plugins:maven-dependency-plugin:3.8.1:copy
while read -r gav; do
  [[ -z "$gav" || "$gav" == \#* ]] && continue
  IFS=: read -r g a v <<<"$gav"
  repo="$HOME/.m2/repository/${g//.//}/$a/$v"
  if [[ -f "$repo/$a-$v.jar" ]]; then echo "have $gav"; continue; fi
  mvn -B -q $GET -Dartifact="$g:$a:$v:aar" -DoutputDirectory="$WORK" -Dmdep.overWriteReleases=true
  rm -rf "$WORK/x" && mkdir -p "$WORK/x" && unzip -q -o "$WORK/$a-$v.aar" -d "$WORK/x"
  jar="$WORK/$a-$v.jar"
  if [[ -d "$WORK/x/libs" ]] && ls "$WORK/x/libs"/*.jar >/dev/null 2>&1; then
    # merge classes.jar and libs/*.jar into one jar
    rm -rf "$WORK/m" && mkdir -p "$WORK/m"
    for j in "$WORK/x/classes.jar" "$WORK/x/libs"/*.jar; do (cd "$WORK/m" && unzip -q -o "$OLDPWD/$j"); done
    (cd "$WORK/m" && rm -rf META-INF/*.SF META-INF/*.RSA META-INF/*.DSA && jar cf "$OLDPWD/$jar" .)
  else
    cp "$WORK/x/classes.jar" "$jar"
  fi
  mvn -B -q $INSTALL -Dfile="$jar" -DgroupId="$g" -DartifactId="$a" -Dversion="$v" -Dpackaging=jar -DgeneratePom=true
  echo "installed $gav"
done < scripts/aars.txt

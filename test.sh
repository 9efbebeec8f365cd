#!/bin/bash
# Builds the app and runs its tests. Maven can't put an AAR on a class path, so the classes of
# androidx.core and androidx.test:monitor are unpacked from their AARs first.
set -e
cd "$(dirname "$0")"
mkdir -p target/aar
for aar in androidx.core:core:1.6.0 androidx.test:monitor:1.8.0; do
    name=$(echo "$aar" | cut -d: -f2)
    if [ ! -f "target/aar/$name.jar" ]; then
        mvn -B -q dependency:copy -Dartifact="$aar:aar" -DoutputDirectory=target/aar -Dmdep.stripVersion=true
        unzip -p "target/aar/$name.aar" classes.jar > "target/aar/$name.jar"
    fi
done
mvn -B "${@:-test}"

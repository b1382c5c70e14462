#!/bin/bash
# Starts the stand-in for the cloud server (127.0.0.1:220) and the home gateway (127.0.0.2:220).
# Usage: bash stubs/cloud/run.sh [seed.json]   (port 220 needs root)
set -e
cd "$(dirname "$0")/../.."
stamp=target/test-classes/cloud/CloudServer.class
if [ ! -f $stamp ] || [ -n "$(find src/main stubs/java stubs/cloud/java pom.xml -newer $stamp -print -quit)" ]; then
  mvn -B -q -o test-compile && touch $stamp
fi
[ target/cloud.classpath -nt pom.xml ] || mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/cloud.classpath
exec java -Dfile.encoding=UTF-8 -cp "target/test-classes:target/classes:$(cat target/cloud.classpath)" cloud.CloudServer "${1:-stubs/cloud/seed.json}"

#!/bin/bash
# Starts the app as a user would, on this machine: builds, then runs the app under Robolectric from its
# own launcher with the phone console (stubs/phone) on standard input and output; the console runs the
# cloud and gateway stand-in (stubs/cloud) in its own process. Port 220 needs root.
set -e
cd "$(dirname "$0")/.."
mvn -B -q -o test-compile 2>/dev/null || mvn -B -q test-compile
[ target/cloud.classpath -nt pom.xml ] || mvn -B -q -o dependency:build-classpath -Dmdep.outputFile=target/cloud.classpath
cp="target/test-classes:target/classes:$(cat target/cloud.classpath)"
hosts="-Dcloud.host=${CLOUD_HOST:-127.0.0.1} -Dcloud.gateway=${CLOUD_GATEWAY:-127.0.0.2}"
java -Dfile.encoding=UTF-8 -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED $hosts -cp "$cp" phone.Phone

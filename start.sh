#!/usr/bin/env bash
# Starts the program: the stand-in server (stubs/server), then the app under Robolectric from its launcher.
# Drive the app with one command a line on standard input (screen | click ID | type ID TEXT | tap TEXT |
# longtap TEXT | touch X Y | focus ID | hold ID MS | item LISTID POS | longitem LISTID POS | qr TEXT | photo | pick POS |
# view URI | gps LON LAT | link URL | js PLUGIN ACTION [KEY VALUE]... | back | wait MS | quit; see the README); the screen is printed after
# each step. The server's log (with the activation codes it "sends" and the mails its SMTP server receives) goes to
# target/stub-server.log; its admin commands answer at
# http://127.0.0.1:8080/admin/<cmd>/<args>.
set -e
cd "$(dirname "$0")"
mvn -q -B -DskipTests test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test.classpath < /dev/null
CP="target/test-classes:target/classes:$(cat target/test.classpath):target/aar/monitor-1.8.0/classes.jar:target/aar/espresso-idling-resource-3.7.0/classes.jar"
java -cp "$CP" stubserver.Main < /dev/null > target/stub-server.log 2>&1 &
SERVER=$!
trap 'kill $SERVER 2>/dev/null' EXIT
for i in $(seq 1 100); do grep -q 'listening' target/stub-server.log 2>/dev/null && break; sleep 0.2; done
java -Drobolectric.usePreinstrumentedJars=false -cp "$CP" org.junit.runner.JUnitCore com.lorretec.eweixin.host.Start

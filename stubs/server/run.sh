#!/bin/sh
# Stand-in platform server: builds the project (the server is compiled as a test source) and runs stubserver.Main.
# Usage: stubs/server/run.sh [seedDir [workDir]]   (defaults stubs/server/data and stubs/server/work; ports in data/server.properties)
# Admin commands are read from stdin, or sent as GET http://127.0.0.1:8080/admin/<cmd>/<args>.
set -e
cd "$(dirname "$0")/../.."
mvn -q -B -DskipTests test-compile
mvn -q -B dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/stubserver.classpath
exec java -cp "target/test-classes:target/classes:$(cat target/stubserver.classpath)" stubserver.Main "$@"

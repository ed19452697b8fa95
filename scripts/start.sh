#!/usr/bin/env bash
# Starts the broker and the other local servers, the game server stand-in, then the game window.
# Extra arguments go to the game, e.g. -Dklpoker.session=alice -Dklpoker.name=Alice.
set -eu
cd "$(dirname "$0")/.."
bash scripts/services.sh
export DISPLAY=${DISPLAY:-:99}
mvn -q compile
mvn -q exec:java -Dklpoker.main=com.valsanex.klpoker.server.GameServer > target/gameserver.log 2>&1 &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until grep -q listening target/gameserver.log 2>/dev/null; do sleep 0.5; done
MAVEN_OPTS="-Djdk.net.hosts.file=stubs/hosts" mvn -q exec:java "$@"

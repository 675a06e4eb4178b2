#!/usr/bin/env bash
# Builds the project and runs its tests against a throwaway PostgreSQL on 127.0.0.1 and a port
# of its own (MATCHPACK_DB_PORT, default 54329), with sql/schema.sql loaded. The server runs as
# the postgres user when this script runs as root, and is stopped at the end.
set -eu
cd "$(dirname "$0")"
PGBIN=$(dirname "$(ls /usr/lib/postgresql/*/bin/initdb 2>/dev/null | sort -V | tail -n 1)")
export MATCHPACK_DB_PORT=${MATCHPACK_DB_PORT:-54329}
DATA=$(mktemp -d)
pg() {
  if [ "$(id -u)" = 0 ]; then su postgres -s /bin/sh -c "$*"; else sh -c "$*"; fi
}
[ "$(id -u)" = 0 ] && chown postgres "$DATA"
trap 'pg "$PGBIN/pg_ctl -D $DATA/db -m fast stop" >/dev/null 2>&1 || true; rm -rf "$DATA"' EXIT
pg "$PGBIN/initdb -D $DATA/db -U matchpack --auth=trust" >/dev/null
pg "$PGBIN/pg_ctl -D $DATA/db -l $DATA/log -w -o \"-p $MATCHPACK_DB_PORT -k $DATA -c listen_addresses=127.0.0.1\" start" >/dev/null
psql -h 127.0.0.1 -p "$MATCHPACK_DB_PORT" -U matchpack -d postgres -q -c "CREATE DATABASE matchpack"
psql -h 127.0.0.1 -p "$MATCHPACK_DB_PORT" -U matchpack -d matchpack -q -v ON_ERROR_STOP=1 -f sql/schema.sql
mvn -B package

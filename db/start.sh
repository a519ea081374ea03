#!/usr/bin/env bash
# Starts the MariaDB server of WorkLink on 127.0.0.1:3306, with its data in a folder of its own,
# creates the user worklink (password worklink) and loads the schema. It may be run again.
set -euo pipefail
DIR=/var/tmp/worklink-mariadb
SOCKET="$DIR/mysqld.sock"
if ! command -v mariadbd >/dev/null; then
	apt-get update -qq
	DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null
	service mariadb stop >/dev/null 2>&1 || true
fi
if ! mariadb-admin --socket="$SOCKET" ping >/dev/null 2>&1; then
	if [ ! -d "$DIR/data/mysql" ]; then
		mkdir -p "$DIR"
		mariadb-install-db --no-defaults --user=root --datadir="$DIR/data" >/dev/null
	fi
	setsid mariadbd --no-defaults --user=root --datadir="$DIR/data" --socket="$SOCKET" --pid-file="$DIR/mysqld.pid" \
		--bind-address=127.0.0.1 --port=3306 --log-error="$DIR/error.log" </dev/null >/dev/null 2>&1 &
	for i in $(seq 60); do
		mariadb-admin --socket="$SOCKET" ping >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb --socket="$SOCKET" -uroot < "$(dirname "$0")/../src/main/resources/worklink.sql"
mariadb --socket="$SOCKET" -uroot <<'SQL'
CREATE USER IF NOT EXISTS 'worklink'@'localhost' IDENTIFIED BY 'worklink';
GRANT ALL ON worklink.* TO 'worklink'@'localhost';
SQL

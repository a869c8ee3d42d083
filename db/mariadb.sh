#!/usr/bin/env bash
# Installs Debian's MariaDB when missing, starts it on 127.0.0.1:3307 when nothing answers there,
# sets root@localhost's password to $DB_PASSWORD (empty when unset) and loads db/tecnoparque.sql.
# Running it again is harmless.
set -e
cd "$(dirname "$0")"
DATA=/var/tmp/tecnoparque-mariadb
SOCKET=$DATA/mysqld.sock
PATH=$PATH:/usr/sbin
answers() { (exec 3<>/dev/tcp/127.0.0.1/3307) 2>/dev/null; }
if ! command -v mariadbd >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server
fi
if ! answers; then
  mkdir -p "$DATA"
  [ -d "$DATA/db/mysql" ] || mariadb-install-db --user=root --datadir="$DATA/db" >"$DATA/install.log"
  mariadbd --user=root --datadir="$DATA/db" --bind-address=127.0.0.1 --port=3307 \
    --socket="$SOCKET" --pid-file="$DATA/mysqld.pid" >"$DATA/mysqld.log" 2>&1 &
  for i in $(seq 60); do answers && break; sleep 1; done
  answers || { cat "$DATA/mysqld.log"; exit 1; }
fi
if [ -S "$SOCKET" ]; then
  # root keeps its socket login, so the password can be set again on every run
  mariadb -S "$SOCKET" -uroot -e "SET PASSWORD FOR 'root'@'localhost' = PASSWORD('${DB_PASSWORD:-}')"
  mariadb -S "$SOCKET" -uroot <tecnoparque.sql
else
  mariadb --protocol=tcp -h127.0.0.1 -P3307 -uroot -p"${DB_PASSWORD:-}" <tecnoparque.sql
fi

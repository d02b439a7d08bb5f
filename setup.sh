#!/usr/bin/env bash
# 安装并启动 MariaDB，按 db.properties 建库、建用户并载入表结构；重复运行无害。
# 用法（root）：bash setup.sh [db.properties 路径]
set -e
cd "$(dirname "$0")"
props=${1:-src/main/resources/com/dalribex/basic/dbsconnect/db.properties}
get() { sed -n "s/^$1=//p" "$props" | tr -d '\r'; }
db=$(get databasename); user=$(get user); password=$(get password)

if ! command -v mysqld >/dev/null || ! command -v mysqldump >/dev/null; then
  apt-get update
  DEBIAN_FRONTEND=noninteractive apt-get install -y mariadb-server mariadb-client
fi
if ! mysqladmin ping >/dev/null 2>&1; then
  service mariadb start
fi

mysql <<SQL
CREATE DATABASE IF NOT EXISTS \`$db\` DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$user'@'localhost' IDENTIFIED BY '$password';
CREATE USER IF NOT EXISTS '$user'@'127.0.0.1' IDENTIFIED BY '$password';
GRANT ALL ON \`$db\`.* TO '$user'@'localhost', '$user'@'127.0.0.1';
SQL
mysql "$db" < src/main/resources/schema.sql

#!/usr/bin/env bash
# Demarre PostgreSQL 15 (l'installe depuis les paquets Debian s'il manque) et cree la base du projet.
# A lancer en root.
set -euo pipefail
if ! command -v pg_ctlcluster >/dev/null || ! pg_lsclusters -h | grep -q '^15 *main'; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql-15
fi
pg_ctlcluster 15 main status >/dev/null || pg_ctlcluster 15 main start
su postgres -c 'psql -q -v ON_ERROR_STOP=1' < "$(dirname "$0")/projetuniversitaire.sql"

-- Base attendue par ObjetBDD.getConnection : role exemple, base projetuniversitaire, table composants.
-- A lancer en superutilisateur postgres avec psql ; peut etre relance.
SELECT 'CREATE ROLE exemple LOGIN' WHERE NOT EXISTS (SELECT 1 FROM pg_roles WHERE rolname = 'exemple')\gexec
ALTER ROLE exemple LOGIN PASSWORD 'CHANGE_ME';
SELECT 'CREATE DATABASE projetuniversitaire OWNER exemple' WHERE NOT EXISTS (SELECT 1 FROM pg_database WHERE datname = 'projetuniversitaire')\gexec
\connect projetuniversitaire
SET ROLE exemple;
CREATE TABLE IF NOT EXISTS composants (nom varchar(100));

-- Schema that BrabeRen.guarda inserts into; loads twice without harm.
CREATE DATABASE IF NOT EXISTS tecnoparque;
USE tecnoparque;
CREATE TABLE IF NOT EXISTS tb_escenarios (
  id_escenario INT AUTO_INCREMENT PRIMARY KEY,
  Comprueba TEXT,
  Igual TEXT,
  area TEXT,
  Escenario TEXT,
  Prueba_paralelo_matriz TEXT,
  Grupo_Prueba TEXT,
  Estatus_propuesto TEXT,
  Mercado TEXT,
  Proceso TEXT,
  Alcance TEXT,
  Comentario TEXT,
  Responsable TEXT,
  Participantes TEXT,
  comentarios TEXT
);

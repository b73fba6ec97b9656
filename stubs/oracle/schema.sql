-- Stand-in for the Oracle server's tables that PKG_STATISTICHE_JPUB_CL reads (see stubs.oracle.JpubDriver).
-- Runs at every connection, so each table is made only once.
CREATE TABLE IF NOT EXISTS TIPO_CONTRATTO (tipoCode VARCHAR(20), tipoLabel VARCHAR(100), flagSys VARCHAR(1));
CREATE TABLE IF NOT EXISTS GESTORE (groupId VARCHAR(20), groupLabel VARCHAR(100), codeAccount VARCHAR(20), flagSys VARCHAR(1));
CREATE TABLE IF NOT EXISTS PS (codicePS VARCHAR(20), descrizionePS VARCHAR(100));
CREATE TABLE IF NOT EXISTS FATTURA (tipoCode VARCHAR(20), flagSys VARCHAR(1), groupId VARCHAR(20), codicePS VARCHAR(20),
    anno VARCHAR(4), mese VARCHAR(2), importo DECIMAL(15, 2));

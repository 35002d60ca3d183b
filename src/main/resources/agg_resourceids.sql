-- The URI <-> RDF ID table that RsmJDBCHelper reads.
CREATE SCHEMA IF NOT EXISTS smsmodel;
CREATE TABLE IF NOT EXISTS smsmodel.agg_resourceids (
	uri VARCHAR(1024) NOT NULL,
	rdf_id VARCHAR(256) NOT NULL
);

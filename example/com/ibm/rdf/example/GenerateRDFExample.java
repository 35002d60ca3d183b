package com.ibm.rdf.example;

import com.ibm.objgraph.ObjectGraphsDocument;
import com.ibm.rdf.dto.GenerateRDFStatus;
import com.ibm.rdf.generator.IncrementalRDFGenerator;

import java.io.File;
import java.sql.Connection;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;

/**
 * Runs the RDF generator on the object-graph file named on the command line, doing the host's
 * part: the vocabulary, the URI/RDF ID table (H2, filled from example/resourceids.csv) and the
 * output directory are bound in JNDI, and the RSM model stand-in reads example/rsm-model.xml.
 * Prints the status: success, the RDF file, the alerts one a line, and the exception.
 */
public class GenerateRDFExample {

	public static final File RDF_DIRECTORY = new File("target/rdf");
	private static boolean bound = false;

	/**
	 * Binds the resources once; the generator keeps what it looked up for later calls.
	 */
	public static synchronized void bindResources() throws Exception {
		if (bound) {
			return;
		}
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		System.setProperty("rsm.model", "example/rsm-model.xml");

		JdbcDataSource dataSource = new JdbcDataSource();
		dataSource.setURL("jdbc:h2:mem:rsm;DB_CLOSE_DELAY=-1");
		try (Connection conn = dataSource.getConnection()) {
			conn.createStatement().execute("RUNSCRIPT FROM 'classpath:/agg_resourceids.sql'");
			conn.createStatement().execute("INSERT INTO smsmodel.agg_resourceids (uri, rdf_id) "
					+ "SELECT uri, rdf_id FROM CSVREAD('example/resourceids.csv')");
		}
		RDF_DIRECTORY.mkdirs();

		InitialContext ctx = new InitialContext();
		ctx.bind("java:comp/env/rsmws/rsmUFQL", GenerateRDFExample.class.getResource("/RsmUfqlVocabulary.properties"));
		ctx.bind("java:comp/env/jdbc/modelMgmtDataSrc", dataSource);
		ctx.bind("java:comp/env/iif/rdfgenerator/directory", RDF_DIRECTORY.toURI().toURL());
		bound = true;
	}

	public static void main(String[] args) throws Exception {
		bindResources();
		GenerateRDFStatus status = new IncrementalRDFGenerator().generateRDF(
				ObjectGraphsDocument.Factory.parse(new File(args[0])).getObjectGraphs());

		System.out.println("success: " + status.isSuccess());
		if (status.getRdfFileName() != null) {
			System.out.println("RDF file: " + new File(RDF_DIRECTORY, status.getRdfFileName()));
		}
		if (status.getAlerts() != null) {
			for (String alert : status.getAlerts()) {
				System.out.println("alert: " + alert);
			}
		}
		if (status.getException() != null) {
			System.out.println("exception: " + status.getException().getErrorCode() + ": "
					+ status.getException().getMessage() + " (" + status.getException().getErrorDetail() + ")");
		}
	}
}

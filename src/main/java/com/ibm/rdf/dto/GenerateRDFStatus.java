package com.ibm.rdf.dto;

import java.util.ArrayList;

/**
 * What generateRDF returns: the name of the written RDF file, or the alerts raised by the object
 * graphs, or the exception that stopped the generation. Success is set only when no graph raised
 * an alert and no exception was thrown.
 */
public class GenerateRDFStatus {

	private boolean success = false;
	private String rdfFileName;
	private ArrayList<String> alerts;
	private RDFGeneratorException exception;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	/**
	 * Null when no file was written.
	 */
	public String getRdfFileName() {
		return rdfFileName;
	}

	public void setRdfFileName(String rdfFileName) {
		this.rdfFileName = rdfFileName;
	}

	/**
	 * Null when no alert was raised.
	 */
	public ArrayList<String> getAlerts() {
		return alerts;
	}

	public void setAlerts(ArrayList<String> alerts) {
		this.alerts = alerts;
	}

	public RDFGeneratorException getException() {
		return exception;
	}

	public void setException(RDFGeneratorException exception) {
		this.exception = exception;
	}
}

package com.ibm.rdf.dto;

/**
 * Stops the generation of an RDF file. It carries an error code, for example the name of the
 * wrapped exception, a message and a detail that names the connection or resource concerned.
 */
public class RDFGeneratorException extends Exception {

	private static final long serialVersionUID = 1L;
	private String errorCode;
	private String errorDetail;

	public RDFGeneratorException(String errorCode, String message, String errorDetail) {
		super(message);
		this.errorCode = errorCode;
		this.errorDetail = errorDetail;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public String getErrorDetail() {
		return errorDetail;
	}
}

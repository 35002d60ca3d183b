package com.ibm.gs.util.dto;

/**
 * Stand-in for the fault the RSM model server reports, with its error code.
 */
public class GenericServiceFault extends Exception {

	private static final long serialVersionUID = 1L;
	private String errorCode;

	public GenericServiceFault(String errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public String getErrorCode() {
		return errorCode;
	}
}

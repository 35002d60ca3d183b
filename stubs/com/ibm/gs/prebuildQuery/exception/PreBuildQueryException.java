package com.ibm.gs.prebuildQuery.exception;

/**
 * Stand-in for the failure of a prebuilt query: a query that the model does not hold.
 */
public class PreBuildQueryException extends Exception {

	private static final long serialVersionUID = 1L;

	public PreBuildQueryException(String message) {
		super(message);
	}
}

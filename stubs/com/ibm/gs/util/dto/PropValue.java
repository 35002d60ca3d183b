package com.ibm.gs.util.dto;

/**
 * Stand-in for one property of an instance in a query answer.
 */
public class PropValue {

	private String propertyURI;
	private String value;

	public PropValue(String propertyURI, String value) {
		this.propertyURI = propertyURI;
		this.value = value;
	}

	public String getPropertyURI() {
		return propertyURI;
	}

	public String getValue() {
		return value;
	}
}

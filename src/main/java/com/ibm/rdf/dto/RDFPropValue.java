package com.ibm.rdf.dto;

/**
 * One property of a Difference. A plain value is written as the element's text; an association
 * holds the rdf ID of the resource it points to.
 */
public class RDFPropValue {

	private String property;
	private String value;
	private boolean association = false;

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean isAssociation() {
		return association;
	}

	public void setAssociation(boolean association) {
		this.association = association;
	}
}

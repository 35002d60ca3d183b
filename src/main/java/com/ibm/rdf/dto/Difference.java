/*
 * Holds one resource's change as a class URI, an RDF ID, a flag for whether the instance is new,
 * and its property values. Plain properties replace each other by name, while associations are
 * kept once per target. The setters and adders fill the table, and getProperties hands its values
 * to the XML writer as an array.
 */
package com.ibm.rdf.dto;

import java.util.Hashtable;

public class Difference {

	private static final String COPYRIGHT = "(C) Copyright Sample Company 2007, 2008.";
	private String classURI;
	private String rdfID;
	private boolean newInstance = false;
	/**
	 * For example, associations on property p to targets A and B sit under keys p.A and p.B and
	 * both stay, while two plain values for p leave only the one added last.
	 */
	private Hashtable<String, RDFPropValue> properties = new Hashtable<String, RDFPropValue>();

	public String getRdfID() {
		return rdfID;
	}

	public void setRdfID(String rdfID) {
		this.rdfID = rdfID;
	}

	public String getClassURI() {
		return classURI;
	}

	public void setClassURI(String classURI) {
		this.classURI = classURI;
	}

	/**
	 * Copies the table's values into a typed array in Hashtable iteration order, not insertion
	 * order; an empty table gives an empty array.
	 */
	public RDFPropValue[] getProperties() {

		Object[] objs =  properties.values().toArray();
		RDFPropValue[] rdfPropValues = new RDFPropValue[objs.length];
		for(int i=0;i<objs.length;i++){
			rdfPropValues[i] = (RDFPropValue)objs[i];

		}
		return rdfPropValues;
	}

	/**
	 * Replaces every property; null clears the table and adds nothing.
	 */
	public void setProperties(RDFPropValue[] properties) {
		this.properties.clear();
		if(properties != null){
			for(int i=0; i<properties.length;i++){
				// associations are keyed by property and target so several targets can coexist
				if(properties[i].isAssociation()){
					this.properties.put(properties[i].getProperty()+"."+properties[i].getValue(), properties[i]);
				}else{
					this.properties.put(properties[i].getProperty(),properties[i]);
				}

			}
		}
	}

	/**
	 * Merges without clearing, so an entry with an existing key replaces the earlier one.
	 */
	public void addProperties(RDFPropValue[] properties){
		if(properties != null){
			for(int i=0; i<properties.length;i++){
				if(properties[i].isAssociation()){
					this.properties.put(properties[i].getProperty()+"."+properties[i].getValue(), properties[i]);
				}else{
					this.properties.put(properties[i].getProperty(),properties[i]);
				}

			}
		}
	}


	public void resetProperties(){
		properties.clear();
	}

	public boolean isNewInstance() {
		return newInstance;
	}

	public void setNewInstance(boolean newInstance) {
		this.newInstance = newInstance;
	}
}

/*
 * Collects Difference objects into three tables, for preconditions, forward differences and
 * reverse differences, each keyed by RDF ID. It also names the output file from its creation time.
 * The adders put one Difference under its getRdfID(), so a second entry with the same ID replaces
 * the first. The AsArray methods pass the values to the writer as arrays, and the plain getters
 * and setters expose or swap the tables themselves.
 */
package com.ibm.rdf.dto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

public class RDFDocument {

	private static final String COPYRIGHT = "(C) Copyright Sample Company 2007, 2008.";
	private Hashtable<String, Difference> preConditions = new Hashtable<String, Difference>();
	private Hashtable<String, Difference> forwardDifferences = new Hashtable<String, Difference>();
	private Hashtable<String, Difference> reverseDifferences = new Hashtable<String, Difference>();
	private String rdfFileName;
	/**
	 * The file name is the construction time formatted as day, month, year, then hours, minutes
	 * and seconds, then milliseconds, separated by underscores and followed by .rdf.
	 */
	public RDFDocument()
	{
		SimpleDateFormat sdf= new SimpleDateFormat("ddMMyyyy_HHmmss_SSS");
		Calendar calendar = Calendar.getInstance();
		Date date = calendar.getTime();
		rdfFileName = sdf.format(date)+".rdf";

	}

	public Hashtable<String, Difference> getForwardDifferences() {
		return forwardDifferences;
	}

	public void setForwardDifferences(
			Hashtable<String, Difference> forwardDifferences) {
		this.forwardDifferences = forwardDifferences;
	}

	public Hashtable<String, Difference> getPreConditions() {
		return preConditions;
	}

	public void setPreConditions(Hashtable<String, Difference> preConditions) {
		this.preConditions = preConditions;
	}

	public Hashtable<String, Difference> getReverseDifferences() {
		return reverseDifferences;
	}

	public void setReverseDifferences(
			Hashtable<String, Difference> reverseDifferences) {
		this.reverseDifferences = reverseDifferences;
	}


	/**
	 * Hashtable rejects null keys, so the RDF ID must be set before the Difference is added; the
	 * same holds for the other two adders.
	 */
	public void addsetPreConditions(Difference preCondition) {
		this.preConditions.put(preCondition.getRdfID(), preCondition);
	}

	public void addForwardDifferences(Difference forwardDifferance) {
		this.forwardDifferences.put(forwardDifferance.getRdfID(), forwardDifferance);

	}

	public void addReverseDifferences(Difference reverseDifferance) {
		this.reverseDifferences.put(reverseDifferance.getRdfID(), reverseDifferance);

	}

	public Difference[] getPreConditionsAsArray(){
		return getDifferenceAsArray(preConditions);
	}

	public Difference[] getForwardDifferenceAsArray(){
		return getDifferenceAsArray(forwardDifferences);
	}

	public Difference[] getReverseDifferencesAsArray(){
		return getDifferenceAsArray(reverseDifferences);
	}

	/**
	 * Array order follows Hashtable iteration rather than the order of adding; an empty table
	 * yields an empty array.
	 */
	private Difference[] getDifferenceAsArray(Hashtable<String, Difference> hasTable){
		Object[] objs =  hasTable.values().toArray();
		Difference[] differences = new Difference[objs.length];
		for(int i=0;i<objs.length;i++){
			differences[i] = (Difference)objs[i];
		}
		return differences;


	}

	public String getRdfFileName() {
		return rdfFileName;
	}

	public void setRdfFileName(String rdfFileName) {
		this.rdfFileName = rdfFileName;
	}

}

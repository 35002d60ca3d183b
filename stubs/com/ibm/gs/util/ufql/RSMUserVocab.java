package com.ibm.gs.util.ufql;

/**
 * Stand-in for the RSM user vocabulary: translates the generator's own terms into the RSM
 * model's class and property names.
 */
public interface RSMUserVocab {

	public String translateAtt(String attribute);
}

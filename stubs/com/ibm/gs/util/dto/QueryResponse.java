package com.ibm.gs.util.dto;

/**
 * Stand-in for the answer of a prebuilt query: the matching instances, none when nothing matched,
 * or the fault the server reported instead.
 */
public class QueryResponse {

	private boolean success;
	private InstanceDetail[] instances;
	private GenericServiceFault genericServiceFault;

	public QueryResponse(InstanceDetail[] instances) {
		this.success = true;
		this.instances = instances;
	}

	public QueryResponse(GenericServiceFault genericServiceFault) {
		this.success = false;
		this.genericServiceFault = genericServiceFault;
	}

	public boolean isSuccess() {
		return success;
	}

	public InstanceDetail[] getInstances() {
		return instances;
	}

	public void setInstances(InstanceDetail[] instances) {
		this.instances = instances;
	}

	/**
	 * Null for a successful answer.
	 */
	public GenericServiceFault getGenericServiceFault() {
		return genericServiceFault;
	}
}

package com.ibm.gs.util.dto;

/**
 * Stand-in for a hierarchical instance in a query answer: the instance's properties, its URI and
 * class included, with the instance that follows it on the matched path nested below it.
 */
public class InstanceDetail {

	private PropValue[] details;
	private InstanceDetail associatedInstance;

	public InstanceDetail(PropValue[] details, InstanceDetail associatedInstance) {
		this.details = details;
		this.associatedInstance = associatedInstance;
	}

	public PropValue[] getDetails() {
		return details;
	}

	/**
	 * Null when the instance has no such property.
	 */
	public String getPropertyValue(String property) {
		for (int i = 0; i < details.length; i++) {
			if (details[i].getPropertyURI().equals(property)) {
				return details[i].getValue();
			}
		}
		return null;
	}

	/**
	 * The instance level steps down the nesting, when its property has the value; null otherwise.
	 */
	public InstanceDetail getAssociatedInstance(String property, String value, int level) {
		InstanceDetail instance = this;
		for (int i = 0; i < level && instance != null; i++) {
			instance = instance.associatedInstance;
		}
		if (instance != null && value.equals(instance.getPropertyValue(property))) {
			return instance;
		}
		return null;
	}
}

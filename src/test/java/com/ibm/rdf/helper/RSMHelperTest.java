/*
 * Checks the connected-equipment query against the example model. A link is found whichever
 * equipment comes first, as long as each port sits at the same index as its own equipment.
 */
package com.ibm.rdf.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.gs.util.dto.QueryResponse;
import com.ibm.rdf.example.GenerateRDFExample;

import org.junit.jupiter.api.Test;

public class RSMHelperTest {

	@Test
	void checkConnectedEquipmentFindsTheLinkEitherWayWithEachPortBesideItsEquipment() throws Exception {
		GenerateRDFExample.bindResources();
		// The answer starts at the first port, with the connectivity node one level below it.
		QueryResponse found = RSMHelper.checkConnectedEquipment(new String[] {"urn:eq:valve2", "urn:eq:tank3"},
				new String[] {"urn:cp:valve2.out", "urn:cp:tank3.in"});

		assertEquals("urn:cp:valve2.out", found.getInstances()[0].getPropertyValue("cim:uri"));
		assertEquals("urn:cn:valve2-tank3", found.getInstances()[0]
				.getAssociatedInstance("rdf:type", "cim:ConnectivityNode", 1).getPropertyValue("cim:uri"));
		assertEquals(1, RSMHelper.checkConnectedEquipment(new String[] {"urn:eq:tank3", "urn:eq:valve2"},
				new String[] {"urn:cp:tank3.in", "urn:cp:valve2.out"}).getInstances().length);
		// Swapping only the ports puts each one beside the wrong equipment, so nothing matches and
		// the answer is empty.
		assertEquals(0, RSMHelper.checkConnectedEquipment(new String[] {"urn:eq:valve2", "urn:eq:tank3"},
				new String[] {"urn:cp:tank3.in", "urn:cp:valve2.out"}).getInstances().length);
	}
}

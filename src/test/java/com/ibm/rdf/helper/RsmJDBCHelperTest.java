/*
 * Checks both lookups of the URI/RDF ID table that the example binds, each done in one batched
 * call.
 */
package com.ibm.rdf.helper;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.ibm.rdf.example.GenerateRDFExample;

import org.junit.jupiter.api.Test;

public class RsmJDBCHelperTest {

	@Test
	void lookupsAnswerInInputOrderWithNullWhereNoRowMatches() throws Exception {
		GenerateRDFExample.bindResources();

		// The answer lines up with the input by position. An unknown URI gives null in its slot,
		// and a repeated URI is answered twice.
		assertArrayEquals(new String[] {"_VALVE2", null, "_PUMP1.OUT", "_VALVE2"}, RsmJDBCHelper.getInstance()
				.getRDF_ID(new String[] {"urn:eq:valve2", "urn:eq:none", "urn:cp:pump1.out", "urn:eq:valve2"}));
		assertArrayEquals(new String[] {"urn:eq:pump1", null},
				RsmJDBCHelper.getInstance().getURIFromRDFId(new String[] {"_PUMP1", "_NONE"}));
	}
}

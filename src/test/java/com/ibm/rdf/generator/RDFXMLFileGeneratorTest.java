/*
 * Checks the RDF/XML writer on its own. A hand-built RDFDocument with one difference in each
 * section is written to handbuilt.rdf. The test reads the file back from the bound output
 * directory through the parsing helper of IncrementalRDFGeneratorTest, so both test classes check
 * one key format.
 */
package com.ibm.rdf.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rdf.dto.Difference;
import com.ibm.rdf.dto.RDFDocument;
import com.ibm.rdf.dto.RDFPropValue;
import com.ibm.rdf.example.GenerateRDFExample;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

public class RDFXMLFileGeneratorTest {

	/**
	 * Properties come in as varargs and are passed to setProperties as an array in the given
	 * order.
	 */
	static Difference difference(String classURI, String rdfID, boolean newInstance, RDFPropValue... properties) {
		Difference difference = new Difference();
		difference.setClassURI(classURI);
		difference.setRdfID(rdfID);
		difference.setNewInstance(newInstance);
		difference.setProperties(properties);
		return difference;
	}

	static RDFPropValue property(String property, String value, boolean association) {
		RDFPropValue propValue = new RDFPropValue();
		propValue.setProperty(property);
		propValue.setValue(value);
		propValue.setAssociation(association);
		return propValue;
	}

	@Test
	void writesEachSectionWithNewAndExistingResources() throws Exception {
		// The file is read back from RDF_DIRECTORY, the directory this binding creates and
		// publishes in JNDI.
		GenerateRDFExample.bindResources();
		RDFDocument rdfDoc = new RDFDocument();
		rdfDoc.setRdfFileName("handbuilt.rdf");
		rdfDoc.addsetPreConditions(difference("cim:Equipment", "_E1", false, property("cim:Naming.name", "E1", false)));
		rdfDoc.addForwardDifferences(difference("cim:ConnectivityNode", "_N1", true, property("cim:Naming.name", "N1", false),
				property("cim:ConnectivityNode.Terminals", "_T1", true), property("cim:ConnectivityNode.Terminals", "_T2", true)));
		rdfDoc.addReverseDifferences(difference("cim:Terminal", "_T1", false, property("cim:Terminal.conPointType", "flange", false)));

		RDFXMLFileGenerator generator = new RDFXMLFileGenerator(rdfDoc);
		generator.convertToXML();
		generator.serializeDoc();

		// Only the forward node, the one marked new, is keyed by a bare rdf:ID. The precondition
		// and the reverse change refer to existing resources with #, and association values come
		// out as resource references.
		assertEquals(Map.of("dm:preconditions cim:Equipment #_E1", Set.of("cim:Naming.name=E1"),
				"dm:forwardDifferences cim:ConnectivityNode _N1", Set.of("cim:Naming.name=N1",
						"cim:ConnectivityNode.Terminals #_T1", "cim:ConnectivityNode.Terminals #_T2"),
				"dm:reverseDifferences cim:Terminal #_T1", Set.of("cim:Terminal.conPointType=flange")),
				IncrementalRDFGeneratorTest.written("handbuilt.rdf"));
	}
}

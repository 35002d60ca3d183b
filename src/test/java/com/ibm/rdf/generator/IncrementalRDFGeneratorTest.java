/*
 * Checks generateRDF end to end. Each test builds an object-graphs document from connection and
 * measurement XML snippets and runs a fresh generator on it. For a graph that goes through, it
 * reads the written RDF file back as a map from section, class and ID to property strings and
 * compares that map with the expected differences. A refused graph is checked through its alerts
 * instead. All tests share one binding, so the expected rdf IDs and prior property values depend
 * on the content of the example model and ID table.
 */
package com.ibm.rdf.generator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.objgraph.ObjectGraphsDocument;
import com.ibm.rdf.dto.GenerateRDFStatus;
import com.ibm.rdf.example.GenerateRDFExample;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Runs generateRDF on object graphs against the example's RSM model and URI/RDF ID table, as the
 * example binds them.
 */
public class IncrementalRDFGeneratorTest {

	/**
	 * Equipment URIs used across the tests; the rdf IDs asserted for them, such as _PUMP1 for
	 * pump1, come from the bound URI/RDF ID table.
	 */
	static final String PUMP = "urn:eq:pump1", VALVE = "urn:eq:valve2", TANK = "urn:eq:tank3";

	/**
	 * Runs once for the class. bindResources returns early once bound, so the other test classes
	 * that call it reuse the same in-memory database and JNDI entries.
	 */
	@BeforeAll
	static void bind() throws Exception {
		GenerateRDFExample.bindResources();
	}

	/**
	 * The conType is always weld, which is why every changed or new terminal is expected with
	 * cim:Terminal.conPointType=weld.
	 */
	static String connection(String id, String from, String fromPort, String to, String toPort, String operation) {
		return "<connection><connectionID>" + id + "</connectionID><fromRSMID>" + from + "</fromRSMID>"
				+ port("from", fromPort) + "<toRSMID>" + to + "</toRSMID>" + port("to", toPort)
				+ "<operation>" + operation + "</operation><conType>weld</conType></connection>";
	}

	/** A port given as a URI exists; any other is the name of a new one. */
	static String port(String side, String port) {
		// For example, port("from", "Drain") gives <fromConPoint>Drain</fromConPoint>, while
		// port("to", "urn:cp:valve2.in") gives <toConPointURI>urn:cp:valve2.in</toConPointURI>.
		String tag = side + (port.startsWith("urn:") ? "ConPointURI" : "ConPoint");
		return "<" + tag + ">" + port + "</" + tag + ">";
	}

	/**
	 * The tag serves as both measurement ID and tag ID. The limits have decimals so the integer
	 * case can show them cut down: 95.9 is expected back as 95.
	 */
	static String measurement(String rsmID, String tag, String type) {
		return "<measurement><measurementID>" + tag + "</measurementID><rsmID>" + rsmID + "</rsmID><tagID>" + tag
				+ "</tagID><name>Level</name><type>" + type + "</type><uom>bar</uom><deadBand><hhlimit>95.9</hhlimit>"
				+ "<hilimit>80.2</hilimit><lllimit>5.7</lllimit><lilimit>12.9</lilimit></deadBand></measurement>";
	}

	/**
	 * An empty string drops its whole list element rather than writing an empty one, so
	 * generate("", "") sends a graph with neither list, only the empty instances.
	 */
	static GenerateRDFStatus generate(String connections, String measurements) throws Exception {
		return new IncrementalRDFGenerator().generateRDF(ObjectGraphsDocument.Factory.parse(
				"<objectGraphs xmlns='http://objgraph.ibm.com'><objectGraph><instances/>"
						+ (connections.isEmpty() ? "" : "<connections>" + connections + "</connections>")
						+ (measurements.isEmpty() ? "" : "<measurements>" + measurements + "</measurements>")
						+ "</objectGraph></objectGraphs>").getObjectGraphs());
	}

	/**
	 * The written file's differences, keyed by section, class and rdf:ID (or rdf:about), each with
	 * its properties as "property=value" or "property #resource".
	 */
	static Map<String, Set<String>> written(String rdfFileName) throws Exception {
		// Only the first dm:DifferenceModel is read. The factory is left not namespace aware, so
		// elements are matched by their prefixed names such as dm:forwardDifferences.
		Element model = (Element) DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(GenerateRDFExample.RDF_DIRECTORY, rdfFileName))
				.getElementsByTagName("dm:DifferenceModel").item(0);
		Map<String, Set<String>> differences = new HashMap<String, Set<String>>();
		for (Element section : children(model)) {
			for (Element difference : children(section)) {
				Set<String> properties = new HashSet<String>();
				// A property that points at a resource becomes "name #id" and a plain one becomes
				// "name=text". A set ignores their order and merges identical entries.
				for (Element property : children(difference)) {
					properties.add(property.getTagName() + (property.hasAttribute("rdf:resource")
							? " " + property.getAttribute("rdf:resource") : "=" + property.getTextContent()));
				}
				// A new resource carries rdf:ID and an existing one rdf:about, and only the
				// present attribute adds text. So an added terminal is keyed "_PUMP1.Drain" and a
				// referenced one "#_PUMP1.OUT". A second difference with the same key in a section
				// would replace the first, so the size checks count distinct keys.
				differences.put(section.getTagName() + " " + difference.getTagName() + " "
						+ difference.getAttribute("rdf:ID") + difference.getAttribute("rdf:about"), properties);
			}
		}
		return differences;
	}

	/**
	 * Keeps only element children, skipping the whitespace text nodes between tags that
	 * getChildNodes also returns.
	 */
	static List<Element> children(Element parent) {
		NodeList nodes = parent.getChildNodes();
		List<Element> elements = new ArrayList<Element>();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
				elements.add((Element) nodes.item(i));
			}
		}
		return elements;
	}

	/**
	 * For graphs expected to go through: success and no alerts are asserted before the file named
	 * in the status is read.
	 */
	static Map<String, Set<String>> written(GenerateRDFStatus status) throws Exception {
		assertTrue(status.isSuccess());
		assertNull(status.getAlerts());
		return written(status.getRdfFileName());
	}

	/** The alerts of a graph that was refused: no success and no file. */
	static List<String> alerts(GenerateRDFStatus status) {
		assertFalse(status.isSuccess());
		assertNull(status.getRdfFileName());
		// May be null; unknownEquipmentGivesTheException relies on this to show a refusal that
		// carries an exception but no alerts.
		return status.getAlerts();
	}

	/**
	 * Both ports exist, so no terminal is created. Each terminal appears as an rdf:about change of
	 * conPointType: to weld in the forward section, and back to its old type, flange or thread, in
	 * the reverse section. Beside them is the new node, named after both terminal IDs. Five keys
	 * mean nothing else is written.
	 */
	@Test
	void addBetweenExistingPorts() throws Exception {
		Map<String, Set<String>> rdf = written(generate(
				connection("c1", PUMP, "urn:cp:pump1.out", VALVE, "urn:cp:valve2.in", "add"), ""));

		assertEquals(Set.of("cim:Terminal.conPointType=weld"), rdf.get("dm:forwardDifferences cim:Terminal #_PUMP1.OUT"));
		assertEquals(Set.of("cim:Terminal.conPointType=weld"), rdf.get("dm:forwardDifferences cim:Terminal #_VALVE2.IN"));
		assertEquals(Set.of("cim:Naming.name=_PUMP1.OUT._VALVE2.IN", "cim:Naming.description=Pump1_to_Valve2",
				"cim:ConnectivityNode.Terminals #_PUMP1.OUT", "cim:ConnectivityNode.Terminals #_VALVE2.IN"),
				rdf.get("dm:forwardDifferences cim:ConnectivityNode _PUMP1.OUT._VALVE2.IN"));
		assertEquals(Set.of("cim:Terminal.conPointType=flange"), rdf.get("dm:reverseDifferences cim:Terminal #_PUMP1.OUT"));
		assertEquals(Set.of("cim:Terminal.conPointType=thread"), rdf.get("dm:reverseDifferences cim:Terminal #_VALVE2.IN"));
		assertEquals(5, rdf.size());
	}

	/**
	 * Ports given by name become new terminals whose IDs join the equipment ID and the name,
	 * _PUMP1 plus Drain giving _PUMP1.Drain, each linked to its equipment. The node name then
	 * joins both new IDs.
	 */
	@Test
	void addOnNewPortsGivenByName() throws Exception {
		Map<String, Set<String>> rdf = written(generate(connection("c1", PUMP, "Drain", TANK, "OUT", "add"), ""));

		assertEquals(Set.of("cim:Naming.name=Drain", "cim:Terminal.ConductingEquipment #_PUMP1",
				"cim:Terminal.conPointType=weld"), rdf.get("dm:forwardDifferences cim:Terminal _PUMP1.Drain"));
		assertEquals(Set.of("cim:Naming.name=OUT", "cim:Terminal.ConductingEquipment #_TANK3",
				"cim:Terminal.conPointType=weld"), rdf.get("dm:forwardDifferences cim:Terminal _TANK3.OUT"));
		assertTrue(rdf.containsKey("dm:forwardDifferences cim:ConnectivityNode _PUMP1.Drain._TANK3.OUT"));
		assertEquals(3, rdf.size());
	}

	/**
	 * OUT would give _PUMP1.OUT, which pump1's existing port already holds. The test only requires
	 * digits after it and leaves the exact number open.
	 */
	@Test
	void newPortWhoseRdfIDIsTakenGetsANumberAppended() throws Exception {
		Map<String, Set<String>> rdf = written(generate(connection("c1", PUMP, "OUT", TANK, "Drain", "add"), ""));

		assertFalse(rdf.containsKey("dm:forwardDifferences cim:Terminal _PUMP1.OUT"));
		assertTrue(rdf.keySet().stream().anyMatch(key -> key.matches("dm:forwardDifferences cim:Terminal _PUMP1\\.OUT\\d+")));
	}

	/**
	 * Deleting writes a single reverse difference for the existing node, keyed by its own ID _CN1
	 * rather than by the terminal pair, and listing the name, description and both terminals it
	 * had.
	 */
	@Test
	void deleteConnection() throws Exception {
		Map<String, Set<String>> rdf = written(generate(
				connection("c1", VALVE, "urn:cp:valve2.out", TANK, "urn:cp:tank3.in", "delete"), ""));

		assertEquals(Map.of("dm:reverseDifferences cim:ConnectivityNode #_CN1", Set.of(
				"cim:Naming.name=_VALVE2.OUT._TANK3.IN", "cim:Naming.description=Valve2_to_Tank3",
				"cim:ConnectivityNode.Terminals #_VALVE2.OUT", "cim:ConnectivityNode.Terminals #_TANK3.IN")), rdf);
	}

	/**
	 * Two measurements on one transmitter each get a Measurement, a MeasurementValue named by tag,
	 * and a deadband whose class follows the type, given as real and as INTEGER. The real deadband
	 * keeps the limits as written; the integer one cuts them, 80.2 to 80. The input hilimit and
	 * lilimit surface as hiLimit and loLimit. Six keys in all, four checked in detail.
	 */
	@Test
	void createMeasurements() throws Exception {
		Map<String, Set<String>> rdf = written(generate("",
				measurement("urn:eq:pt102", "R", "real") + measurement("urn:eq:pt102", "I", "INTEGER")));

		assertEquals(Set.of("cim:Naming.name=Level", "cim:Measurement.dataType=real", "cim:Measurement.unitSymbol=bar",
				"cim:Measurement.PowerSystemResource #_PT102"), rdf.get("dm:forwardDifferences cim:Measurement _PT102.R"));
		assertEquals(Set.of("cim:Naming.name=R", "cim:Naming.aliasName=R", "cim:MeasurementValue.Measurement #_PT102.R"),
				rdf.get("dm:forwardDifferences cim:MeasurementValue _PT102.R.MV.Level"));
		assertEquals(Set.of("cim:RealDeadband.hhLimit=95.9", "cim:RealDeadband.hiLimit=80.2", "cim:RealDeadband.llLimit=5.7",
				"cim:RealDeadband.loLimit=12.9", "cim:Deadband.MeasurementValue #_PT102.R.MV.Level"),
				rdf.get("dm:forwardDifferences cim:RealDeadband _PT102.R.MV.Level.DB"));
		assertEquals(Set.of("cim:IntegerDeadband.hhLimit=95", "cim:IntegerDeadband.hiLimit=80", "cim:IntegerDeadband.llLimit=5",
				"cim:IntegerDeadband.loLimit=12", "cim:Deadband.MeasurementValue #_PT102.I.MV.Level"),
				rdf.get("dm:forwardDifferences cim:IntegerDeadband _PT102.I.MV.Level.DB"));
		assertEquals(6, rdf.size());
	}

	/**
	 * Each generate call is a separate graph with one alert: an unknown operation, a from port
	 * already linked to other equipment, the delete of a link not in the model, a transmitter that
	 * already has a measurement, and a graph with neither list.
	 */
	@Test
	void checksRaiseAlertsAndWriteNoFile() throws Exception {
		assertEquals(List.of("Connection:(c1) The operation:modify is undefined"),
				alerts(generate(connection("c1", PUMP, "urn:cp:pump1.out", VALVE, "urn:cp:valve2.in", "modify"), "")));
		assertEquals(List.of("Connection:(c1) The equipment(from) : urn:eq:valve2 : connectionPoint : urn:cp:valve2.out"
				+ " is connected to other equipment"),
				alerts(generate(connection("c1", VALVE, "urn:cp:valve2.out", PUMP, "Inlet", "add"), "")));
		assertEquals(List.of("Connection:(c1) The given Connection does not exists."),
				alerts(generate(connection("c1", PUMP, "urn:cp:pump1.out", VALVE, "urn:cp:valve2.in", "delete"), "")));
		assertEquals(List.of("Measurement:(M) The given transmitter already has a measurement"),
				alerts(generate("", measurement("urn:eq:ft101", "M", "real"))));
		assertEquals(List.of("Both the connections and measurements list is null or not properly formatted."
				+ " All the elements name are case sensitive"), alerts(generate("", "")));
	}

	/**
	 * The same add is refused above because valve2.out is linked to tank3. Here the graph also
	 * deletes that link, so the add is accepted and the file holds both the new node and the
	 * removal of _CN1.
	 */
	@Test
	void portLinkedToOtherEquipmentIsFreeWhenTheGraphDeletesThatLink() throws Exception {
		Map<String, Set<String>> rdf = written(generate(connection("c1", VALVE, "urn:cp:valve2.out", PUMP, "Inlet", "add")
				+ connection("c2", VALVE, "urn:cp:valve2.out", TANK, "urn:cp:tank3.in", "delete"), ""));

		assertTrue(rdf.containsKey("dm:forwardDifferences cim:ConnectivityNode _VALVE2.OUT._PUMP1.Inlet"));
		assertTrue(rdf.containsKey("dm:reverseDifferences cim:ConnectivityNode #_CN1"));
	}

	/**
	 * This is the existing valve2-tank3 link given in reverse order. It still counts as present,
	 * so the status reports success with no file and a single alert that nothing changed.
	 */
	@Test
	void existingConnectionAddedAgainChangesNothing() throws Exception {
		GenerateRDFStatus status = generate(connection("c1", TANK, "urn:cp:tank3.in", VALVE, "urn:cp:valve2.out", "add"), "");

		assertTrue(status.isSuccess());
		assertNull(status.getRdfFileName());
		assertEquals(List.of("No changes to make in the RSM model. Hence RDF File Not generated"), status.getAlerts());
	}

	/**
	 * An equipment URI that the ID table does not hold gives an exception whose detail names the
	 * connection, and no alerts. alerts() is called here for its asserts of no success and no
	 * file.
	 */
	@Test
	void unknownEquipmentGivesTheException() throws Exception {
		GenerateRDFStatus status = generate(connection("c1", "urn:eq:none", "Inlet", VALVE, "urn:cp:valve2.in", "add"), "");

		assertNull(alerts(status));
		assertNotNull(status.getException());
		assertEquals("Invalid Work Equipments in connection :c1", status.getException().getErrorDetail());
	}

	/**
	 * The vocabulary is read from the URL bound in JNDI. Since PropertiesVocab returns an unknown
	 * key unchanged, a translated key shows the bound file was loaded.
	 */
	@Test
	void vocabularyComesFromTheJndiURL() {
		assertEquals("cim:ConnectivityNode.Terminals",
				IncrementalRDFGenerator.getPropertiesVocabulary().translateAtt("cim_ConnectivityNode.2.cim_Terminal"));
	}
}

package com.ibm.rdf.generator;

import com.ibm.gs.prebuildQuery.exception.PreBuildQueryException;
import com.ibm.gs.util.dto.GenericServiceFault;
import com.ibm.gs.util.dto.InstanceDetail;
import com.ibm.gs.util.dto.PropValue;
import com.ibm.gs.util.dto.QueryResponse;
import com.ibm.gs.util.ufql.PropertiesVocab;
import com.ibm.gs.util.ufql.RSMUserVocab;
import com.ibm.iif.ims.adapt.config.RsmConfig;
import com.ibm.objgraph.Connection;
import com.ibm.objgraph.DeadBand;
import com.ibm.objgraph.Instance;
import com.ibm.objgraph.Measurement;
import com.ibm.objgraph.ObjectGraph;
import com.ibm.objgraph.ObjectGraphs;
import com.ibm.rdf.dto.Difference;
import com.ibm.rdf.dto.GenerateRDFStatus;
import com.ibm.rdf.dto.RDFDocument;
import com.ibm.rdf.dto.RDFGeneratorException;
import com.ibm.rdf.dto.RDFPropValue;
import com.ibm.rdf.helper.RSMHelper;
import com.ibm.rdf.helper.RsmJDBCHelper;

import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.transform.TransformerException;

/**
 * This class contains all code that builds the RDF data when metadata changes
 * occur in inventory. The processing starts in generateRDF. For each object graph 
 * an ObjectGraphProcessor is created and processObjectGraph is called. In this method 
 * connections are processed based on the operation (add or delete) and measurements 
 * are created. Next appropriate forward and reverse differences are created. Problems 
 * found in the object graph are collected as alert messages. The name of the generated 
 * RDF file and the alerts are written in the GenerateRDFStatus object that is returned.
 */
public class IncrementalRDFGenerator {

	static private RSMUserVocab vocab = null;
	private static final String COPYRIGHT = "(C) Copyright IBM Corporation 2007, 2008."; //$NON-NLS-1$
	private static Logger logger = Logger.getLogger("com.ibm.rdf.generator.IncrementalRDFGenerator"); //$NON-NLS-1$

	/*
	 * static variables used to have the rdf url constants
	 */
	private static String VOCABULARY_JNDI_NAME;
	private static String uri; 
	private static String type;
	private static String equipment; 
	private static String conPoint;
	private static String conNode;
	private static String propertyName; 
	private static String propertyAlias;
	private static String conPointType;
	private static String description; 
	private static String equipToConPoint;
	private static String conPointToEquip;
	private static String conPointToConNode;
	private static String ConNodeToconPoint;
	private static String measurement;
	private static String measurementValue;
	private static String deadBand;
	private static String deadBand_int;
	private static String deadBand_real;
	private static String measurementToEquipment;
	private static String mvToMeasurement;
	private static String deadBandToMV;
	private static String measurementDatatype;
	private static String measurementUOM;
	
	private static String int_db_hhlimit; 
	private static String int_db_hilimit; 
	private static String int_db_lllimit;
	private static String int_db_lowlimit;
	
	private static String real_db_hhlimit; 
	private static String real_db_hilimit; 
	private static String real_db_lllimit;
	private static String real_db_lowlimit;
	
	// ----- static initializations ------------------------------
	

	static {
		
		RsmConfig rsmConfigUtil = new RsmConfig();
		HashMap<String, String> map = rsmConfigUtil.getContextParameters("GenericServiceConfig");
		String jndiName = "java:comp/env/rsmws/rsmUFQL";
		// The JNDI name comes from configuration when it is set; otherwise the built-in default is
		// used.
		if (map.get("rsmufqlVocabulary") != null) { //$NON-NLS-1$
			jndiName = map.get("rsmufqlVocabulary"); //$NON-NLS-1$
		}
		// This must be set before the first getPropertiesVocabulary call below, because that call
		// looks up this name and caches the vocabulary.
		VOCABULARY_JNDI_NAME = jndiName;
		
		uri = getPropertiesVocabulary().translateAtt("uri"); //$NON-NLS-1$
		type = getPropertiesVocabulary().translateAtt("type"); //$NON-NLS-1$
		equipment = getPropertiesVocabulary().translateAtt("equipment"); //$NON-NLS-1$
		conPoint = getPropertiesVocabulary().translateAtt("connectionPoint"); //$NON-NLS-1$
		conNode = getPropertiesVocabulary().translateAtt("connectionNode"); //$NON-NLS-1$

		propertyName = getPropertiesVocabulary().translateAtt("name"); //$NON-NLS-1$
		propertyAlias = getPropertiesVocabulary().translateAtt("alias"); //$NON-NLS-1$
		conPointType = getPropertiesVocabulary().translateAtt("conPointType"); //$NON-NLS-1$
		description = getPropertiesVocabulary().translateAtt("description"); //$NON-NLS-1$

		// Association names are built by replacing ':' with '_' in both class names and joining
		// them with ".2.". For example, "a:Equip" and "a:Port" give "a_Equip.2.a_Port". The class
		// names used here must be translated first.
		equipToConPoint = getPropertiesVocabulary().translateAtt(
				equipment.replaceAll(":", "_") + ".2." + conPoint.replaceAll(":", "_")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		conPointToEquip = getPropertiesVocabulary().translateAtt(
				conPoint.replaceAll(":", "_") + ".2." + equipment.replaceAll(":", "_")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		conPointToConNode = getPropertiesVocabulary().translateAtt(
				conPoint.replaceAll(":", "_") + ".2." + conNode.replaceAll(":", "_")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		ConNodeToconPoint = getPropertiesVocabulary().translateAtt(
				conNode.replaceAll(":", "_") + ".2." + conPoint.replaceAll(":", "_")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		measurement = getPropertiesVocabulary().translateAtt("measurement"); //$NON-NLS-1$
		measurementValue = getPropertiesVocabulary().translateAtt("measurementValue"); //$NON-NLS-1$
		deadBand = getPropertiesVocabulary().translateAtt("deadband"); //$NON-NLS-1$

		deadBand_int = getPropertiesVocabulary().translateAtt("deadband.int");//$NON-NLS-1$
		deadBand_real = getPropertiesVocabulary().translateAtt("deadband.real");//$NON-NLS-1$

		measurementToEquipment = getPropertiesVocabulary().translateAtt(
				measurement.replaceAll(":", "_") + ".2." + equipment.replaceAll(":", "_"));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		mvToMeasurement = getPropertiesVocabulary().translateAtt(
				measurementValue.replaceAll(":", "_") + ".2." + measurement.replaceAll(":", "_")); //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$
		deadBandToMV = getPropertiesVocabulary().translateAtt(
				deadBand.replaceAll(":", "_") + ".2." + measurementValue.replaceAll(":", "_")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

		measurementDatatype = getPropertiesVocabulary().translateAtt("measurement.dataType"); //$NON-NLS-1$
		measurementUOM = getPropertiesVocabulary().translateAtt("measurement.UOM");//$NON-NLS-1$
		

		int_db_hhlimit =getPropertiesVocabulary().translateAtt("intDeadBand.hhlimit");//$NON-NLS-1$
		int_db_hilimit =getPropertiesVocabulary().translateAtt("intDeadBand.hilimit");//$NON-NLS-1$
		int_db_lllimit = getPropertiesVocabulary().translateAtt("intDeadBand.lllimit");//$NON-NLS-1$
		int_db_lowlimit = getPropertiesVocabulary().translateAtt("intDeadBand.lowlimit");//$NON-NLS-1$
		
		real_db_hhlimit =getPropertiesVocabulary().translateAtt("realDeadBand.hhlimit");//$NON-NLS-1$
		real_db_hilimit =getPropertiesVocabulary().translateAtt("realDeadBand.hilimit");//$NON-NLS-1$
		real_db_lllimit = getPropertiesVocabulary().translateAtt("realDeadBand.lllimit");//$NON-NLS-1$
		real_db_lowlimit = getPropertiesVocabulary().translateAtt("realDeadBand.lowlimit");//$NON-NLS-1$
	}


	/**
	 * Lookup and retrieve the vocabulary property file. The vocabulary is loaded once and then reused.
	 */
	public static RSMUserVocab getPropertiesVocabulary() {
		URL propertiesFileLoc = null;

		// The vocabulary is created on first use, which is during class loading, and returned
		// unchanged after that.
		if (vocab == null) {

			try {
				// jndi lookup

				InitialContext ctx = new InitialContext();
				propertiesFileLoc = (URL) ctx.lookup(VOCABULARY_JNDI_NAME);

			} catch (NamingException e) {
				logger.warning("failed to get vocabulary file");//$NON-NLS-1$
				logger.warning(e.getMessage());
			} catch (Exception e) {
				logger.warning(e.getMessage());
			}

			// A found resource is used through its URL path. If the lookup fails or returns
			// nothing, the fixed fallback path is used instead.
			if (propertiesFileLoc != null) {
				vocab = new PropertiesVocab(propertiesFileLoc.getPath());
			} else {
				vocab = new PropertiesVocab("C:\\SISCO\\sharedlib\\RsmUfqlVocabulary.properties"); //$NON-NLS-1$
				logger.warning("Could not get the location of the property file from the system context");//$NON-NLS-1$
				logger.warning("Please check the URL resource for the jndi :" + VOCABULARY_JNDI_NAME); //$NON-NLS-1$
			}
		}

		return vocab;
	}
	
	
	// ------- private instance members -----------------------------
	
	private RDFDocument rdfDoc = new RDFDocument();
	
	/**
	 * Neither alerts nor rdfDoc is reset between calls, so a second generateRDF call on the same
	 * instance sees the earlier alerts and differences.
	 */
	private ArrayList<String> alerts = new ArrayList<String>();
	
	/**
	 * The object graph processing starts here. The object graphs are processed 
	 * one after another. When there are no alerts a RDFXMLFileGenerator object is created 
	 * to write out the differences to a RDF file.
	 * 
	 * @param objectGraph
	 *            - The object graphs that come from the inventory side
	 * @return GenerateRDFStatus - returns the fileName which has the RSM data for
	 *            updating RSM, or the alerts and exception
	 */
	public GenerateRDFStatus generateRDF(ObjectGraphs objectGraph) {

		GenerateRDFStatus generateRDFStatus = new GenerateRDFStatus();

		logger.info("generateRDF:starts"); //$NON-NLS-1$

		ObjectGraph[] objGraphArray = objectGraph.getObjectGraphArray();

		// ---------------------------------------------------------------
		// Read and process all presented object graphs, one by one
		// ---------------------------------------------------------------
		try
		{
			try
			{
				// Every graph gets its own processor, but all of them fill the same rdfDoc and
				// alerts. An alert from any graph stops the file for all of them, and an exception
				// skips the remaining graphs.
				for (int i = 0; i < objGraphArray.length; i++) {

					ObjectGraphProcessor obp = new ObjectGraphProcessor(objGraphArray[i]);
					obp.processObjectGraph();
					
				}
				logger.info("processing object graph completed");
				
				// The file is converted and written only when no graph raised an alert.
				if (alerts.size() <= 0) {
		
					RDFXMLFileGenerator rdfXMlFileGen = new RDFXMLFileGenerator(rdfDoc);
					rdfXMlFileGen.convertToXML();
					
					// With no alerts but no differences either, no file is written. An
					// informational alert is returned, and success is still set.
					if (rdfDoc.getForwardDifferenceAsArray().length > 0 || rdfDoc.getReverseDifferencesAsArray().length > 0)
					{
						rdfXMlFileGen.serializeDoc();
						generateRDFStatus.setRdfFileName(rdfDoc.getRdfFileName());
					}
					else
					{
						alerts.add("No changes to make in the RSM model. Hence RDF File Not generated");
						generateRDFStatus.setAlerts(alerts);
					}

					generateRDFStatus.setSuccess(true);
					
				} 
				else {
					generateRDFStatus.setAlerts(alerts);
				}
		
				for (int i = 0; i < alerts.size(); i++) {
					logger.warning("***" + i + "\t:\t" + alerts.get(i));
				}
				
			}
			catch (TransformerException te) {
				logger.warning(te.getMessage());
				// Checked failures are wrapped and caught by the outer handler, so this method
				// reports errors through the status instead of throwing. Alerts gathered before
				// the failure are not set on the status.
				throw new RDFGeneratorException("ParserConfigurationException",te.getMessage(),te.getLocalizedMessage());
			} catch (UnsupportedEncodingException uee) {
				logger.warning(uee.getMessage());
				throw new RDFGeneratorException("UnsupportedEncodingException",uee.getMessage(),uee.getLocalizedMessage());
			} catch (FileNotFoundException fnfe) {
				logger.warning(fnfe.getMessage());
				throw new RDFGeneratorException("FileNotFoundException",fnfe.getMessage(),fnfe.getLocalizedMessage());
			}
		}
		catch(RDFGeneratorException rdfG)
		{
			generateRDFStatus.setException(rdfG);
		}
		
		logger.info("generateRDF:ends"); //$NON-NLS-1$
		
		return generateRDFStatus;
	}

	/*
	 * Constructor for ObjectGraphProcessor class does the following tasks
	 * 
	 * 1. Extracts the instances from the protocol and store it in the instances hash
	 * table, instances extracted are keyed by uri
	 * 
	 * 2. Extracts the connections from the protocol and store them in the connections hash 
	 * table. The connections are keyed by from rsmID, from and to con-point, to rsmID and operation
	 * 
	 *  3. Extracts the measurements from the protocal and store it in the measurements hash
	 *  table. The measurements are keyed by in the following format rsmID+measurementTag
	 * 
	 */
	@SuppressWarnings("unchecked") 
	private class ObjectGraphProcessor {

		private static final String COPYRIGHT = "(C) Copyright IBM Corporation 2007, 2008."; //$NON-NLS-1$

		/**
		 * Keyed by instance URI; a later instance with the same URI replaces the earlier one.
		 */
		private Hashtable<String, Instance> instances = null; // key is uri of instance

		private Hashtable<String, Connection> connections = null;	// key is the composition of from and to uri's
		
		private Hashtable<String, Measurement> measurements = null;
		
		/**
		 * Builds the lookup tables. The connections and measurements tables stay null when the
		 * graph has no such list; when a list exists but is empty, the table is created empty.
		 */
		public ObjectGraphProcessor(ObjectGraph objectGraph) throws RDFGeneratorException {
			
			
			Instance[] objectGraphInstances = objectGraph.getInstances().getInstanceArray();
			
			logger.fine("instantiating instances in the object graph");
			instances = new Hashtable<String, Instance>();
			for (int i = 0; i < objectGraphInstances.length; i++) {

				instances.put(objectGraphInstances[i].getUri(), objectGraphInstances[i]);

			}

			// A graph needs at least one connection or measurement. Otherwise only an alert is
			// raised, and that alert blocks the whole file.
			if ((objectGraph.getConnections() != null && objectGraph.getConnections().getConnectionArray().length > 0) ||
					(objectGraph.getMeasurements() != null && objectGraph.getMeasurements().getMeasurementArray().length > 0)) {
				
				logger.fine("instantiating connections in the object graph");
				if (objectGraph.getConnections() != null)
				{
					Connection[] objectGraphConnections = objectGraph.getConnections().getConnectionArray();
	
				connections = new Hashtable<String, Connection>();
				
				for (int i = 0; i < objectGraphConnections.length; i++) {
					/*
					 * each connection has a from and to con-point. If the con-point uri is given, the rdf id 
					 * of the con-point is taken from the database. Otherwise the con-point name is used
					 */
					try{
					String fromPointUri = null;
					// A port given by URI is resolved to its RDF ID. If none is found, only an
					// alert is added and the key then holds that missing value. A port without a
					// URI is keyed by its name.
					if (objectGraphConnections[i].getFromConPointURI() != null && !objectGraphConnections[i].getFromConPointURI().equals("")) {
						fromPointUri = RsmJDBCHelper.getInstance().getRDF_ID(new String[] {objectGraphConnections[i].getFromConPointURI()})[0];
						if (fromPointUri == null || fromPointUri.equals("")) {
							alerts.add("RDF ID could not be found for connection point: " + objectGraphConnections[i].getFromConPointURI());
						}
					} else {
						fromPointUri = objectGraphConnections[i].getFromConPoint();
					}
					
					String toPointUri = null;
					if (objectGraphConnections[i].getToConPointURI() != null && !objectGraphConnections[i].getToConPointURI().equals("")) {
						toPointUri = RsmJDBCHelper.getInstance().getRDF_ID(new String [] {objectGraphConnections[i].getToConPointURI()})[0];
						if (toPointUri == null || toPointUri.equals("")) {
							alerts.add("RDF ID could not be found for connection point: " + objectGraphConnections[i].getToConPointURI());
						}
					} else {
						toPointUri = objectGraphConnections[i].getToConPoint();
					}
					
					/*
					 * create a unique string for the connection to be used as a key to map the connection in the hashtable
					 */
					String connectionUniqueValue = objectGraphConnections[i].getFromRSMID() +
						fromPointUri + toPointUri + objectGraphConnections[i].getToRSMID() + "_" +
						objectGraphConnections[i].getOperation().toLowerCase();
					
					// The key joins the from RSM ID, from point, to point and to RSM ID with no
					// separator, then "_" and the lower-cased operation; for example "E1", "P1",
					// "P2", "E2" and "ADD" give "E1P1P2E2_add". isThereInConnection and
					// processCreateConnection rebuild keys in this exact format, so all three must
					// change together. A later connection with the same key replaces the earlier
					// one.
					connections.put(connectionUniqueValue, objectGraphConnections[i]);
					
					} catch (SQLException e) {
						logger.warning(e.getMessage());
						throw new RDFGeneratorException("SQLException", e.getMessage(),e.getLocalizedMessage());
					} catch (NamingException e) {
						logger.warning(e.getMessage());
						throw new RDFGeneratorException("NamingException", e.getMessage(),e.getLocalizedMessage());
					}
					
				}
					
				}
				
				logger.fine("instantiating measurements in the object graph");
				if (objectGraph.getMeasurements() != null)
				{
					Measurement[] objectGraphMeasurements = objectGraph.getMeasurements().getMeasurementArray();
	
				measurements = new Hashtable<String, Measurement>();
				
				for (int i = 0; i < objectGraphMeasurements.length; i++) {
		
					// Measurements are keyed by RSM ID followed by tag ID, so a later measurement
					// with the same pair replaces the earlier one.
					measurements.put((objectGraphMeasurements[i].getRsmID() + objectGraphMeasurements[i].getTagID()), objectGraphMeasurements[i]);
				}
				}
				logger.info("Object Graph loaded");
			} else {
				alerts.add("Both the connections and measurements list is null" +
						" or not properly formatted. All the elements name are case sensitive");
			}
		}

		public void processObjectGraph() throws RDFGeneratorException {

			logger.info("processObjectGraph:Starts"); //$NON-NLS-1$
			
			// A table stays null when the graph has no such list. Connections are handled before
			// measurements, each in Hashtable enumeration order rather than input order.
			if (connections != null)
			{
			Enumeration<String> enuConnections = connections.keys();
			while (enuConnections.hasMoreElements()) {
				processConnection(connections.get(enuConnections.nextElement()));
			}
			}
			
			if (measurements != null)
			{
			Enumeration<String> enuMeasurements = measurements.keys();
			while (enuMeasurements.hasMoreElements()) {
				processMeasurement(measurements.get(enuMeasurements.nextElement()));
			}
			}
			logger.info("processObjectGraph:Ends"); //$NON-NLS-1$
		}
		
		public boolean isThereInConnection(String equipUri, String conPoiUri, String operation) throws PreBuildQueryException,
		GenericServiceFault, SQLException, NamingException {
			
			logger.info("isThereInConnection:starts"); //$NON-NLS-1$
			
			boolean isInConnection = false;
			
			QueryResponse queryResponse = RSMHelper.checkConnectedEquipment(
					equipUri, conPoiUri);
			
			if (queryResponse.getInstances() != null && queryResponse.getInstances().length > 0) {
			isInConnection = true;
			InstanceDetail conPointInstance = queryResponse.getInstances()[0];
			InstanceDetail connInstance = conPointInstance.getAssociatedInstance(
					type, conPoint, 2);
			/*
			 * get the connection point (second) port uri from
			 * the reply
			 */
			String connectedPointUri = connInstance
					.getPropertyValue(uri);
			/*
			 * get the equipment (second) uri from the reply
			 */
			String connectedPointEquipUri = connInstance
					.getAssociatedInstance(type, equipment, 1)
					.getPropertyValue(uri);
			String[] rdfIDs = RsmJDBCHelper
			.getInstance().getRDF_ID(
					new String[] { conPoiUri,
							connectedPointUri });
			
			String operationToCheck = "add";
			if (operation.equalsIgnoreCase(operationToCheck))
				operationToCheck = "delete";
			
			// The graph may list the same link in either direction, so the key is tried with the
			// ports in this order first and then reversed. The operation suffix is the opposite of
			// the one asked about.
			Connection tempConnection = connections.get(equipUri + rdfIDs[0] + rdfIDs[1] + connectedPointEquipUri + "_" + operationToCheck);
			
			/*
			 * if the above search fails then try reverse order search
			 */
			if (tempConnection == null) {	// try reverse
				tempConnection = connections.get(connectedPointEquipUri + rdfIDs[1] + rdfIDs[0] + equipUri + "_" + operationToCheck);
			}
			
			if (tempConnection != null) {
				// A match here means this graph also applies the opposite operation to the
				// existing link, for example deleting it, so the port counts as free and no alert
				// is raised.
				if (!(tempConnection.getOperation().equalsIgnoreCase(operation)))
				return false;
				
				String alert = "Connection:(" + tempConnection.getConnectionID() + ") " +
					"Equipment with uri " + equipUri + " has its port : " 
					+ rdfIDs[0] + 
					" is connected to some other equipment : " +
					connectedPointEquipUri + 
					" through port :  " + rdfIDs[1];
				alerts.add(alert);
			}
			}
			logger.info("isThereInConnection:ends"); //$NON-NLS-1$
			
			// Returns true whenever RSM reports the port as connected and no opposing graph entry
			// is found. In that case no alert is added here; the caller adds its own.
			return isInConnection;
		}
		
		/**
		 * For each instance get the rdfID from the RsmJDBCHelper and map
		 * the same to the instance object
		 * 
		 * @param instanceHash - the instances keyed by uri
		 */
		public void getRDF_IDForInstances(Hashtable<String, Instance> instanceHash) throws SQLException, NamingException {

			String[] URIs = new String[instanceHash.size()];
			Enumeration<String> e = instanceHash.keys();
			int j = 0;
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				Instance instance = instanceHash.get(key);
				URIs[j++] = instance.getUri();
			}

			// This assumes getRDF_ID returns one result per input, in input order. Instances are
			// found again by URI because the table is keyed by URI.
			String[] rdfIDs = RsmJDBCHelper.getInstance().getRDF_ID(URIs);
			for (int m = 0; m < URIs.length; m++) {
				Instance instance = instanceHash.get(URIs[m]);
				instance.setRsmID(rdfIDs[m]);
			}
		}

		public void processConnection(Connection objectGraphConnection) throws RDFGeneratorException {

			logger.info("processConnection:Starts"); //$NON-NLS-1$
			// The operation is matched without regard to case. An unknown operation is reported as
			// an alert and does not stop processing.
			if (objectGraphConnection.getOperation().equalsIgnoreCase("add")) { //$NON-NLS-1$
				logger.info("******Operation is add"); //$NON-NLS-1$
				processCreateConnection(objectGraphConnection);
			} else if (objectGraphConnection.getOperation().equalsIgnoreCase("delete")) {//$NON-NLS-1$
				logger.info("******Operation is delete"); //$NON-NLS-1$
				processDeleteConnection(objectGraphConnection);
			} else {
				alerts.add("Connection:(" + objectGraphConnection.getConnectionID()+ ") " + "The operation:"
						+ objectGraphConnection.getOperation() + " is undefined");
			}
			logger.info("processConnection:End"); //$NON-NLS-1$
		}
		
		public void processMeasurement(Measurement objectGraphMeasurement) throws RDFGeneratorException {

			logger.info("processMeasurement:Starts"); //$NON-NLS-1$
			processCreateMeasurement(objectGraphMeasurement);
			logger.info("processMeasurement:End"); //$NON-NLS-1$
		}
		

		
		public void processDeleteConnection(Connection connection) throws RDFGeneratorException {
			logger.info("processDeleteConnection:starts"); //$NON-NLS-1$
			
			boolean fromConPointFound = false, toConPointFound = false;
			
			// Delete needs both port URIs because the link can only be found through existing
			// ports. A missing URI throws and ends the whole generation.
			if (connection.getFromConPointURI() == null || connection.getFromConPointURI().equals(""))
				throw new RDFGeneratorException("RDFGeneratorException","ConnectionPointURI is invalid","ConnectionPointURI (from) is invalid for connection : " + connection.getConnectionID());
			
			if (connection.getToConPointURI() == null || connection.getToConPointURI().equals(""))
				throw new RDFGeneratorException("RDFGeneratorException","ConnectionPointURI is invalid","ConnectionPointURI (to) is invalid for connection : " + connection.getConnectionID());
			
			String[] rsmIDs = new String[2];
			String[] rdfIDs = null;
			
			rsmIDs[0] = connection.getFromRSMID();
			rsmIDs[1] = connection.getToRSMID();
			
			/*
			 * Sequence of processing :
			 * Get the Connection points rdf id's.
			 * Check that the connection exists. There will be a connection node associated.
			 * The connection node is added as a reverse difference.
			 */
			
			String[] lookupUris = new String[2];
			
			lookupUris[0] = connection.getFromConPointURI();
			lookupUris[1] = connection.getToConPointURI();
			
			try {
				RsmJDBCHelper helper = RsmJDBCHelper.getInstance();
			rdfIDs = helper.getRDF_ID(lookupUris);
			
			if (rdfIDs[0] != null && !rdfIDs[0].equals(""))
				fromConPointFound = true;
			else
				alerts.add("Connection:(" + connection.getConnectionID() + ") " + 
						"Could not get the rdfID for the ConnectionPoint(from)");
			
			if (rdfIDs[1] != null && !rdfIDs[1].equals(""))
				toConPointFound = true;
			else
				alerts.add("Connection:(" + connection.getConnectionID() + ") " + 
						"Could not get the rdfID for the ConnectionPoint(to)");
			
			// Missing RDF IDs only raise alerts. No RSM query is made, and no difference is
			// created.
			if (!fromConPointFound || !toConPointFound) {
				alerts.add("Connection:(" + connection.getConnectionID() + ") " + 
						"The connection points for the given Connection does not exists. The " +
						"connection might not exists");
			} else {
				
				// A connection exists if RSM returns any instance linking these equipments through
				// these ports.
				QueryResponse response = RSMHelper.checkConnectedEquipment(rsmIDs, lookupUris);
				
				boolean connectionExists = false;
				if (response.getInstances() != null && response.getInstances().length > 0)
					connectionExists = true;
				
				if (connectionExists) {
					/*
					 * one of the connections contains from and to connection points. 
					 * So pick either of the from or to connection points. Now check for 
					 * the connection node.
					 */
					InstanceDetail instance = response.getInstances()[0];
					// The node is taken from the first returned instance; each returned instance
					// carries the connection node.
					InstanceDetail connectionNode = instance.getAssociatedInstance(type, conNode, 1);
					
					String connectionNodeRdfID = helper.getRDF_ID(new String[] {connectionNode.getPropertyValue(uri)})[0];
					
					createReverseConnectionDifference(connection, connectionNodeRdfID, rdfIDs, connectionNode);
				} else {

					logger.warning("The given Connection does not exists.");
					alerts.add("Connection:(" + connection.getConnectionID() + ") " +
							"The given Connection does not exists.");
				}
			}	// else fromConPoint and toConPoint are found
			} catch (SQLException e) {
				logger.warning(e.getMessage());
				throw new RDFGeneratorException("SQLException", e.getMessage(),e.getLocalizedMessage());
			} catch (PreBuildQueryException e) {
				logger.warning(e.getMessage());
				throw new RDFGeneratorException("PreBuildQueryException", e.getMessage(),e.getLocalizedMessage());
			} catch (NamingException e) {
				logger.warning(e.getMessage());
				throw new RDFGeneratorException("NamingException", e.getMessage(),e.getLocalizedMessage());
			} catch (GenericServiceFault e) {
				logger.warning(e.getMessage());
				throw new RDFGeneratorException(e.getErrorCode(), e.getMessage(),e.getLocalizedMessage());
			}
			logger.info("processDeleteConnection:ends"); //$NON-NLS-1$
		}

		public void processCreateConnection(Connection connection) throws RDFGeneratorException {

			logger.info("processCreateConnection:Starts"); //$NON-NLS-1$
			boolean fromConPointFound = false;
			boolean toConPointFound = false;

			/*
			 * Check for existing connection
			 */
			
			String[] rsmIDs = new String[2];
			
			rsmIDs[0] = connection.getFromRSMID();
			rsmIDs[1] = connection.getToRSMID();
			
			/*
			 * get the equipment details, ordered like the rsm ids
			 */
			
			InstanceDetail[] equipmentDetails = null;
			
			String [] equipmentRdfIDs = null;
			try {
				RsmJDBCHelper helper = RsmJDBCHelper.getInstance();
				 equipmentRdfIDs = helper.getRDF_ID(rsmIDs);
				
				QueryResponse response = RSMHelper
				.getEquipmentDetails(rsmIDs);
				if (response.isSuccess()) {
					if (response.getInstances() != null && response.getInstances().length > 0) {
					InstanceDetail[] instances = response.getInstances();
					// The equipment details are re-keyed by uri and put back in RSM ID order, so
					// index 0 is always the from equipment and index 1 the to equipment, whatever
					// order the response used. An RSM ID with no match leaves a null slot, which
					// the check below rejects.
					Hashtable <String,InstanceDetail> fromUriToIDTable = new Hashtable<String,InstanceDetail>();
					
					for (int i = 0; i < instances.length; i++) {
						fromUriToIDTable.put(instances[i].getPropertyValue(uri),instances[i]);
					}
					
					InstanceDetail [] orderedInstances = new InstanceDetail[rsmIDs.length];
					
					for (int i = 0; i < rsmIDs.length ; i++)
					{
						orderedInstances[i] = fromUriToIDTable.get(rsmIDs[i]);
					}
					
					response.setInstances(orderedInstances);
					}
				} else {
					throw new RDFGeneratorException(response.getGenericServiceFault().getErrorCode(), response.getGenericServiceFault().getMessage(),response.getGenericServiceFault().getLocalizedMessage());
			}
				if (response.getInstances() != null) 
				equipmentDetails = response.getInstances();

			
			// Both ends must resolve to an equipment instance. A failure here ends the whole
			// generation, not just this connection.
			if (equipmentDetails == null || equipmentDetails.length != 2 || 
					equipmentDetails[0] == null || equipmentDetails[1] == null) {
				throw new RDFGeneratorException("RDFGeneratorException", "Invalid Work Equipments in connection", 
						"Invalid Work Equipments in connection :" + connection.getConnectionID());
			}

			String[] lookupUris = new String[2];

			lookupUris[0] = connection.getFromConPointURI();
			lookupUris[1] = connection.getToConPointURI();

			InstanceDetail [] conPointInstances = new InstanceDetail[2];
			
			boolean fromConPointPresent = false;
			boolean toConPointPresent = false;
			
			if (lookupUris[0] != null && !lookupUris[0].equals(""))
				fromConPointPresent = true;
			
			if (lookupUris[1] != null && !lookupUris[1].equals(""))
				toConPointPresent = true;
			
			if (fromConPointPresent) {
			QueryResponse conPointResponse = RSMHelper.getConnectionPointDetails(lookupUris[0]);
			
			if (conPointResponse.isSuccess()) {
				conPointInstances[0] = conPointResponse.getInstances()[0];
			} else {
				alerts.add("Connection:(" + connection.getConnectionID() + ") " + 
						"Could not get the connectionPoint details for Port : " +
						connection.getFromConPoint());
				throw new RDFGeneratorException(conPointResponse.getGenericServiceFault().getErrorCode(), conPointResponse.getGenericServiceFault().getMessage(), conPointResponse.getGenericServiceFault().getLocalizedMessage());
			}
			}
			if(toConPointPresent) {
			
			QueryResponse conPointResponse = RSMHelper.getConnectionPointDetails(lookupUris[1]);
			
			if (conPointResponse.isSuccess()) {
				conPointInstances[1] = conPointResponse.getInstances()[0];
			} else {
				alerts.add("Connection:(" + connection.getConnectionID() + ") " + 
						"Could not get the connectionPoint details for Port : " +
						connection.getToConPoint());
				throw new RDFGeneratorException(conPointResponse.getGenericServiceFault().getErrorCode(), conPointResponse.getGenericServiceFault().getMessage(), conPointResponse.getGenericServiceFault().getLocalizedMessage());
			}
			}
			
			String[] rdfIDs = new String[2];
			
			if (fromConPointPresent) {
				fromConPointFound = true;
				rdfIDs[0] = RsmJDBCHelper.getInstance().getRDF_ID(new String[] {lookupUris[0]})[0];
			}
			else
				rdfIDs[0] = generateUniqueRDFID(equipmentRdfIDs[0] + "." + connection.getFromConPoint());
			
			if(toConPointPresent) {
				toConPointFound = true;
				rdfIDs[1] = RsmJDBCHelper.getInstance().getRDF_ID(new String[] {lookupUris[1]})[0];
			}
			else
				rdfIDs[1] = generateUniqueRDFID(equipmentRdfIDs[1] + "." + connection.getToConPoint());
			
			boolean createDiffs = false;
			// RSM is checked for an existing link only when both ports already exist, because a
			// new port cannot be linked yet.
			if (fromConPointFound && toConPointFound) {

					/*
					 * Query the database to see if there is an existing connection between the two 
					 * given equipments
					 */
					QueryResponse connectedResponse = RSMHelper.checkConnectedEquipment(rsmIDs, lookupUris);

					boolean connectionExists = false;
					if (!connectedResponse.isSuccess()) {
						alerts.add("Connection:(" + connection.getConnectionID() + ") " + 
								"Could not get existing connection details");
						throw new RDFGeneratorException(connectedResponse.getGenericServiceFault().getErrorCode(), connectedResponse.getGenericServiceFault().getMessage(), connectedResponse.getGenericServiceFault().getLocalizedMessage());						
					}
					else {
						if (connectedResponse.getInstances() != null) {
							int size = connectedResponse.getInstances().length;
							if (size > 0)
								connectionExists = true;
						}
						}
						
						if (!connectionExists)
							createDiffs = true;
						else {
							/*
							 * connection already exists. But it is possible that a connection in the object graph
							 * exists between the 2 equipments. Check for the connection's operation.
							 * 
							 */
							
							Connection tempConnection = connections.get(rsmIDs[0] + rdfIDs[0] + rdfIDs[1] + rsmIDs[1] + "_delete");
							
							/*
							 * if the above search fails then try reverse order search
							 */
							if (tempConnection == null) {	// try reverse
								tempConnection = connections.get(rsmIDs[1] + rdfIDs[1] + rdfIDs[0] + rsmIDs[0] + "_delete");
							}
							
							if (tempConnection == null) {
								logger.info("processCreateConnection:Ends :: Connection already exists between the equipments. There is no delete operation in Object Graph for existing connection");
								// Returns without creating differences or alerts, so re-adding an
								// existing link does nothing.
								return;
							}
							
							if (tempConnection.getOperation().equalsIgnoreCase("delete")) {
								logger.info("processCreateConnection:Ends :: Connection already exists between the equipments. There is a delete operation in Object Graph for existing connection");
								createDiffs = true;
							}
						}
				}
			
			// This is reached only when at least one port is new. Each existing port must not be
			// linked to other equipment; if both ports are new, differences are always created.
			if (!createDiffs) {
				
				boolean fromConPointConnected = false;
				boolean toConPointConnected = false;
				
				if (fromConPointPresent)
					fromConPointConnected = isThereInConnection(rsmIDs[0], lookupUris[0], "add");
				
				if (fromConPointConnected)
					alerts.add("Connection:(" + connection.getConnectionID() + ") " +
							"The equipment(from) : " + rsmIDs[0] + 
							" : connectionPoint : " + lookupUris[0] +
							" is connected to other equipment");
				
				if (toConPointPresent)
					toConPointConnected = isThereInConnection(rsmIDs[1], lookupUris[1], "add");
				
				if (toConPointConnected)
					alerts.add("Connection:(" + connection.getConnectionID() + ") " +
						"The equipment(To) : " + rsmIDs[1] + 
						" : connectionPoint : " + lookupUris[1] + 
						" is connected to other equipment");
				
					if (!fromConPointConnected && !toConPointConnected)
						createDiffs = true;
			}
					
			if (createDiffs) {
				createForwardConnectionDifference(connection, equipmentRdfIDs, rdfIDs, equipmentDetails, conPointInstances);
			}
			} catch (SQLException e) {
					logger.warning(e.getMessage());
					throw new RDFGeneratorException("SQLException", e.getMessage(),e.getLocalizedMessage());
			} catch (PreBuildQueryException e) {
					logger.warning(e.getMessage());
					throw new RDFGeneratorException("PreBuildQueryException", e.getMessage(),e.getLocalizedMessage());
			} catch (NamingException e) {
					logger.warning(e.getMessage());
					throw new RDFGeneratorException("NamingException", e.getMessage(),e.getLocalizedMessage());
			} catch (GenericServiceFault e) {
					logger.warning(e.getMessage());
					throw new RDFGeneratorException(e.getErrorCode(), e.getMessage(),e.getLocalizedMessage());
			}
			logger.info("processCreateConnection:Ends"); 
		}
		
		/**
		 * Builds the reverse difference for the connection node of a deleted 
		 * connection
		 * 
		 * @param connection - The connection from the object graph
		 * @param rdfID - the rdfID of the connection node
		 * @param rdfIDs - the rdfIDs of the from and to connection points
		 * @param connectionNode - The queried connection node (from RSM)
		 */
		private void createReverseConnectionDifference(Connection connection,
				String rdfID, String[] rdfIDs, InstanceDetail connectionNode) {
			
			// Reverse differences are keyed by the node RDF ID, so repeated deletes of the same
			// node add to one difference.
			Difference diff = rdfDoc.getReverseDifferences().get(rdfID);
			
			if(diff == null) {
				diff = new Difference();
				diff.setRdfID(rdfID);
				rdfDoc.addReverseDifferences(diff);
				diff.setClassURI(conNode);
				diff.setNewInstance(false);
			}
			
			/*
			 * get the property values array and add it to the difference object
			 */
			PropValue [] propValues = connectionNode.getDetails();
			
			for (int j = 0; j < propValues.length; j++) {
				// uri and type are not copied; the difference carries its ID and class separately.
				if (!propValues[j].getPropertyURI().equals(uri) && !propValues[j].getPropertyURI().equals(type)) {
					RDFPropValue propValue = new RDFPropValue();
					propValue.setAssociation(false);
					propValue.setProperty(propValues[j].getPropertyURI());
					propValue.setValue(propValues[j].getValue());
					diff.addProperties(new RDFPropValue[] {propValue});
				}
			}
			
			RDFPropValue propValue = new RDFPropValue();
			propValue.setAssociation(true);
			propValue.setProperty(ConNodeToconPoint);
			propValue.setValue(rdfIDs[0]);
			diff.addProperties(new RDFPropValue[] {propValue});
			
			propValue = new RDFPropValue();
			propValue.setAssociation(true);
			propValue.setProperty(ConNodeToconPoint);
			propValue.setValue(rdfIDs[1]);
			diff.addProperties(new RDFPropValue[] {propValue});
		}
		
		/**
		 * This method creates the forward differences for both the from and to 
		 * connection points and for the connection node between them
		 * 
		 * @param connection - The connection from the object graph
		 * @param equipmentRdfIDs - the rdfIDs of the equipments
		 * @param rdfIDs - the rdfIDs of the connection points
		 * @param instances - The queried equipments (from RSM)
		 * @param conPointInstances - The queried connection points (from RSM), null if new
		 */
		private void createForwardConnectionDifference(Connection connection,
				String[] equipmentRdfIDs, String[] rdfIDs, InstanceDetail[] instances,
				InstanceDetail[] conPointInstances) throws SQLException, NamingException {
			
			// Differences are created in the order from port, connection node, to port.
			// conPointInstances slots are null exactly for ports that were given by name and so are new.
			Difference difference = null;
			
			boolean isNewConPoint_1 = false;
			boolean isNewConPoint_2 = false;
			
			if (conPointInstances[0] == null)
				isNewConPoint_1 = true;
			
			if (conPointInstances[1] == null)
				isNewConPoint_2 = true;
			
			/*
			 * create difference entry for the first connectionPoint
			 */
			
			createForwardConnectionDifference_ConnectionPoint(connection, equipmentRdfIDs[0], rdfIDs[0], isNewConPoint_1,
					instances[0], conPointInstances[0], true);
			
			/*
			 * create the forward difference object for the connectionNode
			 */

			String refRdfID = rdfIDs[0] + "." + rdfIDs[1];
			
			// The node is looked up by both port IDs joined with a dot, for example
			// "_E7.P1._E9.P2". Its stored ID is then made unique against the database.
			Difference tempDifference = rdfDoc.getForwardDifferences().get(refRdfID);
			
			if (tempDifference == null) {
				
				difference = new Difference();
				
				difference.setRdfID(generateUniqueRDFID(refRdfID));
				rdfDoc.addForwardDifferences(difference);
				difference.setClassURI(conNode);
				difference.setNewInstance(true);
				
				RDFPropValue propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(propertyName);
				propValue.setValue(rdfIDs[0] + "." + rdfIDs[1]);
				difference.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(description);
				// The description joins the two equipment names, for example "Pump1_to_Valve2".
				propValue.setValue(instances[0].getPropertyValue(propertyName) + "_to_" +
						instances[1].getPropertyValue(propertyName));
				difference.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(true);
				propValue.setProperty(ConNodeToconPoint);
				propValue.setValue(rdfIDs[0]);
				difference.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(true);
				propValue.setProperty(ConNodeToconPoint);
				propValue.setValue(rdfIDs[1]);
				difference.addProperties(new RDFPropValue[] {propValue});
			}
			
			/*
			 * create the forward difference object for the other connection point
			 */
			createForwardConnectionDifference_ConnectionPoint(connection, equipmentRdfIDs[1], rdfIDs[1], isNewConPoint_2,
					instances[1], conPointInstances[1], false);
			
		}
		
		/**
		 * This method looks up the forward difference list and creates the
		 * difference object for the connection point if it does not already exists. 
		 * This is used by the 2 calls to create the differences. 
		 * 
		 * @param connection - The connection from the object graph
		 * @param rdfID - the rdfID of the equipment
		 * @param key - the rdfID of the connection point, used as key for the difference
		 * @param create - boolean value saying if the connection point is new or not
		 * @param instance - The queried equipment (from RSM)
		 * @param conPointInstance - The queried connection point (from RSM)
		 * @param fromSide - Boolean type value saying if the connection point in question 
		 * is the starting or ending port of the connection 
		 */
		private void createForwardConnectionDifference_ConnectionPoint(
				Connection connection, String rdfID, String key, boolean create,
				InstanceDetail instance, InstanceDetail conPointInstance, boolean fromSide) {
			
			// The port difference is keyed by the port RDF ID, so several connections on the same
			// port share one difference, and each call adds another con-point type value to it.
			Difference difference = rdfDoc.getForwardDifferences().get(key);
			
			boolean mustAddDiff = false;
			if (difference == null) {
			
				difference = new Difference();
				difference.setRdfID(key);
				difference.setClassURI(conPoint);
				difference.setNewInstance(create);
				mustAddDiff = true;
				/*
				 * if the creating connectionPoint then add the property map from 
				 * the connection to it
				 */
				if (create) {
					RDFPropValue propValue = new RDFPropValue();
					propValue.setAssociation(false);
					propValue.setProperty(propertyName);
					if (fromSide)
						propValue.setValue(connection.getFromConPoint());
					else
						propValue.setValue(connection.getToConPoint());
						
					difference.addProperties(new RDFPropValue[] {propValue});
				}
			}
			
			// Only a new port gets the name and the link to its equipment. An existing port
			// already has them in RSM.
			if (create) {
				RDFPropValue propValue = new RDFPropValue();
				propValue.setAssociation(true);
				propValue.setProperty(conPointToEquip);
				propValue.setValue(rdfID);
				difference.addProperties(new RDFPropValue[] {propValue});
				
			}
			
			// add con-point type to the difference
			RDFPropValue propValue = new RDFPropValue();
			propValue.setAssociation(false);
			propValue.setProperty(conPointType);
			propValue.setValue(connection.getConType());
			difference.addProperties(new RDFPropValue[] {propValue});
			
			if (mustAddDiff && (difference.getProperties() != null && difference.getProperties().length > 0) )
				rdfDoc.addForwardDifferences(difference);
			
			// For an existing port, the reverse difference removes the current con-point type, so
			// together with the forward value the type is replaced rather than added to.
			if (!create) {
				Difference tempDifferenceReverse = rdfDoc.getReverseDifferences().get(key);
						
				if (tempDifferenceReverse == null) {
					
					tempDifferenceReverse = new Difference();
					tempDifferenceReverse.setRdfID(key);
					rdfDoc.addReverseDifferences(tempDifferenceReverse);
					tempDifferenceReverse.setClassURI(conPoint);
					tempDifferenceReverse.setNewInstance(false);
				}
				
				// Nothing is removed when RSM holds no type, or an empty one, for this port.
				if ((conPointInstance.getPropertyValue(conPointType) != null && conPointInstance.getPropertyValue(conPointType).length() > 0)) {
					// remove the existing con-point type
					RDFPropValue propValue1 = new RDFPropValue();
					propValue1.setAssociation(false);
					propValue1.setProperty(conPointType);
					propValue1.setValue(conPointInstance.getPropertyValue(conPointType));
					tempDifferenceReverse.addProperties(new RDFPropValue[] {propValue1});
				}
			}
		}

		private void processCreateMeasurement(Measurement objectGraphMeasurement) throws RDFGeneratorException {

			logger.info("processCreateMeasurement:starts"); //$NON-NLS-1$
			
			String rsmID = objectGraphMeasurement.getRsmID();
			
			try {
				// The equipment RDF ID is the prefix of every measurement-related ID built below.
				String rdfID = RsmJDBCHelper.getInstance().getRDF_ID(new String[]{rsmID})[0];
			
			// executing a query to validate the measurements in the system 
			QueryResponse response = RSMHelper.checkIfTransmitterHaveMeasurement(objectGraphMeasurement.getRsmID());
			
			// An equipment that already has a measurement in RSM is skipped with an alert rather
			// than an exception.
			if (response.getInstances() != null && response.getInstances().length > 0) {
				alerts.add("Measurement:(" + objectGraphMeasurement.getMeasurementID()+ ") " + "The given transmitter already has a measurement");
				return;
			}
				
			createMeasurementForwardDifference(objectGraphMeasurement, rdfID);
			} catch (SQLException e) {
				logger.warning(e.getMessage());
				throw new RDFGeneratorException("SQLException", e.getMessage(),e.getLocalizedMessage());
			} catch (NamingException e) {
				logger.warning(e.getMessage());
				throw new RDFGeneratorException("NamingException", e.getMessage(),e.getLocalizedMessage());
			} catch (PreBuildQueryException e) {
				logger.warning(e.getMessage());
				throw new RDFGeneratorException("PreBuildQueryException", e.getMessage(),e.getLocalizedMessage());
			} catch (GenericServiceFault e) {
				logger.warning(e.getMessage());
				throw new RDFGeneratorException(e.getErrorCode(), e.getMessage(),e.getLocalizedMessage());
			}
			logger.info("processCreateMeasurement:ends"); //$NON-NLS-1$
			
		}

		private void createMeasurementForwardDifference(
				Measurement objectGraphMeasurement, String rdfID) {
			
			// The measurement-related IDs come from the equipment RDF ID, the tag and the name.
			// For example, "_T1", "FT101" and "Flow" give "_T1.FT101", "_T1.FT101.MV.Flow" and
			// "_T1.FT101.MV.Flow.DB".
			String uniqueID = rdfID + "." + objectGraphMeasurement.getTagID();
			String uniqueID_MV = uniqueID + ".MV." + objectGraphMeasurement.getName();
			String uniqueID_DB = uniqueID_MV +".DB";
			
			/* Processing Measurement */

			Difference difference1 = rdfDoc.getForwardDifferences().get(uniqueID);
			
			// Each difference is built only the first time its ID is seen. A later measurement
			// with the same ID does not change it.
			if (difference1 == null) {
			
			difference1 = new Difference();
			difference1.setClassURI(measurement);
			difference1.setRdfID(uniqueID);
			difference1.setNewInstance(true);
			rdfDoc.addForwardDifferences(difference1);
				
			RDFPropValue propValue = new RDFPropValue();
			propValue.setAssociation(false);
			propValue.setProperty(propertyName);
			propValue.setValue(objectGraphMeasurement.getName());
			difference1.addProperties(new RDFPropValue[] {propValue});
			
			propValue = new RDFPropValue();
			propValue.setAssociation(false);
			propValue.setProperty(measurementDatatype);
			propValue.setValue(objectGraphMeasurement.getType());
			difference1.addProperties(new RDFPropValue[] {propValue});
			
			propValue = new RDFPropValue();
			propValue.setAssociation(false);
			propValue.setProperty(measurementUOM);
			propValue.setValue(objectGraphMeasurement.getUom());
			difference1.addProperties(new RDFPropValue[] {propValue});
			
			
			propValue = new RDFPropValue();
			propValue.setAssociation(true);
			propValue.setProperty(measurementToEquipment);
			propValue.setValue(rdfID);
			difference1.addProperties(new RDFPropValue[] {propValue});
				
			}
			
			/* processing MV i.e the measurementValue */
			
			difference1 = rdfDoc.getForwardDifferences().get(uniqueID_MV);
			
			if (difference1 == null) {
				
				difference1 = new Difference();
				difference1.setClassURI(measurementValue);
				difference1.setRdfID(uniqueID_MV);
				difference1.setNewInstance(true);
				rdfDoc.addForwardDifferences(difference1);
					
				RDFPropValue propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(propertyName);
				propValue.setValue(objectGraphMeasurement.getTagID());
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(propertyAlias);
				propValue.setValue(objectGraphMeasurement.getTagID());
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(true);
				propValue.setProperty(mvToMeasurement);
				propValue.setValue(uniqueID);
				difference1.addProperties(new RDFPropValue[] {propValue});	
			}
			
			/* Processing the DeadBands */
			DeadBand db = objectGraphMeasurement.getDeadBand();
			
			// The type is matched without regard to case. Types other than real and integer get no
			// deadband difference.
			if (objectGraphMeasurement.getType().equalsIgnoreCase("real")) {
				
				createRealDeadbandDifference(db, uniqueID_DB, uniqueID_MV);
			}
			else if (objectGraphMeasurement.getType().equalsIgnoreCase("integer")) {
				
				createIntegerDeadbandDifference(db, uniqueID_DB, uniqueID_MV);
			}
			else
				logger.info("The measurement type is neither real, nor integer");
		}

		private void createRealDeadbandDifference(DeadBand db, String uniqueID_DB,
				String uniqueID_MV) {
			
			Difference difference1 = null;
			
			// A measurement without a deadband produces only the measurement and measurement value
			// differences.
			if (db != null) {

				difference1 = rdfDoc.getForwardDifferences().get(uniqueID_DB);
				
				if (difference1 == null) {
				
				difference1 = new Difference();
				difference1.setClassURI(deadBand_real);
				difference1.setRdfID(uniqueID_DB);
				difference1.setNewInstance(true);
				rdfDoc.addForwardDifferences(difference1);
				
				RDFPropValue propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(real_db_hhlimit);
				propValue.setValue(db.getHhlimit() + "");
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(real_db_hilimit);
				propValue.setValue(db.getHilimit() + "");
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(real_db_lllimit);
				propValue.setValue(db.getLllimit() + "");
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(real_db_lowlimit);
				propValue.setValue(db.getLilimit() + "");
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(true);
				propValue.setProperty(deadBandToMV);
				propValue.setValue(uniqueID_MV);
				difference1.addProperties(new RDFPropValue[] {propValue});	
				}
			}	
		}

		private void createIntegerDeadbandDifference(DeadBand db, String uniqueID_DB,
				String uniqueID_MV) {
			
			Difference difference1 = null;
			
			if (db != null) {

				difference1 = rdfDoc.getForwardDifferences().get(uniqueID_DB);
				
				if (difference1 == null) {
				
				difference1 = new Difference();
				difference1.setClassURI(deadBand_int);
				difference1.setRdfID(uniqueID_DB);
				difference1.setNewInstance(true);
				rdfDoc.addForwardDifferences(difference1);
				
				RDFPropValue propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(int_db_hhlimit);
				// The cast drops any fractional part toward zero, so 12.9 is written as "12" and
				// -3.7 as "-3".
				propValue.setValue((int)db.getHhlimit() + "");
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(int_db_hilimit);
				propValue.setValue((int)db.getHilimit() + "");
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(int_db_lllimit);
				propValue.setValue((int)db.getLllimit() + "");
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(false);
				propValue.setProperty(int_db_lowlimit);
				propValue.setValue((int)db.getLilimit() + "");
				difference1.addProperties(new RDFPropValue[] {propValue});
				
				propValue = new RDFPropValue();
				propValue.setAssociation(true);
				propValue.setProperty(deadBandToMV);
				propValue.setValue(uniqueID_MV);
				difference1.addProperties(new RDFPropValue[] {propValue});	
				}
		}	
		}
	
		/**
		 * This member function helps in getting a unique rdfID. Any rdf id 
		 * (if not unique) might clash with the existing rdf id's in the 
		 * database, hence a number is appended until the rdf id is unused.
		 * @param rdfID - the proposed rdf id
		 * @return an rdf id that is not yet used in the database
		 */
		private String generateUniqueRDFID(String rdfID) throws SQLException, NamingException {
			
			// The local uri hides the static uri field inside this method.
			String uri = RsmJDBCHelper.getInstance().getURIFromRDFId(new String[]{rdfID})[0];
			
			// Each clash appends another random number from 0 to 99, so suffixes build up, for
			// example "_E7.P1", then "_E7.P142", then "_E7.P14207". Only the database is checked;
			// IDs handed out earlier in the same run are not consulted.
			while (uri != null && !uri.equals("")) {
				int randomNumber = (int) (Math.random() * 100);
				rdfID += randomNumber; 
				uri = RsmJDBCHelper.getInstance().getURIFromRDFId(new String[]{rdfID})[0];
			}
			return rdfID;
		}
	}
}

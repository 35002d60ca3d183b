/*
 * Builds an RDF/XML difference model from an RDFDocument as a DOM tree and writes it as indented
 * XML to a file in a directory looked up through JNDI. The constructor creates an empty DOM
 * Document. convertToXML fills it with an rdf:RDF root holding one dm:DifferenceModel with its
 * preconditions, forward and reverse sections. serializeDoc then writes the tree under the
 * RDFDocument's file name. convertToXML must run before serializeDoc, and only once, because a
 * second call would append a second root element to the Document, which DOM does not allow.
 */
package com.ibm.rdf.generator;

import com.ibm.iif.ims.adapt.config.RsmConfig;
import com.ibm.rdf.dto.Difference;
import com.ibm.rdf.dto.RDFDocument;
import com.ibm.rdf.dto.RDFGeneratorException;
import com.ibm.rdf.dto.RDFPropValue;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.HashMap;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class RDFXMLFileGenerator {

	private static final String COPYRIGHT = "(C) Copyright Sample Company 2007, 2008.";
	private static Logger logger = Logger.getLogger("com.ibm.rdf.generator.RDFXMLFileGenerator");
	/**
	 * The JNDI name of the output directory is the rdfDirectory entry of the GenericServiceConfig
	 * context parameters when present; otherwise it is the java:comp/env default, and a warning is
	 * logged.
	 */
	private static final String JNDI_RDF_DIRECTORY;
	private Document doc = null;
	private RDFDocument rdfDoc;
	/**
	 * A directory path cached in a static field and shared by every instance; it is set on the
	 * first lookup that returns a URL.
	 */
	private static String rdfDirectory=null;

	static{
		RsmConfig config = new RsmConfig();
		HashMap<String, String> paramsHM = config.getContextParameters("GenericServiceConfig");
		String jndiString = "java:comp/env/iif/rdfgenerator/directory";
		if(paramsHM.get("rdfDirectory")!=null){
			jndiString = paramsHM.get("rdfDirectory");
		} else {
			logger.warning("The property rdfDirectory is not set in GenericServiceConfig");
		}
		JNDI_RDF_DIRECTORY = jndiString;
	}
	/**
	 * Looks up a URL under JNDI_RDF_DIRECTORY only while no path is cached and keeps the URL's
	 * path part. If the lookup gives null, null is returned and the next call tries again. A
	 * NamingException is logged and rethrown as RDFGeneratorException.
	 */
	private static String getRDFDirectory()throws RDFGeneratorException{
		try{
			if(rdfDirectory==null){
				InitialContext ctx = new InitialContext();
				URL url = (URL)ctx.lookup(JNDI_RDF_DIRECTORY);
				if(url !=null){
					rdfDirectory = url.getPath();
				}
			}

		} catch(NamingException ne){
			logger.warning(ne.getMessage());
			throw new RDFGeneratorException(
					"NamingException", ne.getMessage(),
					ne.getLocalizedMessage());
		}	
		return rdfDirectory;
	}

	/**
	 * The empty Document is built before rdfDoc is stored, so a parser configuration failure
	 * surfaces as RDFGeneratorException and no generator is returned.
	 */
	public RDFXMLFileGenerator(RDFDocument rdfDoc)throws RDFGeneratorException {
		logger.info("RDFXMLFileGenerator:initialize()");
		initialize();
		this.rdfDoc = rdfDoc;
	}

	private void initialize()throws RDFGeneratorException {

		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.newDocument();
			logger.fine("initialize successful");

		} catch (ParserConfigurationException pce) {
			logger.warning(pce.getMessage());
			throw new RDFGeneratorException(
					"ParserConfigurationException", pce.getMessage(),
					pce.getLocalizedMessage());
		}	


	}
	public void convertToXML(){
		logger.info("convertToXML:starts");
		// Element and attribute names are written as prefixed strings, and the xmlns attributes
		// below declare the cim, dm and rdf prefixes that they use.
		Element rootElement = doc.createElementNS("http://www.w3.org/1999/02/22-rdf-syntax-ns#", "rdf:RDF");
		doc.appendChild(rootElement);
		rootElement.setAttribute("xmlns:cim", "http://iec.ch/TC57/2001/CIM-schema-cim10#");
		rootElement.setAttribute("xmlns:dm", "http://iec.ch/2002/schema/CIM_difference_model#");
		rootElement.setAttribute("xmlns:rdf", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		Element differenceModelElement = doc.createElement("dm:DifferenceModel");
		differenceModelElement.setAttribute("about", "");
		rootElement.appendChild(differenceModelElement);
		// Each section is appended to the model before its Differences are converted, so the
		// output order is preconditions, then forward, then reverse.
		Element preConditionElement = doc.createElement("dm:preconditions");
		preConditionElement.setAttribute("parseType", "Statements");
		differenceModelElement.appendChild(preConditionElement);
		convertDifferences(preConditionElement, rdfDoc.getPreConditionsAsArray());
		Element forwardDifferenceElement = doc.createElement("dm:forwardDifferences");
		forwardDifferenceElement.setAttribute("parseType", "Statements");
		differenceModelElement.appendChild(forwardDifferenceElement);
		convertDifferences(forwardDifferenceElement, rdfDoc.getForwardDifferenceAsArray());
		Element reverseDifferenceElement = doc.createElement("dm:reverseDifferences");
		reverseDifferenceElement.setAttribute("parseType", "Statements");
		differenceModelElement.appendChild(reverseDifferenceElement);
		convertDifferences(reverseDifferenceElement, rdfDoc.getReverseDifferencesAsArray());
		logger.info("convertToXML:ends");
	}

	private void convertDifferences(Element parentElement, Difference[] differences){
		if(differences!=null){
			for(int i=0; i< differences.length; i++){
				parentElement.appendChild(convertDifference(differences[i]));
			}
		}
	}

	private Element convertDifference(Difference difference){
		// The element name is the class URI string itself, so it has to be a valid qualified XML
		// name. A new instance is declared with rdf:ID, while an existing one is referenced
		// through rdf:about with a leading #; for example, ID 42 gives rdf:about="#42".
		Element differenceElement = doc.createElement(difference.getClassURI());
		if(difference.isNewInstance()){
			differenceElement.setAttribute("rdf:ID", difference.getRdfID());
		}else{
			differenceElement.setAttribute("rdf:about", "#"+difference.getRdfID());
		}
		// Each property becomes one child element, in the order getProperties returns them.
		for(int i=0;i<difference.getProperties().length;i++){
			differenceElement.appendChild(convertRDFPropValue(difference.getProperties()[i]));
		}
		return differenceElement;
	}

	/**
	 * A plain value becomes text content, which the serializer escapes. An association becomes an
	 * empty element whose rdf:resource points at # followed by the target ID.
	 */
	private Element convertRDFPropValue(RDFPropValue rdfPropValue){
		Element rdfPropertyElement = doc.createElement(rdfPropValue.getProperty());
		if(!rdfPropValue.isAssociation()){
			rdfPropertyElement.appendChild(doc.createTextNode(rdfPropValue.getValue()));
		}else{
			rdfPropertyElement.setAttribute("rdf:resource", "#"+rdfPropValue.getValue());
		}
		return rdfPropertyElement;
	}

	public void serializeDoc() throws TransformerException,
			UnsupportedEncodingException, FileNotFoundException,RDFGeneratorException {    
		formatIdent(doc);
	}

	/**
	 * Writes the Document passed in, not necessarily the field. The path is the directory string
	 * and the file name joined directly, so the directory path needs its trailing separator. An
	 * IOException is logged and rethrown as RDFGeneratorException.
	 */
	public void formatIdent(Document doc) throws RDFGeneratorException {
		FileWriter fw = null;
		XMLSerializer ser = null;
		OutputFormat outFormat = null;
		
		try {
			System.out.println("********"+getRDFDirectory()+rdfDoc.getRdfFileName());
			File file = new File(getRDFDirectory()+rdfDoc.getRdfFileName());
			fw = new FileWriter(file);
			ser = new XMLSerializer();
			outFormat = new OutputFormat();
			// The XML declaration carries version 1.0 and UTF-8, and indenting lays out nested
			// elements on separate lines.
			outFormat.setEncoding("UTF-8");
			outFormat.setVersion("1.0");
			outFormat.setIndenting(true);
			ser.setOutputCharStream(fw);
			ser.setOutputFormat(outFormat);
			ser.serialize(doc);
			fw.close();
		} catch (IOException ioe) {
			logger.info(ioe.getMessage());
			throw new RDFGeneratorException(
					"IOException", ioe.getMessage(),
					ioe.getLocalizedMessage());
		} finally {
			// Also closed when writing failed; closing a closed writer does nothing.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException ioe) {
					// the IOException of the write itself is the one reported
				}
			}
		}
	}

}

package com.ibm.gs.util.ufql;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the vocabulary read from a properties file. A term the file does not hold is
 * returned unchanged.
 */
public class PropertiesVocab implements RSMUserVocab {

	private static Logger logger = Logger.getLogger("com.ibm.gs.util.ufql.PropertiesVocab");
	private Properties terms = new Properties();

	public PropertiesVocab(String path) {
		try (InputStream in = new FileInputStream(path)) {
			terms.load(in);
		} catch (IOException ioe) {
			logger.warning("could not read the vocabulary " + path + " : " + ioe.getMessage());
		}
	}

	public String translateAtt(String attribute) {
		return terms.getProperty(attribute, attribute);
	}
}

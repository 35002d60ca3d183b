package com.ibm.iif.ims.adapt.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stand-in for the application server's configuration service. The parameters of a context are
 * read from the file <context>.properties on the classpath; a context without such a file has no
 * parameters.
 */
public class RsmConfig {

	private static Logger logger = Logger.getLogger("com.ibm.iif.ims.adapt.config.RsmConfig");

	public HashMap<String, String> getContextParameters(String context) {
		HashMap<String, String> params = new HashMap<String, String>();
		try (InputStream in = RsmConfig.class.getResourceAsStream("/" + context + ".properties")) {
			if (in != null) {
				Properties properties = new Properties();
				properties.load(in);
				for (String name : properties.stringPropertyNames()) {
					params.put(name, properties.getProperty(name));
				}
			}
		} catch (IOException ioe) {
			logger.warning(ioe.getMessage());
		}
		return params;
	}
}

/*
 * Maps resource URIs to RDF IDs and back using the smsmodel.agg_resourceids table, through a
 * DataSource found by JNDI. getInstance hands out one shared helper. The DataSource is looked up
 * on first use and kept in a static field. Each lookup method opens its own connection and runs
 * one IN query with a placeholder per input. It closes the result set, statement and connection in
 * finally before returning or throwing.
 */
package com.ibm.rdf.helper;

import com.ibm.iif.ims.adapt.config.RsmConfig;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class RsmJDBCHelper {

	private static final String COPYRIGHT = "(C) Copyright Sample Company 2007, 2008.";

	private static Logger logger = Logger
			.getLogger("com.ibm.rdf.helper.RSMHelper");
	/**
	 * The name is gdaModelDS from GenericServiceConfig when that entry is set; otherwise it is the
	 * java:comp/env default, and a warning is logged.
	 */
	private static final String JNDI_JDBC_GDAMODEL_DS;

	static {
		RsmConfig config = new RsmConfig();
		HashMap<String, String> paramsHM = config
				.getContextParameters("GenericServiceConfig");
		String jndiString = "java:comp/env/jdbc/modelMgmtDataSrc";
		if (paramsHM.get("gdaModelDS") != null) {
			jndiString = paramsHM.get("gdaModelDS");
		} else {
			logger.warning("The property gdaModelDS is not set in GenericServiceConfig");
		}
		JNDI_JDBC_GDAMODEL_DS = jndiString;
	}

	private static RsmJDBCHelper helper = null;
	private static DataSource ds = null;

	/**
	 * Creates the helper on the first call, and later calls return that same instance.
	 */
	public static RsmJDBCHelper getInstance() {
		if (helper == null) {
			helper = new RsmJDBCHelper();
		}

		return helper;
	}

	private RsmJDBCHelper() {
	}

	private void initialize() throws SQLException, NamingException {
		InitialContext ctx = new InitialContext();

		ds = (DataSource) ctx.lookup(JNDI_JDBC_GDAMODEL_DS);

	}

	/**
	 * Looks up the DataSource only while none is cached. A NamingException propagates and leaves
	 * it null, so a later call retries.
	 */
	private DataSource getDataSource() throws SQLException, NamingException {
		if (ds == null) {
			initialize();
		}
		return ds;
	}



	/**
	 * The result matches the input by position: entry i is the RDF ID for uris[i], or null when no
	 * row has that URI. For example, input {u1,u2,u1} with only u1 in the table gives
	 * {id1,null,id1}.
	 */
	public String[] getRDF_ID(String[] uris) throws SQLException,
			NamingException {
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		String query = null;

		// No URIs, no query: an empty "in()" is not valid SQL.
		if (uris.length == 0) {
			return new String[0];
		}
		try {
			conn = getDataSource().getConnection();
			String rdf_ids[] = new String[uris.length];
			// One bound placeholder per URI, so three URIs give in(?,?,?).
			query = "select rdf_id,uri from smsmodel.agg_resourceids where uri in(";
			for (int i = 0; i < uris.length; i++) {
				query = query + "?";
				if ((i + 1) < uris.length) {
					query = query + ",";
				}
			}
			query = query + ")";

			st = conn.prepareStatement(query);
			for (int i = 0; i < uris.length; i++) {
				st.setString(i + 1, uris[i]);
			}
			rs = st.executeQuery();
			Hashtable<String, String> urisHT = new Hashtable<String, String>();
			while (rs.next()) {
				// Keys the table by uri (column 2) with rdf_id (column 1) as the value, so the
				// loop below can look up each input regardless of the order of the rows.
				urisHT.put(rs.getString(2), rs.getString(1));
			}
			for (int i = 0; i < uris.length; i++) {
				rdf_ids[i] = urisHT.get(uris[i]);
			}

			return rdf_ids;

		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}
			if (conn != null) {
				conn.close();
			}
		}
	}

	/**
	 * The reverse of getRDF_ID: entry i is the URI for rdfIds[i], or null when it is not found. An
	 * empty input returns an empty array without opening a connection.
	 */
	public String[] getURIFromRDFId(String[] rdfIds) throws SQLException,
			NamingException {
		String uris[] = null;
		Connection conn = null;
		PreparedStatement st = null;
		ResultSet rs = null;
		String query = null;

		uris = new String[rdfIds.length];
		if (rdfIds.length == 0) {
			return uris;
		}
		try {
			conn = getDataSource().getConnection();
			query = "select uri,rdf_id from smsmodel.agg_resourceids where rdf_id in(";
			for (int i = 0; i < rdfIds.length; i++) {
				query = query + "?";
				if ((i + 1) < rdfIds.length) {
					query = query + ",";
				}
			}
			query = query + ")";
			st = conn.prepareStatement(query);
			for (int i = 0; i < rdfIds.length; i++) {
				st.setString(i + 1, rdfIds[i]);
			}
			rs = st.executeQuery();
			Hashtable<String, String> rdf_id_HT = new Hashtable<String, String>();
			while (rs.next()) {
				// Column 2 is rdf_id and column 1 is uri, following the order of the select above.
				rdf_id_HT.put(rs.getString(2), rs.getString(1));
			}
			for (int i = 0; i < rdfIds.length; i++) {
				uris[i] = rdf_id_HT.get(rdfIds[i]);
			}

			return uris;

		} finally {
			if (rs != null) {
				rs.close();
			}
			if (st != null) {
				st.close();
			}

			if (conn != null) {
				conn.close();
			}
		}
	}

}

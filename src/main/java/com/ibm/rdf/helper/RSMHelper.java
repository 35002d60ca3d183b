/*
 * Runs named prebuilt queries through one PreBuildQueryService, which is created when the class
 * loads and shared by all calls. Each public method picks a query name and packs its arguments
 * into a positional parameter array in the order that query takes. It then returns the
 * QueryResponse from getSingleHierarchicalInstance unchanged. PreBuildQueryException and
 * GenericServiceFault pass straight through to the caller.
 */
package com.ibm.rdf.helper;

import com.ibm.gs.prebuildQuery.PreBuildQueryService;
import com.ibm.gs.prebuildQuery.XMLPreBuildQueryService;
import com.ibm.gs.prebuildQuery.exception.PreBuildQueryException;
import com.ibm.gs.util.dto.GenericServiceFault;
import com.ibm.gs.util.dto.QueryResponse;

import java.util.logging.Logger;

public class RSMHelper {

	private static final String COPYRIGHT = "(C) Copyright Sample Company 2007, 2008.";
	
	private static Logger logger = Logger
			.getLogger("com.ibm.rdf.helper.RSMHelper");
	
	private static PreBuildQueryService service = null;
	
	static {
		service = new XMLPreBuildQueryService();
	}

	/**
	 * Interleaves the two pairs as previous[0], next[0], next[1], previous[1]; for example,
	 * previous {A,X} and next {B,Y} give {A,B,Y,X}. Both arrays need at least two elements.
	 */
	public static QueryResponse checkConnectedEquipment(String[] previousDetails, String[] nextDetails)throws PreBuildQueryException, GenericServiceFault{
		String[] queryParams = new String[4];
		queryParams[0] = previousDetails[0];
		queryParams[1] = nextDetails[0];
		queryParams[2] = nextDetails[1];
		queryParams[3] = previousDetails[1];
		
		QueryResponse qr = getSingleHierarchicalInstance("ModelMgmt_CheckConnectedEquipments", queryParams);
    
  	logger.info("checkConnectedEquipment:ends");
		return qr;


	}
	/**
	 * Shares its name with the four-argument overload but runs a different query, passing the
	 * equipment ID first and the class URI second.
	 */
	public static QueryResponse checkConnectedEquipment(String eqID, String classURI) throws PreBuildQueryException, GenericServiceFault{
		String[] queryParams = new String[2];
		queryParams[0] = eqID;
		queryParams[1] = classURI;
		QueryResponse qr = getSingleHierarchicalInstance("ModelMgmt_GetConnectedEquipments", queryParams);
    
  	logger.info("checkConnectedEquipment:ends");
		return qr;


	}



	/**
	 * Only the first two entries of details are used, and details must hold at least two.
	 */
	public static QueryResponse getEquipmentDetails(String[] details)throws PreBuildQueryException, GenericServiceFault{
		String[] queryParams = new String[2];
		queryParams[0] = details[0];
		queryParams[1] = details[1];
		
		QueryResponse qr = getSingleHierarchicalInstance("ModelMgmt_GetEquipmentDetails", queryParams);
    
  	logger.info("getEquipmentDetails:ends");
		return qr;


	}

	public static QueryResponse getConnectionPointDetails(String connectionPoint)throws PreBuildQueryException, GenericServiceFault{
		String[] queryParams = new String[1];
		queryParams[0] = connectionPoint;
		
		
		QueryResponse qr = getSingleHierarchicalInstance("ModelMgmt_GetConnectionPointDetails", queryParams);
    
  	logger.info("getConnectionPointDetails:ends");
		return qr;


	}
	public static QueryResponse checkIfTransmitterHaveMeasurement(String transmitterID)throws PreBuildQueryException, GenericServiceFault{
		String[] queryParams = new String[1];
		queryParams[0] = transmitterID;
		return getSingleHierarchicalInstance("ModelMgmt_TransmitterMeasurement", queryParams);
	}
	
	/**
	 * Every other method in this class funnels through here, and callers can also run any named
	 * query directly with their own parameters.
	 */
	public static QueryResponse getSingleHierarchicalInstance(String queryName, String[] paramValues)throws PreBuildQueryException, GenericServiceFault {
		return service.getSingleHierarchicalInstance(queryName, paramValues);
	}	
	

}

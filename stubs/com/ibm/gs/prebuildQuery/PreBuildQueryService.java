package com.ibm.gs.prebuildQuery;

import com.ibm.gs.prebuildQuery.exception.PreBuildQueryException;
import com.ibm.gs.util.dto.GenericServiceFault;
import com.ibm.gs.util.dto.QueryResponse;

/**
 * Stand-in for the RSM model server's prebuilt queries, each run by name with positional
 * parameters.
 */
public interface PreBuildQueryService {

	public QueryResponse getSingleHierarchicalInstance(String queryName, String[] paramValues)
			throws PreBuildQueryException, GenericServiceFault;
}

package com.ibm.gs.prebuildQuery;

import com.ibm.gs.prebuildQuery.exception.PreBuildQueryException;
import com.ibm.gs.util.dto.GenericServiceFault;
import com.ibm.gs.util.dto.InstanceDetail;
import com.ibm.gs.util.dto.PropValue;
import com.ibm.gs.util.dto.QueryResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the RSM model server's prebuilt queries. Each query reads the XML file named by the
 * system property rsm.model, which holds the model's instances with their properties and
 * associations, and the queries as paths over those associations:
 *
 * <pre>
 * &lt;rsm uri="cim:uri" type="rdf:type"&gt;
 *   &lt;query name="..."&gt;&lt;path result="2"&gt;?1 ?2 cim:ConnectivityNode ?3 ?4&lt;/path&gt;&lt;/query&gt;
 *   &lt;instance uri="urn:eq:pump1" type="cim:Equipment"&gt;
 *     &lt;property name="cim:Naming.name" value="Pump1"/&gt;
 *     &lt;associated uri="urn:cp:pump1.out"/&gt;
 *   &lt;/instance&gt;
 * &lt;/rsm&gt;
 * </pre>
 *
 * A path is a chain of associated instances, none twice: ?n is the instance whose URI is
 * parameter n, any other word any instance of that class. Each match answers the instance at step
 * result (1 by default) with the instances that follow it nested below it. The answers of all the
 * query's paths are joined. A model that cannot be read is answered with a fault.
 */
public class XMLPreBuildQueryService implements PreBuildQueryService {

	private static Logger logger = Logger.getLogger("com.ibm.gs.prebuildQuery.XMLPreBuildQueryService");

	private String uriProperty;
	private String typeProperty;
	private Map<String, Element> instances;
	private Map<String, Set<String>> associations;

	public synchronized QueryResponse getSingleHierarchicalInstance(String queryName, String[] paramValues)
			throws PreBuildQueryException, GenericServiceFault {
		Element rsm;
		try {
			rsm = DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new File(System.getProperty("rsm.model"))).getDocumentElement();
		} catch (Exception e) {
			logger.warning(e.getMessage());
			return new QueryResponse(new GenericServiceFault("RSMModelUnavailable",
					"The RSM model " + System.getProperty("rsm.model") + " cannot be read: " + e.getMessage()));
		}
		uriProperty = rsm.getAttribute("uri");
		typeProperty = rsm.getAttribute("type");
		instances = new LinkedHashMap<String, Element>();
		associations = new HashMap<String, Set<String>>();
		NodeList nodes = rsm.getElementsByTagName("instance");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element instance = (Element) nodes.item(i);
			String uri = instance.getAttribute("uri");
			instances.put(uri, instance);
			NodeList associated = instance.getElementsByTagName("associated");
			for (int j = 0; j < associated.getLength(); j++) {
				String other = ((Element) associated.item(j)).getAttribute("uri");
				associations.computeIfAbsent(uri, k -> new HashSet<String>()).add(other);
				associations.computeIfAbsent(other, k -> new HashSet<String>()).add(uri);
			}
		}

		List<InstanceDetail> answers = new ArrayList<InstanceDetail>();
		NodeList queries = rsm.getElementsByTagName("query");
		for (int i = 0; i < queries.getLength(); i++) {
			Element query = (Element) queries.item(i);
			if (query.getAttribute("name").equals(queryName)) {
				NodeList paths = query.getElementsByTagName("path");
				for (int j = 0; j < paths.getLength(); j++) {
					Element path = (Element) paths.item(j);
					int result = path.hasAttribute("result") ? Integer.parseInt(path.getAttribute("result")) : 1;
					match(path.getTextContent().trim().split("\\s+"), paramValues, result,
							new ArrayList<String>(), answers);
				}
				logger.fine(queryName + " answered " + answers.size() + " instances");
				return new QueryResponse(answers.toArray(new InstanceDetail[answers.size()]));
			}
		}
		throw new PreBuildQueryException("The RSM model holds no query " + queryName);
	}

	/**
	 * Extends the chain by each instance that fits the next step, and answers every full chain.
	 */
	private void match(String[] steps, String[] paramValues, int result, List<String> chain,
			List<InstanceDetail> answers) {
		if (chain.size() == steps.length) {
			InstanceDetail answer = null;
			for (int i = chain.size() - 1; i >= result - 1; i--) {
				answer = new InstanceDetail(getDetails(chain.get(i)), answer);
			}
			answers.add(answer);
			return;
		}
		Collection<String> candidates = chain.isEmpty() ? instances.keySet()
				: associations.getOrDefault(chain.get(chain.size() - 1), new HashSet<String>());
		String step = steps[chain.size()];
		for (String candidate : candidates) {
			if (!instances.containsKey(candidate) || chain.contains(candidate)) {
				continue;
			}
			boolean fits = step.startsWith("?")
					? candidate.equals(paramValues[Integer.parseInt(step.substring(1)) - 1])
					: step.equals(instances.get(candidate).getAttribute("type"));
			if (fits) {
				chain.add(candidate);
				match(steps, paramValues, result, chain, answers);
				chain.remove(chain.size() - 1);
			}
		}
	}

	private PropValue[] getDetails(String uri) {
		Element instance = instances.get(uri);
		List<PropValue> details = new ArrayList<PropValue>();
		details.add(new PropValue(uriProperty, uri));
		details.add(new PropValue(typeProperty, instance.getAttribute("type")));
		NodeList properties = instance.getElementsByTagName("property");
		for (int i = 0; i < properties.getLength(); i++) {
			Element property = (Element) properties.item(i);
			details.add(new PropValue(property.getAttribute("name"), property.getAttribute("value")));
		}
		return details.toArray(new PropValue[details.size()]);
	}
}

package com.hp.autopassj.common.cf.net;

import java.util.ArrayList;
import java.util.List;

/**
 * A named request parameter with its values; the client sends it as a header and, in a form
 * request, in the body.
 */
public class RequestParam {

	private final String m_paramName;

	private final List<String> m_paramValues = new ArrayList<String>();

	public RequestParam(String argParamName) {
		m_paramName = argParamName;
	}

	public void addParamValue(String argValue) {
		m_paramValues.add(argValue);
	}

	public String getParamName() {
		return m_paramName;
	}

	public String[] getParamValues() {
		return m_paramValues.toArray(new String[m_paramValues.size()]);
	}
}

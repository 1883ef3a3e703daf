/*
 * Wraps the key/value configuration sent back by the license server and answers typed questions
 * about it: an autorelease interval and four fallback flags. Entries are copied once, at
 * construction. A null configuration leaves the map empty, so every query then reports undefined,
 * false or 0.
 */
package com.cytalia.licensemanager.settings;

import com.hp.autopassj.core.ls.web.service.bean.ClientConfiguration;

import java.util.HashMap;

public class AutopassServerSideParameters {

	private final String AutoreleaseIntervalParameter = "autorelease.interval";
	private final String FallbackLeanFtLeanFtParameter = "license.fallback.leanft.leanft";
	private final String FallbackLeanFtRteParameter = "license.fallback.leanft.rte";
	private final String FallbackUftRteParameter = "license.fallback.uft.rte";
	private final String FallbackRteRteParameter = "license.fallback.rte.rte";
	
	private HashMap<String, String> _params = new HashMap<String, String> ();
	
	public AutopassServerSideParameters(ClientConfiguration config) {
		
		if (null != config) {
			
		    for (ClientConfiguration.Entry entry : config.getEntry()) {
		        
		    	// A key repeated in the configuration keeps the last value copied.
		    	_params.put(entry.getKey(), entry.getValue());
		    }
		}
	}
	
	/**
	 * Returns null for an absent key and also for a key whose stored value is null, so such a key
	 * counts as not defined.
	 */
	private String getParameterByName(String parameterName) {
		
		if (!hasParameters()) {
			return null;
		}
		
		if (_params.containsKey(parameterName)) {
			return _params.get(parameterName);
		}
		
		return null;
	}
	
	private String getParameterValue(String paramName, String defaultValue) {
		
		String value = getParameterByName(paramName);
		if (value == null) {
			return defaultValue;
		}
		
		return value;
	}
	public boolean hasParameters() {
		return _params != null && _params.size() > 0;
	}
	
	public boolean isParameterDefined (String parameterName) {
		
		String param = getParameterByName(parameterName);
		return param != null;
	}
	
	public boolean isAutoreleseDefined() {
		return isParameterDefined(AutoreleaseIntervalParameter);
	}
	
	/**
	 * An absent or non-numeric value gives 0; for example "30" gives 30, while "30s" or " 30" give
	 * 0.
	 */
	public int getAutoreleseInterval() {
		
		if (!hasParameters()) {
			return 0;
		}
		
		String value = getParameterValue(AutoreleaseIntervalParameter, "0");
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return 0;
		}
		
	}
	

	 public boolean isFallbackLeanFtLeanFtDefined() {
		return isParameterDefined(FallbackLeanFtLeanFtParameter);
	}
	 
	/**
	 * Compares case-insensitively against "true" or "1", so "TRUE" and "1" give true, while "yes",
	 * "0" or an absent key give false. The other three fallback flags follow the same rule.
	 */
	public boolean isFallbackLeanFtLeanFt() {
		
		String val = getParameterValue(FallbackLeanFtLeanFtParameter, "false").toLowerCase();
		return val.equals("true") || val.equals("1");
	}
	
	public boolean isFallbackLeanFtRteDefined() {
		return isParameterDefined(FallbackLeanFtRteParameter);
	}

	public boolean isFallbackLeanFtRte() {
		
		String val = getParameterValue(FallbackLeanFtRteParameter, "false").toLowerCase();
		return val.equals("true") || val.equals("1");
	}
	
	public boolean isFallbackUftRteDefined() {
		return isParameterDefined(FallbackUftRteParameter);
	}

	public boolean isFallbackUftRte() {
		
		String val = getParameterValue(FallbackUftRteParameter, "false").toLowerCase();
		return val.equals("true") || val.equals("1");
	}
	
	public boolean isFallbackRteRteDefined() {
		return isParameterDefined(FallbackRteRteParameter);
	}

	public boolean isFallbackRteRte() {
		
		String val = getParameterValue(FallbackRteRteParameter, "false").toLowerCase();
		return val.equals("true") || val.equals("1");
	}	
}

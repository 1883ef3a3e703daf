/*
 * Builds the client-side properties handed to the autopassj library when a license is checked out.
 * Values live in a name-to-value map. The product type chosen at construction sets the
 * "client.application.name" entry, and collect() turns the whole map into the library's Properties
 * form.
 */
package com.cytalia.licensemanager.settings;

import com.hp.autopassj.common.impl.PropertiesImpl;
import com.hp.autopassj.common.impl.PropertyImpl;
import com.hp.autopassj.common.interfaces.Properties;
import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.impl.features.AutopassFeatureNames;
import com.cytalia.licensemanager.util.InstalledProductInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutopassCheckoutProperties {

	public String ApplicationNameLeanFT = "HPE LeanFT";
	public String ApplicationNameUFT = "HPE UFT";
	public String ApplicationNameRTE = "HPE RTE";

	private Enums.InstalledProductType _productType;
	/**
	 * Package-visible map keyed by property name; setProperty replaces any existing value for the
	 * same name.
	 */
	HashMap<String, String> _clientProperties = new HashMap<String, String>();

	public AutopassCheckoutProperties () {
		
		setProductType();
	}
	
	/**
	 * Wraps each map entry as a PropertyImpl carrying a one-element value array; the order follows
	 * HashMap iteration and is not fixed.
	 */
	public Properties collect() {
	    List<Properties.Property> propList = new ArrayList<Properties.Property>(_clientProperties.size());
	    for (Map.Entry<String, String> entry : _clientProperties.entrySet()) {
	        String[] values = {entry.getValue()};
	        propList.add(new PropertyImpl(entry.getKey(), values));
	    }
	    return new PropertiesImpl(propList.toArray(new Properties.Property[propList.size()]));
	}

	public String getApplicationName() {

		return getProperty("client.application.name");
	}

	public void setApplicationName(String appName) {

		setProperty("client.application.name", appName);
	}

	public Enums.InstalledProductType getProductType() {
		return _productType;
	}

	public void setProductType() {

		InstalledProductInfo productInfo = new InstalledProductInfo();
		setProductType(productInfo.GetInstalledProductType());
	}

	public void setProductType(int startupImplicitFeatureId) {

		// LeanFT implicit feature ids
		if (startupImplicitFeatureId == AutopassFeatureNames.LEANFT_ID ||
				startupImplicitFeatureId == AutopassFeatureNames.LEANFT_DESIGN_ID) {
			setProductType(Enums.InstalledProductType.LeanFT);
		}
		else {
			setProductType();
		}
	}

	/**
	 * Records the type and writes the matching application name; any type without its own case
	 * gets the UFT name. A null type makes the switch throw NullPointerException after the field
	 * has already been set.
	 */
	public void setProductType(Enums.InstalledProductType productType) {

		_productType = productType;

		switch (productType) {

		case LeanFT:
			setApplicationName(ApplicationNameLeanFT);
			break;
		case RTE:
			setApplicationName(ApplicationNameRTE);
			break;
		case UFT:
			setApplicationName(ApplicationNameUFT);
			break;
		default:
			setApplicationName(ApplicationNameUFT);
			break;

		}

	}

	/**
	 * Returns null both for a missing name and for a name stored with a null value.
	 */
	public String getProperty(String name) {

		if (_clientProperties.containsKey(name)) {
			return _clientProperties.get(name);
		}

		return null;
	}

	public void setProperty(String name, String value) {

		_clientProperties.put(name, value);
	}

}

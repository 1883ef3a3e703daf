package com.hp.autopassj.core.config;

import com.hp.autopassj.common.cf.common.ProxyHandler;

import java.net.Proxy;
import java.util.Properties;

/**
 * The properties a licensing client was started with.
 */
public class AutopassJConfigData {

	private final Properties m_properties;

	AutopassJConfigData(Properties argProperties) {
		m_properties = argProperties;
	}

	/**
	 * @return the value of the property, else its default value, else null
	 */
	public String getAutopassPropertyValue(String argKey) {
		String value = m_properties.getProperty(argKey);
		return value != null ? value : DefaultValues.getDefaultValue(argKey);
	}

	/**
	 * @return the proxy that autopassj.client.proxy.address and .port name, unless
	 *         autopassj.client.proxy.use.direct.connection is TRUE; else no proxy
	 */
	public Proxy getAutopassProxy() {
		String address = getAutopassPropertyValue("autopassj.client.proxy.address");
		String port = getAutopassPropertyValue("autopassj.client.proxy.port");
		if (!"true".equalsIgnoreCase(getAutopassPropertyValue("autopassj.client.proxy.use.direct.connection"))) {
			Proxy proxy = ProxyHandler.getProxy(address, port);
			if (proxy != null) {
				return proxy;
			}
		}
		return Proxy.NO_PROXY;
	}
}

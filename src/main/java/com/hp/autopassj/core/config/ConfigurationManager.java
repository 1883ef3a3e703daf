package com.hp.autopassj.core.config;

import com.hp.autopassj.common.util.Version;
import com.hp.autopassj.core.pdf.ProductDefinitionStore;
import com.hp.autopassj.cp.CommunicationProtocolFactory;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the configuration of each group of licensing clients.
 */
public class ConfigurationManager {

	private static final Map<String, Configuration> s_configurations = new ConcurrentHashMap<String, Configuration>();

	/**
	 * Makes the configuration of a group from its properties, in place of any it had.
	 *
	 * @return the configuration
	 */
	public static Configuration addConfiguration(String argGroup, Properties argProperties) {
		Configuration configuration = new Configuration(argProperties);
		s_configurations.put(argGroup, configuration);
		return configuration;
	}

	/**
	 * @return the configuration of the group; null when it has none
	 */
	public static Configuration getConfiguration(String argGroup) {
		return s_configurations.get(argGroup);
	}

	/**
	 * @return the version of this client, with the protocol version it speaks
	 */
	public static Version getVersion() {
		return new Version(CommunicationProtocolFactory.PROTOCOL_VERSION);
	}

	public static ProductDefinitionStore getProductDefinitionStore() {
		return ProductDefinitionStore.getInstance();
	}
}

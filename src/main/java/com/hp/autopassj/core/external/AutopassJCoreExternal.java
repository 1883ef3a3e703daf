package com.hp.autopassj.core.external;

import java.util.Properties;

/**
 * A plug-in the licensing engine loads: it is set up with the engine's properties and stopped with
 * the engine.
 */
public interface AutopassJCoreExternal {

	void load();

	void init(Properties argProperties);

	void start();

	void stop();
}

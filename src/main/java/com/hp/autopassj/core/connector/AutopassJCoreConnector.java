package com.hp.autopassj.core.connector;

import java.util.Set;

import com.hp.autopassj.core.AutopassJ;
import com.hp.autopassj.core.license.Lock;

/**
 * What the licensing engine asks of the usage connector besides its events.
 */
public interface AutopassJCoreConnector {

	/** Writes the queued events to the buffers and sends the buffers to the usage hub. */
	void flush();

	/** Writes the queued events to the buffers when the engine exits. */
	void autopassExitFlush();

	/**
	 * @param argAutopassJ an engine instance
	 * @return the locks the connector has seen for it
	 */
	Set<Lock> getLocks(AutopassJ argAutopassJ);
}

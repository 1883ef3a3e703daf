package com.hp.autopassj.core.usage.localdb;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.usage.retrieve.context.EventRetrievalContext;
import com.hp.autopassj.core.usage.retrieve.strategy.EventRetrieval;
import com.hp.autopassj.core.usage.retrieve.strategy.implementation.RetrieveFloatingEvent;
import com.hp.autopassj.core.usage.retrieve.strategy.implementation.RetrieveUsageEvent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Reads the events of one type back through the retrieval that reads the rows of that type. Types
 * that no retrieval reads give no events.
 */
public class HandleUsageEvents {

	private final LocalDBManager m_ldbm;

	private final String m_dbschema;

	/**
	 * The licence keys are read back as they were stored, so the decode settings are not used.
	 */
	public HandleUsageEvents(final LocalDBManager argLdbm, final String argDBSchema, final int argEnableCryptoType,
			final String argSymmetricKey, final InputStream argPublicKey) {
		m_ldbm = argLdbm;
		m_dbschema = argDBSchema;
	}

	/**
	 * @param argFeatureSet the features whose events are read; null or empty reads all
	 * @param argFrom the earliest event time, or null
	 * @param argTo the latest event time, or null
	 * @param argEventType the type of the events
	 * @return the events; none when the retrieval fails
	 */
	public List<AutopassEvent> getUsageEvents(final Set<Feature> argFeatureSet, final Date argFrom, final Date argTo,
			final EventType argEventType) {
		final EventRetrieval retrieval;
		switch (argEventType) {
			case USAGE_EVENT:
				retrieval = new RetrieveUsageEvent(m_ldbm, m_dbschema, argFeatureSet, argFrom, argTo, argEventType);
				break;
			case FLOATING_CHECKIN:
			case FLOATING_CHECKOUT:
			case FLOATING_REVOKE:
			case COMMUTER_CHECKIN:
			case COMMUTER_CHECKOUT:
			case REMOTE_COMMUTER_CHECKIN:
			case REMOTE_COMMUTER_CHECKOUT:
				retrieval = new RetrieveFloatingEvent(m_ldbm, m_dbschema, argFeatureSet, argFrom, argTo, argEventType);
				break;
			default:
				return new ArrayList<AutopassEvent>();
		}
		return new EventRetrievalContext(retrieval).retrieve();
	}
}

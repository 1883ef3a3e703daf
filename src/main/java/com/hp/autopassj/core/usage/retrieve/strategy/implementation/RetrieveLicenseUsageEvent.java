/*
 * Turns licence keys into features and gathers their events one type at a time. The keys are
 * decoded with the configured crypto settings, and the feature id and version of each licence
 * become a Feature. For each requested type, HandleUsageEvents runs a query filtered to those
 * features, and the results are appended in turn.
 */
package com.hp.autopassj.core.usage.retrieve.strategy.implementation;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.usage.localdb.HandleUsageEvents;
import com.hp.autopassj.core.usage.localdb.LocalDBManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Retrieves the events of the given types for the features of the given licence keys. Keys that
 * neither decode nor read as floating licences are skipped.
 */
public class RetrieveLicenseUsageEvent extends AbstractEventRetrieval {

	private final LocalDBManager m_ldbm;

	private final Set<EventType> m_eventTypeSet;

	private final Set<String> m_licenseSet;

	private final int m_enableCryptoType;

	private final String m_symmetricKey;

	private final InputStream m_publicKey;

	public RetrieveLicenseUsageEvent(final LocalDBManager ldbm, final Set<EventType> argEventTypeSet,
			final Set<String> argLicenseSet, final String argDBSchema, final Date argFrom, final Date argTo,
			final int argEnableCryptoType, final String argSymmetricKey, final InputStream argPublicKey) {
		// The base class gets no feature set and no event type because both are supplied per call
		// here; it still holds the schema and the time range.
		super(ldbm, argDBSchema, null, argFrom, argTo, null);
		m_ldbm = ldbm;
		m_eventTypeSet = argEventTypeSet;
		m_licenseSet = argLicenseSet;
		m_enableCryptoType = argEnableCryptoType;
		m_symmetricKey = argSymmetricKey;
		m_publicKey = argPublicKey;
	}

	@Override
	public List<AutopassEvent> retrieve() throws Exception {
		final List<AutopassEvent> events = new ArrayList<AutopassEvent>();
		final Set<Feature> features = getFeatureListForLicense();
		// no feature would read the events of every feature
		if (!features.isEmpty() && m_eventTypeSet != null) {
			final HandleUsageEvents handleUsageEvents = new HandleUsageEvents(m_ldbm, getDbschema(), m_enableCryptoType,
					m_symmetricKey, m_publicKey);
			// Each type is queried on its own, so the result is grouped by type in the set's
			// iteration order. A type that HandleUsageEvents has no retrieval for adds nothing.
			for (final EventType eventType : m_eventTypeSet) {
				events.addAll(handleUsageEvents.getUsageEvents(features, getFrom(), getTo(), eventType));
			}
		}
		return events;
	}

	private Set<Feature> getFeatureListForLicense() throws Exception {
		final Set<Feature> features = new HashSet<Feature>();
		if (m_licenseSet != null) {
			// An exception from decoding propagates out of retrieve. A null licence set skips
			// decoding and so yields no events.
			final Set<License> licenses = new DecryptCallable<Set<License>>(m_licenseSet, m_enableCryptoType, m_symmetricKey,
					m_publicKey).call();
			for (final License license : licenses) {
				features.add(new Feature(license.getFeatureID(), license.getFeatureVersion()));
			}
		}
		return features;
	}
}

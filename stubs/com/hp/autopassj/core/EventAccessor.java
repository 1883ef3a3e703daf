/*
 * Part of the stand-in for the licensing engine (see AutopassJ): it records the usage of features
 * in the local usage database, in the engine's data folder, and sums it.
 */
package com.hp.autopassj.core;

import com.hp.autopassj.common.util.GuidGenerator;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.UsageEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.pdf.ProductDefinition;
import com.hp.autopassj.core.usage.FeatureUsageDetails;
import com.hp.autopassj.core.usage.localdb.AutopassUsagePersistenceLocalService;
import com.hp.autopassj.exception.AutopassJException;

import java.io.File;
import java.sql.SQLException;
import java.util.Collections;
import java.util.EnumSet;

/**
 * The usage of the features of one engine instance.
 */
public class EventAccessor {

	private final AutopassJ m_autopassJ;

	private AutopassUsagePersistenceLocalService m_service;

	EventAccessor(AutopassJ argAutopassJ) {
		m_autopassJ = argAutopassJ;
	}

	/**
	 * Records that the capacity of the feature is used on the lock, and tells the USAGE_EVENT
	 * listeners.
	 *
	 * @throws AutopassJException when the product definition has no such feature, or the usage
	 *             database cannot be opened
	 */
	public void useFeature(Feature argFeature, int argUsedCapacity, Lock argLock) throws AutopassJException {
		com.hp.autopassj.core.pdf.helper.Feature feature = m_autopassJ.getFeature(argFeature.getFeatureID(), argFeature.getFeatureVersion());
		if (feature == null) {
			throw new AutopassJException("The product definition has no feature " + argFeature.getFeatureID() + ":" + argFeature.getFeatureVersion());
		}
		ProductDefinition product = m_autopassJ.getProductDefinition();
		UsageEvent event = new UsageEvent(EventType.USAGE_EVENT, m_autopassJ.getAutopassGroup(), product.getProductCode(), product.getProductVersion(),
				product.getProductDescription(), feature.getFeatureID(), feature.getFeatureVersion(),
				feature.isExplicit() ? AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE : AutopassEvent.FEATURE_TYPE.IMPLICIT_FEATURE, argLock,
				GuidGenerator.getGuidFromDefault(), System.currentTimeMillis(), argUsedCapacity, 0, argUsedCapacity, 0, null);
		getService().persistUsageEvent(event);
		m_autopassJ.fire(event);
	}

	/**
	 * @return the capacity of the feature recorded as used on the nodes of the lock
	 * @throws AutopassJException when the usage database cannot be opened
	 */
	public FeatureUsageDetails getFeatureUsage(Feature argFeature, Lock argLock) throws AutopassJException {
		return new FeatureUsageDetails(argLock,
				getService().retrieveUsageEvents(Collections.singleton(argFeature), null, null, EnumSet.of(EventType.USAGE_EVENT)));
	}

	private synchronized AutopassUsagePersistenceLocalService getService() throws AutopassJException {
		if (m_service == null) {
			AutopassUsagePersistenceLocalService service = new AutopassUsagePersistenceLocalService();
			try {
				service.createConnection("jdbc:hsqldb:file:" + new File(m_autopassJ.getDataDir(), "usage").getAbsolutePath(), "SA", "",
						"AUTOPASS_USAGE_SCHEMA", false);
			} catch (SQLException e) {
				throw new AutopassJException("The usage database in " + m_autopassJ.getDataDir() + " could not be opened: " + e.getMessage());
			}
			m_service = service;
		}
		return m_service;
	}
}

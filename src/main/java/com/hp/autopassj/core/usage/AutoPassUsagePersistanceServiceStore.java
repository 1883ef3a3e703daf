package com.hp.autopassj.core.usage;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.ConsumableEvent;
import com.hp.autopassj.core.events.CustomEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.FeatureActivationEvent;
import com.hp.autopassj.core.events.FeatureCapacityChangedEvent;
import com.hp.autopassj.core.events.FeatureExpiryEvent;
import com.hp.autopassj.core.events.FloatingEvent;
import com.hp.autopassj.core.events.InsufficientCapacityEvent;
import com.hp.autopassj.core.events.LicenseEvent;
import com.hp.autopassj.core.events.OverageEvent;
import com.hp.autopassj.core.events.UsageEvent;
import com.hp.autopassj.exception.core.PurgeException;

import java.io.InputStream;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Keeps the usage events of the licensing engine: persists them, reads them back and purges them.
 */
public interface AutoPassUsagePersistanceServiceStore extends AutoPassUsagePersistenceLocal {

	void persistConsumableEvent(ConsumableEvent argConsumableEvent);

	void persistCustomEvent(CustomEvent argCustomEvent);

	void persistInsufficientCapacityEvent(InsufficientCapacityEvent argInsufficientCapacityEvent);

	void persistUsageEvent(UsageEvent argUsageEvent);

	void persistOverageEvent(OverageEvent argOverageEvent);

	void persistFeatureActivationEvent(FeatureActivationEvent argFeatureActivationEvent);

	void persistFeatureCapacityChangedEvent(FeatureCapacityChangedEvent argFeatureCapacityChangedEvent);

	void persistFeatureExpiryEvent(FeatureExpiryEvent argFeatureExpiryEvent);

	void persistFloatingEvent(FloatingEvent argFloatingEvent);

	void persistLicenseEvent(LicenseEvent argLicenseEvent);

	/**
	 * @return the events of the given types for the features of the given licence keys
	 */
	List<AutopassEvent> retrieveLicenseUsageEvents(Set<String> argLicenseSet, Date argFrom, Date argTo,
			Set<EventType> argEventTypeSet);

	/**
	 * @return the events of the given types for the given features (all features when none)
	 */
	List<AutopassEvent> retrieveUsageEvents(Set<Feature> argFeatureSet, Date argFrom, Date argTo,
			Set<EventType> argEventTypeSet);

	List<CustomEvent> retrieveCustomEvents(String argCustomEventType, String argCustomerId, String argUserId,
			String module, String activity, Date argFrom, Date argTo);

	/**
	 * Keeps the newest argNumberOfRecords events and deletes the others; 0 deletes all.
	 *
	 * @throws PurgeException for a negative count
	 */
	void purgeOthers(int argNumberOfRecords) throws PurgeException;

	/**
	 * Deletes the events older than argDate.
	 */
	void purgeBefore(Date argDate);

	void setSymmetricKey(String argSymmetricKey);

	void setPublicKey(InputStream argPublicKey);

	void setEnableCryptoType(int enableCryptoType);

	void setCommonName(String commonName);
}

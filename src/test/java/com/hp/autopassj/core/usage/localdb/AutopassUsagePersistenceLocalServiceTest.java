/*
 * Tests AutopassUsagePersistenceLocalService on a file-based HSQLDB database in a per-test
 * temporary folder, so each test starts on an empty database. A connection is opened before each
 * test, and SHUTDOWN is run after it. The tests persist usage, floating and custom events, then
 * read them back filtered by feature, time window, event type or custom fields. They also check
 * purging by date and by count. Results are compared as sorted ID lists, so the checks do not
 * depend on the order retrieval returns.
 */
package com.hp.autopassj.core.usage.localdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.AutopassEvent.FEATURE_TYPE;
import com.hp.autopassj.core.events.CustomEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.FloatingEvent;
import com.hp.autopassj.core.events.UsageEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.usage.retrieve.strategy.implementation.RetrieveCustomEventDataOnCondition;
import com.hp.autopassj.exception.core.PurgeException;

import java.net.InetAddress;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class AutopassUsagePersistenceLocalServiceTest {

	@Rule
	public TemporaryFolder m_folder = new TemporaryFolder();

	private final AutopassUsagePersistenceLocalService m_service = new AutopassUsagePersistenceLocalService();

	private static final Set<EventType> USAGE = EnumSet.of(EventType.USAGE_EVENT);

	@Before
	public void open() throws Exception {
		// User SA, empty password, schema AUTOPASS_USAGE_SCHEMA.
		m_service.createConnection(url(), "SA", "", "AUTOPASS_USAGE_SCHEMA", false);
	}

	private String url() {
		// The database files live under this test's temporary folder.
		return "jdbc:hsqldb:file:" + m_folder.getRoot() + "/usage";
	}

	/** @return the sessions open on the database, counting the one this opens and closes */
	private int sessions() throws Exception {
		try (Connection connection = m_service.getConnection();
				ResultSet count = connection.createStatement().executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SYSTEM_SESSIONS")) {
			// COUNT(*) returns a single row; next moves onto it before it is read.
			count.next();
			return count.getInt(1);
		}
	}

	@After
	public void close() throws Exception {
		// SHUTDOWN closes the HSQLDB database and its files before the folder is removed.
		m_service.getConnection().createStatement().execute("SHUTDOWN");
	}

	/**
	 * Puts every value under the same lock type; e.g. lock(2, "h1") holds "h1" under type 2.
	 */
	private static Lock lock(int argType, String... argValues) {
		Lock lock = new Lock();
		for (String value : argValues) {
			lock.putValue(argType, value);
		}
		return lock;
	}

	/**
	 * Fixes the product P1, the explicit feature version 1.0, available capacity 10 and overage 2,
	 * and requests one more than used: argUsed 4 gives requested 5.
	 */
	private void persistUsage(String argId, int argFeatureId, long argTime, Lock argLock, long argUsed, String argKey) {
		m_service.persistUsageEvent(new UsageEvent(EventType.USAGE_EVENT, "grp", "P1", "1.0", "product", argFeatureId, "1.0",
				FEATURE_TYPE.EXPLICIT_FEATURE, argLock, argId, argTime, argUsed, 10, argUsed + 1, 2, argKey));
	}

	private List<String> ids(List<? extends AutopassEvent> argEvents) {
		List<String> ids = new ArrayList<String>();
		for (AutopassEvent event : argEvents) {
			ids.add(event.getEventID());
		}
		Collections.sort(ids);
		return ids;
	}

	@Test
	public void usageEventsAreReadBackFilteredByFeatureAndTime() throws Exception {
		// u1 is the only event with an implicit feature, two lock types, an inet address and a
		// key, so its fields are read back below.
		Lock ipAndHost = lock(1, "10.0.0.1");
		ipAndHost.putValue(2, "h1");
		UsageEvent first = new UsageEvent(EventType.USAGE_EVENT, "grp", "P1", "1.0", "product", 5, "1.0",
				FEATURE_TYPE.IMPLICIT_FEATURE, ipAndHost, "u1", 1000, 3, 10, 4, 2, "not-a-key");
		first.setEventGeneratedSystemInetAdresses(Collections.singletonList(InetAddress.getByName("127.0.0.1")));
		m_service.persistUsageEvent(first);
		persistUsage("u2", 5, 2000, lock(2, "h2"), 4, null);
		persistUsage("u3", 7, 3000, lock(2, "h1"), 9, null);

		Set<Feature> feature5 = Collections.singleton(new Feature(5, "1.0"));
		List<AutopassEvent> events = m_service.retrieveUsageEvents(feature5, null, null, USAGE);
		// The feature 5 filter keeps u1 and u2 and leaves out u3, which is feature 7.
		assertEquals(List.of("u1", "u2"), ids(events));
		UsageEvent read = (UsageEvent) events.get(0);
		// Used, available, requested and overage come back as 3, 10, 4 and 2, as given to the
		// constructor.
		assertEquals(List.of(3L, 10L, 4L, 2L), List.of(read.getUsedCapacity(), read.getAvailableCapacity(),
				read.getRequestedCapacity(), read.getOverageAllowedCapacity()));
		assertEquals(FEATURE_TYPE.IMPLICIT_FEATURE, read.getFeatureType());
		assertEquals(List.of("10.0.0.1"), read.getLock().getValue(1));
		assertEquals(List.of("h1"), read.getLock().getValue(2));
		assertEquals(first.getEventGeneratedSystemInetAdresses(), read.getEventGeneratedSystemInetAdresses());
		// the refused key leaves the event without a licence link
		assertNull(read.getLicenseKey());
		// The window from 1500 to 2500 holds only u2 at time 2000.
		assertEquals(List.of("u2"), ids(m_service.retrieveUsageEvents(feature5, new Date(1500), new Date(2500), USAGE)));
		// A null feature set returns events of every feature.
		assertEquals(List.of("u1", "u2", "u3"), ids(m_service.retrieveUsageEvents(null, null, null, USAGE)));

		// no key decodes, so no licence names a feature
		assertTrue(m_service.retrieveLicenseUsageEvents(Collections.singleton("not-a-key"), null, null, USAGE).isEmpty());
	}

	@Test
	public void floatingEventsAreReadBackByTheirType() {
		m_service.persistFloatingEvent(new FloatingEvent(EventType.FLOATING_CHECKOUT, "grp", "P1", "1.0", "product", null, 5,
				"1.0", FEATURE_TYPE.EXPLICIT_FEATURE, lock(2, "h1"), "f1", 1000));
		m_service.persistFloatingEvent(new FloatingEvent(EventType.FLOATING_CHECKIN, "grp", "P1", "1.0", "product", null, 5,
				"1.0", FEATURE_TYPE.EXPLICIT_FEATURE, lock(2, "h1"), "f2", 2000));

		// Both events are feature 5, so only the type filter keeps f2 out.
		List<AutopassEvent> events = m_service.retrieveUsageEvents(Collections.singleton(new Feature(5, "1.0")), null, null,
				EnumSet.of(EventType.FLOATING_CHECKOUT));
		assertEquals(List.of("f1"), ids(events));
		FloatingEvent read = (FloatingEvent) events.get(0);
		assertEquals(EventType.FLOATING_CHECKOUT, read.getEventType());
		assertEquals(List.of("h1"), read.getLock().getValue(2));
		// The floating licence details were given as null and come back null.
		assertNull(read.getFloatingLicenseDetails());
	}

	@Test
	public void customEventsAreReadBackThroughTheirFilters() throws Exception {
		// c-1 is customer c1, user1, module m1, activity a1, capacity 6, time 1000; c-2 is c1,
		// user2, m2, a1, time 2000; c-3 is c2, user1, m1, a2, time 3000.
		m_service.persistCustomEvent(new CustomEvent("grp", "P1", "1.0", "product", 5, "1.0", FEATURE_TYPE.EXPLICIT_FEATURE,
				lock(2, "h1"), "c1", "user1", "metric", "m1", "a1", Collections.singletonMap("k", "v"), 6, "c-1", 1000));
		m_service.persistCustomEvent(new CustomEvent("grp", "P1", "1.0", "product", 5, "1.0", FEATURE_TYPE.EXPLICIT_FEATURE,
				null, "c1", "user2", "metric", "m2", "a1", null, 1, "c-2", 2000));
		m_service.persistCustomEvent(new CustomEvent("grp", "P1", "1.0", "product", 5, "1.0", FEATURE_TYPE.EXPLICIT_FEATURE,
				null, "c2", "user1", "metric", "m1", "a2", null, 1, "c-3", 3000));

		// The session count is taken before the retrievals so it can be compared after them.
		int open = sessions();
		// The arguments, as these calls use them, are type, customer, user, module, activity,
		// start and end; only c-1 is c1 and user1.
		List<CustomEvent> events = m_service.retrieveCustomEvents("metric", "c1", "user1", null, null, null, null);
		assertEquals(List.of("c-1"), ids(events));
		CustomEvent read = events.get(0);
		assertEquals(List.of("c1", "user1", "metric", "m1", "a1"),
				List.of(read.getCustomerID(), read.getUserID(), read.getCustomEventType(), read.getModule(), read.getActivity()));
		assertEquals(6, read.getUserCapacity());
		assertEquals(Collections.singletonMap("k", "v"), read.getCustomAttributeMap());
		assertEquals(List.of("h1"), read.getLock().getValue(2));
		// Module m1 alone matches c-1 and c-3; activity a2 matches only c-3.
		assertEquals(List.of("c-1", "c-3"), ids(m_service.retrieveCustomEvents(null, null, null, "m1", null, null, null)));
		assertEquals(List.of("c-3"), ids(m_service.retrieveCustomEvents(null, null, null, null, "a2", null, null)));
		// A start with no end keeps the events from 1500 on, c-2 and c-3; adding customer c1 and
		// an end of 2500 leaves c-2.
		assertEquals(List.of("c-2", "c-3"), ids(m_service.retrieveCustomEvents(null, null, null, null, null, new Date(1500), null)));
		assertEquals(List.of("c-2"), ids(m_service.retrieveCustomEvents(null, "c1", null, null, null, new Date(1500), new Date(2500))));
		// every retrieval gives its connections back, and a failed query reports its own error
		assertEquals(open, sessions());
		// A separate manager on the same database, so the strategy can be given a schema that does
		// not exist.
		LocalDBManager manager = new LocalDBManager(url(), "SA", "", "AUTOPASS_USAGE_SCHEMA", false);
		assertThrows(SQLException.class, new RetrieveCustomEventDataOnCondition(manager, "NO_SUCH_SCHEMA", null, null, null, null, null, null)::retrieve);
	}

	@Test
	public void purgesKeepExactlyTheNewestOrLaterEvents() throws Exception {
		// Events p1 to p5 have times 1000 to 5000.
		for (int i = 1; i <= 5; i++) {
			persistUsage("p" + i, 5, i * 1000, lock(2, "h" + i), i, null);
		}
		// Events before 2500, p1 and p2, are deleted.
		m_service.purgeBefore(new Date(2500));
		assertEquals(List.of("p3", "p4", "p5"), ids(m_service.retrieveUsageEvents(null, null, null, USAGE)));
		// Keeps the two newest events, p4 and p5.
		m_service.purgeOthers(2);
		assertEquals(List.of("p4", "p5"), ids(m_service.retrieveUsageEvents(null, null, null, USAGE)));
		try {
			m_service.purgeOthers(-1);
			throw new AssertionError("a negative count is refused");
		} catch (PurgeException e) {
			// The refused count deletes nothing, as the next assertion checks.
			assertEquals(13002, e.getAutopassJErrorDetails().getErrorCode());
		}
		assertEquals(List.of("p4", "p5"), ids(m_service.retrieveUsageEvents(null, null, null, USAGE)));
		// A count of zero keeps none, so every event is deleted.
		m_service.purgeOthers(0);
		assertTrue(m_service.retrieveUsageEvents(null, null, null, USAGE).isEmpty());
	}
}

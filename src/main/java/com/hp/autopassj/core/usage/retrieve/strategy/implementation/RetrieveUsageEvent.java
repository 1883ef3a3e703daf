/*
 * Builds one parameterised SELECT that joins each usage event to its capacities, its lock rows
 * and, through the licence signature, its raw licence string. The joined rows are then folded back
 * into one UsageEvent per event id. Text and values are appended together so that placeholders and
 * params stay in the same order. Rows come back ordered by event time, and the insertion-ordered
 * map keeps that order.
 */
package com.hp.autopassj.core.usage.retrieve.strategy.implementation;

import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.UsageEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.usage.localdb.LocalDBManager;
import com.hp.autopassj.core.usage.utility.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Retrieves usage events of one event type from AUTOPASS_EVENTS and USAGE_EVENTS, with their
 * locks and licence keys, for the given features (all when none) and time range.
 */
public class RetrieveUsageEvent extends AbstractEventRetrieval {

	public RetrieveUsageEvent(final LocalDBManager ldbm, final String argDBSchema, final Set<Feature> argFeatureSet,
			final Date argFrom, final Date argTo, final EventType argEventType) {
		super(ldbm, argDBSchema, argFeatureSet, argFrom, argTo, argEventType);
	}

	@Override
	public List<AutopassEvent> retrieve() throws Exception {
		final String schema = getDbschema();
		final List<Object> params = new ArrayList<Object>();
		final StringBuilder query = new StringBuilder("SELECT ae.*, ue.USED_CAPACITY, ue.AVAILABLE_CAPACITY, ue.REQUESTED_CAPACITY, ")
				.append("ue.OVERAGE_ALLOWED_CAPACITY, el.KEY, el.VALUE, lm.RAW_LICENSE_STRING FROM ").append(schema)
				.append(".AUTOPASS_EVENTS ae JOIN ").append(schema).append(".USAGE_EVENTS ue ON ue.EVENT_ID = ae.EVENT_ID LEFT JOIN ")
				.append(schema).append(".EVENT_LOCKS el ON el.EVENT_ID = ae.EVENT_ID LEFT JOIN ").append(schema)
				.append(".LICENSE_EVENTS le ON le.EVENT_ID = ae.EVENT_ID LEFT JOIN ").append(schema)
				.append(".LICENSE_MAPPER lm ON lm.LICENSE_SIGNATURE = le.LICENSE_SIGNATURE WHERE ae.EVENT_TYPE = ?");
		params.add(String.valueOf(getEventType()));
		if (getFeatureSet() != null && !getFeatureSet().isEmpty()) {
			// Example: features (5, "1.0") and (7, "2.0") add " AND ((ae.FEATURE_ID = ? AND
			// ae.FEATURE_VERSION = ?) OR (...))", and params become [type, 5, "1.0", 7, "2.0"].
			// The outer parentheses keep the OR inside the event type condition.
			String or = " AND (";
			for (final Feature feature : getFeatureSet()) {
				query.append(or).append("(ae.FEATURE_ID = ? AND ae.FEATURE_VERSION = ?)");
				params.add(feature.getFeatureID());
				params.add(feature.getFeatureVersion());
				or = " OR ";
			}
			query.append(")");
		}
		// Both bounds are inclusive epoch milliseconds, and either may be left open.
		if (getFrom() != null) {
			query.append(" AND ae.EVENT_TIME_MILLIS >= ?");
			params.add(getFrom().getTime());
		}
		if (getTo() != null) {
			query.append(" AND ae.EVENT_TIME_MILLIS <= ?");
			params.add(getTo().getTime());
		}
		query.append(" ORDER BY ae.EVENT_TIME_MILLIS");
		final Connection connection = getConnection();
		try {
			final PreparedStatement stmt = connection.prepareStatement(query.toString());
			for (int i = 0; i < params.size(); i++) {
				stmt.setObject(i + 1, params.get(i));
			}
			return constructUsageEvents(stmt.executeQuery());
		} finally {
			// The return value is fully built before this runs, so the result set is read while
			// the connection is still open.
			connection.close();
		}
	}

	/**
	 * Makes one event of the rows of each event id (one row for each lock value).
	 */
	private List<AutopassEvent> constructUsageEvents(final ResultSet resultSet) throws Exception {
		final Map<String, UsageEvent> events = new LinkedHashMap<String, UsageEvent>();
		while (resultSet.next()) {
			// Example: event E1 with lock rows (1, "a") and (2, "b") arrives as two rows. The
			// first row builds the event, and each row adds its value. Only the first row's
			// capacities and licence string are used.
			final String eventID = resultSet.getString("EVENT_ID");
			UsageEvent event = events.get(eventID);
			if (event == null) {
				// Any FEATURE_TYPE other than "IMPLICIT_FEATURE", null included, becomes explicit.
				event = new UsageEvent(getEventType(), resultSet.getString("AUTOPASS_GROUP"), resultSet.getString("PRODUCT_CODE"),
						resultSet.getString("PRODUCT_VERSION"), resultSet.getString("PRODUCT_DESCRIPTION"),
						resultSet.getInt("FEATURE_ID"), resultSet.getString("FEATURE_VERSION"),
						"IMPLICIT_FEATURE".equals(resultSet.getString("FEATURE_TYPE"))
								? AutopassEvent.FEATURE_TYPE.IMPLICIT_FEATURE : AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE, new Lock(), eventID,
						resultSet.getLong("EVENT_TIME_MILLIS"), resultSet.getLong("USED_CAPACITY"),
						resultSet.getLong("AVAILABLE_CAPACITY"), resultSet.getLong("REQUESTED_CAPACITY"),
						resultSet.getLong("OVERAGE_ALLOWED_CAPACITY"), resultSet.getString("RAW_LICENSE_STRING"));
				// Addresses are looked up once per event id, not once per row.
				event.setEventGeneratedSystemInetAdresses(Util.getInetAddress(getInetAddresses(eventID, getConnection())));
				events.put(eventID, event);
			}
			// An event without lock rows still arrives through the LEFT JOIN, with a null VALUE,
			// and is kept with an empty Lock.
			if (resultSet.getString("VALUE") != null) {
				event.getLock().putValue(resultSet.getInt("KEY"), resultSet.getString("VALUE"));
			}
		}
		return new ArrayList<AutopassEvent>(events.values());
	}
}

/*
 * Fetches floating-license events of one event type from VW_FLOATING_EVENTS, using the base
 * class's default where clause, and builds a FloatingEvent per row. retrieve opens one connection
 * for the main query and closes the result set, statement and connection in its finally block.
 * Each row also gets the source addresses through getInetAddresses on a separate connection, which
 * that method closes. A row whose license string cannot be parsed still becomes an event, with a
 * null license.
 */
package com.hp.autopassj.core.usage.retrieve.strategy.implementation;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.events.FloatingEvent;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.server.FloatingLicense;
import com.hp.autopassj.core.usage.localdb.LocalDBManager;
import com.hp.autopassj.core.usage.utility.Util;
import com.hp.autopassj.exception.license.InvalidLicenseException;
import com.cytalia.licensej.common.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

public class RetrieveFloatingEvent extends AbstractEventRetrieval {
    private static final Package PACKAGE = RetrieveFloatingEvent.class
            .getPackage();
    private static final String CLASS = RetrieveFloatingEvent.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory
            .getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    /**
     * Retrieves floating events of the given event type.
     * 
     * @param ldbm
     * @param argDBSchema
     * @param argFeatureSet
     * @param argFrom
     * @param argTo
     * @param eventType
     */
    public RetrieveFloatingEvent(final LocalDBManager ldbm, final String argDBSchema,
            final Set<Feature> argFeatureSet, final Date argFrom,
            final Date argTo, final EventType eventType) {
        super(ldbm, argDBSchema, argFeatureSet, argFrom, argTo, eventType);
        // Set here so getViewName resolves to the schema-qualified VW_FLOATING_EVENTS before any
        // query is built.
        super.setViewName("VW_FLOATING_EVENTS");
    }

    @Override
    public List<AutopassEvent> retrieve() throws Exception {
        ResultSet resultSet = null;
        PreparedStatement stmt = null;
        // Taken before the try so the finally can close it; prepareViewData ignores it and only
        // builds the SQL.
        Connection connection = getConnection();
        try {
            // The clause must be stored before prepareViewData reads it; it is rebuilt on each
            // call from the constructor's event type, features and dates.
            super.setWhereClause(super.constructDefaultWhereClause());
            String query = super.prepareViewData(connection);
            stmt = connection.prepareStatement(query);
            resultSet = stmt.executeQuery();
            return constructFloatingEventData(resultSet);
        } finally {
            // Unlike the base class helpers, a failed close here throws instead of being logged.
            if (resultSet != null) {
                resultSet.close();
            }
            if (stmt != null) {
                stmt.close();
            }
            if (connection != null) {
                connection.close();
            }
        }
    }

    private List<AutopassEvent> constructFloatingEventData(
            final ResultSet resultSet) throws Exception {
        List<AutopassEvent> lstAutopassEvents = new ArrayList<AutopassEvent>();
        while (resultSet.next()) {
            License license = null;
            String featureType = resultSet.getString("FEATURE_TYPE");
            int key = resultSet.getInt("KEY");
            String value = resultSet.getString("VALUE");
            Lock lock = new Lock();
            lock.putValue(key, value);
            AutopassEvent.FEATURE_TYPE eventFeatureType = null;
            // Any other type value becomes EXPLICIT_FEATURE; a null FEATURE_TYPE throws
            // NullPointerException.
            if (featureType.equals("IMPLICIT_FEATURE")) {
                eventFeatureType = AutopassEvent.FEATURE_TYPE.IMPLICIT_FEATURE;
            } else {
                eventFeatureType = AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE;
            }

            // getInetAddresses closes the connection it is given, so use a fresh one
            List<String> inetAddresses = super.getInetAddresses(
                    resultSet.getString("EVENT_ID"), getConnection());
            // On InvalidLicenseException the error is logged and license stays null, so the event
            // is still built.
            try {
                license = new FloatingLicense(
                        resultSet.getString("RAW_LICENSE_STRING"));
            } catch (InvalidLicenseException e) {
                String message = MESSAGES.getFormattedMessage(
                        "exception.invalid.license",
                        resultSet.getString("RAW_LICENSE_STRING"));
                LOG.error(
                        "RetrieveFloatingEvent.constructFloatingEventData(...)",
                        message);
            }
            // The event type comes from the constructor, not from the row; the other fields are
            // read by column name.
            AutopassEvent aCheckOutvent = new FloatingEvent(
                    super.getEventType(), resultSet.getString("AUTOPASS_GROUP"),
                    resultSet.getString("PRODUCT_CODE"), resultSet.getString(
                            "PRODUCT_VERSION"), resultSet
                            .getString("PRODUCT_DESCRIPTION"), license,
                    resultSet.getInt("FEATURE_ID"),
                    resultSet.getString("FEATURE_VERSION"), eventFeatureType,
                    lock, resultSet.getString("EVENT_ID"),
                    resultSet.getLong("EVENT_TIME_MILLIS"));
            aCheckOutvent.setEventGeneratedSystemInetAdresses(Util
                    .getInetAddress(inetAddresses));
            lstAutopassEvents.add(aCheckOutvent);

        }
        return lstAutopassEvents;
    }
}

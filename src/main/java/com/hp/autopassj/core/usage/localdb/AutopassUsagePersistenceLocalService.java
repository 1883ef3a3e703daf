/*
 * Stores licensing and usage events in a JDBC database under a configurable schema, reads them
 * back through retrieval strategy objects, and purges old rows. createConnection must run first,
 * because it builds the LocalDBManager and records the schema name that every later call depends
 * on. Each persist call opens its own connection and turns auto-commit off. It writes the shared
 * parent row through persistAutopassEvent, then the type-specific child rows keyed by the same
 * event id, and commits or rolls back in a finally block. Raw license strings are decrypted with
 * the stored crypto type and keys, so that the license ID can serve as the signature that links
 * event rows to a single mapper row holding the raw string.
 */
package com.hp.autopassj.core.usage.localdb;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.common.util.StringUtils;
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
import com.hp.autopassj.core.license.ConsumableReleasedUnit;
import com.hp.autopassj.core.license.ConsumedUnit;
import com.hp.autopassj.core.license.License;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.license.LockedUnit;
import com.hp.autopassj.core.license.ReleasedUnit;
import com.hp.autopassj.core.license.VUDLicenseCycleUsageInfo;
import com.hp.autopassj.core.usage.AutoPassUsagePersistanceServiceStore;
import com.hp.autopassj.core.usage.retrieve.context.CustomEventRetrievalContext;
import com.hp.autopassj.core.usage.retrieve.context.EventRetrievalContext;
import com.hp.autopassj.core.usage.retrieve.strategy.implementation.AbstractEventRetrieval;
import com.hp.autopassj.core.usage.retrieve.strategy.implementation.RetrieveCustomEventDataOnCondition;
import com.hp.autopassj.core.usage.retrieve.strategy.implementation.RetrieveLicenseUsageEvent;
import com.hp.autopassj.exception.AutopassJException;
import com.hp.autopassj.exception.core.PurgeException;
import com.hp.autopassj.services.crypto.HPCrypto;
import com.cytalia.licensej.common.Logger;

import java.io.InputStream;
import java.net.InetAddress;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class contains the methods for persisting events(Licence events, VUD events,
 * Consumable events and Insufficient Capacity events) in Local DB.
 */
public class AutopassUsagePersistenceLocalService implements AutoPassUsagePersistanceServiceStore{
    
    /**
     * Manager for all database related operations. 
     */
    private LocalDBManager ldbm = null;
    
    /**
     * The package used to look up the message source.
     */
    private static final Package PACKAGE =
            AutopassUsagePersistenceLocalService.class.getPackage();
    
    /** The name of this class, used for the logger. */
    private static final String CLASS =
            AutopassUsagePersistenceLocalService.class.getName();
    
    /** Message source for all messages issued by the AutopassUsagePersistenceLocalService
     * class. */
    private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
    
    /** The logger for this class. */
    private static final Logger LOG = Logger.getLogger(CLASS);
    
    /** The class to handle the usage events.
     */
    private HandleUsageEvents handleUsageEvents = null;
    
    /**
     * Crypto type passed to each HPCrypto.decryptLicense call in this class and to the retrieval
     * strategies; it starts at 2 and is replaced through setEnableCryptoType.
     */
    private int enableCryptoType = 2;
    
    /**
     * Symmetric key given to the four-argument decryptLicense; when it is null or whitespace and
     * no public key is set, the shorter call without keys is used instead.
     */
    private String m_symmetricKey = null;
    
    /**
     * Public key stream kept as handed to setPublicKey and passed on, by the same reference, to
     * decryption and to the retrieval strategies.
     */
    private InputStream m_publicKey = null;
    
    /**
     * Schema prefix concatenated into the table names of the SQL built here; until
     * createConnection sets it, the concatenation yields the text "null" as prefix.
     */
    private String dbschema;
    
    /**
     * Holds the value given to setCommonName.
     */
    private String m_commonName = null;
    
    @Override
    public void createConnection(final String url, final String argUserName,
                            final String argPassword, final String dbschema, final boolean smBridgeDb)
                          throws SQLException {
        // Each call replaces the manager, so later connections use the newest URL and credentials;
        // the schema is stored separately because the SQL strings are assembled from it on every
        // call.
        ldbm = new LocalDBManager(url, argUserName, argPassword, dbschema, smBridgeDb);
        this.dbschema = dbschema;
    }
    
    @Override
    public Connection getConnection() {
        // Hands out a new connection from the manager on each call, and each caller here closes
        // it; on failure it returns null, logging an SQLException or printing any other exception,
        // which includes the case of ldbm still being null before createConnection.
        try {
            return this.ldbm.getConnection();
        } catch (SQLException e) {
            final String message = MESSAGES.getMessage("exception.db.getconnection");
            LOG.error("AutopassUsagePersistenceLocalService.getConnection(...)", message);
        } catch (Exception e) {
           e.printStackTrace();
        }
        return null;
    }

    @Override
    public void persistConsumableEvent(final ConsumableEvent argConsumableEvent) {
        // A null event is ignored without opening a connection.
        if (argConsumableEvent != null) {
            final EventType           eventType = argConsumableEvent.getEventType();
            
            // Routes by event type to a handler, each of which runs its own transaction; several
            // types share a handler because they write the same tables.
            switch (eventType) {
                case VUD_CONSUMPTION:
                    handleVudConsumptionEvent(argConsumableEvent);
                    break;
                case VUD_RELEASE:
                    handleVudReleaseEvent(argConsumableEvent);
                    break;
                case VUD_CYCLE_END:
                    handleVudCycleEndEvent(argConsumableEvent);
                    break;
                // Peak-consumption events go to the cycle-end handler, so they store the same
                // VUD_LICENSE_CYCLE_USAGE_INFO rows as a cycle end.
                case VUD_PEAK_CONSUMPTION:
                    handleVudCycleEndEvent(argConsumableEvent);
                    break;
                case CONSUMABLE_CONSUMPTION:
                    handleConsumableConsumptionEvent(argConsumableEvent);
                    break;
                case CONSUMABLE_RELEASE:
                    handleConsumableReleaseEvent(argConsumableEvent);
                    break;
                case TRACKER_CONSUMPTION:
                    handleTrackerEvent(argConsumableEvent);
                    break;
                case TRACKER_RELEASE:
                    handleTrackerReleaseEvent(argConsumableEvent);
                    break;    
                // Any other event type writes nothing, not even the parent AUTOPASS_EVENTS row.
                default:
                    break;
            }
        }
    }
    
    @Override
    public void persistCustomEvent(final CustomEvent argCustomEvent) {
        // Declared outside the try so that the finally block can close it whether or not the
        // insert ran.
        PreparedStatement prepStmt = null;
        if (argCustomEvent != null) {
            final String eventId = argCustomEvent.getEventID();
            final String customerId = argCustomEvent.getCustomerID();
            final String customerEventType = argCustomEvent.getCustomEventType();
            final String user_Id = argCustomEvent.getUserID();
            final String module = argCustomEvent.getModule();
            final String activity = argCustomEvent.getActivity();
            final long user_cap = argCustomEvent.getUserCapacity();
            
            Connection localConnection = null;
            boolean commitFlag = false;
            
            // Seven columns bound in order below: event id, customer id, user id, custom event
            // type, module, activity and user capacity, the last as a long.
            final String insertCustomEvent = "INSERT INTO " + this.dbschema + ".CUSTOM_EVENTS" +
                        "(EVENT_ID, CUSTOMER_ID, USER_ID, CUSTOMER_EVENT_TYPE, MODULE, ACTIVITY, USERCAPACITY) " +
                        "VALUES (?, ?, ?, ?, ?, ?, ?)";
            try {
                // Auto-commit is turned off so that the parent row, the CUSTOM_EVENTS row and
                // every attribute row are committed or rolled back as one unit.
                localConnection = getConnection();
                localConnection.setAutoCommit(false);
                // the parent event attributes 
                persistAutopassEvent(argCustomEvent, localConnection);
                
                // The parent row was inserted just before this, so the child insert runs inside
                // the same open transaction.
                prepStmt = localConnection.prepareStatement(insertCustomEvent);
                prepStmt.setString(1, eventId);
                prepStmt.setString(2, customerId);
                prepStmt.setString(3, user_Id);
                prepStmt.setString(4, customerEventType);
                prepStmt.setString(5, module);
                prepStmt.setString(6, activity);
                prepStmt.setLong(7, user_cap);
                prepStmt.executeUpdate();
                // Attributes are written only when the map is non-null and non-empty; for example,
                // the map {a=1, b=2} produces two CUSTOM_ATTRIBUTE rows sharing this event id.
                if (argCustomEvent.getCustomAttributeMap() != null && !argCustomEvent.getCustomAttributeMap().isEmpty()) {
                    persistCustomAttribute(eventId, argCustomEvent.getCustomAttributeMap(), localConnection);
                }
                // Set only after every insert has returned; an SQLException from any step leaves
                // it false, so the finally block rolls back everything written so far.
                commitFlag = true;
            } catch (final SQLException ex) {
                final String message = MESSAGES.getMessage("exception.persist.consumedUnit");
                LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)", message);
            } finally {
                try {
                    // Commit or rollback is decided in finally so it also happens after an
                    // exception; a failure of either is only printed, and the method returns
                    // normally.
                    if (commitFlag) {
                        localConnection.commit();
                    } else {
                        localConnection.rollback();
                    }
                } catch (final SQLException ex) {
                    ex.printStackTrace();
                }
                // The statement is closed before the connection, and each close failure is logged
                // on its own so that one does not stop the other.
                if (prepStmt != null) {
                    try {
                        prepStmt.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                    }
                }
                if (localConnection != null) {
                    try {
                        localConnection.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                    }
                }
            }
        }
    }
    
    private void persistCustomAttribute(final String argEventId,
            final Map<String, String> customAttributeMap,
            final Connection localConnection) throws SQLException {
        PreparedStatement prepStmt = null;
        final String insertCustomAttribute = "INSERT INTO " + this.dbschema + ".CUSTOM_ATTRIBUTE" +
                                              "(EVENT_ID, CUSTOM_KEY, CUSTOM_VAL) " +
                                              "VALUES (?, ?, ?)";
        
        try {
            // One prepared statement serves every entry; all three parameters are rebound for each
            // row before it is executed.
            prepStmt = localConnection.prepareStatement(insertCustomAttribute);
            final Set<Map.Entry<String, String>> entrySet = customAttributeMap.entrySet();
            // Rows are inserted in the map's own iteration order, one row per key with the value
            // stored as text.
            for (final Map.Entry<String, String> entry : entrySet) {
                final String attribute_key = entry.getKey();
                final String attribute_val = entry.getValue();
                
                
                prepStmt.setString(1, argEventId);
                prepStmt.setString(2, attribute_key);
                prepStmt.setString(3, attribute_val);
                prepStmt.execute();
            }
        } catch (final SQLException ex) {
            final String message = MESSAGES.getMessage("exception.persist.feature.capacity.map");
            LOG.error("AutopassUsagePersistenceLocalService.persistCustomAttribute(...)", message);
            throw ex;
        } finally {
            // Only the statement is closed here; the connection belongs to the caller, which
            // closes it after committing or rolling back.
            if (prepStmt != null) {
                try {
                    prepStmt.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistInsufficientCapacityEvent(...)" + ".finally block", message);
                }
            }
        }
    }

    @Override
    public void persistInsufficientCapacityEvent(final InsufficientCapacityEvent argInsufficientCapacityEvent) {
        // Kept outside the try so that the finally block can close it.
        PreparedStatement prepStmt = null;
        if (argInsufficientCapacityEvent != null) {
            final String eventId = argInsufficientCapacityEvent.getEventID();
            final long requestCap = argInsufficientCapacityEvent.getRequestedCapacity();
            final long availCap = argInsufficientCapacityEvent.getAvailableCapacity();
            
            Connection localConnection = null;
            // Requested and available capacity are stored as longs next to the event id, for
            // example 10 requested against 4 available.
            final String insertInsufficientCapacity = "INSERT INTO " + this.dbschema + ".INSUFFICIENT_CAPACITY" +
                        "(EVENT_ID, REQUESTED_CAPACITY, AVAILABLE_CAPACITY) " +
                        "VALUES (?, ?, ?)";
            boolean commitFlag = false;
            try {
                localConnection = getConnection();
                // Auto-commit off groups the parent row, this row and any feature-priority rows
                // into one transaction.
                localConnection.setAutoCommit(false);
                // the parent event attributes 
                persistAutopassEvent(argInsufficientCapacityEvent, localConnection);
                
                prepStmt = localConnection.prepareStatement(insertInsufficientCapacity);
                prepStmt.setString(1, eventId);
                prepStmt.setLong(2, requestCap);
                prepStmt.setLong(3, availCap);
                prepStmt.execute();
                // The feature map is stored only for implicit-feature events; a null feature type
                // makes equals throw NullPointerException, which the SQLException handler does not
                // catch, so the finally block rolls back and the exception leaves the method.
                if (argInsufficientCapacityEvent.getFeatureType().equals(
                        AutopassEvent.FEATURE_TYPE.IMPLICIT_FEATURE)) {
                    // The priority map shares FEATURE_CAPACITY_MAP with the unit writers; its rows
                    // are told apart only by this event id.
                    if (argInsufficientCapacityEvent.getFeaturesPriorityMap() != null && !argInsufficientCapacityEvent.getFeaturesPriorityMap().isEmpty()) {
                        // the feature capacity map.
                        persistFeatureCapacityMap(eventId, argInsufficientCapacityEvent.getFeaturesPriorityMap(), localConnection);
                    }
                }
                // Reached only when every insert above succeeded; otherwise the finally block
                // rolls back.
                commitFlag = true;
            } catch (final SQLException ex) {
                final String message = MESSAGES.getMessage("exception.persist.insufficientCapacity");
                LOG.error("AutopassUsagePersistenceLocalService.persistInsufficientCapacityEvent(...)", message);
            } finally {
                try {
                    if (commitFlag) {
                        localConnection.commit();
                    } else {
                        localConnection.rollback();
                    }
                } catch (final SQLException ex) {
                    ex.printStackTrace();
                }
                if (prepStmt != null) {
                    try {
                        prepStmt.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistInsufficientCapacityEvent(...)" + ".finally block", message);
                    }
                }
                if (localConnection != null) {
                    try {
                        localConnection.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                    }
                }
            }
        }
    }
    
    @Override
    public void persistUsageEvent(final UsageEvent argUsageEvent) {
        PreparedStatement prepStmt = null;
        if (argUsageEvent != null) {
            final String eventId = argUsageEvent.getEventID();
            final long usedCap = argUsageEvent.getUsedCapacity();
            final long availCap = argUsageEvent.getAvailableCapacity();
            final long reqCap = argUsageEvent.getRequestedCapacity();
            final long ovgCap = argUsageEvent.getOverageAllowedCapacity();
            // The raw license string carried by the event; it is decrypted only when it is
            // non-empty.
            final String licenseKey = argUsageEvent.getLicenseKey();
            Connection localConnection = null;
            
            // Used, available, requested and overage-allowed capacity are stored as longs in this
            // column order.
            final String insertUsageEvent = "INSERT INTO " + this.dbschema + ".USAGE_EVENTS" +
                        "(EVENT_ID, USED_CAPACITY, AVAILABLE_CAPACITY,REQUESTED_CAPACITY,OVERAGE_ALLOWED_CAPACITY) " +
                        "VALUES (?, ?, ?, ?, ?)";
            boolean commitFlag = false;
            try {
                localConnection = getConnection();
                // Auto-commit off, so the parent, license-link and usage rows commit together or
                // not at all.
                localConnection.setAutoCommit(false);
                // the parent event attributes 
                persistAutopassEvent(argUsageEvent, localConnection);
                // A non-empty key is linked to this event through LICENSE_EVENTS, and stored once
                // in LICENSE_MAPPER, before the USAGE_EVENTS row is inserted.
                if (licenseKey != null && !licenseKey.isEmpty()) {
                    persistRawLicense(licenseKey, eventId, localConnection);    
                }
                
                prepStmt = localConnection.prepareStatement(insertUsageEvent);
                prepStmt.setString(1, eventId);
                prepStmt.setLong(2, usedCap);
                prepStmt.setLong(3, availCap);
                prepStmt.setLong(4, reqCap);
                prepStmt.setLong(5, ovgCap);
                prepStmt.execute();
                // Set only after the usage insert; any SQLException from the parent or license
                // steps skips it and causes a rollback.
                commitFlag = true;
            } catch (final SQLException ex) {
                final String message = MESSAGES.getMessage("exception.persist.usagaEvent");
                LOG.error("AutopassUsagePersistenceLocalService.persistUsageEvent(...)", message);
            } finally {
                try {
                    if (commitFlag) {
                        localConnection.commit();
                    } else {
                        localConnection.rollback();
                    }
                } catch (final SQLException ex) {
                    ex.printStackTrace();
                }
                if (prepStmt != null) {
                    try {
                        prepStmt.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistUsageEvent(...)" + ".finally block", message);
                    }
                }
                if (localConnection != null) {
                    try {
                        localConnection.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                        
                    }
                }
            }
        }
    }

    @Override
    public void persistOverageEvent(final OverageEvent argOverageEvent) {
        PreparedStatement prepStmt = null;
        if (argOverageEvent != null) {
            final String eventId = argOverageEvent.getEventID();
            final long overageCap = argOverageEvent.getOverageCapacity();
            // The getter name is used as it stands in OverageEvent; its value fills the
            // REQUESTED_CAPACITY column.
            final long requestedCap = argOverageEvent.getRequestdCapacity();
            final long overage_allowed = argOverageEvent.getOverageAllowedCapacity();
            Connection localConnection = null;
            
            // Four columns: event id, then overage, requested and overage-allowed capacity as
            // longs.
            final String insertOverageEvent = "INSERT INTO " + this.dbschema + ".OVERAGE_EVENTS" +
                        "(EVENT_ID, OVERAGE_CAPACITY, REQUESTED_CAPACITY,OVERAGE_ALLOWED_CAPACITY) " +
                        "VALUES (?, ?, ?, ?)";
            boolean commitFlag = false;
            try {
                localConnection = getConnection();
                // The parent, license and overage rows share one transaction.
                localConnection.setAutoCommit(false);
                // the parent event attributes 
                persistAutopassEvent(argOverageEvent, localConnection);
                // The license key is read through the getter each time it is needed; an empty or
                // null key skips the LICENSE_EVENTS and LICENSE_MAPPER writes.
                if (argOverageEvent.getLicenseKey() != null && !argOverageEvent.getLicenseKey().isEmpty()) {
                    persistRawLicense(argOverageEvent.getLicenseKey(), eventId, localConnection);    
                }
                
                prepStmt = localConnection.prepareStatement(insertOverageEvent);
                prepStmt.setString(1, eventId);
                prepStmt.setLong(2, overageCap);
                prepStmt.setLong(3, requestedCap);
                prepStmt.setLong(4, overage_allowed);
                prepStmt.execute();
                // Commits only when the overage insert and everything before it succeeded.
                commitFlag = true;
            } catch (final SQLException ex) {
                final String message = MESSAGES.getMessage("exception.persist.overageEvent");
                LOG.error("AutopassUsagePersistenceLocalService.persistOverageEvent(...)", message);
            } finally {
                try {
                    if (commitFlag) {
                        localConnection.commit();
                    } else {
                        localConnection.rollback();
                    }
                } catch (final SQLException ex) {
                    ex.printStackTrace();
                }
                if (prepStmt != null) {
                    try {
                        prepStmt.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistOverageEvent(...)" + ".finally block", message);
                    }
                }
                if (localConnection != null) {
                    try {
                        localConnection.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                        
                    }
                }
            }
        }    
    }
    

    
    private void handleVudConsumptionEvent(final ConsumableEvent argConsumableEvent) {
        // The connection is taken before the try, and the finally block commits or rolls back on
        // it.
        final Connection localConnection = getConnection();
        
        boolean commitFlag = false;
        try {
            // Auto-commit off so that the parent row and the consumed-unit rows form one
            // transaction.
            localConnection.setAutoCommit(false);
            // the parent event attributes 
            persistAutopassEvent(argConsumableEvent, localConnection);
            
            // the child attributes
            final String eventId = argConsumableEvent.getEventID();
            // A null consumed unit still lets the parent row commit on its own.
            final ConsumedUnit aVudConsumedUnit = argConsumableEvent.getVUDConsumedUnit();
            if (aVudConsumedUnit != null) {
                persistConsumedUnit(eventId, aVudConsumedUnit, localConnection);
            }
            // Any SQLException from the parent or unit inserts skips this line, so the finally
            // block rolls back.
            commitFlag = true;
        } catch (final SQLException ex) {
            // the transaction is rolled back below
        } finally {
            try {
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
            // The connection is closed after the commit or rollback.
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    private void persistConsumedUnit(final String argEventId, final ConsumedUnit argConsumedUnit, final Connection localConnection) throws SQLException {
        PreparedStatement stmt = null;
        
        // The total is an int and is bound with setInt; the locked-unit writer stores a long total
        // in the same column.
        final int totalConsumedCapacity = argConsumedUnit.getTotalConsumedCapacity();
        final long timeOfConsumption = argConsumedUnit.getTimeOfConsumption();
        // The per-feature breakdown of this consumption; each entry becomes one
        // FEATURE_CAPACITY_MAP row.
        final Map<Feature, Long> featureCapacityMap = argConsumedUnit.getConsumptionMap();
        
        // CONSUMED_UNITS also receives tracker acquisitions, from persistLockedUnit, with the same
        // three columns.
        final String query = "INSERT INTO " + this.dbschema + ".CONSUMED_UNITS" +
                "(EVENT_ID, CONSUMED_CAPACITY, TIME_OF_CONSUMPTION) " +
                "VALUES (?, ?, ?)";
        try {
            stmt = localConnection.prepareStatement(query);
            stmt.setString(1, argEventId);
            stmt.setInt(2, totalConsumedCapacity);
            stmt.setLong(3, timeOfConsumption);
            stmt.execute();
            // Feature rows are written only after the unit row and only for a non-empty map, on
            // the same connection and transaction.
            if (featureCapacityMap != null && !featureCapacityMap.isEmpty()) {
                persistFeatureCapacityMap(argEventId, featureCapacityMap, localConnection);
            }
        } catch (final SQLException ex) {
            final String message = MESSAGES.getMessage("exception.persist.consumedUnit");
            LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)", message);
            throw ex;
        } finally {
            // Only the statement is closed; the caller owns the connection.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    /**
     * Shared writer for consumption, lock, release and priority maps; rows from every source land
     * in one table and are keyed only by event id.
     */
    private void persistFeatureCapacityMap(final String argEventId, final Map<Feature, Long> featureCapacityMap, final Connection localConnection) throws SQLException {
        PreparedStatement prepStmt = null;
        final String insertFeatureCapacity = "INSERT INTO " + this.dbschema + ".FEATURE_CAPACITY_MAP" +
                                              "(EVENT_ID, FEATURE_ID, FEATURE_VERSION, CAPACITY) " +
                                              "VALUES (?, ?, ?, ?)";
        
        try {
            // One statement is reused for all entries, rebinding the four parameters per row.
            prepStmt = localConnection.prepareStatement(insertFeatureCapacity);
            final Set<Map.Entry<Feature, Long>> entrySet = featureCapacityMap.entrySet();
            for (final Map.Entry<Feature, Long> entry : entrySet) {
                final Feature feature = entry.getKey();
                // The Long value is auto-unboxed, so a null capacity throws NullPointerException
                // rather than SQLException.
                final long capacity = entry.getValue();
                
                // For example, a feature with id 5 and version "1.0" mapped to 10 gives the row
                // (event id, 5, "1.0", 10).
                final int featureId = feature.getFeatureID();
                final String featureVersion = feature.getFeatureVersion();
                
                prepStmt.setString(1, argEventId);
                prepStmt.setInt(2, featureId);
                prepStmt.setString(3, featureVersion);
                prepStmt.setLong(4, capacity);
                prepStmt.execute();
            }
        } catch (final SQLException ex) {
            final String message = MESSAGES.getMessage("exception.persist.feature.capacity.map");
            LOG.error("AutopassUsagePersistenceLocalService.persistFeatureCapacityMap(...)", message);
            throw ex;
        } finally {
            if (prepStmt != null) {
                try {
                    prepStmt.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    private void handleTrackerReleaseEvent(final ConsumableEvent argConsumableEvent) {
        // The connection comes from getConnection before the try; commit or rollback happens in
        // the finally block.
        final Connection localConnection = getConnection();
        
        boolean commitFlag = false;
        try {
            // Auto-commit off keeps the parent row and the released-unit rows together.
            localConnection.setAutoCommit(false);
            // the parent event attributes 
            persistAutopassEvent(argConsumableEvent, localConnection);
            
            // the child attributes
            final String eventId = argConsumableEvent.getEventID();
            // getTrackerRelease returns a ReleasedUnit, so the ReleasedUnit overload runs; it
            // stores the long total and the time of last release.
            final ReleasedUnit aTrackereReleasedUnit = argConsumableEvent.getTrackerRelease();
            if (aTrackereReleasedUnit != null) {
                persistReleasedUnit(eventId, aTrackereReleasedUnit, localConnection);
            }
            // Reached only when all inserts succeeded.
            commitFlag = true;
        } catch (final SQLException ex) {
            // The error is logged here; the commit flag stays false, so the finally block rolls
            // back.
            final String message = MESSAGES.getMessage("exception.tracker.releasedUnit");
            LOG.error("AutopassUsagePersistenceLocalService.handleTrackerReleaseEvent(...)", message);
        } finally {
            try {
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    private void handleTrackerEvent(final ConsumableEvent argConsumableEvent) {
        // Same transaction shape as the release handler: open, parent row, child rows, then commit
        // or rollback in finally.
        final Connection localConnection = getConnection();
        
        boolean commitFlag = false;
        try {
            localConnection.setAutoCommit(false);
            // the parent event attributes 
            persistAutopassEvent(argConsumableEvent, localConnection);
            
            // the child attributes
            final String eventId = argConsumableEvent.getEventID();
            // Tracker acquisitions are LockedUnits and are written to CONSUMED_UNITS in the same
            // shape as consumptions.
            final LockedUnit aTrackerAcquireUnit = argConsumableEvent.getTrackerAcquiredCapacity();
            if (aTrackerAcquireUnit != null) {
                persistLockedUnit(eventId, aTrackerAcquireUnit, localConnection);
            }
            // Commits the parent row together with the lock rows written above.
            commitFlag = true;
        } catch (final SQLException ex) {
            final String message = MESSAGES.getMessage("exception.tracker.releasedUnit");
            LOG.error("AutopassUsagePersistenceLocalService.handleTrackerReleaseEvent(...)", message);
        } finally {
            try {
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    private void persistLockedUnit(final String argEventId, final LockedUnit argLockedUnit, final Connection localConnection) throws SQLException {
        PreparedStatement stmt = null;
        
        // The locked total is read as a long and bound with setLong into CONSUMED_CAPACITY.
        final long totalConsumedCapacity = argLockedUnit.getTotalLockedCapacityLong();
        // The lock time is stored in the TIME_OF_CONSUMPTION column.
        final long timeOfConsumption = argLockedUnit.getTimeOfLock();
        // Per-feature locked capacities, written to FEATURE_CAPACITY_MAP under the same event id.
        final Map<Feature, Long> featureCapacityMap = argLockedUnit.getLockMap();
        
        final String query = "INSERT INTO " + this.dbschema + ".CONSUMED_UNITS" +
                "(EVENT_ID, CONSUMED_CAPACITY, TIME_OF_CONSUMPTION) " +
                "VALUES (?, ?, ?)";
        try {
            stmt = localConnection.prepareStatement(query);
            stmt.setString(1, argEventId);
            stmt.setLong(2, totalConsumedCapacity);
            stmt.setLong(3, timeOfConsumption);
            stmt.execute();
            // Feature rows follow the unit row only when the map is non-null and non-empty.
            if (featureCapacityMap != null && !featureCapacityMap.isEmpty()) {
                persistFeatureCapacityMap(argEventId, featureCapacityMap, localConnection);
            }
        } catch (final SQLException ex) {
            final String message = MESSAGES.getMessage("exception.persist.lockedunit");
            LOG.error("AutopassUsagePersistenceLocalService.persistLockedUnit(...)", message);
        } finally {
            // Closes only the statement; the connection stays with handleTrackerEvent.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistLockedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    private void handleVudReleaseEvent(final ConsumableEvent argConsumableEvent) {
        // The connection is opened outside the try; the finally block closes it.
        final Connection localConnection = getConnection();
        
        boolean commitFlag = false;
        try {
            // Auto-commit off so that the parent and release rows share one transaction.
            localConnection.setAutoCommit(false);
            // the parent event attributes 
            persistAutopassEvent(argConsumableEvent, localConnection);
            
            // the child attributes
            final String eventId = argConsumableEvent.getEventID();
            // getVUDReleaseUnit returns a ConsumableReleasedUnit, so the overload that stores the
            // total released capacity and the time of consumption is chosen.
            final ConsumableReleasedUnit aVUDReleasedUnit = argConsumableEvent.getVUDReleaseUnit();
            if (aVUDReleasedUnit != null) {
                persistReleasedUnit(eventId, aVUDReleasedUnit, localConnection);
            }
            // Set only when every insert succeeded; otherwise the finally block rolls back.
            commitFlag = true;
        } catch (final SQLException ex) {
            // the transaction is rolled back below
        } finally {
            try {
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    private void handleConsumableReleaseEvent(final ConsumableEvent argConsumableEvent) {
        // The connection is opened before the try and closed in the finally block.
        final Connection localConnection = getConnection();
        
        boolean commitFlag = false;
        try {
            // the parent event attributes 
            persistAutopassEvent(argConsumableEvent, localConnection);
            
            // the child attributes
            final String eventId = argConsumableEvent.getEventID();
            // The consumable release is also a ConsumableReleasedUnit and goes through the same
            // overload as a VUD release.
            final ConsumableReleasedUnit aConsumableReleasedUnit = argConsumableEvent.getConsumableReleasedUnit();
            if (aConsumableReleasedUnit != null) {
                persistReleasedUnit(eventId, aConsumableReleasedUnit, localConnection);
            }
            // Reached only when the parent and release inserts returned without an SQLException.
            commitFlag = true;
        } catch (final SQLException ex) {
            // the transaction is rolled back below
        } finally {
            try {
                // Commit or rollback runs here so that both paths end the unit of work before the
                // connection is closed.
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    /**
     * The Java compiler picks between the two persistReleasedUnit overloads by the static argument
     * type; this one reads getTotalReleasedCapacity and getTimeOfConsumption.
     */
    private void persistReleasedUnit(final String argEventId, final ConsumableReleasedUnit argReleasedUnit, final Connection localConnection) throws SQLException {
        final long totalReleasedCapacity = argReleasedUnit.getTotalReleasedCapacity();
        final long timeOfConsumption = argReleasedUnit.getTimeOfConsumption();
        final Map<Feature, Long> releaseMap = argReleasedUnit.getReleaseMap();
        
        // Both overloads write the same RELEASED_UNITS columns, so release rows from every source
        // share one table.
        final String insertReleasedUnit = "INSERT INTO " + this.dbschema + ".RELEASED_UNITS" +
                "(EVENT_ID, RELEASED_CAPACITY, TIME_OF_CONSUMPTION) " +
                "VALUES (?, ?, ?)"; 
        PreparedStatement stmt = null;
        try {
            stmt = localConnection.prepareStatement(insertReleasedUnit);
            stmt.setString(1, argEventId);
            stmt.setLong(2, totalReleasedCapacity);
            stmt.setLong(3, timeOfConsumption);
            stmt.execute();
            
            // The release map gets FEATURE_CAPACITY_MAP rows only when it is non-empty.
            if (releaseMap != null && !releaseMap.isEmpty()) {
                persistFeatureCapacityMap(argEventId, releaseMap, localConnection);
            }
        } catch (final SQLException ex) {
            final String message = MESSAGES.getMessage("exception.persist.releasedUnit");
            LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)", message);
            throw ex;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    /**
     * Overload for ReleasedUnit: it reads the long total and the time of the last release, which
     * is stored in the TIME_OF_CONSUMPTION column.
     */
    private void persistReleasedUnit(final String argEventId, final ReleasedUnit argReleasedUnit, final Connection localConnection) throws SQLException {
        final long totalReleasedCapacity = argReleasedUnit.getTotalReleasedCapacityLong();
        final long timeOfConsumption = argReleasedUnit.getTimeOfLastRelease();
        final Map<Feature, Long> releaseMap = argReleasedUnit.getReleaseMap();
        
        final String insertReleasedUnit = "INSERT INTO " + this.dbschema + ".RELEASED_UNITS" +
                "(EVENT_ID, RELEASED_CAPACITY, TIME_OF_CONSUMPTION) " +
                "VALUES (?, ?, ?)"; 
        PreparedStatement stmt = null;
        try {
            stmt = localConnection.prepareStatement(insertReleasedUnit);
            stmt.setString(1, argEventId);
            stmt.setLong(2, totalReleasedCapacity);
            stmt.setLong(3, timeOfConsumption);
            stmt.execute();
            
            // Per-feature released capacities go to the shared feature-capacity table under this
            // event id.
            if (releaseMap != null && !releaseMap.isEmpty()) {
                persistFeatureCapacityMap(argEventId, releaseMap, localConnection);
            }
        } catch (final SQLException ex) {
            final String message = MESSAGES.getMessage("exception.persist.releasedUnit");
            LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)", message);
            throw ex;
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    private void handleVudCycleEndEvent(final ConsumableEvent argConsumableEvent) {
        // One entry per VUD license, each carrying its raw license, capacities and cycle window.
        final List<VUDLicenseCycleUsageInfo> vudLicCycUsgList =
                argConsumableEvent.getVUDLicenseCycleUsageInfoList();
        
        // A null or empty list writes nothing, not even the parent event row, and opens no
        // connection.
        if (vudLicCycUsgList != null && !vudLicCycUsgList.isEmpty()) {
            PreparedStatement prepStmt = null;
            final String eventId = argConsumableEvent.getEventID();
            final String insertVudLicCycUsgInfo = "INSERT INTO " + this.dbschema + ".VUD_LICENSE_CYCLE_USAGE_INFO" +
                                                  "(EVENT_ID, LICENSE_SIGNATURE, AVAILABLE_CAPACITY, PEAK_CONSUMPTION, TIME_OF_LAST_CONSUMPTION, " +
                                                  "VUD_CYCLE_START_TIME, VUD_CYCLE_END_TIME) VALUES (?, " +
                                                  "?, ?, ?, ?, ?, ? )";
            Connection localConnection = null;
            // Stays false unless the loop over every license completes, so a single failing
            // license rolls back all rows for this event.
            boolean commitFlag = false;
            try {
                localConnection = getConnection();
                // Auto-commit off groups the parent row, the cycle rows and the mapper rows.
                localConnection.setAutoCommit(false);
                // persist the parent event 
                persistAutopassEvent(argConsumableEvent, localConnection);
                
                // One insert statement is prepared once and rebound for each cycle entry.
                prepStmt = localConnection.prepareStatement(insertVudLicCycUsgInfo);
                for (final VUDLicenseCycleUsageInfo aVUDLicenseCycleUsageInfo : vudLicCycUsgList) {
                    final String argRawLicense = aVUDLicenseCycleUsageInfo.
                            getVUDLicense().getRawLicense();
                    
                    // Capacities and times are read as longs before the raw license is checked, so
                    // every entry's getters are called even when it is skipped.
                    final long availableCapacity = aVUDLicenseCycleUsageInfo.getAvailableCapacityLong();
                    final long peakConsumption = aVUDLicenseCycleUsageInfo.getPeakConsumptionLong();
                    final long timeOfLastConsumption = aVUDLicenseCycleUsageInfo.getTimeOfLastConsumption();
                    final long vudCycleStartTime = aVUDLicenseCycleUsageInfo.getVUDCycleStartTime();
                    final long vudCycleEndTime = aVUDLicenseCycleUsageInfo.getVUDCycleEndTime();
                    // Entries whose raw license is empty produce no row, but the remaining entries
                    // are still stored and committed.
                    if (!argRawLicense.isEmpty()) {
                        License license = null;
                        // The key-less decrypt is used only when the symmetric key is null or
                        // whitespace and no public key stream is set; otherwise both fields are
                        // passed, even if one of them is null.
                        if (StringUtils.isNullOrWhitespace(m_symmetricKey)
                                && m_publicKey == null) {
                            license = HPCrypto.decryptLicense(argRawLicense, this.enableCryptoType);
                        } else {
                            license = HPCrypto.decryptLicense(argRawLicense, this.enableCryptoType,m_symmetricKey, m_publicKey);
                        }
                              
                        String licSignature = "";
                        try {
                            // The decrypted license's ID becomes the signature that links cycle
                            // rows to the mapper row; any exception here, a null license included,
                            // becomes AutopassJException 8006.
                            licSignature = license.getLicenseID();
                        } catch (Exception ex) {
                            final String message = MESSAGES.getMessage("exception.crypto.algorithm.not.available");
                            LOG.error("ConsumableManager.getLicenseSignature(...)", message);
                            throw new AutopassJException(8006, message);
                        }
                        
                        // Seven values are bound in column order: event id, signature, available
                        // capacity, peak consumption, last consumption time, and cycle start and
                        // end times.
                        prepStmt.setString(1, eventId);
                        prepStmt.setString(2, licSignature);
                        prepStmt.setLong(3, availableCapacity);
                        prepStmt.setLong(4, peakConsumption);
                        prepStmt.setLong(5, timeOfLastConsumption);
                        prepStmt.setLong(6, vudCycleStartTime);
                        prepStmt.setLong(7, vudCycleEndTime);
                        prepStmt.execute();

                        // if raw license is in VUD_LICENSE_MAPPER table, don't
                        // insert it again
                        PreparedStatement stmt = localConnection.prepareStatement("SELECT * FROM " + this.dbschema + ".VUD_LICENSE_MAPPER where LICENSE_SIGNATURE=?");
                        stmt.setString(1, licSignature);
                        ResultSet resultSet = stmt.executeQuery();
                        // No existing row for the signature means that the raw string is inserted
                        // next.
                        if (resultSet == null || !resultSet.next()) {
                            // insert raw_license into VUD_LICENSE_MAPPER table
                            final String insertVudLicenseMapper = "INSERT INTO " + this.dbschema + ".VUD_LICENSE_MAPPER" +
                                                                  "(LICENSE_SIGNATURE, RAW_VUD_LICENSE_STRING) " + "VALUES (?, ? )";
                            // The mapper insert uses its own statement, closed right after it
                            // runs.
                            final PreparedStatement mapperStmt = localConnection.prepareStatement(insertVudLicenseMapper);
                            mapperStmt.setString(1, licSignature);
                            mapperStmt.setString(2, argRawLicense);
                            mapperStmt.executeUpdate();
                            mapperStmt.close();
                        }                        
                    }
                }
                // Set only after every entry has been processed.
                commitFlag = true;
            } catch (final SQLException ex) {
                ex.printStackTrace();
            } catch (final Exception ex) {
                ex.printStackTrace();
            } finally {
                try {
                    if (commitFlag) {
                        localConnection.commit();
                    } else {
                        localConnection.rollback();
                    }
                } catch (final SQLException ex) {
                    ex.printStackTrace();
                }
                // The shared insert statement is closed after the commit or rollback.
                if (prepStmt != null) {
                    try {
                        prepStmt.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                    }
                }
                if (localConnection != null) {
                    try {
                        localConnection.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                    }
                }
            }
        }
    }

    private void handleConsumableConsumptionEvent(final ConsumableEvent argConsumableEvent) {
        // Same transaction flow as the VUD consumption handler, reading the consumable unit
        // instead.
        final Connection localConnection = getConnection();
        
        boolean commitFlag = false;
        try {
            localConnection.setAutoCommit(false);
            // the parent event attributes 
            persistAutopassEvent(argConsumableEvent, localConnection);
            
            // the child attributes
            final String eventId = argConsumableEvent.getEventID();
            // A null consumable unit leaves only the parent row to be committed.
            final ConsumedUnit aConsumableConsumedUnit = argConsumableEvent.getConsumableConsumedUnit();
            if (aConsumableConsumedUnit != null) {
                persistConsumedUnit(eventId, aConsumableConsumedUnit, localConnection);
            }
            // Reached only when the parent and unit inserts succeeded.
            commitFlag = true;
        } catch (final SQLException ex) {
            // the transaction is rolled back below
        } finally {
            try {
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    @Override
    public void persistFeatureActivationEvent(final FeatureActivationEvent argFeatureActivationEvent) {
        // A null event is ignored without opening a connection.
        if (argFeatureActivationEvent != null) {
            final String eventId = argFeatureActivationEvent.getEventID();
            
            // The feature is read before any connection is opened, so a null activated feature
            // throws NullPointerException with no database work done.
            final Feature activatedFeature = argFeatureActivationEvent.getActivatedFeature();
            final int activatedFeatureId = activatedFeature.getFeatureID();
            final String activatedFeatureVersion = activatedFeature.getFeatureVersion();
            
            Connection localConnection = null;
            PreparedStatement stmt = null;
            boolean commitFlag = false;
            // The activated feature's id and version are stored against the event id.
            final String query = "INSERT INTO " + this.dbschema + ".FEATURE_ACTIVATION_EVENTS" +
                                 "(EVENT_ID, ACTIVATED_FEATURE_ID, ACTIVATED_FEATURE_VERSION) " +
                                 "VALUES (?, ?, ?)";
            try {
                localConnection = getConnection();
                // Auto-commit off so that the parent and activation rows commit together.
                localConnection.setAutoCommit(false);
                // The parent row goes first, on the same connection.
                persistAutopassEvent(argFeatureActivationEvent, localConnection);
                stmt = localConnection.prepareStatement(query);
                stmt.setString(1, eventId);
                stmt.setInt(2, activatedFeatureId);
                stmt.setString(3, activatedFeatureVersion);
                stmt.execute();
                // Set only after the activation insert; any SQLException leads to a rollback in
                // the finally block.
                commitFlag = true;
            } catch (final SQLException ex) {
                final String message = MESSAGES.getMessage("exception.persist.feature.activation.event");
                LOG.error("AutopassUsagePersistenceLocalService.persistFeatureActivationEvent(...)", message);
            } finally {
                try {
                    if (commitFlag) {
                        localConnection.commit();
                    } else {
                        localConnection.rollback();
                    }
                } catch (final SQLException ex) {
                    ex.printStackTrace();
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                    }
                }
                if (localConnection != null) {
                    try {
                        localConnection.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                    }
                }
            }
        }
    }
    
    @Override
    public void persistFeatureCapacityChangedEvent(final FeatureCapacityChangedEvent argFeatureCapacityChangedEvent) {
        if (argFeatureCapacityChangedEvent != null) {
            final String eventId = argFeatureCapacityChangedEvent.getEventID();
            
            // The feature is read before the connection opens; a null feature throws
            // NullPointerException before any work is done.
            final Feature capacityChangedFeature = argFeatureCapacityChangedEvent.getCapacityChangedFeature();
            final int capacityChangedFeatureId = capacityChangedFeature.getFeatureID();
            final String capacityChangedFeatureVersion = capacityChangedFeature.getFeatureVersion();
            
            // Both capacities are stored, so a change from 10 to 15 keeps 10 as the actual
            // capacity and 15 as the current capacity.
            final long actualCapacity = argFeatureCapacityChangedEvent.getActualCapacity();
            final long currentCapacity = argFeatureCapacityChangedEvent.getCurrentCapacity();
            
            Connection localConnection = null;
            PreparedStatement stmt = null;
            boolean commitFlag = false;
            // Five columns: event id, feature id and version, actual capacity and current
            // capacity.
            final String query = "INSERT INTO " + this.dbschema + ".FEATURE_CAPACITY_CHANGED_EVENTS" +
                                 "(EVENT_ID, FEATURE_ID, FEATURE_VERSION, ACTUAL_CAPACITY, CURRENT_CAPACITY) " +
                                 "VALUES (?, ?, ?, ?, ?)";
            try {
                localConnection = getConnection();
                // Auto-commit off ties the parent row and this row into one transaction.
                localConnection.setAutoCommit(false);
                persistAutopassEvent(argFeatureCapacityChangedEvent, localConnection);
                stmt = localConnection.prepareStatement(query);
                stmt.setString(1, eventId);
                stmt.setInt(2, capacityChangedFeatureId);
                stmt.setString(3, capacityChangedFeatureVersion);
                stmt.setLong(4, actualCapacity);
                stmt.setLong(5, currentCapacity);
                stmt.execute();
                // Commit happens only when both inserts succeeded.
                commitFlag = true;
            } catch (final SQLException ex) {
                final String message = MESSAGES.getMessage("exception.persist.feature.capacity.changed.event");
                LOG.error("AutopassUsagePersistenceLocalService.persistFeatureCapacityMap(...)", message);
            } finally {
                try {
                    if (commitFlag) {
                        localConnection.commit();
                    } else {
                        localConnection.rollback();
                    }
                } catch (final SQLException ex) {
                    ex.printStackTrace();
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                    }
                }
                if (localConnection != null) {
                    try {
                        localConnection.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                    }
                }
            }
        }
    }
    
    @Override
    public void persistFeatureExpiryEvent(final FeatureExpiryEvent argFeatureExpiryEvent) {
        if (argFeatureExpiryEvent != null) {
            final String eventId = argFeatureExpiryEvent.getEventID();
            
            // A null expired feature throws NullPointerException here, before any connection is
            // opened.
            final Feature expiredFeature = argFeatureExpiryEvent.getExpiredFeature();
            final int expiredFeatureId = expiredFeature.getFeatureID();
            final String expiredFeatureVersion = expiredFeature.getFeatureVersion();
            
            final String query = "INSERT INTO " + this.dbschema + ".FEATURE_EXPIRY_EVENTS" +
                    "(EVENT_ID, EXPIRED_FEATURE_ID, EXPIRED_FEATURE_VERSION) " +
                    "VALUES (?, ?, ?)";
            
            Connection localConnection = null;
            PreparedStatement stmt = null;
            // Same role as commitFlag in the other writers: true only when every step succeeded.
            boolean isCommit = false;
            try {
                localConnection = getConnection();
                localConnection.setAutoCommit(false);
                // The child statement is prepared and bound before the parent insert but executed
                // after it, so the AUTOPASS_EVENTS row is still written first within the
                // transaction.
                stmt = localConnection.prepareStatement(query);
                stmt.setString(1, eventId);
                stmt.setInt(2, expiredFeatureId);
                stmt.setString(3, expiredFeatureVersion);
                persistAutopassEvent(argFeatureExpiryEvent, localConnection);
                // The expiry row is executed last; a failure here rolls back the parent row too.
                stmt.execute();
                isCommit = true;
            } catch (final SQLException ex) {
                final String message = MESSAGES.getMessage("exception.persist.feature.expiry.event");
                LOG.error("AutopassUsagePersistenceLocalService.persistFeatureExpiryEvent(...)", message);
            } finally {
                try {
                    if (isCommit) {
                        localConnection.commit();
                    } else {
                        localConnection.rollback();
                    }
                } catch (final SQLException ex) {
                    ex.printStackTrace();
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                    }
                }
                if (localConnection != null) {
                    try {
                        localConnection.close();
                    } catch (final SQLException ex) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                    }
                }
            }
        }
    }
    
    @Override
    public void persistFloatingEvent(final FloatingEvent argFloatingEvent) {
        // A connection is opened even for a null event, in which case the method commits an empty
        // transaction.
        final Connection localConnection = getConnection();
        boolean commitFlag = false;
        try {
            // Auto-commit off so that the parent row and the license rows commit together.
            localConnection.setAutoCommit(false);
            if (argFloatingEvent != null) {
                // persist the parent event 
                persistAutopassEvent(argFloatingEvent, localConnection);
                final String eventId = argFloatingEvent.getEventID();
                
                // Only the single license held by the floating event is recorded.
                License license = null;
                license = argFloatingEvent.getFloatingLicenseDetails();
                if (license != null) {
                    // The single license is wrapped in a one-element list so that the list
                    // overload can be reused.
                    final List<License> licenseList = new ArrayList<License>();
                    licenseList.add(license);
                    persistRawLicense(licenseList, eventId, localConnection);
                }
            }
            // Reached for a null event too, committing nothing.
            commitFlag = true;
        } catch (final SQLException ex) {
            // the transaction is rolled back below
        } finally {
            try {
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    /**
     * Stores each license's raw string in turn; a null or empty list does nothing, and a null
     * element throws NullPointerException.
     */
    private void persistRawLicense(final List<License> licenseList, final String eventId, final Connection localConnection) throws SQLException {
        try {
            // persist the raw_license into db
            if (licenseList != null && !licenseList.isEmpty()) {
                for (final License aLicense : licenseList) {
                    final String rawLicense = aLicense.getRawLicense();
                    // Every license is linked to the same event id, giving one LICENSE_EVENTS row
                    // per license.
                    persistRawLicense(rawLicense, eventId, localConnection);
                }
    
            }
        } catch (final SQLException e) {
            throw e;
        }
    }
    
    private void persistRawLicense(final String argRawLicense, final String eventId, final Connection localConnection) throws SQLException {
        PreparedStatement prepStmt = null;
        // Links an event to a license signature; the raw string itself is kept in LICENSE_MAPPER.
        final String insertLicenseEvent = "INSERT INTO " + this.dbschema + ".LICENSE_EVENTS" +
                                          "(EVENT_ID, LICENSE_SIGNATURE) " +
                                          "VALUES (?, " + "? )";
        try {
            // Prepared even when the raw string is empty, in which case nothing is executed and
            // the finally block just closes it.
            prepStmt = localConnection.prepareStatement(insertLicenseEvent);
            
            // Non-SQL failures in this block, such as a null raw string, are caught by the generic
            // handler below, which only logs them, so the caller continues its transaction.
            if (!argRawLicense.isEmpty()) {
                License license = null;
                // Same key choice as the cycle-end handler: no keys only when the symmetric key is
                // blank and no public key is set.
                if (StringUtils.isNullOrWhitespace(m_symmetricKey)
                        && m_publicKey == null) {
                    license = HPCrypto.decryptLicense(argRawLicense, this.enableCryptoType);
                } else {
                    license = HPCrypto.decryptLicense(argRawLicense, this.enableCryptoType,m_symmetricKey, m_publicKey);
                }
                      
                String licSignature = "";
                try {
                    // A null license or a failing ID lookup is turned into AutopassJException
                    // 8006.
                    licSignature = license.getLicenseID();
                } catch (Exception ex) {
                    final String message = MESSAGES.getMessage("exception.crypto.algorithm.not.available");
                    LOG.error("ConsumableManager.getLicenseSignature(...)", message);
                    throw new AutopassJException(8006, message);
                }
                
                // One LICENSE_EVENTS row per event and signature pair.
                prepStmt.setString(1, eventId);
                prepStmt.setString(2, licSignature);
                prepStmt.executeUpdate();

                // if raw license is in LICENSE_MAPPER table, don't
                // insert it again
                final PreparedStatement stmt = localConnection.prepareStatement("SELECT * FROM " + this.dbschema + ".LICENSE_MAPPER where LICENSE_SIGNATURE=?");
                stmt.setString(1, licSignature);
                final ResultSet resultSet = stmt.executeQuery();
                // No existing row for this signature means that the raw string is stored next.
                if (resultSet == null || !resultSet.next()) {
                    // insert raw_license into LICENSE_MAPPER table
                    final String insertLicenseMapper = "INSERT INTO " + this.dbschema + ".LICENSE_MAPPER" +
                                                        "(LICENSE_SIGNATURE, RAW_LICENSE_STRING) " + "VALUES (?, ? )";
                    // The mapper row stores the full raw string under its signature, once per
                    // signature across all events.
                    prepStmt = localConnection.prepareStatement(insertLicenseMapper);
                    prepStmt.setString(1, licSignature);
                    prepStmt.setString(2, argRawLicense);
                    prepStmt.executeUpdate();
                }      
            }
        } catch (final SQLException ex) {
            final String message = MESSAGES.getMessage("exception.persist.license.event");
            LOG.error("AutopassUsagePersistenceLocalService.persistRawLicense(...)", message);
            throw ex;
        } catch (final Exception ex) {
            final String message = MESSAGES.getMessage("exception.persist.license.event");
            LOG.error("AutopassUsagePersistenceLocalService.persistRawLicense(...)", message);
        } finally {
            // Closes the statement currently held in prepStmt.
            if (prepStmt != null) {
                try {
                    prepStmt.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistRawLicense(...)" + ".finally block", message);
                }
            }
        }
    }
    
    @Override
    public void persistLicenseEvent(final LicenseEvent argLicenseEvent) {
        // The connection is opened before the null check, so a null event commits an empty
        // transaction.
        final Connection localConnection = getConnection();
        boolean iscommit = false;
        try {
            // Auto-commit off so that the parent row and every license link commit together.
            localConnection.setAutoCommit(false);
            if (argLicenseEvent != null) {
                // persist the parent event 
                persistAutopassEvent(argLicenseEvent, localConnection);
                final String eventId = argLicenseEvent.getEventID();
                
                List<License> licenseList = null;
                // Each associated license gets a LICENSE_EVENTS row and, if its signature is new,
                // a mapper row.
                licenseList = argLicenseEvent.getAssociatedLicenses();
                if (licenseList != null && licenseList.size() > 0) {
                    persistRawLicense(licenseList, eventId, localConnection);
                }
            }
            // Reached only when the parent and license writes succeeded.
            iscommit = true;
        } catch (final SQLException ex) {
            // the transaction is rolled back below
        } finally {
            try {
                if (iscommit) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
                ex.printStackTrace();
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    /**
     * This method persists the parent event attributes.
     * @param argAutopassEvent
     */
    protected void persistAutopassEvent(final AutopassEvent argAutopassEvent, final Connection localConnection) throws SQLException {
        // All ten parent columns are read up front; every child table is keyed by the event id
        // written here.
        final String autopassGroup = argAutopassEvent.getAutopassGroup();
        final String productCode = argAutopassEvent.getProductCode();
        final String productVersion = argAutopassEvent.getProductVersion();
        final String productDescription = argAutopassEvent.getProductDescription();
        final long eventTimeMillis = argAutopassEvent.getEventTimeMillis();
        final String eventID = argAutopassEvent.getEventID();
        final EventType anEventType = argAutopassEvent.getEventType();
        final int featureId = argAutopassEvent.getFeatureId();
        final String featureVersion = argAutopassEvent.getFeatureVersion();
        final AutopassEvent.FEATURE_TYPE featureType = argAutopassEvent.getFeatureType();
        PreparedStatement stmt = null;
        // AUTOPASS_EVENTS is the parent table; the purge methods select from it and delete from
        // it.
        final String query = 
            "INSERT INTO " + this.dbschema + ".AUTOPASS_EVENTS(AUTOPASS_GROUP, " +
            "PRODUCT_CODE, PRODUCT_VERSION, PRODUCT_DESCRIPTION, EVENT_TIME_MILLIS," +
            "EVENT_ID, EVENT_TYPE,FEATURE_ID,FEATURE_VERSION,FEATURE_TYPE) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            stmt = localConnection.prepareStatement(query);
            // values are stored as their text form, "null" included
            stmt.setString(1, String.valueOf(autopassGroup));
            stmt.setString(2, String.valueOf(productCode));
            stmt.setString(3, String.valueOf(productVersion));
            stmt.setString(4, String.valueOf(productDescription));
            // The event time is stored as epoch milliseconds; the purge methods order by it and
            // compare against it.
            stmt.setLong(5, eventTimeMillis);
            stmt.setString(6, String.valueOf(eventID));
            stmt.setString(7, String.valueOf(anEventType));
            // The feature id is an int bound directly, unlike the text columns around it.
            stmt.setInt(8, featureId);
            stmt.setString(9, String.valueOf(featureVersion));
            stmt.setString(10, String.valueOf(featureType));
            // Inet addresses and locks are written after the parent row, on the caller's
            // connection, so they share its transaction; their SQLExceptions propagate through the
            // catch below.
            stmt.execute();
            persistEventInetAddresses(argAutopassEvent, localConnection);
            persistEventLocks(argAutopassEvent, localConnection);
        } catch (final SQLException e) {
            final String message = MESSAGES.getMessage("exception.persist.autopass.event");
            LOG.error("AutopassUsagePersistenceLocalService.persistAutopassEvent(...)", message);
            throw e;
        } finally {
            // The connection is left open for the caller's child inserts.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final SQLException e) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                }
            }
        }
    }
    
    protected void persistEventInetAddresses(final AutopassEvent argAutopassEvent, final Connection localConnection) throws SQLException {
        // Addresses of the systems that generated the event, one row each.
        final List<InetAddress> eventInetAddressesList =
                argAutopassEvent.getEventGeneratedSystemInetAdresses();
        // A null or empty list writes no rows.
        if (eventInetAddressesList != null && !eventInetAddressesList.isEmpty()) {
            final String eventID = argAutopassEvent.getEventID();
            final String insertEventInetAddress = "INSERT INTO " + this.dbschema + ".EVENT_INET_ADDRESSES(EVENT_ID, INET_ADDRESS) " +
                                       "VALUES (?, ?)";
            PreparedStatement prepStmt = null;
            try {
                // One statement is reused for every address.
                prepStmt = localConnection.prepareStatement(insertEventInetAddress);
                for (final InetAddress eventInetAddress : eventInetAddressesList) {
                    prepStmt.setString(1, eventID);
                    prepStmt.setString(2, eventInetAddress.getHostAddress());
                    prepStmt.execute();
                }
            } catch (final SQLException e) {
                final String message = MESSAGES.getMessage("exception.persist.event.inetaddress");
                LOG.error("AutopassUsagePersistenceLocalService.persistEventInetAddresses(...)", message);
                throw e;
            } finally {
                if (prepStmt != null) {
                    try {
                        prepStmt.close();
                    } catch (final SQLException e) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                    }
                }
            }
        }
    }
    
    protected void persistEventLocks(final AutopassEvent argAutopassEvent, final Connection localConnection) throws SQLException {
        // The lock attached to the event; its values are stored as key and value pairs.
        final Lock eventLocks = argAutopassEvent.getLock();
        // Nothing is written when the lock is null or reports isNull().
        if (eventLocks != null && !eventLocks.isNull()) {
            final String eventID = argAutopassEvent.getEventID();
            final String insertEventLocks = "INSERT INTO " + this.dbschema + ".EVENT_LOCKS(EVENT_ID, KEY, VALUE) " +
                                            "VALUES (?, ?, ?)";
            PreparedStatement prepStmt = null;
            try {
                // One statement is reused for every key and value pair.
                prepStmt = localConnection.prepareStatement(insertEventLocks);
                // the lock types whose values are persisted
                final int[] lockTypes = new int[] {
                    -1, 128, 1, 2, 4, 8
                };
                
                // The keys are visited in array order; values under keys not in the array are
                // never stored. For example, if getValue(1) returns ["a", "b"], the rows (id, 1,
                // "a") and (id, 1, "b") are inserted.
                for (final int key : lockTypes) {
                    final List<String> lockValueList = eventLocks.getValue(key);
                    // A key with no values, or with a null list, adds no rows.
                    if (lockValueList != null && !lockValueList.isEmpty()) {
                        for (final String lockValue : lockValueList) {
                            // Null entries in a value list are skipped.
                            if (lockValue != null) {
                                prepStmt.setString(1, eventID);
                                prepStmt.setInt(2, key);
                                prepStmt.setString(3, lockValue);
                                prepStmt.execute();
                            }
                        }
                    }
                }
            } catch (final SQLException e) {
                final String message = MESSAGES.getMessage("exception.persist.event.locks");
                LOG.error("AutopassUsagePersistenceLocalService.persistEventLocks(...)", message);
                throw e;
            } finally {
                if (prepStmt != null) {
                    try {
                        prepStmt.close();
                    } catch (final SQLException e) {
                        final String message = MESSAGES.getMessage("exception.while.statement.close");
                        LOG.error("AutopassUsagePersistenceLocalService.persistReleasedUnit(...)" + ".finally block", message);
                    }
                }
            }
        }
    }
    
    
    /**
     * The strategy pattern based implementation for retrieving the License Usage Events
     * from the DB.
     * @param argLicenseSet Set<String>
     * @param argFrom Date
     * @param argTo Date
     * @param argEventTypeSet Set<EventType>
     * @return List<AutopassEvent>
     */
    @Override
    public List<AutopassEvent> retrieveLicenseUsageEvents(final Set<String> argLicenseSet,
            final Date argFrom, final Date argTo, final Set<EventType> argEventTypeSet) {
        
        // A new strategy object is built on every call, so it always uses the current crypto
        // settings.
        AbstractEventRetrieval retrieveEventImpl = null;
        
        // The strategy receives the DB manager, the type and license filters, the schema, the date
        // range and the decryption settings.
        retrieveEventImpl = new RetrieveLicenseUsageEvent(this.ldbm,
                                   argEventTypeSet, argLicenseSet, this.dbschema, argFrom, argTo,enableCryptoType, m_symmetricKey, m_publicKey);
        
        // The context wraps the strategy, and its retrieve call produces the list returned here.
        final EventRetrievalContext contextImplementation =
                new EventRetrievalContext(retrieveEventImpl);
        return contextImplementation.retrieve();
    }

    /**
     * Retrieves the usage events of the given event types from the DB.
     * @param argFeatureSet Set<Feature> 
     * @param argFrom Date
     * @param argTo Date
     * @param argEventTypeSet Set<EventType>
     * @return List<AutopassEvent>
     */
    @Override
    public List<AutopassEvent> retrieveUsageEvents(final Set<Feature> argFeatureSet,
            final Date argFrom, final Date argTo, final Set<EventType> argEventTypeSet) {
        // Starts empty; a null or empty type set returns this empty list.
        final List<AutopassEvent> resultList = new ArrayList<AutopassEvent>();

        // The handler is replaced on each call so that it uses the current schema and crypto
        // settings.
        this.handleUsageEvents = new HandleUsageEvents(this.ldbm, this.dbschema,enableCryptoType, m_symmetricKey, m_publicKey);
 
        if (argEventTypeSet != null && !argEventTypeSet.isEmpty()) {
            // One query per event type, appended in the set's iteration order; results for
            // different types are concatenated as they come.
            for (final EventType eventType : argEventTypeSet) {
                resultList.addAll(this.handleUsageEvents.
                                   getUsageEvents(argFeatureSet, argFrom, argTo, eventType));
            }
        }
        return resultList;
    }
    
    /**
     * The strategy pattern based implementation for retrieving the CustomEvent
     * from the DB.
     * 
     * @param argCustomerId id of the customer.
     * @param argFrom Date
     * @param argTo   Date
     * @return List<CustomEvent>
     */
    @Override
    public List<CustomEvent> retrieveCustomEvents(final String argCustomEventType, final String argCustomerId,
                                            final String argUserId, final String module, final String activity, final Date argFrom, final Date argTo) {
        // Built fresh on each call, holding the manager, the schema and the filter values.
        RetrieveCustomEventDataOnCondition retrieveCustomEventData = null;
        // This retrieval is built from the connection manager, the schema name and the filter
        // values.
        retrieveCustomEventData = new RetrieveCustomEventDataOnCondition(this.ldbm, this.dbschema, argCustomerId, argUserId, module, activity,
                               argFrom, argTo);
        // The context delegates to the strategy and returns its list.
        CustomEventRetrievalContext contextImplementation =
                new CustomEventRetrievalContext(retrieveCustomEventData);
        return contextImplementation.retrieve();
    }

    @Override
    public void purgeOthers(final int argNumberOfRecords) throws PurgeException {
        PreparedStatement stmt = null;
        String purgeQuery = null;
        Connection localConnection = null;

        // Stays false unless a branch completes, so that an SQLException rolls the purge back.
        boolean commitFlag = false;
        try {
            localConnection = getConnection();
            // Auto-commit off so that the mapper deletions and the event deletions commit
            // together.
            localConnection.setAutoCommit(false);
            // A positive count keeps the newest N events by EVENT_TIME_MILLIS and purges the rest;
            // for example, with N = 100 and 150 stored events, the 50 oldest ids are selected.
            if (argNumberOfRecords > 0) {
                // The subquery relies on the database accepting TOP N syntax, and the count is
                // concatenated directly into the SQL.
                final String selectQueryDate = " SELECT auEvents.EVENT_ID  FROM " + this.dbschema + ".AUTOPASS_EVENTS auEvents "
                    + " WHERE auEvents.EVENT_ID  NOT IN ("
                    + " SELECT TOP " + argNumberOfRecords + " auEvents.EVENT_ID "
                    + " FROM AUTOPASS_USAGE_SCHEMA.AUTOPASS_EVENTS auEvents"
                    + " ORDER BY auEvents.EVENT_TIME_MILLIS desc)";
                // Deletes mapper rows for licenses linked only to the selected events, and returns
                // their ids as a quoted, comma-separated list.
                final String eventIdList = purgeLicenses(selectQueryDate,localConnection);
                purgeQuery = "DELETE  FROM " + this.dbschema + ".AUTOPASS_EVENTS auEvents " 
                        + " WHERE auEvents.EVENT_ID IN (?)";
                // The delete binds one id per execution; deleteEvents runs it for each listed id.
                stmt = localConnection.prepareStatement(purgeQuery);
                deleteEvents(stmt, eventIdList);
                commitFlag = true;
            } else if (argNumberOfRecords == 0) {
                purgeLicenses("",localConnection);
                purgeQuery = "DELETE  FROM " + this.dbschema + ".AUTOPASS_EVENTS auEvents ";
                stmt = localConnection.prepareStatement(purgeQuery);
                stmt.execute();
                commitFlag = true;
            } else if (argNumberOfRecords < 0) {
                throw new PurgeException(13002, MESSAGES.getMessage("exception.invalid.number"));
            }
        } catch (final SQLException e) {
            // SQL failures are logged, and the commit flag stays false, so the finally block rolls
            // back.
            final String message = MESSAGES.getMessage("exception.purge.noOfDays");
            LOG.error("purge(final int argNoOfDays)", message);
        } finally {
            try {
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
            }
            // The statement is closed only if one of the branches created it.
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final SQLException e) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.purge(...)" + ".finally block", message);
                }
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            }
        }
    }

    @Override
    public void purgeBefore(final Date argDate) {
        // A null date throws NullPointerException before any connection is opened.
        final long timeInMillis = argDate.getTime();
        
        PreparedStatement stmt = null;
        Connection localConnection = null;

        boolean commitFlag = false;
        try {
            localConnection = getConnection();
            // Auto-commit off so that the mapper and event deletions form one transaction.
            localConnection.setAutoCommit(false);
            // The comparison is strict: with a cutoff of 1000 ms, an event at 999 is purged and
            // one at exactly 1000 is kept.
            final String selectQueryDate = " SELECT auEvents.EVENT_ID  FROM AUTOPASS_USAGE_SCHEMA.AUTOPASS_EVENTS auEvents"
                                           + " WHERE auEvents.EVENT_TIME_MILLIS <" + timeInMillis + "";
            // Collects the quoted ids of the older events while deleting the mapper rows no longer
            // needed.
            final String eventIdList = purgeLicenses(selectQueryDate,localConnection);
            final String purgeQueryDate = "DELETE  FROM " + this.dbschema + ".AUTOPASS_EVENTS auEvents " + " WHERE auEvents.EVENT_ID  IN (?)";
            stmt = localConnection.prepareStatement(purgeQueryDate);
            // Deletes the parent rows one id at a time; an empty list deletes nothing.
            deleteEvents(stmt, eventIdList);
            // Reached only when the selection and the deletions ran without an SQLException.
            commitFlag = true;
        } catch (final SQLException e) {
            final String message = MESSAGES.getMessage("exception.purge");
            LOG.error("purge(final Date argDate)", message);
        } finally {
            try {
                if (commitFlag) {
                    localConnection.commit();
                } else {
                    localConnection.rollback();
                }
            } catch (final SQLException ex) {
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (final SQLException e) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.purge(...)" + ".finally block", message);
                }
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (final SQLException ex) {
                    final String message = MESSAGES.getMessage("exception.while.statement.close");
                    LOG.error("AutopassUsagePersistenceLocalService.persistConsumedUnit(...)" + ".finally block", message);
                }
            } 
        }
    }
    
    /**
     * Runs the delete once for each id of the quoted list: the list bound as one value matches no id.
     */
    private void deleteEvents(final PreparedStatement stmt, final String eventIdList) throws SQLException {
        // An empty list, meaning no events were selected, skips the delete entirely.
        if (!eventIdList.isEmpty()) {
            // The outer quotes are stripped and the list is split on the quote-comma-quote
            // separator; for example, "'a','b'" becomes "a','b" and then ["a", "b"], and "'a'"
            // becomes ["a"].
            for (final String eventId : eventIdList.substring(1, eventIdList.length() - 1).split("','")) {
                stmt.setString(1, eventId);
                stmt.execute();
            }
        }
    }

    /**
     * Runs selectQueryDate, cleans up mapper rows, and returns the selected event ids as a quoted,
     * comma-separated string; an empty query string instead clears LICENSE_MAPPER and returns "".
     */
    public String purgeLicenses(final String selectQueryDate,final Connection localConnection) {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        PreparedStatement stmt1 = null;
        ResultSet rs1 = null;
        PreparedStatement stmt2 = null;
        PreparedStatement stmt3 = null;
        ResultSet rs3 = null;
        PreparedStatement stmt4 = null;
        String eventIdList = "";
        try {
            // The empty string is the marker that purgeOthers(0) uses to request the full clear.
            if ("".equals(selectQueryDate)) {
                final String licenseQuery = "DELETE FROM AUTOPASS_USAGE_SCHEMA.LICENSE_MAPPER ";
                stmt2 = localConnection.prepareStatement(licenseQuery);
                stmt2.execute();
 
            } else {
                // Each returned row must have an EVENT_ID column, which is read twice per row
                // below.
                stmt = localConnection.prepareStatement(selectQueryDate);
                rs = stmt.executeQuery();
                // Empty before the first id, then set to a comma, so the list has separators only
                // between ids.
                String comma = "";
                while (rs.next()) {
                    String licenseQuery;
                    // Counts the LICENSE_EVENTS rows for each signature linked to this event,
                    // grouped by signature.
                    licenseQuery = " SELECT count(*) as count1,LICENSE_SIGNATURE FROM AUTOPASS_USAGE_SCHEMA.LICENSE_EVENTS liEvents1"
                            + " WHERE liEvents1.LICENSE_SIGNATURE in "
                            + "(SELECT LICENSE_SIGNATURE  FROM AUTOPASS_USAGE_SCHEMA.LICENSE_EVENTS liEvents"
                            + " WHERE liEvents.EVENT_ID= ?) group by LICENSE_SIGNATURE";
                    stmt1 = localConnection.prepareStatement(licenseQuery);
                    stmt1.setString(1, rs.getString("EVENT_ID"));
                    rs1 = stmt1.executeQuery();
                    // The first grouped row is examined; a count of 1 means that the signature
                    // appears only in this event, so its mapper row is deleted. A signature shared
                    // with another event has a count of 2 or more and is kept.
                    if (rs1.next() && (rs1.getInt(1) == 1 || rs1.getInt(1) == 0)) {
                        licenseQuery = "DELETE FROM AUTOPASS_USAGE_SCHEMA.LICENSE_MAPPER where LICENSE_SIGNATURE= ? ";
                        stmt2 = localConnection.prepareStatement(licenseQuery);
                        stmt2.setString(1, rs1.getString(2));
                        stmt2.execute();
                    }
                    
                    // vud query
                    licenseQuery = " SELECT count(*) as count1,LICENSE_SIGNATURE FROM AUTOPASS_USAGE_SCHEMA.VUD_LICENSE_CYCLE_USAGE_INFO liEvents1"
                            + " WHERE liEvents1.LICENSE_SIGNATURE in "
                            + "(SELECT LICENSE_SIGNATURE  FROM AUTOPASS_USAGE_SCHEMA.VUD_LICENSE_CYCLE_USAGE_INFO liEvents"
                            + " WHERE liEvents.EVENT_ID= ?) group by LICENSE_SIGNATURE";
                    stmt3 = localConnection.prepareStatement(licenseQuery);
                    stmt3.setString(1, rs.getString("EVENT_ID"));
                    rs3 = stmt3.executeQuery();
                    // A VUD signature used by this event alone loses its mapper row.
                    if (rs3.next() && (rs3.getInt(1) == 1 || rs3.getInt(1) == 0)) {
                        licenseQuery = "DELETE FROM AUTOPASS_USAGE_SCHEMA.VUD_LICENSE_MAPPER where LICENSE_SIGNATURE= ? ";
                        stmt4 = localConnection.prepareStatement(licenseQuery);
                        stmt4.setString(1, rs3.getString(2));
                        stmt4.execute();
                    }
                
                // The id is appended in quotes; for example, ids e1 and e2 give "'e1','e2'", which
                // deleteEvents splits back into single ids.
                eventIdList = eventIdList + comma + "'" + rs.getString("EVENT_ID") + "'";
                comma = ",";
                }
            }
        } catch (final SQLException e) {
            final String message = MESSAGES.getMessage("exception.purge");
            LOG.error("purge(final Date argDate)", message);
        } 
        return eventIdList;
    }

    @Override
    protected void finalize() throws Throwable {
        // Only delegates to the superclass.
        super.finalize();
    }

    @Override
    public void setSymmetricKey(final String argSymmetricKey) {
        // Read by the next decryption and by retrieval strategies built after this call.
        this.m_symmetricKey = argSymmetricKey;
    }

    @Override
    public void setPublicKey(final InputStream argPublicKey) {
        // The stream is stored as given and passed to decryption and retrieval calls made after
        // this call.
        this.m_publicKey = argPublicKey;
    }
    
    @Override
    public void setEnableCryptoType(int enableCryptoType) {
        // Replaces the default of 2 for later decryption and retrieval calls.
        this.enableCryptoType = enableCryptoType;
    }
    @Override
    public void setCommonName(String commonName) {
        // Stored on the instance.
        this.m_commonName = commonName;
    }

}

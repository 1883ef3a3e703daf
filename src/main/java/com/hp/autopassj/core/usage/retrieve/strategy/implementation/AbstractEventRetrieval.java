/*
 * Gives event retrieval strategies a shared base. A subclass sets a view name and a where clause,
 * and prepareViewData joins them into a "SELECT * FROM schema.view ..." string that the subclass
 * runs itself. constructDefaultWhereClause builds that clause from the event type, feature set and
 * dates kept since construction, and writes every value into the SQL text instead of binding it.
 * getInetAddresses and getCurrentConsumptionMap run per-event lookups with a bound EVENT_ID and
 * close the connection they are given, so each call needs its own connection from getConnection.
 */
package com.hp.autopassj.core.usage.retrieve.strategy.implementation;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.Feature;
import com.hp.autopassj.core.events.EventType;
import com.hp.autopassj.core.usage.AutoPassUsagePersistenceLocal;
import com.hp.autopassj.core.usage.localdb.LocalDBManager;
import com.hp.autopassj.core.usage.retrieve.strategy.EventRetrieval;
import com.cytalia.licensej.common.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractEventRetrieval implements EventRetrieval, AutoPassUsagePersistenceLocal {
    /**
     * Schema name, joined with a dot in front of every table and view this class queries.
     */
    private String dbschema = "";
    private Set<Feature> featureSet = null;
    private Date from = null;
    private Date to = null;
    private EventType eventType = null;
    private String viewName;
    /**
     * Holds whatever setWhereClause last stored; prepareViewData appends it verbatim after the
     * view name.
     */
    private String whereClause="";
    private static final Package PACKAGE = AbstractEventRetrieval.class.getPackage();
    private static final String CLASS = AbstractEventRetrieval.class.getName();
    private static final MessageImpl MESSAGES = MessageFactory
            .getMessageSource(PACKAGE);
    private static final Logger LOG = Logger.getLogger(CLASS);

    /**
     * Source of every connection handed out by getConnection; only the six-argument constructor
     * sets it.
     */
    private LocalDBManager ldbm = null;
    
    /**
     * Does nothing, so connections come only from the manager passed to the constructor.
     */
    @Override
    public void createConnection(String url, String argUserName, String argPassword, String dbschema, boolean smBridgeDb) throws SQLException {
	//Not using this implementation
    }
    
    /**
     * Asks the manager for a connection each time it is called. If that throws SQLException, the
     * stack trace is printed and null is returned, so callers get null rather than an exception.
     */
    @Override
    public Connection getConnection() {
           try {
            return ldbm.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }


    public AbstractEventRetrieval(final LocalDBManager ldbm, final String argDBSchema,
            final Set<Feature> argFeatureSet, final Date argFrom,
            final Date argTo, final EventType argEventType) {
        this.ldbm = ldbm;
        this.dbschema=argDBSchema;
        this.eventType=argEventType;
        this.featureSet=argFeatureSet;
        this.from=argFrom;
        this.to=argTo;
    }
    
    /**
     * Leaves the manager, feature set and event type null. With a null feature set,
     * getFeatureStringForWhere returns nothing and the feature filter is left out of the default
     * clause.
     */
    public AbstractEventRetrieval(final String argDBSchema,
            final Date argFrom,
            final Date argTo) {
        this.dbschema=argDBSchema;
        this.from=argFrom;
        this.to=argTo;
    }

    /**
     * Ignores its connection argument and only builds text from the current view name and where
     * clause, so setWhereClause must run first. For example, schema APP, view VW_X and clause
     * "WHERE A=1" give "SELECT * FROM APP.VW_X WHERE A=1".
     */
    protected final String prepareViewData(final Connection localConnection) throws SQLException {
        StringBuilder strRetrieveEvent = new StringBuilder();
        strRetrieveEvent.append("SELECT * FROM ").append(getViewName())
                .append(" ").append(whereClause);
        return strRetrieveEvent.toString();
    }
    
    /**
     * Get Inet Address Info. Closes the given connection when done.
     * 
     * @param eventID
     * @param localConnection
     * @return
     * @throws SQLException
     */
    protected final List<String> getInetAddresses(
            final String eventID, final Connection localConnection) throws SQLException {
        List<String> inetAddressList = new ArrayList<String>();
        StringBuffer retrieveInetInfo = new StringBuffer();
        // The schema is joined into the SQL text; only the event id is bound as a parameter.
        retrieveInetInfo.append(
                "SELECT INET_ADDRESS FROM "+ getDbschema()+".EVENT_INET_ADDRESSES ")
                .append("WHERE ").append("EVENT_ID = ?");
        PreparedStatement prepstmt = null;
        ResultSet resultInetInfo = null;
        try{
            prepstmt = localConnection.prepareStatement(retrieveInetInfo.toString());
            prepstmt.setString(1, eventID);
            resultInetInfo = prepstmt.executeQuery();
            // One address per row; an event with no rows yields an empty list, never null.
            while (resultInetInfo.next()) {
                    inetAddressList.add(resultInetInfo
                        .getString("INET_ADDRESS"));
            }
        }finally {
            // Closes result set, statement and connection in that order, each in its own try. A
            // failed close is logged and does not skip the later closes or replace an exception
            // thrown by the query.
            if(resultInetInfo!=null){
                try {
                    resultInetInfo.close();
                } catch (SQLException e) {
                    String message = MESSAGES
                            .getMessage("exception.while.statement.close");
                    LOG.error(
                            "AbstractEventRetrieval.getInetAddresses(...).finally block",
                            message);
                }
            }
            if(prepstmt!=null){
                try {
                    prepstmt.close();
                } catch (SQLException e) {
                    String message = MESSAGES
                            .getMessage("exception.while.statement.close");
                    LOG.error(
                            "AbstractEventRetrieval.getInetAddresses(...).finally block",
                            message);
                }
            }
            // After this close, the caller's connection cannot be reused for a second lookup.
            if(localConnection!=null){
                try {
                    localConnection.close();
                } catch (SQLException e) {
                    String message = MESSAGES
                            .getMessage("exception.while.statement.close");
                    LOG.error(
                            "AbstractEventRetrieval.getInetAddresses(...).finally block",
                            message);
                }
            }
        }
        return inetAddressList;
    }

    /**
     * Get the consumed capacity per feature for an event. Closes the given
     * connection when done.
     * 
     * @param eventID
     * @param localConnection
     * @return
     * @throws SQLException
     */
    protected final Map<Feature, Long> getCurrentConsumptionMap(
            final String eventID, final Connection localConnection) throws SQLException {
        Map<Feature, Long> currentConsumptionMap =  new HashMap<Feature, Long>();
        StringBuilder retrieveCapacityInfo = new StringBuilder();
        // The feature columns are aliased fea_id and fea_version, and the loop below reads them by
        // those aliases; CAPACITY keeps its own name.
        retrieveCapacityInfo
                .append("SELECT feaEvents.FEATURE_ID fea_id, feaEvents.FEATURE_VERSION fea_version, ");
        retrieveCapacityInfo.append("feaEvents.CAPACITY FROM ")
                .append(getDbschema().toString())
                .append(".FEATURE_CAPACITY_MAP feaEvents ");
        retrieveCapacityInfo.append(" WHERE feaEvents.EVENT_ID = ?");
        PreparedStatement prepstmt = null;
        ResultSet resultCapacityInfo = null;
        try {
            prepstmt = localConnection.prepareStatement(retrieveCapacityInfo
                    .toString());
            prepstmt.setString(1, eventID);
            resultCapacityInfo = prepstmt.executeQuery();
            // Each row becomes one map entry keyed by a Feature built from id and version. If two
            // rows give equal keys, the later capacity replaces the earlier one. No rows give an
            // empty map.
            while (resultCapacityInfo.next()) {
                Feature expFeature = new Feature(
                        resultCapacityInfo.getInt("fea_id"),
                        resultCapacityInfo.getString("fea_version"));
                currentConsumptionMap.put(expFeature,
                        resultCapacityInfo.getLong("CAPACITY"));
            }
        } finally {
            // Same close order and logging as getInetAddresses, so the given connection is always
            // closed here as well.
            if (resultCapacityInfo != null) {
                try {
                    resultCapacityInfo.close();
                } catch (SQLException e) {
                    String message = MESSAGES
                            .getMessage("exception.while.statement.close");
                    LOG.error(
                            "AbstractEventRetrieval.getInetAddresses(...).finally block",
                            message);
                }
            }
            if (prepstmt != null) {
                try {
                    prepstmt.close();
                } catch (SQLException e) {
                    String message = MESSAGES
                            .getMessage("exception.while.statement.close");
                    LOG.error(
                            "AbstractEventRetrieval.getInetAddresses(...).finally block",
                            message);
                }
            }
            if (localConnection != null) {
                try {
                    localConnection.close();
                } catch (SQLException e) {
                    String message = MESSAGES
                            .getMessage("exception.while.statement.close");
                    LOG.error(
                            "AbstractEventRetrieval.getInetAddresses(...).finally block",
                            message);
                }
            }
        }
        return currentConsumptionMap;
    }

    protected void setViewName(final String argViewName){
        this.viewName=argViewName;
    }
    
    /**
     * Qualifies the view with the schema; for example, schema APP and view VW_FLOATING_EVENTS give
     * "APP.VW_FLOATING_EVENTS".
     */
    protected String getViewName() {
        return getDbschema()+"."+viewName;
    }
    
    protected void setWhereClause(final String argWhereClause){
        this.whereClause=argWhereClause;
    }

    protected String getDbschema() {
        return dbschema;
    }

    protected Set<Feature> getFeatureSet() {
        return featureSet;
    }

    protected Date getFrom() {
        return from;
    }

    protected Date getTo() {
        return to;
    }

    protected EventType getEventType() {
        return eventType;
    }
    
    /**
     * Builds a comma-separated list of quoted "id:version" literals, in the set's iteration order;
     * for example, features (7,"1.0") and (9,"2.0") give "'7:1.0','9:2.0'". count falls to zero on
     * the last element, so a comma follows every element but the last.
     */
    protected String getFeatureStringForWhere(){
        StringBuffer strFeatureList=  new StringBuffer();
        if(featureSet!=null && featureSet.size() >0){
            int count = featureSet.size();
            for(Feature curFeat : featureSet){
                count--;
                strFeatureList.append("'"+escapeLiteral(curFeat.getFeatureID()+":"+curFeat.getFeatureVersion())+"'");
                if(count>0){
                    strFeatureList.append(",");
                }
            }
        }
        return strFeatureList.toString();
    }

    /**
     * Doubles each single quote so the value stays inside its literal; version o'1 gives 7:o''1.
     */
    private static String escapeLiteral(final String value) {
        return value.replace("'", "''");
    }
    
    /**
     * Always filters on the event type, adds a feature filter only when the list is non-empty, and
     * adds a time condition chosen by which dates are set. For example, type X with no features,
     * from 1000 and no to gives "WHERE EVENT_TYPE='X' AND EVENT_TIME_MILLIS >= ('1000')".
     */
    protected String constructDefaultWhereClause(){
        StringBuffer strConditionClause = new StringBuffer();
        // The event type is written through its string form.
        strConditionClause.append("WHERE EVENT_TYPE='")
        .append(getEventType()).append("' ");
        String strFeatureList = getFeatureStringForWhere();
        if(strFeatureList!=null && !strFeatureList.isEmpty()){
            // The column expression joins id and version the same way getFeatureStringForWhere
            // does, so they compare as equal strings.
            strConditionClause.append("AND ")
            .append("FEATURE_ID+':'+FEATURE_VERSION IN ( ")
            .append(strFeatureList)
            .append(")");
        }
        // A to without a from reads from the earliest time. BETWEEN includes both ends: from 1000
        // and to 2000 give "EVENT_TIME_MILLIS between ('1000') and ('2000')".
        if(getTo()!=null){
            strConditionClause.append("AND ")
            .append("EVENT_TIME_MILLIS between ('"+(getFrom() == null ? Long.MIN_VALUE : getFrom().getTime())+"') and ('"+getTo().getTime()+"')");
        }else if(getFrom()!=null){
            // With only a from date, the range has no upper bound and includes the from instant
            // itself.
            strConditionClause.append("AND ")
            .append("EVENT_TIME_MILLIS >= ('"+getFrom().getTime()+"')");
        }
        return strConditionClause.toString();
    }
}

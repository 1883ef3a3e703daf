/*
 * Runs one prepared query with optional filter values bound as parameters, and turns each row into
 * a CustomEvent with its lock, custom attributes and source addresses. retrieve calls
 * prepareViewData, which stores the connection, statement and result set in fields.
 * constructCustomEventData then walks that result set and runs two lookups per row on the same
 * stored connection. closeConnection closes all three at the end. Because this state lives in
 * fields, one instance must not run retrieve on two threads at once.
 */
package com.hp.autopassj.core.usage.retrieve.strategy.implementation;

import com.hp.autopassj.common.message.MessageFactory;
import com.hp.autopassj.common.message.MessageImpl;
import com.hp.autopassj.core.events.AutopassEvent;
import com.hp.autopassj.core.events.CustomEvent;
import com.hp.autopassj.core.license.Lock;
import com.hp.autopassj.core.usage.AutoPassUsagePersistenceLocal;
import com.hp.autopassj.core.usage.localdb.LocalDBManager;
import com.hp.autopassj.core.usage.retrieve.strategy.CustomEventRetrieval;
import com.hp.autopassj.core.usage.utility.Util;
import com.cytalia.licensej.common.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Retrieves CUSTOM events from VW_CUSTOM_EVENTS_DATA, with optional filters on customer, user,
 * module, activity and time. The connection manager comes with the constructor; createConnection
 * replaces it.
 */
public class RetrieveCustomEventDataOnCondition implements CustomEventRetrieval, AutoPassUsagePersistenceLocal {
	private String dbSchema;
	private String customerId;
	private String userId;
	private String module;
	private String activity; 
	private Date fromDate;
	private Date toDate;
	private String viewName;
	
	private static final Package PACKAGE = RetrieveCustomEventDataOnCondition.class.getPackage();
	private static final String CLASS = RetrieveCustomEventDataOnCondition.class.getName();
	private static final MessageImpl MESSAGES = MessageFactory.getMessageSource(PACKAGE);
	private static final Logger LOG = Logger.getLogger(CLASS);


	
	/**
	 * Shared by prepareViewData, the per-row lookups and closeConnection; these fields are not
	 * reset to null after closing.
	 */
	private Connection connection = null;
	private Statement stmt = null;
	private ResultSet resultSet = null;
	private LocalDBManager ldbm = null;
	
	@Override
	public void createConnection(String url, String argUserName, String argPassword, String dbschema, boolean smBridgeDb) throws SQLException {
            // The dbschema given here goes only to the new manager; queries keep using the schema
            // from the constructor.
            this.ldbm = new LocalDBManager(url, argUserName, argPassword, dbschema, smBridgeDb);
	}
	
	@Override
	public Connection getConnection() {
	       // Returns null after printing the stack trace if the manager throws SQLException.
	       try {
            return ldbm.getConnection();
        } catch (SQLException e) {
            e.printStackTrace();
        }
	       return null;
        }
	
	public RetrieveCustomEventDataOnCondition(final LocalDBManager ldbm, final String argDBSchema, final String argCustomerId,final String argUserId , final String module,final String activity,
			final Date argFrom, final Date argTo) {
		this.ldbm = ldbm;
		this.dbSchema=argDBSchema;
		fromDate=argFrom;
		toDate=argTo;
		// The view is fixed; only the where clause varies between instances.
		viewName="VW_CUSTOM_EVENTS_DATA";
		customerId=argCustomerId;
		userId=argUserId;
		this.module=module;
		this.activity=activity;
	}

	@Override
	public List<CustomEvent> retrieve() throws Exception {
		try{
			// prepareViewData logs a SQLException and rethrows it.
			prepareViewData();
			return constructCustomEventData();
		}finally{
			// The result set, statement and connection kept in fields are closed here.
			closeConnection();
		}
	}
	
	/**
	 * The where clause is built before the statement is prepared so params is full when the
	 * placeholders are bound.
	 */
	protected final void prepareViewData() throws SQLException {
		try {
			List<String> params = new ArrayList<String>();
			StringBuffer strRetrieveEvent = new StringBuffer();
			strRetrieveEvent.append("SELECT * FROM "+dbSchema+"."+viewName+" ")
			.append(constructWhereClause(params));
			connection = getConnection();
			PreparedStatement prepStmt = connection.prepareStatement(strRetrieveEvent.toString());
			// Stored right after preparing so closeConnection can close it if binding or execution
			// throws.
			stmt=prepStmt;
			// Placeholders are 1-based and filled in the order they were added; customer "C1" and
			// module "M" give params ["C1","M"] bound to parameters 1 and 2.
			for (int i = 0; i < params.size(); i++) {
				prepStmt.setString(i + 1, params.get(i));
			}
			resultSet = prepStmt.executeQuery();
		} catch (SQLException exc) {
			// Closes before rethrowing; retrieve's finally then calls closeConnection again on the
			// same objects.
			closeConnection();
			String message = MESSAGES.getMessage("exception.while.statement.close");
			LOG.error("RetrieveCustomEventDataOnCondition.prepareViewData(...).SQLException block", message);
			throw exc;
		}
	}
	
	/**
	 * Builds the where clause; values for its placeholders are added to params in order.
	 */
	private String constructWhereClause(final List<String> params){
		StringBuffer strConditionClause = new StringBuffer();
		strConditionClause.append("WHERE EVENT_TYPE='")
		.append("CUSTOM' ");
		
		 // Times are written into the SQL text; they are not bound. A toDate without a fromDate
		 // reads from the earliest time. From 1000 and to 2000 give "between ('1000') and ('2000')".
		 if(toDate!=null){
	            strConditionClause.append("AND ")
	            .append("EVENT_TIME_MILLIS between ('"+(fromDate == null ? Long.MIN_VALUE : fromDate.getTime())+"') and ('"+toDate.getTime()+"')");
	        }else if(fromDate!=null){
	            strConditionClause.append("AND ")
	            .append("EVENT_TIME_MILLIS >= ('"+fromDate.getTime()+"')");
	        }
		 // A null or empty value adds no condition. The check order fixes the parameter order:
		 // customer, user, module, activity.
		 if (customerId != null && !customerId.isEmpty()) {
				// For example, only user "u1" gives "WHERE EVENT_TYPE='CUSTOM' AND  USER_ID = ?"
				// with params ["u1"].
				strConditionClause.append("AND ")
						.append(" CUSTOMER_ID = ")
						.append("?");
				params.add(customerId);
			} 
		
		 if (userId != null && !userId.isEmpty()) {
				strConditionClause.append("AND ")
						.append(" USER_ID = ")
						.append("?");
				params.add(userId);
			} 
		
		 if (module != null && !module.isEmpty()) {
				strConditionClause.append("AND ")
						.append(" MODULE = ")
						.append("?");
				params.add(module);
			}  
		
		 if (activity != null && !activity.isEmpty()) {
				strConditionClause.append("AND ")
						.append(" ACTIVITY = ")
						.append("?");
				params.add(activity);
			} 
				
		return strConditionClause.toString();
	}

	/**
	 * Closes in reverse order of creation. A SQLException is logged and not thrown, so it never
	 * hides an error already leaving retrieve.
	 */
	protected final void closeConnection(){
		try {
			
			if(resultSet!=null){
				resultSet.close();
			}
			if(stmt!=null){
				stmt.close();
			}
			if(connection!=null){
				connection.close();
			}
		} catch ( SQLException exc) {
			String message = MESSAGES.getMessage("exception.while.statement.close");
			LOG.error("RetrieveCustomEventDataOnCondition.closeConnection(...).SQLException block", message);
		}
	}
	
	private List<CustomEvent> constructCustomEventData() throws Exception{
		List<CustomEvent> lstAutopassEvents = new ArrayList<CustomEvent>();
		String eventID = null;
		int key;
		String value;
		Map<String, String> customAttributeMap;
		Lock lock;
		List<String> inetAddresses;
		// Each row runs two more queries on the same connection while this result set is still
		// open.
		while(resultSet.next()){
			eventID = resultSet.getString("EVENT_ID");
			key = resultSet.getInt("KEY");
			value = resultSet.getString("VALUE");
			// Each row gets its own Lock with a single KEY/VALUE entry, and each row becomes a
			// separate CustomEvent.
			lock = new Lock();
			lock.putValue(key, value);
			inetAddresses = getInetAddresses(eventID);
			customAttributeMap = constructCustomAttrubutMap(eventID);
			AutopassEvent.FEATURE_TYPE eventFeatureType = null;
			// Any FEATURE_TYPE other than IMPLICIT_FEATURE maps to EXPLICIT_FEATURE; a null column
			// makes equals throw NullPointerException.
			if(resultSet.getString("FEATURE_TYPE").equals(AutopassEvent.FEATURE_TYPE.IMPLICIT_FEATURE.name())){
				eventFeatureType = AutopassEvent.FEATURE_TYPE.IMPLICIT_FEATURE;
			}else{
				eventFeatureType = AutopassEvent.FEATURE_TYPE.EXPLICIT_FEATURE;
			}
			CustomEvent aCustomEvent= new CustomEvent(
					resultSet.getString("AUTOPASS_GROUP"), 
					resultSet.getString("PRODUCT_CODE"),
					resultSet.getString("PRODUCT_VERSION"), 
					resultSet.getString("PRODUCT_DESCRIPTION"), 
					resultSet.getInt("FEATURE_ID"), 
					resultSet.getString("FEATURE_VERSION"), 
					eventFeatureType, lock,
					resultSet.getString("CUSTOMER_ID"),
					resultSet.getString("USER_ID"),
					resultSet.getString("CUSTOMER_EVENT_TYPE"),
					resultSet.getString("MODULE"),
					resultSet.getString("ACTIVITY"),
					customAttributeMap,
					resultSet.getLong("USERCAPACITY"),
					eventID,
					resultSet.getLong("EVENT_TIME_MILLIS"));
			aCustomEvent
					.setEventGeneratedSystemInetAdresses(Util
							.getInetAddress(inetAddresses));
			lstAutopassEvents.add(aCustomEvent);
		}
		return lstAutopassEvents;
	}

	private List<String> getInetAddresses(final String eventID) throws SQLException {
		List<String> inetAddressList = new ArrayList<String>();
		String selectStatement = "SELECT INET_ADDRESS FROM " + dbSchema + ".EVENT_INET_ADDRESSES WHERE EVENT_ID = ? ";
		// Closing the statement closes its result set.
		try (PreparedStatement prepStmt = connection.prepareStatement(selectStatement)) {
			prepStmt.setString(1, eventID);
			ResultSet resultInetInfo = prepStmt.executeQuery();
			while(resultInetInfo.next()){
				inetAddressList.add(resultInetInfo.getString("INET_ADDRESS"));
			}
		}
		return inetAddressList;
	}
	
	/**
	 * Keys are CUSTOM_KEY values. A repeated key keeps the last row's value, and an event with no
	 * attributes gets an empty map.
	 */
	private Map<String,String> constructCustomAttrubutMap(final String eventID) throws SQLException {
		Map<String, String> attrMap = new HashMap<String,String>();
		String selectStatement = "SELECT * FROM " + dbSchema + ".CUSTOM_ATTRIBUTE cusAttributeEvents WHERE cusAttributeEvents.EVENT_ID = ?";
		try (PreparedStatement prepStmt = connection.prepareStatement(selectStatement)) {
			prepStmt.setString(1, eventID);
			ResultSet resulAttrInfo = prepStmt.executeQuery();
			while(resulAttrInfo.next()){
				attrMap.put(resulAttrInfo.getString("CUSTOM_KEY"), resulAttrInfo.getString("CUSTOM_VAL"));
			}
		}
		return attrMap;
	}

}

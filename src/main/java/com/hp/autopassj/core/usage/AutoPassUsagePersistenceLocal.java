package com.hp.autopassj.core.usage;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Access to the local usage database.
 */
public interface AutoPassUsagePersistenceLocal {

	/**
	 * Opens the database at the given URL; the usage tables live in dbschema.
	 */
	void createConnection(String url, String argUserName, String argPassword, String dbschema,
			boolean smBridgeDb) throws SQLException;

	/**
	 * @return a new connection to the database, or null when none can be had
	 */
	Connection getConnection();
}

package com.hp.autopassj.core.usage.localdb;

import com.hp.autopassj.common.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;

/**
 * Opens connections to the local usage database (HSQLDB) and creates its schema, from the
 * resource schema.sql, when the database does not hold it yet.
 */
public class LocalDBManager {

	private final String m_url;

	private final String m_userName;

	private final String m_password;

	/**
	 * @param argUrl the JDBC URL of the database
	 * @param argUserName the database user
	 * @param argPassword the password of the user
	 * @param argDBSchema the schema that holds the usage tables
	 * @param argSmBridgeDb not used by the local database
	 * @throws SQLException when the database cannot be opened or the schema not created
	 */
	public LocalDBManager(final String argUrl, final String argUserName, final String argPassword,
			final String argDBSchema, final boolean argSmBridgeDb) throws SQLException {
		m_url = argUrl;
		m_userName = argUserName;
		m_password = argPassword;
		final Connection connection = getConnection();
		try {
			final ResultSet schemas = connection.getMetaData().getSchemas(null, argDBSchema.toUpperCase(Locale.ROOT));
			if (!schemas.next()) {
				createSchema(connection, argDBSchema);
			}
			schemas.close();
		} finally {
			connection.close();
		}
	}

	/**
	 * @return a new connection to the database; the caller closes it
	 * @throws SQLException when the database cannot be opened
	 */
	public Connection getConnection() throws SQLException {
		return DriverManager.getConnection(m_url, m_userName, m_password);
	}

	private void createSchema(final Connection argConnection, final String argDBSchema) throws SQLException {
		final String script;
		try (InputStream in = LocalDBManager.class.getResourceAsStream("schema.sql")) {
			script = StringUtils.convertStreamToString(in);
		} catch (IOException e) {
			throw new SQLException("schema.sql", e);
		}
		final Statement stmt = argConnection.createStatement();
		try {
			stmt.execute("CREATE SCHEMA " + argDBSchema);
			stmt.execute("SET SCHEMA " + argDBSchema);
			for (final String statement : script.split(";")) {
				if (!statement.trim().isEmpty()) {
					stmt.execute(statement);
				}
			}
		} finally {
			stmt.close();
		}
	}
}

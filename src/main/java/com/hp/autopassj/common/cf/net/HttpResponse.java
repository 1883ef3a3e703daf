package com.hp.autopassj.common.cf.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;

/**
 * The reply to a request: its status code, read when the reply arrives, and its body.
 */
public class HttpResponse {

	private final HttpURLConnection m_connection;

	private final int m_statusCode;

	/**
	 * Waits for the reply's status line.
	 *
	 * @param argConnection the connection the request went out on
	 * @throws IOException when no reply comes
	 */
	public HttpResponse(HttpURLConnection argConnection) throws IOException {
		m_connection = argConnection;
		m_statusCode = argConnection.getResponseCode();
	}

	public int getStatusCode() {
		return m_statusCode;
	}

	/**
	 * @return the body, unzipped when the server sent it gzip-encoded
	 * @throws IOException when the body cannot be read, as for an error status
	 */
	public InputStream getInputStream() throws IOException {
		InputStream in = m_connection.getInputStream();
		return "gzip".equalsIgnoreCase(m_connection.getContentEncoding()) ? new GZIPInputStream(in) : in;
	}
}

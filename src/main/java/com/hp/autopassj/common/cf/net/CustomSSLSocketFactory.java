package com.hp.autopassj.common.cf.net;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TLS sockets of the client's HTTPS connections. They trust the certificates of the JVM's
 * trust store, which -Djavax.net.ssl.trustStore can name.
 */
public class CustomSSLSocketFactory {

	public static SSLSocketFactory getSSLSocketFactory() throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(null, null, null);
		return context.getSocketFactory();
	}
}

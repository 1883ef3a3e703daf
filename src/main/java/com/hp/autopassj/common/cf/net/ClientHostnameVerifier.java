package com.hp.autopassj.common.cf.net;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Asked by an HTTPS connection only when the server's certificate does not name the host that
 * was dialled; the client then refuses the server.
 */
public class ClientHostnameVerifier implements HostnameVerifier {

	public boolean verify(String argHostName, SSLSession argSession) {
		return false;
	}
}

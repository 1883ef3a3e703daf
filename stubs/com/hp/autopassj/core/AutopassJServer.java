/*
 * Part of the stand-in for the licensing engine (see AutopassJ): it keeps the time difference
 * between the licence server and the client.
 */
package com.hp.autopassj.core;

/**
 * The licence-server side settings of an engine instance.
 */
public class AutopassJServer {

	private final AutopassJ m_autopassJ;

	public AutopassJServer(AutopassJ argAutopassJ) {
		m_autopassJ = argAutopassJ;
	}

	/**
	 * @param argDifference the time of the licence server less the time of the client, in
	 *            milliseconds
	 */
	public void setClientServerTimeDifference(long argDifference) {
		m_autopassJ.m_clientServerTimeDifference = argDifference;
	}

	public long getClientServerTimeDifference() {
		return m_autopassJ.m_clientServerTimeDifference;
	}
}

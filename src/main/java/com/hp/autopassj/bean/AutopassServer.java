package com.hp.autopassj.bean;

import com.hp.autopassj.common.util.Version;

import java.util.Date;

/**
 * A server the licensing client talks to, with the protocol version it speaks and its state.
 */
public abstract class AutopassServer {

	public enum Status {
		ACTIVE, INACTIVE, UNSUPPORTED
	}

	private Version m_version;

	private Status m_status;

	private long m_lastActiveTime;

	private long m_lastPollTime;

	public abstract String getHostName();

	public Version getVersion() {
		return m_version;
	}

	public void setVersion(Version argVersion) {
		m_version = argVersion;
	}

	public Status getStatus() {
		return m_status;
	}

	public void setStatus(Status argStatus) {
		m_status = argStatus;
	}

	public void setLastActiveTime(long argLastActiveTime) {
		m_lastActiveTime = argLastActiveTime;
	}

	public void setLastPollTime(long argLastPollTime) {
		m_lastPollTime = argLastPollTime;
	}

	/**
	 * @return the address of the server, with its protocol version, status and last active time
	 *         when they are known
	 */
	public String display() {
		return toString() + (m_version == null ? "" : " protocol " + m_version.getCommunicationProtocolVersion())
				+ (m_status == null ? "" : " " + m_status)
				+ (m_lastActiveTime == 0 ? "" : " active " + new Date(m_lastActiveTime));
	}
}

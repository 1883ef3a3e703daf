package com.hp.autopassj.bean;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * A usage hub, reached at its URL. Two hubs are equal when their URLs read the same.
 */
public class UsageHUBServer extends AutopassServer {

	private URL m_url;

	private final List<UsageHUBServer> m_secondaryList = new ArrayList<UsageHUBServer>();

	/**
	 * @return the URL of the hub; null until it is known
	 */
	public URL getURL() {
		return m_url;
	}

	public void setURL(URL argURL) {
		m_url = argURL;
	}

	@Override
	public String getHostName() {
		return m_url == null ? null : m_url.getHost();
	}

	/**
	 * @return the live list of redundant hubs
	 */
	public List<UsageHUBServer> getSecondaryList() {
		return m_secondaryList;
	}

	@Override
	public String toString() {
		return String.valueOf(m_url);
	}

	@Override
	public boolean equals(Object argObject) {
		return argObject instanceof UsageHUBServer && toString().equals(argObject.toString());
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}
}

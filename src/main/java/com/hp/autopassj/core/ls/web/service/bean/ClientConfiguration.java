package com.hp.autopassj.core.ls.web.service.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings a licence server gives its clients for a product.
 */
public class ClientConfiguration {

	public static class Entry {

		private String m_key;

		private String m_value;

		public String getKey() {
			return m_key;
		}

		public String getValue() {
			return m_value;
		}
	}

	private final List<Entry> m_entry = new ArrayList<Entry>();

	/**
	 * @return the live list of settings
	 */
	public List<Entry> getEntry() {
		return m_entry;
	}
}

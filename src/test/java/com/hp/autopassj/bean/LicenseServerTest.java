/*
 * Parses a semicolon-separated server list with the outer spaces trimmed; the first entry is kept
 * as written, and later ones become secondaries that get https and port 7443 unless they name a
 * port.
 */
package com.hp.autopassj.bean;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LicenseServerTest {

	@Test
	public void aServerIsReadFromText() throws Exception {
		LicenseServer server = LicenseServer.getInstanceFromString(" http://LS1.example:8080 ; ls2.example;[::1]:99 ");
		assertEquals("http://LS1.example:8080", server.toString());
		assertEquals("[https://ls2.example:7443, https://[::1]:99]", server.getSecondaryList().toString());
	}
}

package com.hp.autopassj.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

import com.hp.autopassj.exception.AutopassJException;

public class LicenseServerTest {

	@Test
	public void aServerIsReadFromText() throws Exception {
		LicenseServer server = LicenseServer.getInstanceFromString(" http://LS1.example:8080 ; ls2.example;[::1]:99 ");
		assertEquals("http://LS1.example:8080", server.toString());
		assertEquals("[https://ls2.example:7443, https://[::1]:99]", server.getSecondaryList().toString());
		assertEquals(new LicenseServer("ls1.EXAMPLE", 8080, "HTTP"), server);
	}

	@Test
	public void badTextIsRefused() {
		for (String text : new String[] { null, "", " ", "ftp://ls", "ls:abc", "ls:70000", "ls:0", "ls/path", "user@ls", "ls;;ls2", "ls;" }) {
			try {
				LicenseServer.getInstanceFromString(text);
				fail(text);
			} catch (AutopassJException e) {
				assertEquals(9999, e.getAutopassJErrorDetails().getErrorCode());
			}
		}
	}
}

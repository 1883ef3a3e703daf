/*
 * Points the Amazon metadata URL at a port nothing listens on, and expects the metadata reader to
 * fail with error 10101 and the factory to find no cloud.
 */
package com.hp.autopassj.common.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;

import com.hp.autopassj.common.cloud.amazon.Amazon;
import com.hp.autopassj.common.cloud.amazon.AmazonMetaData;

public class CloudFactoryTest {

	/**
	 * The factory keeps the cloud it found, so the property is cleared and the cloud refreshed
	 * after each test.
	 */
	@After
	public void clear() {
		System.clearProperty(Amazon.METADATA_URL);
		CloudFactory.refreshCloud();
	}

	@Test
	public void aMetadataServiceThatIsDownGivesNoCloud() throws Exception {
		String url;
		try (ServerSocket closed = new ServerSocket(0)) {
			url = "http://127.0.0.1:" + closed.getLocalPort();
		}
		System.setProperty(Amazon.METADATA_URL, url);
		try {
			new AmazonMetaData(url).getAmazonMachineImageId();
			fail();
		} catch (CloudException e) {
			assertEquals(10101, e.getAutopassJErrorDetails().getErrorCode());
		}
		CloudFactory.refreshCloud();
		assertNull(CloudFactory.getCloud());
	}
}

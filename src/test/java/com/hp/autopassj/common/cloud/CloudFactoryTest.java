package com.hp.autopassj.common.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.Properties;

import org.junit.After;
import org.junit.Test;

import com.hp.autopassj.common.cloud.amazon.Amazon;
import com.hp.autopassj.common.cloud.amazon.AmazonMetaData;
import com.hp.autopassj.stubs.metadata.MetaDataServer;
import com.sun.net.httpserver.HttpServer;

public class CloudFactoryTest {

	@After
	public void clear() {
		System.clearProperty(Amazon.METADATA_URL);
		CloudFactory.refreshCloud();
	}

	@Test
	public void metadataComesFromTheServiceTheSettingNames() throws Exception {
		Properties settings = new Properties();
		settings.setProperty("ami-id", "ami-0a1b2c");
		settings.setProperty("product-codes", "code1\ncode2");
		HttpServer server = MetaDataServer.start(0, settings);
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		System.setProperty(Amazon.METADATA_URL, url);
		try {
			CloudFactory.refreshCloud();
			Cloud cloud = CloudFactory.getCloud();
			assertEquals(Cloud.CloudType.AMAZON, cloud.getCloudType());
			assertEquals(Arrays.asList("ami-0a1b2c"), cloud.getMetaData("ami-id"));
			assertEquals(Arrays.asList("code1", "code2"), cloud.getMetaData("product-codes"));
			assertTrue(cloud.getMetaData("instance-id").isEmpty());
		} finally {
			server.stop(0);
		}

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

package com.hp.autopassj.common.cloud.amazon;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

import com.hp.autopassj.common.cf.net.HttpClient;
import com.hp.autopassj.common.cf.net.HttpResponse;
import com.hp.autopassj.common.cloud.Cloud;
import com.hp.autopassj.common.cloud.CloudException;

/**
 * An instance in the Amazon cloud, read through its instance metadata service. The service's
 * address is the system property "autopassj.cloud.metadata.url" (such as http://127.0.0.1:8111),
 * or else DEFAULT_METADATA_URL.
 */
public class Amazon implements Cloud {

	public static final String METADATA_URL = "autopassj.cloud.metadata.url";

	public static final String DEFAULT_METADATA_URL = "http://169.254.169.254";

	/** The metadata service is on the instance's own link, so it answers fast or not at all. */
	private static final int TIME_OUT = 5000;

	private AmazonMetaData m_metaData;

	/**
	 * @param argBaseUrl the metadata service, such as http://169.254.169.254
	 * @return the root of its latest metadata, such as http://169.254.169.254/latest/meta-data/
	 */
	public static String costructAmazonLatestMetaDataURL(String argBaseUrl) {
		return argBaseUrl.replaceAll("/+$", "") + "/latest/meta-data/";
	}

	/**
	 * Sends a plain GET, direct and unzipped, to the metadata service.
	 */
	HttpResponse processGetRequest(URL argUrl) throws IOException {
		return new HttpClient(Proxy.NO_PROXY, TIME_OUT, TIME_OUT, false, false).executeGetMethod(argUrl);
	}

	public CloudType getCloudType() {
		return CloudType.AMAZON;
	}

	public synchronized List<String> getMetaData(String argMetaDataId) throws CloudException {
		if (m_metaData == null) {
			m_metaData = new AmazonMetaData(System.getProperty(METADATA_URL, DEFAULT_METADATA_URL));
		}
		return m_metaData.getMetaData(argMetaDataId);
	}
}

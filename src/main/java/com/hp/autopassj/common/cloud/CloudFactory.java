package com.hp.autopassj.common.cloud;

import com.hp.autopassj.common.cloud.amazon.Amazon;
import com.cytalia.licensej.common.Logger;

/**
 * Finds the cloud this machine runs in: an instance whose metadata service names its machine
 * image. The cloud found is kept until refreshCloud.
 */
public class CloudFactory {

	private static final Logger LOG = Logger.getLogger(CloudFactory.class.getName());

	private static Cloud s_cloud;

	/**
	 * @return the cloud, or null when the machine is not a cloud instance
	 */
	public static synchronized Cloud getCloud() {
		if (s_cloud == null) {
			Amazon amazon = new Amazon();
			try {
				if (!amazon.getMetaData("ami-id").isEmpty()) {
					s_cloud = amazon;
				}
			} catch (CloudException e) {
				LOG.debug("getCloud()", e.getMessage());
			}
		}
		return s_cloud;
	}

	/**
	 * Drops the cloud found and its metadata, so the next getCloud looks again.
	 */
	public static synchronized void refreshCloud() {
		s_cloud = null;
	}
}

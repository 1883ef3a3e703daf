package com.hp.autopassj.common.cloud;

import java.util.List;

/**
 * The cloud this machine runs in, with its instance metadata.
 */
public interface Cloud {

	enum CloudType {
		AMAZON
	}

	CloudType getCloudType();

	/**
	 * @param argMetaDataId a metadata key such as "ami-id" or "product-codes"
	 * @return the key's values, empty when the cloud has none
	 * @throws CloudException when the metadata service cannot be reached
	 */
	List<String> getMetaData(String argMetaDataId) throws CloudException;
}

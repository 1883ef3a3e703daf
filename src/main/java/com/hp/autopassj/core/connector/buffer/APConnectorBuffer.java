/*
 * Declares the storage contract for data a connector holds before sending it on. An implementation
 * is given its configuration through init and released through stop. The buffer methods add one
 * record at a time. The get methods return a whole list bean, and the update methods write such a
 * bean back. The delete and reset methods remove entries keyed either by an event-time string or
 * by a product ID and version pair. Two flags record whether product and license configuration has
 * been done.
 */
package com.hp.autopassj.core.connector.buffer;

import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoList;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoList;
import com.hp.autopassj.core.connector.buffer.beans.LicenseList;
import com.hp.autopassj.core.connector.buffer.beans.ProductList;
import com.hp.autopassj.core.connector.config.ConnectorConfiguration;
import com.hp.autopassj.usagehub.domain.FeatureInfo;
import com.hp.autopassj.usagehub.domain.FeatureUsageInfoType;
import com.hp.autopassj.usagehub.domain.License;
import com.hp.autopassj.usagehub.domain.Product;

public interface APConnectorBuffer {

	public void init(ConnectorConfiguration connConfig);
	public void bufferProductDetails(Product product);
	public void bufferLicenseDetails(License license);	
	public void bufferFeatureInfoDetails(FeatureInfo fInfo);
	public void bufferUsageDetails();
	public void bufferFeatureUsageInfoDetails(FeatureUsageInfoType fusageInfo);
	
	public ProductList getProductDetailsFromBuffer();
	public LicenseList getLicenseDetailsFromBuffer();
	public FeatureInfoList getFeatureInfoDetailsFromBuffer();
	public void getUsageDetailsFromBuffer();
	public FeatureUsageInfoList getFeatureUsageInfoDetailsFromBuffer();
	
	/**
	 * The event time is passed as a String, while the buffered beans store it as a long, so
	 * callers convert it before the call.
	 */
	public void deleteProductDetailsFromBuffer(String eventTimeInMillis);
	public void deleteLicenseDetailsFromBuffer(String eventTimeInMillis);
	public void deleteUsageDetailsFromBuffer(String eventTimeInMillis);
	public void deleteFeatureInfoFromBuffer(String prodID, String prodVersion);
	public void deleteFeatureUsageInfoFromBuffer(String prodID, String prodVersion);
	/**
	 * This overload, unlike the one-argument delete, returns a boolean, which tells the caller how
	 * the removal by product ID and version turned out.
	 */
	public boolean deleteProductDetailsFromBuffer(String prodID, String prodVersion);
	
	public void updateProductBuffer(ProductList products);
	public void updateLicenseBuffer(LicenseList products);
	public void updateFeatureInfoBuffer(FeatureInfoList featureInfos);
	public void updateFeatureUsageInfoBuffer(FeatureUsageInfoList featureUsageInfos);	
	
	public void resetProductBuffer(String eventTimeInMillis);
	public void resetFeatureInfoBuffer(String prodID, String prodVersion);
	public void resetFeatureUsageInfoBuffer(String prodID, String prodVersion);
	
	public void stop();
	
	public boolean isProductConfigurationDone(); 
	public void setProductConfigurationDone(boolean productConfiguration);
	public boolean isLicenseConfigurationDone(); 
	public void setLicenseConfigurationDone(boolean licenseConfiguration);
	
}

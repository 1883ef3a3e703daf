/*
 * Gives empty default bodies to most APConnectorBuffer methods, so a concrete buffer overrides
 * only the operations it supports. The methods left abstract are init, stop,
 * deleteProductDetailsFromBuffer taking an ID and a version, and the four product and license
 * configuration flag methods. Any buffer, delete, update or reset call that a subclass does not
 * override discards its arguments and does nothing. Any get call that is not overridden returns
 * null instead of a list bean. The single-argument delete and reset methods name their parameter
 * productId here but never read it.
 */
package com.hp.autopassj.core.connector.buffer;

import com.hp.autopassj.core.connector.buffer.beans.FeatureInfoList;
import com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoList;
import com.hp.autopassj.core.connector.buffer.beans.LicenseList;
import com.hp.autopassj.core.connector.buffer.beans.ProductList;
import com.hp.autopassj.usagehub.domain.FeatureInfo;
import com.hp.autopassj.usagehub.domain.FeatureUsageInfoType;
import com.hp.autopassj.usagehub.domain.License;
import com.hp.autopassj.usagehub.domain.Product;

/**
 * The Class AbstractAPConnectorBuffer.
 */
public abstract class AbstractAPConnectorBuffer implements APConnectorBuffer{

	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#bufferProductDetails(com.hp.autopassj.usagehub.domain.Product)
	 */
	public void bufferProductDetails(Product product){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#bufferLicenseDetails(com.hp.autopassj.usagehub.domain.License)
	 */
	public void bufferLicenseDetails(License license){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#bufferUsageDetails()
	 */
	public void bufferUsageDetails(){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#bufferFeatureInfoDetails(com.hp.autopassj.usagehub.domain.FeatureInfo)
	 */
	public void bufferFeatureInfoDetails(FeatureInfo fInfo){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#bufferFeatureUsageInfoDetails(com.hp.autopassj.usagehub.domain.FeatureUsageInfoType)
	 */
	public void bufferFeatureUsageInfoDetails(FeatureUsageInfoType fusageInfo){
		
	}

	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#getProductDetailsFromBuffer()
	 */
	public ProductList getProductDetailsFromBuffer(){
		// Returns null, not an empty ProductList, so a caller must check for null before calling
		// getPrducts(). The lazy list creation in the bean only helps once an instance exists.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#getFeatureInfoDetailsFromBuffer()
	 */
	public FeatureInfoList getFeatureInfoDetailsFromBuffer(){
		// Returns null when a subclass does not override it. Callers must guard before calling
		// getFeatureInfoInBufferList() on the result.
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#getLicenseDetailsFromBuffer()
	 */
	public LicenseList getLicenseDetailsFromBuffer(){
		// Returns null by default. A caller that goes straight to getLicenses() on the result
		// would throw NullPointerException.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#getFeatureUsageInfoDetailsFromBuffer()
	 */
	public FeatureUsageInfoList getFeatureUsageInfoDetailsFromBuffer(){
		// Returns null by default, so the caller gets neither the usage entries nor the two
		// timestamps that FeatureUsageInfoList carries.
		return null;
	}

	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#getUsageDetailsFromBuffer()
	 */
	public void getUsageDetailsFromBuffer(){
		
	}

	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#deleteProductDetailsFromBuffer(java.lang.String)
	 */
	public void deleteProductDetailsFromBuffer(String productId){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#deleteLicenseDetailsFromBuffer(java.lang.String)
	 */
	public void deleteLicenseDetailsFromBuffer(String productId){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#deleteUsageDetailsFromBuffer(java.lang.String)
	 */
	public void deleteUsageDetailsFromBuffer(String productId){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#deleteFeatureInfoFromBuffer(java.lang.String, java.lang.String)
	 */
	public void deleteFeatureInfoFromBuffer(String prodID, String prodVersion){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#deleteFeatureUsageInfoFromBuffer(java.lang.String, java.lang.String)
	 */
	public void deleteFeatureUsageInfoFromBuffer(String prodID, String prodVersion){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#updateProductBuffer(com.hp.autopassj.core.connector.buffer.beans.ProductList)
	 */
	public void updateProductBuffer(ProductList products){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#updateLicenseBuffer(com.hp.autopassj.core.connector.buffer.beans.LicenseList)
	 */
	public void updateLicenseBuffer(LicenseList licenseList){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#updateFeatureInfoBuffer(com.hp.autopassj.core.connector.buffer.beans.FeatureInfoList)
	 */
	public void updateFeatureInfoBuffer(FeatureInfoList featureInfos){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#updateFeatureUsageInfoBuffer(com.hp.autopassj.core.connector.buffer.beans.FeatureUsageInfoList)
	 */
	public void updateFeatureUsageInfoBuffer(FeatureUsageInfoList featureUsageInfos){
		
	}

	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#resetProductBuffer(java.lang.String)
	 */
	public void resetProductBuffer(String productId){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#resetFeatureInfoBuffer(java.lang.String, java.lang.String)
	 */
	public void resetFeatureInfoBuffer(String prodID, String prodVersion){
		
	}
	
	/* (non-Javadoc)
	 * @see com.hp.autopassj.core.connector.buffer.APConnectorBuffer#resetFeatureUsageInfoBuffer(java.lang.String, java.lang.String)
	 */
	public void resetFeatureUsageInfoBuffer(String prodID, String prodVersion){
		
	}
}

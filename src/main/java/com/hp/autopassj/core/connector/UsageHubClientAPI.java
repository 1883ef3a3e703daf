/*
 * Declares the outbound calls that send a product, a license or a feature-info record, one object
 * per call.
 */
package com.hp.autopassj.core.connector;

import com.hp.autopassj.usagehub.domain.FeatureInfo;
import com.hp.autopassj.usagehub.domain.License;
import com.hp.autopassj.usagehub.domain.Product;

public interface UsageHubClientAPI
{
    public void postProduct(Product product);
    
    public void postLicense(License license);
    
    public void postFeatureInfo(FeatureInfo featureInfo);

}

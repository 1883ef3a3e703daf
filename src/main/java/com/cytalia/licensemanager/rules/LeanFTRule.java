/*
 * Rule for the LeanFT token. The inherited checkRule tests the id of FeatureManager's LeanFT
 * feature, which is read once in the constructor.
 */
package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;

class LeanFTRule extends ILicenseTokenRule {
    private int _featureID;

    public LeanFTRule() {
        _featureID = SingletonContainer.INST.getSingleton(FeatureManager.class).getLeanFTFeature().getId();
    }

    @Override
    public int getFeatureId() {
        return _featureID;
    }


}

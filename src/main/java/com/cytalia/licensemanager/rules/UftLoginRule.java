/*
 * Rule for the UftLogin token. The inherited checkRule tests the id of FeatureManager's startup
 * feature, which is read once at construction.
 */
package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;

class UftLoginRule extends ILicenseTokenRule {
    private int _featureID;

    public UftLoginRule() {
        _featureID = SingletonContainer.INST.getSingleton(FeatureManager.class).getStartupFeature().getId();
    }

    @Override
    public int getFeatureId() {
        return _featureID;
    }



}

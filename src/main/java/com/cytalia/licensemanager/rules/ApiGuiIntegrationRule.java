/*
 * Rule for the ApiGuiIntegration token. The inherited checkRule tests the id of FeatureManager's
 * UFT feature, which is read once in the constructor.
 */
package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;

/**
 *  Check only regular ApiGuiIntegration
 */
class ApiGuiIntegrationRule extends ILicenseTokenRule {
    private int _featureID;

    public ApiGuiIntegrationRule() {
        _featureID = SingletonContainer.INST.getSingleton(FeatureManager.class).getUFTFeature().getId();
    }

    @Override
    public int getFeatureId() {
        return _featureID;
    }


}

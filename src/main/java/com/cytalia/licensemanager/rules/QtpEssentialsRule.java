/*
 * Rule for the UftEssentials token. The inherited checkRule tests the id of FeatureManager's
 * QtEssential feature, which is read once at construction.
 */
package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;

class QtpEssentialsRule extends ILicenseTokenRule {
    private int _featureID;

    public QtpEssentialsRule() {
        _featureID = SingletonContainer.INST.getSingleton(FeatureManager.class).getQtEssentialFeature().getId();
    }

    @Override
    public int getFeatureId() {
        return _featureID;
    }

}

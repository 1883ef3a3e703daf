/*
 * Rule for the GuiExecution token. The inherited checkRule tests the id of FeatureManager's Qtp
 * feature, which is read once at construction.
 */
package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;

class GuiExecutionRule extends ILicenseTokenRule {
    private int _featureID;

    public GuiExecutionRule() {
        _featureID = SingletonContainer.INST.getSingleton(FeatureManager.class).getQtpFeature().getId();
    }

    @Override
    public int getFeatureId() {
        return _featureID;
    }



}

/*
 * Rule for the ApiExecution token. The inherited checkRule tests the id of FeatureManager's
 * getSTFeature, which is read once when the rule is built.
 */
package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;

class ApiExecutionRule extends ILicenseTokenRule {
    private int _featureID;

    public ApiExecutionRule() {
        // The id is cached here, so checkRule never asks FeatureManager again.
        _featureID = SingletonContainer.INST.getSingleton(FeatureManager.class).getSTFeature().getId();
    }

    @Override
    public int getFeatureId() {
        return _featureID;
    }

    }

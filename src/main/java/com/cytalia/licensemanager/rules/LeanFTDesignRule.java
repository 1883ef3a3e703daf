/*
 * Rule with a fixed literal feature id, not looked up from FeatureManager, tested by the inherited
 * checkRule.
 */
package com.cytalia.licensemanager.rules;

public class LeanFTDesignRule extends ILicenseTokenRule {
    private int _featureID;

    public LeanFTDesignRule() {
        _featureID = 22987;
    }

    @Override
    public int getFeatureId() {
        return _featureID;
    }

}

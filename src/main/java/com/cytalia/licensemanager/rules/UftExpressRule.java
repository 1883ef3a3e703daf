/*
 * Rule that never queries licensing: checkRule always returns Fail, and its feature id is 0.
 */
package com.cytalia.licensemanager.rules;

class UftExpressRule extends ILicenseTokenRule {
    @Override
    public int getFeatureId() {
        return 0;
    }

    @Override
    public LicenseTokenCheckResult checkRule() {
        return LicenseTokenCheckResult.fromBool(false);
    }
}

/*
 * Rule for the Bpt token. It asks the IAutopassApi singleton whether the UFT feature is licensed,
 * and BptGuiRule reuses this check with a different id.
 */
package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.IAutopassApi;
import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;

public class BptRule extends ILicenseTokenRule {

    private int _featureId;

    public BptRule() {
        this._featureId = SingletonContainer.INST.getSingleton(FeatureManager.class).getUFTFeature().getId();
    }

    @Override
    public int getFeatureId() {
        return this._featureId;
    }

    /**
     * Calls getFeatureId virtually, so a subclass changes the checked feature without overriding
     * this method. IAutopassApi is queried on every call.
     */
    @Override
    public LicenseTokenCheckResult checkRule() {
        IAutopassApi autopass = SingletonContainer.INST.getSingleton(IAutopassApi.class);

        boolean hasLicense = autopass.isLicensed(getFeatureId());

        if (!hasLicense) {
            // Returns the shared Fail and OK instances, which LicenseTokenChecker compares by
            // reference.
            return LicenseTokenCheckResult.Fail;
        }

        return LicenseTokenCheckResult.OK;
    }
}

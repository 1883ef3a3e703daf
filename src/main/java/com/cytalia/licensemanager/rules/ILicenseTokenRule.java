package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.IAutopassApi;
import com.cytalia.licensemanager.factory.SingletonContainer;

/**
 * One rule per token name. Subclasses supply the feature id and may override checkRule.
 */
public abstract class ILicenseTokenRule {
    /**
     * Returns license feature Id, related to the license token.
     */
    abstract int getFeatureId();

    /**
     * Returns 'LicenseTokenCheckResult.OK' when the feature of this token is licensed,
     * otherwise 'LicenseTokenCheckResult.Fail'.
     */
    public LicenseTokenCheckResult checkRule(){
        IAutopassApi autopass = SingletonContainer.INST.getSingleton(IAutopassApi.class);

        boolean hasLicense = autopass.isLicensed(getFeatureId());

        // OK and Fail are shared instances, and callers compare them by reference.
        return LicenseTokenCheckResult.fromBool(hasLicense);
    }
}

/*
 * BptRule variant that checks the Qtp feature instead of the UFT one. It overrides getFeatureId,
 * which BptRule.checkRule calls, after the superclass constructor has run.
 */
package com.cytalia.licensemanager.rules;

import com.cytalia.licensemanager.factory.SingletonContainer;
import com.cytalia.licensemanager.impl.features.FeatureManager;

public class BptGuiRule extends BptRule {
    private int _featureId;
    public BptGuiRule() {
        this._featureId = SingletonContainer.INST.getSingleton(FeatureManager.class).getQtpFeature().getId();
    }

    @Override
    public int getFeatureId() {
        return _featureId;
    }

}

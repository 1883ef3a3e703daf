/*
 * Maps each license token name to its rule and answers whether a token is licensed. The
 * constructor builds all ten rules up front, and most of them read feature ids from the
 * FeatureManager singleton at that point. Each later check runs the rule, which queries
 * IAutopassApi.
 */
package com.cytalia.licensemanager.rules;

import java.util.HashMap;
import java.util.Map;

public class LicenseTokenChecker {
    private Map<String, ILicenseTokenRule> _rules;

    public LicenseTokenChecker() {
        _rules = new HashMap<>();

        _rules.put(LicenseToken.ApiExecution, new ApiExecutionRule());
        _rules.put(LicenseToken.GuiExecution, new GuiExecutionRule());
        _rules.put(LicenseToken.Bpt, new BptRule());
        _rules.put(LicenseToken.BptGui, new BptGuiRule());
        _rules.put(LicenseToken.UftEssentials, new QtpEssentialsRule());
        _rules.put(LicenseToken.UftExpress, new UftExpressRule());
        _rules.put(LicenseToken.ApiGuiIntegration, new ApiGuiIntegrationRule());
        _rules.put(LicenseToken.UftLogin, new UftLoginRule());
        _rules.put(LicenseToken.LeanFT, new LeanFTRule());
        _rules.put(LicenseToken.LeanFTDesign, new LeanFTDesignRule());
    }

    /**
     * An unknown or null token name returns false. Only the shared OK instance counts as licensed,
     * so a rule returning any other object, even one with code 0, gives false.
     */
    public boolean checkLicense(String tokenName) {
        if (_rules.containsKey(tokenName)){
            ILicenseTokenRule rule = _rules.get(tokenName);
            LicenseTokenCheckResult licenseCheckResult = rule.checkRule();
            return licenseCheckResult == LicenseTokenCheckResult.OK;
        }

        return false;
    }

    /**
     * Returns one entry per name in AllTokens, each checked again on every call; for example,
     * UftExpress always maps to false.
     */
    public Map<String, Boolean> getTokensLicenseStatus() {
        Map<String, Boolean> result = new HashMap<>();

        for (int i = 0; i < LicenseToken.AllTokens.length; i++) {
            String token = LicenseToken.AllTokens[i];
            boolean status = checkLicense(token);
            result.put(token, status);
        }

        return result;
    }
}

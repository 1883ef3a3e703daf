/*
 * Names of the license tokens that LicenseTokenChecker maps to rules; callers pass these strings
 * to checkLicense.
 */
package com.cytalia.licensemanager.rules;

public class LicenseToken {
    public static final String GuiExecution = "GuiExecution";
    public static final String ApiExecution = "ApiExecution";
    public static final String UftEssentials = "UftEssentials";
    public static final String UftExpress = "UftExpress";
    public static final String ApiGuiIntegration = "ApiGuiIntegration";
    public static final String Bpt = "Bpt";
    public static final String UftLogin = "UftLogin";
    public static final String LeanFT = "LeanFT";
    public static final String BptGui = "BptGui";
    public static final String LeanFTDesign = "LeanFTDesign";

    /**
     * getTokensLicenseStatus walks this array, so a token left out of it never appears in that map
     * even if it has a rule. All ten names are listed.
     */
    public static final String AllTokens[] = new String[]{
            GuiExecution, ApiExecution, UftEssentials, UftExpress, ApiGuiIntegration, Bpt, UftLogin, LeanFT, LeanFTDesign, BptGui
    };

}

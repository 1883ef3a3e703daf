/*
 * Resolves license key strings, such as "UFT-1.0" or an add-in name, to LicenseFeature objects
 * with fixed ids and version "X". The constructor builds a single lookup table in which many keys
 * share one feature object. Each key in the first add-in group resolves to the QTCore feature,
 * each key in the second group resolves to the all-add-ins feature, and older add-ins and the
 * Silverlight and WPF keys get ids of their own. FeatureManager reads the package-visible key
 * fields and passes them to getFeatureByKey, which throws for any key missing from the table.
 */
package com.cytalia.licensemanager.impl.features;

import com.cytalia.licensemanager.models.LicenseFeature;

import java.util.HashMap;

public class AutopassFeatureNames {

    /**
     * These are instance fields, not static, so FeatureManager reaches them through its own
     * instance; the two LeanFT names also serve as their own lookup keys.
     */
    final String LeanFTFeatureName = "LeanFT";
    final String LeanFTDesignFeatureName = "LeanFT Design";

    final String UftFeatureName = "UFT";
    final String InstantOnKey = "UFT-1.1";
    final String FeatureUftUILogin = "UFT UI Login";
    final String InstantOnKey2 = "UFT-1.2";
    final String STKey = "ServiceTest-9.0";
    final String UftKey = "UFT-1.0";
    final String QtpKey = "QuickTestPro-6.0";
    final String AllAddins = "QTAddins-1.0";
    final String QtpEssentialsKey = "QTPEssentials-1.0";

    /**
     * Both ids also key the add-in map in AutopassAddinsFeatureNames, which maps 10607 to 10608
     * and 10597 to 10606.
     */
    public static final int ALL_ADDINS_FEATURE_ID = 10607;
    public static final int QTP_FEATURE_ID = 10597;
    public static final int ClEANUP_FEATURE_ID = 22222;
    public final static int DEMO_EXPLICIT_ID = 10590;

    public final static int LEANFT_DESIGN_ID = 22987;
    public final static int LEANFT_ID = 20521;

    /**
     * Keyed by the exact key string, so lookups are case-sensitive under String equality.
     */
    private HashMap<String, LicenseFeature> _featuredByKey;

    AutopassFeatureNames() {
        // Each of these is created once and reused under several keys below, so every key in a
        // group returns the same instance.
        LicenseFeature qtpFeature = new LicenseFeature("QTCore", "X", QTP_FEATURE_ID);
        LicenseFeature allAddinsFeature = new LicenseFeature("All Add-Ins feature", "X", ALL_ADDINS_FEATURE_ID);
        LicenseFeature instantOnFeature = new LicenseFeature("InstantOn", "X", 10591);


        _featuredByKey = new HashMap<>();
        _featuredByKey.put(UftKey, new LicenseFeature(UftFeatureName, "X", 10593));
        // Both InstantOn keys return one object; getFeatureDemo looks it up through the first key.
        _featuredByKey.put(InstantOnKey, instantOnFeature);
        _featuredByKey.put(InstantOnKey2, instantOnFeature);
        _featuredByKey.put(LeanFTFeatureName, new LicenseFeature(LeanFTFeatureName, "X", LEANFT_ID));
        _featuredByKey.put(LeanFTDesignFeatureName, new LicenseFeature(LeanFTDesignFeatureName, "X", LEANFT_DESIGN_ID));
        _featuredByKey.put(STKey, new LicenseFeature("Service Test", "X", 10595));
        _featuredByKey.put("UFT Ultimate-1.0", new LicenseFeature("UFT Ultimate", "X", 23079));
        _featuredByKey.put(QtpEssentialsKey, new LicenseFeature("QTP Essentials", "X", 20377));

        _featuredByKey.put(QtpKey, qtpFeature);
        _featuredByKey.put("HpFunctionalTesting-1.0", qtpFeature);
        _featuredByKey.put("FT-Unified-1.0", qtpFeature);
        _featuredByKey.put("ActiveX-1.0", qtpFeature);
        _featuredByKey.put("ASPAjax-1.0", qtpFeature);
        _featuredByKey.put("Dojo-1.0", qtpFeature);
        _featuredByKey.put("GWT-1.0", qtpFeature);
        _featuredByKey.put("VisualBasic-1.0", qtpFeature);
        _featuredByKey.put("Web-1.0", qtpFeature);
        _featuredByKey.put("YahooUI-1.0", qtpFeature);
        _featuredByKey.put("WR-core-7", qtpFeature);

        _featuredByKey.put(AllAddins, allAddinsFeature);
        _featuredByKey.put("FTAddins-1.0", allAddinsFeature);
        _featuredByKey.put("Delphi-1.0", allAddinsFeature);
        _featuredByKey.put("Flex-1.0", allAddinsFeature);
        _featuredByKey.put("Mobile-1.0", allAddinsFeature);
        _featuredByKey.put("PowerBuilder-1.0", allAddinsFeature);
        _featuredByKey.put("Qt-1.0", allAddinsFeature);
        _featuredByKey.put("SAPNWBCDesktop-1.0", allAddinsFeature);
        _featuredByKey.put("Qt-1.0", allAddinsFeature);
        _featuredByKey.put("SAPUI5-1.0", allAddinsFeature);

        // These two add-ins have their own ids and use the key itself as the feature name.
        _featuredByKey.put("Silverlight-1.0", new LicenseFeature("Silverlight-1.0", "X", 20413));
        _featuredByKey.put("WPF-1.0", new LicenseFeature("WPF-1.0", "X", 20411));


        _featuredByKey.put("AstraQuickTest-6.0", new LicenseFeature("", "X", 0));
        // This is the same key as STKey, so this put replaces the earlier entry with a new feature
        // that has the same name, version and id.
        _featuredByKey.put("ServiceTest-9.0", new LicenseFeature("Service Test", "X", 10595));
        // The ids from here down are keys in AutopassAddinsFeatureNames, for example
        // TerminalEmulators 10609 maps there to 10610; Wireless 10629 has no entry in that map.
        _featuredByKey.put("TerminalEmulators-1.0", new LicenseFeature("QuickTest Pro 8.0 Terminal Emulator", "X", 10609));
        _featuredByKey.put("Siebel-1.0", new LicenseFeature("QuickTest Pro 8.01 Siebel", "X", 10611));
        _featuredByKey.put("WinForms-1.0", new LicenseFeature("QuickTest Pro 8.2 .NET", "X", 10613));
        _featuredByKey.put("Java-1.0", new LicenseFeature("QuickTest Pro 8.2 Java", "X", 10615));
        _featuredByKey.put("SapGui-1.0", new LicenseFeature("QuickTest Pro 8.2 MySap.com", "X", 10617));
        _featuredByKey.put("Oracle-1.0", new LicenseFeature("QuickTest Pro 8.2 Oracle", "X", 10619));
        _featuredByKey.put("PeopleSoft-1.0", new LicenseFeature("QuickTest Pro 8.2 PeopleSoft", "X", 10621));
        _featuredByKey.put("Stingray-1.0", new LicenseFeature("QuickTest Pro 8.2 Stingray", "X", 10623));
        _featuredByKey.put("VisualAge-1.0", new LicenseFeature("QuickTest Pro 8.2 VisualAge SmalTalk", "X", 10625));
        _featuredByKey.put("WebServices-1.0", new LicenseFeature("QuickTest Pro 9.0 Web Services", "X", 10627));
        _featuredByKey.put("Wireless-1.0", new LicenseFeature("QuickTest Pro 9.2 Wireless", "X", 10629));

    }

    LicenseFeature getFeatureDemo() {
        return getFeatureByKey(this.InstantOnKey);
    }

    /**
     * Returns the stored feature for an exact key. A missing key, null included, raises
     * IllegalArgumentException rather than returning null.
     */
    LicenseFeature getFeatureByKey(String key) {
        if (_featuredByKey.containsKey(key)) {
            return _featuredByKey.get(key);
        }
        throw new IllegalArgumentException(String.format("Feature with key '%1s' is not found.", key));
    }
}

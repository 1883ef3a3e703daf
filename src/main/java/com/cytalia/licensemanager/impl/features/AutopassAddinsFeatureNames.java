/*
 * Maps add-in feature ids, the ones AutopassFeatureNames assigns, to the ids of their explicit
 * concurrent counterparts. The constructor fills the map once, and the getter reads its values.
 */
package com.cytalia.licensemanager.impl.features;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

class AutopassAddinsFeatureNames {
    /**
     * Key is the feature id and value is the concurrent id; for example, all add-ins 10607 maps to
     * 10608, and QTCore 10597 maps to 10606.
     */
    private final Map<Integer, Integer> _addinsConcurrentExplicitMaps = new HashMap<Integer, Integer>();

    AutopassAddinsFeatureNames() {
        RegisterConcurrentExplicitMaps();
    }

    private void RegisterConcurrentExplicitMaps() {
        _addinsConcurrentExplicitMaps.put(AutopassFeatureNames.QTP_FEATURE_ID, AutopassExplicitConcurrentFeature.QTP.getId());//QTCore
        _addinsConcurrentExplicitMaps.put(AutopassFeatureNames.ALL_ADDINS_FEATURE_ID, AutopassExplicitConcurrentFeature.AllAddins.getId());//All Add-ins
        _addinsConcurrentExplicitMaps.put(10613, 10614);//WinForms 8.2 .NET
        _addinsConcurrentExplicitMaps.put(10615, 10616);//Java 8.2
        _addinsConcurrentExplicitMaps.put(10619, 10620);//Oracle 8.2
        _addinsConcurrentExplicitMaps.put(10621, 10622);//PeopleSoft 8.2
        _addinsConcurrentExplicitMaps.put(10617, 10618);//SAP 8.2
        _addinsConcurrentExplicitMaps.put(10611, 10612);//Siebel 8.01
        _addinsConcurrentExplicitMaps.put(10623, 10624);//Stingray 8.2
        _addinsConcurrentExplicitMaps.put(10609, 10610);//Terminal Emulators 8.0
        _addinsConcurrentExplicitMaps.put(10625, 10626);//VisualAge 8.2
        _addinsConcurrentExplicitMaps.put(10627, 10628);//Webservices 9.0
    }


    Collection<Integer> getAddinsConcurrentExplicitFeaturesIds() {
        int qtpId = AutopassExplicitConcurrentFeature.QTP.getId();
        Collection<Integer> values = _addinsConcurrentExplicitMaps.values();
        // Removing through the values view also removes that entry from the backing map, and the
        // collection returned is a live view of the map rather than a copy.
        values.remove(qtpId);
        return values;
    }

}

/*
 * Acts as the front for feature lookup: it wraps the key table in AutopassFeatureNames and the
 * add-in id map, and defines synthetic features that bundle several real features under one id.
 * getFeatureHierarchy turns startup licenses into ConsumptionLicense nodes. It expands each
 * synthetic feature into its parts and takes the matching node from the FallbackHelper tree, so
 * that a later checkout can walk its subtree. The synthetic table is filled in the constructor and
 * only read afterwards.
 */
package com.cytalia.licensemanager.impl.features;

import com.cytalia.licensemanager.Enums;
import com.cytalia.licensemanager.models.LicenseFeature;
import com.cytalia.licensemanager.settings.StartupFeature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class FeatureManager {
    private AutopassFeatureNames _featureNames = new AutopassFeatureNames();
    /**
     * Keyed by synthetic id and holding one entry, id 111, which stands for ST plus QTP.
     */
    private HashMap<Integer, SyntheticFeature> _syntheticFeatures;
    private AutopassAddinsFeatureNames _addinManager = new AutopassAddinsFeatureNames();


    public FeatureManager() {
        _syntheticFeatures = new HashMap<>();

        SyntheticFeature stAndQtp = new SyntheticFeature("StAndQtpSyntheticFeature", "1", 111);
        // The components are ST 10600 and QTP 10606, both version "1", which lets them match tree
        // nodes in getFeatureHierarchy.
        stAndQtp.setFeatures(new ArrayList<LicenseFeature>() {{
            add(AutopassExplicitConcurrentFeature.ST);
            add(AutopassExplicitConcurrentFeature.QTP);
        }});

        _syntheticFeatures.put(AutopassExplicitConcurrentFeature.StAndQtpSyntheticFeature.getId(), stAndQtp);
    }

    public boolean isSyntheticFeature(int id) {
        return _syntheticFeatures.containsKey(id);
    }


    /**
     * Returns component ids in list order, so 111 gives [10600, 10606]; any other id returns null
     * rather than an empty list.
     */
    public List<Integer> getLicensesIdFromSyntheticFeature(int id) {

        if (isSyntheticFeature(id))
        {
            ArrayList<Integer> ids = new ArrayList<>();
            for (LicenseFeature feat : _syntheticFeatures.get(id).getFeatures()) {
                ids.add(feat.getId());
            }

            return ids;
        }
        return null;
    }

    /**
     * Passes on the add-in map's live values view, not a copy.
     */
    public Collection<Integer> getAddinsConcurrentExplicitFeaturesIds() {
        return _addinManager.getAddinsConcurrentExplicitFeaturesIds();
    }

    public LicenseFeature getDemoFeature() {
        return _featureNames.getFeatureByKey(_featureNames.InstantOnKey);
    }

    public LicenseFeature getFeatureByName(String featName) {
        LicenseFeature feat = _featureNames.getFeatureByKey(featName);

        if (feat == null && _syntheticFeatures.containsKey(featName)) {
            feat = _syntheticFeatures.get(featName);
        }

        return feat;
    }

    /**
     * Builds a copy whose contains matches by id alone, ignoring name and version. ArrayList
     * inherits containsAll from AbstractCollection, which calls contains once per element. For
     * example, an input holding ids 10600 and 10606 yields the 111 synthetic feature, and every
     * element must be a LicenseFeature for the cast to hold.
     */
    public List<LicenseFeature> getAvailableSyntheticFeatures(List<LicenseFeature> features) {
        // matches features by id only
        List<LicenseFeature> allFeatures = new ArrayList<LicenseFeature>(features) {
            @Override
            public boolean contains(Object o) {
                int id = ((LicenseFeature) o).getId();
                for (LicenseFeature ft : this) {
                    if (ft.getId() == id) {
                        return true;
                    }
                }
                return false;
            }
        };
        List<LicenseFeature> syntheticFeatures = new ArrayList<>(features.size());

        for (SyntheticFeature synthFeature : _syntheticFeatures.values()) {
            if (allFeatures.containsAll(synthFeature.getFeatures())) {
                syntheticFeatures.add(synthFeature);
            }
        }
        return syntheticFeatures;
    }

    public LicenseFeature getStartupFeature() {
        // Builds a new object on each call rather than taking it from the key table.
        return new LicenseFeature(_featureNames.FeatureUftUILogin, "X", 20385);
    }

    /**
     * Keeps input order, adding one node per real feature, so a synthetic license adds several. A
     * match needs both the same id and an equal version string, so the tree's nodes, all version
     * "1", match only startup features with that version. Two startup entries that match the same
     * tree node add that shared node twice.
     */
    public Iterable<ConsumptionLicense> getFeatureHierarchy(List<StartupFeature> startupLicenses, Enums.InstalledProductType productType) {

        List<ConsumptionLicense> result = new ArrayList<>();
        Iterable<ConsumptionLicense> hierarchy = FallbackHelper.getHierarchyByProduct(productType);

        for (StartupFeature feature : startupLicenses) {
            if (isSyntheticFeature(feature.getId())) {

                for (LicenseFeature realFeature : _syntheticFeatures.get(feature.getId()).getFeatures()) {
                    ConsumptionLicense newLicense = null;
                    for (ConsumptionLicense license : hierarchy) {
                        if (license.getId() == realFeature.getId() && license.getVersion().equals(realFeature.getVersion())) {
                            newLicense = license;
                            break;
                        }
                    }
                    if (newLicense == null) {
                        // This node is detached, with no parent, no children and an empty name. A
                        // new one is made on each pass, so it carries no checkout state from
                        // earlier calls.
                        newLicense = new ConsumptionLicense(new AutopassExplicitConcurrentFeature(realFeature.getId(), realFeature.getVersion(), ""), null);
                    }
                    result.add(newLicense);
                }
            } else {
                ConsumptionLicense newLicense = null;
                for (ConsumptionLicense license : hierarchy) {
                    if (license.getId() == feature.getId() && license.getVersion().equals(feature.getVersion())) {
                        newLicense = license;
                        break;
                    }
                }
                if (newLicense == null) {
                    newLicense = new ConsumptionLicense(new AutopassExplicitConcurrentFeature(feature.getId(), feature.getVersion(), ""), null);
                }
                result.add(newLicense);

            }
        }

        return result;
    }

    public LicenseFeature getSTFeature() {
        return _featureNames.getFeatureByKey(_featureNames.STKey);
    }

    public LicenseFeature getUFTFeature() {
        return _featureNames.getFeatureByKey(_featureNames.UftKey);
    }

    public LicenseFeature getQtpFeature() {
        return _featureNames.getFeatureByKey(_featureNames.QtpKey);
    }

    public LicenseFeature getQtEssentialFeature() {
        return _featureNames.getFeatureByKey(_featureNames.QtpEssentialsKey);
    }

    public LicenseFeature getLeanFTFeature() {
        return _featureNames.getFeatureByKey(_featureNames.LeanFTFeatureName);
    }


    public LicenseFeature getLeanFTDesignFeature() {
        return _featureNames.getFeatureByKey(_featureNames.LeanFTDesignFeatureName);
    }
}

/*
 * Defines a LicenseFeature that stands for a list of real features. The list stays null until
 * setFeatures is called and is kept by reference, so later changes to the caller's list show
 * through.
 */
package com.cytalia.licensemanager.impl.features;

import com.cytalia.licensemanager.models.LicenseFeature;

import java.util.List;

public class SyntheticFeature extends LicenseFeature {

    public SyntheticFeature(String name, String version, int id) {
        super(name, version, id);
    }
    private List<LicenseFeature> _features;

    public List<LicenseFeature> getFeatures() {
        return _features;
    }

    public void setFeatures(List<LicenseFeature> features) {
        _features = features;
    }
}

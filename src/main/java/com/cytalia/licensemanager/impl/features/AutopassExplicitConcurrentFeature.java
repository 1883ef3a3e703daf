/*
 * Declares the explicit concurrent features as shared static instances, each with a fixed id and
 * version "1". The fallback tree, the add-in map and the synthetic feature refer to these
 * instances.
 */
package com.cytalia.licensemanager.impl.features;

import com.cytalia.licensemanager.models.LicenseFeature;

class AutopassExplicitConcurrentFeature extends LicenseFeature {

    /**
     * Takes the id first but passes name, version and id to LicenseFeature, so callers that build
     * ad hoc features put the id first.
     */
    AutopassExplicitConcurrentFeature(int id, String version, String name) {
        super(name, version, id);
    }


    static final AutopassExplicitConcurrentFeature UFT = new AutopassExplicitConcurrentFeature(10594, "1", "UFT concurrent feature");

    /**
     * This concurrent id, 10606, differs from QTP_FEATURE_ID 10597, which
     * AutopassAddinsFeatureNames maps to it.
     */
    static final AutopassExplicitConcurrentFeature QTP = new AutopassExplicitConcurrentFeature(10606, "1", "QTCore concurrent feature");
    static final AutopassExplicitConcurrentFeature ST = new AutopassExplicitConcurrentFeature(10600, "1", "Service Test concurrent feature");
    static final AutopassExplicitConcurrentFeature FT = new AutopassExplicitConcurrentFeature(20528, "1", "FT license");


    static final AutopassExplicitConcurrentFeature QTPEsentials = new AutopassExplicitConcurrentFeature(20404, "1", "QTP Esentials");
    static final AutopassExplicitConcurrentFeature AllAddins = new AutopassExplicitConcurrentFeature(10608, "1", "All Add-ins concurrent feature");
    static final AutopassExplicitConcurrentFeature Execution = new AutopassExplicitConcurrentFeature(20402, "1", "Execution License");

    static final AutopassExplicitConcurrentFeature LeanFT = new AutopassExplicitConcurrentFeature(20524, "1", "LeanFT");
    static final AutopassExplicitConcurrentFeature RTE = new AutopassExplicitConcurrentFeature(20402, "1", "UFT Runtime Engine Concurrent User");
    static final AutopassExplicitConcurrentFeature Ultimate = new AutopassExplicitConcurrentFeature(23078, "1", "UFT Ultimate Concurrent User");

    /**
     * FeatureManager stores the synthetic feature that bundles ST and QTP under this id, and
     * recognizes startup licenses by it.
     */
    static final AutopassExplicitConcurrentFeature StAndQtpSyntheticFeature = new AutopassExplicitConcurrentFeature(111, "1", "QuickTest Professional and ServiceTest");

}

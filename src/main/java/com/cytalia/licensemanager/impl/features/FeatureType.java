/*
 * Names four feature kinds, whose ordinals run Core, Own, AllAddins, NewAddin.
 */
package com.cytalia.licensemanager.impl.features;

enum FeatureType {
    Core, Own, AllAddins, NewAddin
}

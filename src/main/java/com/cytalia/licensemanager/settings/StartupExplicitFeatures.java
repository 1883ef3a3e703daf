/*
 * Binds a list of feature elements for JAXB mapping, using field-only access, and reports how many
 * entries the list holds.
 */
package com.cytalia.licensemanager.settings;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.NONE)
public class StartupExplicitFeatures {
    @XmlElement(name = "feature")
    private List<StartupFeature> features;

    public List<StartupFeature> getFeatures() {
        return features;
    }

    public void setFeatures(List<StartupFeature> _features) {
        this.features = _features;
    }


    /**
     * The list must be set first; a null list throws here.
     */
    public int getFeaturesCount() {
        return features.size();
    }
}

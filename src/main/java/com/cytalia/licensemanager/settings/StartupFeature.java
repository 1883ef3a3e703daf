package com.cytalia.licensemanager.settings;

import java.util.Objects;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A feature checked out at start-up in concurrent mode, written in LicenseSettings.xml as
 * {@code <feature id="20524" version="1"/>}. Equal by id and version.
 */
@XmlAccessorType(XmlAccessType.NONE)
public class StartupFeature {
    @XmlAttribute(name = "id")
    private int id;

    @XmlAttribute(name = "version")
    private String version;

    public StartupFeature() {}

    public StartupFeature(int id, String version) {
        this.id = id;
        this.version = version;
    }

    public int getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StartupFeature && id == ((StartupFeature) o).id && Objects.equals(version, ((StartupFeature) o).version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, version);
    }
}

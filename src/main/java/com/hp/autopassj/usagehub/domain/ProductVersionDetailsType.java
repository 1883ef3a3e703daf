/*
 * Holds a product version split into parts for JAXB, with fields bound directly in propOrder
 * sequence.
 */
package com.hp.autopassj.usagehub.domain;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ProductVersionDetailsType", propOrder = {
    "majorVersion",
    "minorVersion",
    "minorMinorVersion",
    "versionName",
    "buildNumber"
})
public class ProductVersionDetailsType {

    // Major and minor are required in the schema. The remaining parts are optional and are left
    // out when null.
    @XmlElement(required = true)
    protected String majorVersion;
    @XmlElement(required = true)
    protected String minorVersion;
    // Stored as strings, so nothing here parses the parts as numbers or checks their range.
    protected String minorMinorVersion;
    protected String versionName;
    protected String buildNumber;

    public String getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(String value) {
        this.majorVersion = value;
    }


    public String getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(String value) {
        this.minorVersion = value;
    }


    public String getMinorMinorVersion() {
        return minorMinorVersion;
    }


    public void setMinorMinorVersion(String value) {
        this.minorMinorVersion = value;
    }

    public String getVersionName() {
        return versionName;
    }


    public void setVersionName(String value) {
        this.versionName = value;
    }


    public String getBuildNumber() {
        return buildNumber;
    }


    public void setBuildNumber(String value) {
        this.buildNumber = value;
    }

}
